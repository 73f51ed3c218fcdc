/*
 * Filters directory listings so that subdirectories always stay, plus files of one kind chosen by
 * resId: 0 keeps audio including .oga, 1 keeps the same audio without .oga, and anything else
 * keeps .jpg images.
 */
package app.alarm;

import java.io.File;
import java.io.FilenameFilter;

public final class AudioFileFilter implements FilenameFilter {

    public final int resId;

    public AudioFileFilter(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean accept(File dir, String name) {

        boolean shouldShow = false;
        File fileCheck;
        switch (resId) {
            case 0:
                fileCheck = new File(dir, name);
                // Extensions match anywhere in the name and are case-sensitive, so "a.mp3.txt"
                // passes and "SONG.MP3" does not; only the image check lowercases the name first.
                shouldShow = name.contains(".wav") || name.contains(".mp3")
                        || name.contains(".flac") || name.contains(".ogg")
                        || name.contains(".oga") || fileCheck.isDirectory();
                break;
            case 1:
                fileCheck = new File(dir, name);
                shouldShow = name.contains(".wav") || name.contains(".mp3")
                        || name.contains(".flac") || name.contains(".ogg")
                        || fileCheck.isDirectory();
                break;
            default:
                fileCheck = new File(dir, name);
                shouldShow = name.toLowerCase().contains(".jpg") || fileCheck.isDirectory();
                break;
        }
        return shouldShow;
    }
}
