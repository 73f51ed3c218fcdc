package app.alarm;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Fills the alarm screen's wallpaper view with the alarm's background picture, cropped to the
 * view, each time the view gets a new size. "None" (or a missing file) leaves it empty; "Random
 * Daily Background" takes one stored picture chosen from the date, as the picture list does.
 */
public final class WallpaperLayoutListener implements View.OnLayoutChangeListener {
    public final AlarmScreen screen;

    public WallpaperLayoutListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0 || (width == oldRight - oldLeft && height == oldBottom - oldTop)) {
            return;
        }
        String background = screen.backgroundName;
        File file = null;
        if ("Random Daily Background".equals(background)) {
            File directory = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    screen.getString(R.string.Sound_Directory_Name));
            String[] pictures = directory.list(new AudioFileFilter(2));
            if (pictures != null && pictures.length > 0) {
                Arrays.sort(pictures);
                Calendar c = Calendar.getInstance();
                int index = (c.get(Calendar.DAY_OF_YEAR) * c.get(Calendar.DAY_OF_WEEK) + c.get(Calendar.DATE)) % pictures.length;
                file = new File(directory, pictures[index]);
            }
        } else if (background != null && !"None".equals(background) && !"Choose from Gallery".equals(background)) {
            // A picked picture is stored as a file:// uri, a gallery picture as a plain path.
            String path = Uri.parse(background).getPath();
            if (path != null) {
                file = new File(path);
            }
        }
        ImageView wallpaper = (ImageView) v;
        if (file == null || !file.isFile()) {
            wallpaper.setImageBitmap(null);
            return;
        }
        try (FileInputStream stream = new FileInputStream(file)) {
            wallpaper.setImageBitmap(screen.decodeBitmapFromFile(stream, width, height));
        } catch (IOException e) {
            wallpaper.setImageBitmap(null);
        }
    }
}
