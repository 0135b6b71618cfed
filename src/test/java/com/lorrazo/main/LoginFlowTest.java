/*
 * Drives the launch, login, registration, password-reset, client-edition, forced-logout,
 * push-notification, tab-switching and WeChat-callback screens under Robolectric, against the fake
 * server kept by the test base. Each test opens a screen with start and moves on with follow,
 * which returns the activity the previous screen launched. Clock-driven steps use idleFor.
 * Asynchronous replies are polled with waitFor or waitForToast. Results are checked in the views,
 * in SharedPrefUtil, in the push alias and in the server's records read through server.state and
 * server.find. assertSentOverHttps then checks the request paths a flow produced.
 */
package com.lorrazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.frame.GroupFragment;
import com.lorrazo.homepage.frame.HomePageFragment;
import com.lorrazo.my.frame.MyFragment;
import com.lorrazo.stock.frame.StockFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class LoginFlowTest extends AppTestBase {

    @Test
    public void splashOpensLoginThenMainOnceLoggedIn() {
        FlashActivity flash = start(FlashActivity.class);
        // The splash waits about two seconds before it starts anything: at 1900 ms nothing has
        // been started, and the extra 100 ms brings the total to 2000, when the login screen is
        // started.
        idleFor(1900);
        assertEquals(null, shadowOf(flash).peekNextStartedActivity());
        idleFor(100);
        LoginActivity login = follow(flash, LoginActivity.class);
        type(login, R.id.mEtPhone, PHONE);
        type(login, R.id.mEtPswd, PASSWORD);
        login.findViewById(R.id.mBtnLogin).performClick();
        follow(login, MainActivity.class);
        // A second launch after a successful login must skip the login screen and go straight to
        // the main screen. The splash also finishes itself, so the stored session carries across
        // launches.
        FlashActivity again = start(FlashActivity.class);
        idleFor(2000);
        follow(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresTheUser() {
        LoginActivity login = start(LoginActivity.class);
        // Validation runs in a fixed order: an empty phone is caught first, then an empty
        // password, and only then are the credentials sent to the server. The wrong password
        // "654321" therefore gets the credential-error toast.
        login.findViewById(R.id.mBtnLogin).performClick();
        waitForToast("请输入您的手机号");
        type(login, R.id.mEtPhone, PHONE);
        login.findViewById(R.id.mBtnLogin).performClick();
        waitForToast("请输入您的密码");
        type(login, R.id.mEtPswd, "654321");
        login.findViewById(R.id.mBtnLogin).performClick();
        waitForToast("账号密码错误");

        type(login, R.id.mEtPswd, PASSWORD);
        login.findViewById(R.id.mBtnLogin).performClick();
        follow(login, MainActivity.class);
        // A successful login stores the user id, name and phone in SharedPrefUtil and sets the
        // push alias to the login phone number.
        assertEquals("1001", SharedPrefUtil.getUserID());
        assertEquals("王建国", SharedPrefUtil.getUserName());
        assertEquals("4008001234", SharedPrefUtil.getTelePhone());
        assertEquals(PHONE, JPushInterface.getAlias());
    }

    @Test
    public void registerCreatesAnAccountThatLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.mTvRegist).performClick();
        RegistActivity regist = follow(login, RegistActivity.class);
        type(regist, R.id.mEtTel, "13900000009");
        // Waits first for the server to record the SMS code for the number, then for the get-code
        // button to disable, so the code is known before anything is typed.
        regist.findViewById(R.id.mTvGetcode).performClick();
        waitFor(() -> server.state.getJSONObject("sms").containsKey("13900000009"));
        waitFor(() -> !regist.findViewById(R.id.mTvGetcode).isEnabled());
        // Chooses a code that is sure to differ from the one sent: if the server sent "000000",
        // "111111" is typed, otherwise "000000". This makes the wrong-code toast deterministic.
        type(regist, R.id.mEtThecode, "000000".equals(code("13900000009")) ? "111111" : "000000");
        type(regist, R.id.mEtPswd, "abc123");
        regist.findViewById(R.id.mBtn).performClick();
        waitForToast("验证码错误");

        type(regist, R.id.mEtThecode, code("13900000009"));
        regist.findViewById(R.id.mBtn).performClick();
        waitFor(regist::isFinishing);
        // Registering must not add the new user to group_people.
        assertNull(server.find("group_people", "id", server.find("users", "phone", "13900000009").getString("id")));
        assertEquals(1000, shadowOf(regist).getResultCode());
        // The result is handed back to the login screen by hand. The login screen then fills its
        // phone field with the number just registered.
        shadowOf(login).receiveResult(new Intent(login, RegistActivity.class), 1000, null);
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.mEtPhone)).getText().toString());

        type(login, R.id.mEtPswd, "abc123");
        login.findViewById(R.id.mBtnLogin).performClick();
        follow(login, MainActivity.class);
        assertSentOverHttps("/Register/sendMobileCodeFormat", "/Register/regist", "/Login/login");
    }

    /**
     * Returns the last SMS code the fake server stored for that number.
     */
    private String code(String tel) {
        return server.state.getJSONObject("sms").getString(tel);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.mTvForgetpswd).performClick();
        PswdresetActivity reset = follow(login, PswdresetActivity.class);
        // A code typed before any code has been requested is refused at once. The toast is read
        // directly, without waiting.
        type(reset, R.id.mEtThecode, "123456");
        reset.findViewById(R.id.mBtn).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.mEtTel, PHONE);
        reset.findViewById(R.id.mTvGetcode).performClick();
        waitFor(() -> server.state.getJSONObject("sms").containsKey(PHONE));
        waitFor(() -> !reset.findViewById(R.id.mTvGetcode).isEnabled());
        type(reset, R.id.mEtThecode, "000000".equals(code(PHONE)) ? "111111" : "000000");
        reset.findViewById(R.id.mBtn).performClick();
        // After a wrong code the get-code button is still visible, so the screen has stayed on the
        // code step.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.mTvGetcode).getVisibility());
        type(reset, R.id.mEtThecode, code(PHONE));
        reset.findViewById(R.id.mBtn).performClick();
        // Once the code is accepted, the same two fields are reused: mEtTel takes the new password
        // and mEtThecode its confirmation. Different values there give the mismatch toast.
        type(reset, R.id.mEtTel, "newpass1");
        type(reset, R.id.mEtThecode, "newpass2");
        reset.findViewById(R.id.mBtn).performClick();
        waitForToast("密码不统一");
        type(reset, R.id.mEtThecode, "newpass1");
        reset.findViewById(R.id.mBtn).performClick();
        waitForToast("密码找回成功");
        assertEquals(1000, shadowOf(reset).getResultCode());

        type(login, R.id.mEtPhone, PHONE);
        type(login, R.id.mEtPswd, PASSWORD);
        login.findViewById(R.id.mBtnLogin).performClick();
        // The old password must now be refused, and only the new one logs in.
        waitForToast("账号密码错误");
        type(login, R.id.mEtPswd, "newpass1");
        login.findViewById(R.id.mBtnLogin).performClick();
        follow(login, MainActivity.class);
        assertSentOverHttps("/Register/sendMobileCodeFormat", "/Register/backpassword", "/Login/login");
    }

    @Test
    public void clientEditionIsChosenOnTheSettingScreen() {
        LoginActivity login = start(LoginActivity.class);
        // Before any choice is made, the stored edition is "doctor".
        assertEquals("doctor", SharedPrefUtil.getAppClientEdition());
        login.findViewById(R.id.settting).performClick();
        ClientActivity client = follow(login, ClientActivity.class);
        client.findViewById(R.id.rb_sale).performClick();
        assertEquals("sale", SharedPrefUtil.getAppClientEdition());
        assertTrue(client.isFinishing());
    }

    @Test
    public void loginElsewhereReturnsToLoginAndClearsTheAlias() {
        MainActivity main = login();
        // Simulates the IM connection dropping with the logged-in-on-another-device error.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        LoginActivity login = follow(main, LoginActivity.class);
        waitForToast("你的账号已在另一台设备登陆");
        // The push alias is cleared to the empty string rather than left set to the phone number.
        assertEquals("", JPushInterface.getAlias());
        assertTrue(main.isFinishing());
    }

    @Test
    public void openedPushShowsTheMessageDialog() {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The package is set so the implicit broadcast reaches only this app's receivers.
        push.setPackage("com.lorrazo");
        push.putExtra(JPushInterface.EXTRA_ALERT, "新的手术群邀请");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idleFor(10);
        // The receiver starts MessageActivity from the application context, so the started intent
        // is read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The message screen is started with that same intent, so the alert extra reaches it.
        MessageActivity message = start(MessageActivity.class, started);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新的手术群邀请", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(message.isFinishing());
    }

    @Test
    public void mainScreenSwitchesTabsByHidingAndShowing() {
        MainActivity main = login();
        List<Fragment> shown = new ArrayList<>();
        int[] tabs = {R.id.tab_home, R.id.tab_group, R.id.tab_stock, R.id.tab_my, R.id.tab_home};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            idleFor(10);
            Fragment visible = null;
            // At most one fragment in main_container may be showing, which the null check
            // enforces. If none showed, the getClass calls below would fail.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_container && !f.isHidden()) {
                    assertEquals(null, visible);
                    visible = f;
                }
            }
            assertTrue(main.findViewById(tab).isSelected());
            shown.add(visible);
        }
        assertEquals(HomePageFragment.class, shown.get(0).getClass());
        assertEquals(GroupFragment.class, shown.get(1).getClass());
        assertEquals(StockFragment.class, shown.get(2).getClass());
        assertEquals(MyFragment.class, shown.get(3).getClass());
        // assertSame shows that tabs are switched by hiding and showing one fragment instance
        // each, not by replacing fragments.
        assertSame(shown.get(0), shown.get(4));
    }

    @Test
    public void weChatCallbacksStartAndClose() {
        // Both WeChat callback activities finish as soon as they start.
        assertTrue(start(com.lorrazo.wxapi.WXEntryActivity.class).isFinishing());
        assertTrue(start(com.galrora.dealer.wxapi.WXEntryActivity.class).isFinishing());
    }
}
