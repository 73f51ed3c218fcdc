package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a screen-sized copy of a background picture for each orientation. The source is the
 * .jpg whose name, ignoring case, is name plus the extension (the installer may capitalize it), in
 * the folder of dir's name under the pictures files, where the installer copies it; the copies are
 * dir/name_portrait.jpg and dir/name_landscape.jpg, cropped from the centre to fill the screen.
 * Without a source nothing is written.
 */
public final class BackgroundResizer {
    public final Context context;
    public final File dir;

    public BackgroundResizer(Context context, File dir) {
        this.context = context;
        this.dir = dir;
    }

    public void savePortrait(String name) throws IOException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        save(name, "_portrait.jpg", Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public void saveLandscape(String name) throws IOException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        save(name, "_landscape.jpg", Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    private void save(String name, String suffix, int width, int height) throws IOException {
        File pictures = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dir.getName());
        File[] files = pictures.listFiles((d, fileName) -> fileName.equalsIgnoreCase(name + ".jpg"));
        if (files == null || files.length == 0 || width <= 0 || height <= 0) {
            return;
        }
        Bitmap source = BitmapFactory.decodeFile(files[0].getPath());
        if (source == null) {
            return;
        }
        // Scales so the picture covers the screen, then keeps the centre part.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2, (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + suffix))) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
