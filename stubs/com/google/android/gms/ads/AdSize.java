// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): the size of a banner, in dp, for
// the AdView stand-in (which shows nothing).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
