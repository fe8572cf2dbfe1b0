/*
 * Launches the app's launcher activity under Robolectric with native graphics and saves one
 * rendered frame as a PNG. It resolves the MAIN/LAUNCHER activity from the package manager and
 * builds it to resumed. It then idles the main looper for the requested seconds, draws the
 * window's decor view into a bitmap with the latest showing dialog centred on top, and prints what
 * it started. If several activities match, the first one is used.
 */
package com.callenia.rada;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way the launcher would: MAIN/LAUNCHER activity from the compiled manifest,
 * under Robolectric (application onCreate, activity create/start/resume, one frame drawn to
 * target/screenshots/launch.png, with the dialog it shows, if any, drawn on top). Not part of
 * the normal test run:
 *     mvn test -Dtest=LaunchApp            (add -Dlaunch.seconds=N to keep its main looper running)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Robolectric's log output goes to standard out, so the app's log lines show in the test
        // output.
        ShadowLog.stream = System.out;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("LaunchApp: starting " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c =
                Robolectric.buildActivity(cls, main.setClassName(RuntimeEnvironment.getApplication(), name)).setup()) {
            // launch.seconds defaults to 0, so until is now and the do-while idles once, for 100
            // ms of looper time; with N it keeps idling in 100 ms steps for about N seconds.
            long until = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 0L);
            do {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            } while (System.currentTimeMillis() < until);
            View root = c.get().getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                // Shifts the canvas by half the size difference so the dialog is drawn centred;
                // for example, a 1080-wide window and a 900-wide dialog give a 90 px offset.
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            // The relative path resolves against the working directory of the test run.
            File dir = new File("target/screenshots");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "launch.png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("LaunchApp: " + name + " resumed, title=" + c.get().getTitle()
                    + ", window " + root.getWidth() + "x" + root.getHeight()
                    + ", frame -> " + new File(dir, "launch.png").getAbsolutePath());
        }
    }
}
