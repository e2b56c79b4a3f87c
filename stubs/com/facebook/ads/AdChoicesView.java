// Stand-in for the ad service's SDK, which is not rebuilt here: a plain view where the ad's choices icon goes.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
