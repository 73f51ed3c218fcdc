package app.alarm.sound;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A FilenameFilter that accepts directories and files whose names contain one of the
 * extensions selected by the kind (jpg for kind 0, otherwise wav, mp3, flac, ogg and,
 * for the default kind, oga).
 */
public final class MediaFileFilter implements FilenameFilter {
    public final Object target;
    public final int kind;

    public MediaFileFilter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean accept(final File dir, final String name) {
        switch (kind) {
            case 0: {
                File f = new File(dir, name);
                // Every kind lowercases the name, so ".JPG" and ".MP3" both match.
                // Matching uses contains, so "a.mp3.txt" also passes.
                return name.toLowerCase().contains(".jpg") || f.isDirectory();
            }
            case 1: {
                File f = new File(dir, name);
                // Kinds 1 and 2 accept the same set. Directories always pass, so a caller walking
                // the tree can descend into them.
                return name.toLowerCase().contains(".wav")
                        || name.toLowerCase().contains(".mp3")
                        || name.toLowerCase().contains(".flac")
                        || name.toLowerCase().contains(".ogg")
                        || f.isDirectory();
            }
            case 2: {
                File f = new File(dir, name);
                return name.toLowerCase().contains(".wav")
                        || name.toLowerCase().contains(".mp3")
                        || name.toLowerCase().contains(".flac")
                        || name.toLowerCase().contains(".ogg")
                        || f.isDirectory();
            }
            default: {
                File f = new File(dir, name);
                return name.toLowerCase().contains(".wav")
                        || name.toLowerCase().contains(".mp3")
                        || name.toLowerCase().contains(".flac")
                        || name.toLowerCase().contains(".ogg")
                        || name.toLowerCase().contains(".oga")
                        || f.isDirectory();
            }
        }
    }
}
