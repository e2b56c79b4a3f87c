// Stand-in for the ad service's SDK, which is not rebuilt here: the stand-in never fails, so no error is made.
package com.facebook.ads;

public class AdError {
}
