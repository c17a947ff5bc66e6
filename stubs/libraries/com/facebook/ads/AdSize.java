// Stand-in for the Audience Network SDK, which is not rebuilt here: the banner size the app uses.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
