/*
 * Scales its drawable uniformly so that it covers the padded view area, centres it horizontally
 * and places it vertically by a fraction, all through the image matrix. The matrix is rebuilt
 * after each frame change, each new drawable and each offset change, and is left alone unless the
 * scale type is MATRIX.
 */
package elnobex.statusvideos.statusdownloader.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that, with scale type MATRIX, scales its image to fill the view and crops it
 * vertically: the crop offset runs from 0 (keep the top) to 1 (keep the bottom).
 */
public class PercentageCropImageView extends AppCompatImageView {
    /**
     * Fraction of the vertical overflow that is shifted above the view; the default 0.5 centres
     * the image.
     */
    private float cropYCenterOffsetPct = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getCropYCenterOffsetPct() {
        return cropYCenterOffsetPct;
    }

    public void setCropYCenterOffsetPct(float cropYCenterOffsetPct) {
        this.cropYCenterOffsetPct = cropYCenterOffsetPct;
        // Rebuilds the matrix at once, so a new offset shows without waiting for a layout pass.
        redraw();
    }

    /** Applies the crop again to the current image and size. */
    public void redraw() {
        applyCrop();
        invalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Runs after super.setFrame so that getWidth and getHeight already give the new size.
        applyCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyCrop();
    }

    private void applyCrop() {
        Drawable drawable = getDrawable();
        // Returns early when the drawable is missing or the scale type is not MATRIX, so the view
        // shows its normal scaling.
        if (getScaleType() != ScaleType.MATRIX || drawable == null) return;
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A view not yet laid out, or a drawable with no intrinsic size (such as a plain colour,
        // which reports -1), leaves the current matrix unchanged.
        if (viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) return;
        // The larger ratio makes the image cover both sides: a 100x100 drawable in a 200x100 area
        // gets max(2, 1) = 2 and becomes 200x200.
        float scale = Math.max(viewWidth / width, viewHeight / height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // For that example x is (200 - 200) / 2 = 0 and y is (100 - 200) * 0.5 = -50; an offset of
        // 0 gives y = 0, which shows the top, and an offset of 1 gives y = -100, which shows the
        // bottom.
        matrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) * cropYCenterOffsetPct);
        setImageMatrix(matrix);
    }
}
