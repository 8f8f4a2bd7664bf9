/*
 * Drives a launch inside Robolectric with native graphics. The splash activity is set up, and the
 * intent it fires is handed to a fresh MainActivity. That activity is made visible and idled
 * before its decor view is measured at a fixed 1080 by 1920. The view tree is then walked
 * recursively to print visible text, and the same tree is drawn into a bitmap that is written out
 * as PNG.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: launches SplashActivity as the launcher would, then the
 * activity it starts, against the API stand-in; prints the texts on the screen and saves a screenshot
 * to target/screenshot-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in on 127.0.0.1:" + TestSupport.api().port());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Takes the intent the splash screen recorded. If nothing was started this is null, and
        // the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity started " + next.getComponent().getClassName());

        // Passing the splash intent on gives MainActivity the extras a launch from the splash
        // would carry. visible() attaches the window so its decor view can be laid out and drawn.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The wait before layout lets results that arrive after setup appear in the printed texts
        // and the screenshot.
        TestSupport.idleFor(3000);

        View root = main.getWindow().getDecorView();
        // Both specs are EXACTLY, so the root takes exactly the size of the bitmap below and the
        // printed layout matches the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen texts:");
        printTexts(root);

        // ARGB_8888 keeps transparency. PNG is lossless, so the quality argument of 100 has no
        // effect on it.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so the children of a gone
        // container are never printed even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Real text wins over the hint. An empty field with a hint prints as "(hint) …", and
            // one with neither yields an empty string, which the next check drops.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() == null ? "" : "(hint) " + text.getHint();
            if (shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + " [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
