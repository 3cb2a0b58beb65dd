package com.facebook.ads;

// Stand-in for Audience Network's AdSize: the banner heights.
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
