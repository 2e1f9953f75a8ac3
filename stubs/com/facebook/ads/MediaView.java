// Stand-in for Facebook Audience Network's MediaView: an empty view (placed from layout XML) that
// keeps its listener; no ad media ever plays in it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaViewListener getListener() {
        return listener;
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
