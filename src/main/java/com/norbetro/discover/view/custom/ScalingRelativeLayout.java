/*
 * A RelativeLayout with one extra setter that applies the same scale factor to both axes, so
 * callers can resize it uniformly with a single call.
 */
package com.norbetro.discover.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScalingRelativeLayout extends RelativeLayout {
    public ScalingRelativeLayout(Context context) {
        super(context);
    }

    public ScalingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        this.setScaleX(scale);
        this.setScaleY(scale);
    }

}
