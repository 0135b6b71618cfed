/*
 * Walks the app as a user would: the splash, then the login with the base class's phone and
 * password, then each of the four main tabs in turn. It saves one screenshot at each stop through
 * shot and numbers the files in the order they were taken.
 */
package com.lorrazo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorrazo.main.FlashActivity;
import com.lorrazo.main.LoginActivity;
import com.lorrazo.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: the start of the app (README). Runs it from its launcher against the stand-in server,
 * prints each screen it reaches and saves a screenshot of it under target/screens.
 * mvn test -Dtest=AppTour
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour extends AppTestBase {

    /**
     * Counts the screenshots taken so far; the count prefixes each file name, so sorting the files
     * by name gives the tour order.
     */
    private int shots;

    @Test
    public void tour() throws IOException {
        FlashActivity flash = start(FlashActivity.class);
        shot(flash, "splash");
        // Advances the main looper's clock two seconds so the splash screen gets to start the
        // login screen.
        idleFor(2000);
        LoginActivity login = follow(flash, LoginActivity.class);
        type(login, R.id.mEtPhone, PHONE);
        type(login, R.id.mEtPswd, PASSWORD);
        shot(login, "log-in");
        login.findViewById(R.id.mBtnLogin).performClick();
        MainActivity main = follow(login, MainActivity.class);
        // Paired by index with names; the names only label the printed line.
        int[] tabs = {R.id.tab_home, R.id.tab_group, R.id.tab_stock, R.id.tab_my};
        String[] names = {"home", "groups", "stock", "my"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idleFor(500);
            shot(main, "main, tab " + names[i]);
        }
    }

    private void shot(Activity activity, String what) throws IOException {
        // Waits a full real second while the looper keeps running, so replies and layout passes
        // land before the view is drawn.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the splash is saved as 01-FlashActivity.png, the login as
        // 02-LoginActivity.png and the four tabs as 03 to 06-MainActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + what + ") -> " + file);
    }
}
