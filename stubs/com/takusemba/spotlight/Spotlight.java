// Stand-in for Spotlight 1.x (com.takusemba.spotlight), which no repository here serves: a
// full-screen layer over the activity, in the overlay colour with a hole around the current target
// and that target's overlay view on top; closing a target shows the next, after the last it ends.
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.takusemba.spotlight.target.CustomTarget;

import java.util.ArrayList;
import java.util.List;

public class Spotlight {
    private final Activity activity;
    private int overlayColorRes;
    private final List<CustomTarget> targets = new ArrayList<>();
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;
    private Layer layer;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int colorRes) {
        overlayColorRes = colorRes;
        return this;
    }

    public Spotlight setTargets(ArrayList<CustomTarget> targets) {
        this.targets.addAll(targets);
        return this;
    }

    /** When true, a tap on the layer outside the overlay's own controls closes the current target. */
    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        closedOnTouchedOutside = closed;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        layer = new Layer(activity, ContextCompat.getColor(activity, overlayColorRes));
        layer.setOnClickListener(v -> {
            if (closedOnTouchedOutside) {
                closeCurrentTarget();
            }
        });
        decor().addView(layer, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) {
            listener.onStarted();
        }
        closeCurrentTarget();
    }

    /** Shows the next target, or ends the spotlight when none is left. */
    public void closeCurrentTarget() {
        if (layer == null) {
            return;
        }
        if (targets.isEmpty()) {
            closeSpotlight();
            return;
        }
        layer.target = targets.remove(0);
        layer.removeAllViews();
        layer.addView(layer.target.getOverlay());
        layer.invalidate();
    }

    public void closeSpotlight() {
        if (layer == null) {
            return;
        }
        decor().removeView(layer);
        layer = null;
        if (listener != null) {
            listener.onEnded();
        }
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private static final class Layer extends FrameLayout {
        private final int color;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        CustomTarget target;

        Layer(Context context, int color) {
            super(context);
            this.color = color;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(color);
            target.getShape().draw(canvas, target.getPoint(), clear);
        }
    }
}
