/*
 * The launcher activity is found by asking the package manager which activity in this package
 * answers MAIN with the LAUNCHER category. That activity is then built by class name from the same
 * intent. After the looper is idled, the window's decor view is drawn into a bitmap of its own
 * size and written as a PNG, and the file's path and the bitmap's size are printed.
 */
package com.cylatra.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

/**
 * Starts the app's launcher activity, as the host does, and writes a screenshot.
 * Not part of the test suite (the name doesn't match surefire's default includes).
 * Run: mvn -q test -Dtest=Launch [-Dlaunch.out=path.png] [-Dlaunch.qualifiers=w411dp-h891dp-xhdpi]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        String q = System.getProperty("launch.qualifiers");
        // Qualifiers must be set before the activity is built, so that its resources resolve for
        // that screen size and density.
        if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q); // default: w320dp-h470dp mdpi
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in " + pkg);
        // When several activities match, the first one in the list is used.
        String name = found.get(0).activityInfo.name;
        intent.setClassName(pkg, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = c.get().getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // getAbsoluteFile gives a bare name such as launch.png a parent directory, so
            // getParentFile is not null when mkdirs runs.
            File out = new File(System.getProperty("launch.out", "target/launch.png")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Launched " + name + " (" + bmp.getWidth() + "x" + bmp.getHeight() + "), screenshot: " + out);
        }
    }
}
