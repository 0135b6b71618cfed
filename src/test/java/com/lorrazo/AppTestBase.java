package com.lorrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorrazo.main.FlashActivity;
import com.lorrazo.main.LoginActivity;
import com.lorrazo.main.MainActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Starts the stand-in server for each test and points the app's HTTP client at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A seeded user. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    /** The address of each request the app sent, before it is sent on to the stand-in. */
    protected final List<HttpUrl> sent = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        OkHttpClient.Builder client = server.client().newBuilder();
        client.interceptors().add(0, chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds; ten seconds at most. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Waits until the app has had no request on its way for a while and hands the main thread the
     * replies: a screen that sends a request twice settles only once both replies are in.
     */
    protected void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        waitFor(() -> {
            quiet[0] = dispatcher.runningCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 10;
        });
    }

    /** Each path was requested, and always over https. */
    protected void assertSentOverHttps(String... paths) {
        for (String path : paths) {
            assertTrue(path, sent.stream().anyMatch(u -> u.encodedPath().endsWith(path)));
            assertTrue(path, sent.stream().filter(u -> u.encodedPath().endsWith(path)).allMatch(HttpUrl::isHttps));
        }
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits until the activity starts another one and starts that one, which must be of the given class. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected MainActivity login() {
        return login(PHONE, PASSWORD);
    }

    /** Starts the app from its launcher and logs in as that user; returns the main screen. */
    protected MainActivity login(String phone, String password) {
        FlashActivity flash = start(FlashActivity.class);
        idleFor(2000);
        LoginActivity login = follow(flash, LoginActivity.class);
        type(login, R.id.mEtPhone, phone);
        type(login, R.id.mEtPswd, password);
        login.findViewById(R.id.mBtnLogin).performClick();
        MainActivity main = follow(login, MainActivity.class);
        assertNotNull(main);
        return main;
    }
}
