/*
 * Starts the app at splash and follows each screen to the next one. Each screen is built from the
 * intent its predecessor started and given up to 30 rounds of real sleep and looper time to start
 * another screen. Its visible texts and any showing dialog are then printed, and a PNG drawing of
 * its window is saved. The walk stops at the first screen that starts nothing. The built-in test
 * server is used unless the server.host property is set.
 */
package com.norrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the app the way its host does and shows each screen it reaches.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dserver.host=http://host:port]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // With server.host set, the host named by the property is used and no local server is
        // started.
        if (System.getProperty("server.host") == null) {
            TestServer.start();
        }
        System.out.println("Server: " + ServerHost.getHost());
        // An installed app is signed; splash reads its signatures.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.norrimex").signatures = new Signature[] {new Signature(new byte[] {1})};
        File dir = new File("target/screens");
        // Screenshots are written under target/screens and named with their order and the screen
        // class.
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), splash.class);
        for (int n = 1; intent != null; n++) {
            // Fails if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Let the screen's threads, handlers and server calls run, until it starts another screen.
            intent = null;
            // Each round sleeps 100 ms so background threads can progress, then runs main-looper
            // work due within the next 100 ms.
            for (int t = 0; t < 30 && intent == null; t++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + n + ". " + screen.getSimpleName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            // The latest dialog may belong to an earlier screen, so it is printed only while it is
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog]");
                printTexts(dialog.getWindow().getDecorView());
            }
            // The bitmap has the window's laid-out size; NATIVE graphics mode makes the drawing
            // real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png);
        }
    }

    /** Prints the text (or, when empty, the hint) of every TextView on screen. */
    private static void printTexts(View v) {
        // Skips views that are hidden or have no visible area on screen, along with all of their
        // children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Falls back to the hint only when the text is empty; text made only of whitespace is
            // then dropped by the trim check.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
