/*
 * Value object pairing a downloaded file's name with a flag, with equality, hashing and a readable
 * form built over both fields.
 */
package app.assets;

import kotlin.jvm.internal.Intrinsics;

public final class FileDownloaded {

// ==Public methods==============================================================================================

    @Override
    public final boolean equals(Object other) {
        if(this == other)
            return true;
        if(!(other instanceof FileDownloaded))
            return false;
        FileDownloaded fileDownloadedOther = (FileDownloaded)other;
        String fileNameOther = fileDownloadedOther.fileName;
        // Intrinsics.areEqual compares the names with equals and tolerates null.
        if(!Intrinsics.areEqual(this.fileName,fileNameOther))
            return false;
        return this.newDownload == fileDownloadedOther.newDownload;
    }

    @Override
    public final int hashCode() {
        // Example: a name whose hash is 97 gives 3007 when newDownload is false and 3008 when
        // true; the conditional only ever adds 0 or 1.
        int result = this.fileName.hashCode() * 31;
        int temp = this.newDownload ? 1 : 0;
        return result + (temp != 0 ? 1 : temp);
    }

    @Override
    public final String toString() {
        return "FileDownloaded(fileName=" + this.fileName + ", newDownload=" + this.newDownload + ")";
    }

// ==Constructor================================================================================================

    public FileDownloaded(String fileName,boolean bool) {
        // A null name fails here, which keeps the fileName.hashCode call in hashCode from ever
        // seeing null.
        Intrinsics.checkNotNull(fileName,"fileName");
        this.fileName = fileName;
        this.newDownload = bool;
    }

// ==Instance Fields==============================================================================================

    public final String fileName;
    public final boolean newDownload;

} // end class FileDownloaded
