// Stand-in for Spotlight 1.x's CustomTarget (com.takusemba.spotlight.target): a point on screen
// (the centre of a view), the shape lit around it and the view shown over the rest.
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Shape;

public class CustomTarget {
    private final View point;
    private final Shape shape;
    private final View overlay;

    private CustomTarget(Builder builder) {
        point = builder.point;
        shape = builder.shape;
        overlay = builder.overlay;
    }

    /** The centre of the target view, in the coordinates of its window. */
    public PointF getPoint() {
        int[] at = new int[2];
        point.getLocationInWindow(at);
        return new PointF(at[0] + point.getWidth() / 2f, at[1] + point.getHeight() / 2f);
    }

    public Shape getShape() {
        return shape;
    }

    public View getOverlay() {
        return overlay;
    }

    public static class Builder {
        private View point;
        private Shape shape;
        private View overlay;

        public Builder(Activity activity) {
        }

        public Builder setPoint(View view) {
            point = view;
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public CustomTarget build() {
            return new CustomTarget(this);
        }
    }
}
