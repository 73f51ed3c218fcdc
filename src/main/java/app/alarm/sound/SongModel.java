/*
 * Holds one list entry: its file name, display name and three flags for checked, newly added and
 * expansion. equals and hashCode use all five fields. compare orders entries by display name,
 * treating a null entry or a null name as an empty string.
 */
package app.alarm.sound;

import java.util.Comparator;
import java.util.Objects;

public final class SongModel implements Comparator {

  public boolean isExpansion;
  public boolean flashNew;
  public String fileName;
  public String displayName;
  public boolean includeSong;

  public SongModel(String fileName, String displayName, boolean includeSong, boolean flashNew, boolean isExpansion) {
    super();
    this.fileName = fileName;
    this.displayName = displayName;
    this.includeSong = includeSong;
    this.flashNew = flashNew;
    this.isExpansion = isExpansion;
  }

  /**
   * Uses plain String.compareTo, not locale collation, so "Zebra" sorts before "apple". "Birds"
   * against "Rain" gives -1, equal names give 0, and only the sign is kept.
   */
  public int compare(Object first, Object second) {
    SongModel c1 = (SongModel) first;
    SongModel c2 = (SongModel) second;
    String displayName = c1 != null ? c1.displayName : null;
    String name = displayName;
    if (displayName == null) {
      name = "";
    }

    String t1 = name;
    displayName = c2 != null ? c2.displayName : null;
    name = displayName;
    if (displayName == null) {
      name = "";
    }

    return t1.compareTo(name) < 0 ? -1 : ((first != null ? ((SongModel) first).displayName : null) != null ? (first != null ? ((SongModel) first).displayName : null) : "").compareTo(c2 != null && (displayName = c2.displayName) != null ? displayName : "") > 0 ? 1 : 0;
  }

  /**
   * Both strings must be non-null here, because their hashCode is called directly.
   */
  public int hashCode() {
    int result = fileName.hashCode();
    result = 31 * result + displayName.hashCode();
    result = 31 * result + (includeSong ? 1 : 0);
    result = 31 * result + (flashNew ? 1 : 0);
    result = 31 * result + (isExpansion ? 1 : 0);
    return result;
  }

  /**
   * displayName is printed under the label fileNameReadable.
   */
  public String toString() {
    String fileName = this.fileName;
    String displayName = this.displayName;
    boolean includeSong = this.includeSong;
    boolean flashNew = this.flashNew;
    boolean isExtension = this.isExpansion;
    return "SongModel(fileName=" + fileName + ", fileNameReadable=" + displayName + ", includeSong=" + includeSong + ", flashNew=" + flashNew + ", isExpansion=" + isExtension + ")";
  }

  /**
   * Fields are compared in declaration order, and Objects.equals lets either name be null.
   */
  public boolean equals(Object other) {
    boolean result;
    if (this == other) {
      result = true;
    } else if (!(other instanceof SongModel)) {
      result = false;
    } else {
      SongModel that = (SongModel) other;
      if (!Objects.equals(fileName, that.fileName)) {
        result = false;
      } else if (!Objects.equals(displayName, that.displayName)) {
        result = false;
      } else if (includeSong != that.includeSong) {
        result = false;
      } else if (flashNew != that.flashNew) {
        result = false;
      } else if (isExpansion != that.isExpansion) {
        result = false;
      } else {
        result = true;
      }
    }
    return result;
  }
}
