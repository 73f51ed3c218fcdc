/*
 * Launches the app as a device would and reports what appears. It starts a local MediaHost over an
 * empty temporary folder and resolves this package's MAIN/LAUNCHER activity. It builds that
 * activity through to visible and draws its decor view into a bitmap written as target/screen.png.
 * Then it prints each visible non-empty text, and also those of a dialog still showing.
 */
package com.caldatra.woodlandalarmclock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does: the application class from the manifest (Robolectric creates it),
 * then the activity whose intent filter is MAIN/LAUNCHER. Writes the screen to target/screen.png and
 * prints the texts it shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The media host stand-in (stubs/mediahost), serving an empty folder: the app finds no packs or version file yet.
        mediahost.MediaHost host = mediahost.MediaHost.start(java.nio.file.Files.createTempDirectory("media-host").toFile(), 8443);
        host.trust();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app's activities; the first match is taken.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher: " + type.getName());
        // visible() attaches the window so that the decor view is laid out and has the width and
        // height used for the bitmap.
        Activity activity = Robolectric.buildActivity(type, main).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha; the decor view draws itself onto a Canvas backed
        // by this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " written to target/screen.png");
        printTexts(root);
        // Only the most recent dialog is checked, and only printed while it is still showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over the screen:");
            printTexts(dialog.getWindow().getDecorView());
        }
        host.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree. The rest is walked
        // depth-first in child order, so texts print in layout order, buttons included since they
        // are TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
