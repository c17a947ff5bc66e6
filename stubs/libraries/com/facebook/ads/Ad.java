// Stand-in for the Audience Network SDK, which is not rebuilt here: marker for an ad object.
package com.facebook.ads;

public interface Ad {
}
