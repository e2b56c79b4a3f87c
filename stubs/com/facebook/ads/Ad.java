// Stand-in for the ad service's SDK, which is not rebuilt here: an ad that a listener is told about.
package com.facebook.ads;

public interface Ad {
}
