/*
 * Its constructor and both ad methods have empty bodies and ignore their arguments.
 */
package com.jalralin.instashotvideoeditor;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service, which this build does not include: it shows no ad. The banner
 * container stays empty and no full-screen ad opens.
 */
public class AdAdmob {
    public AdAdmob(Context context) {
    }

    public void BannerAd(RelativeLayout container, Activity activity) {
    }

    public void FullscreenAd(Activity activity) {
    }
}
