/*
 * A View that draws a circular progress ring: a full circle as the track, an arc from the top
 * covering progress percent of it, and optional centered text. setProgress clamps the value and
 * redraws at once. setProgressWithAnimation steps setProgress through a ValueAnimator starting
 * from the current value. The three paints are configured once in the constructor and reused by
 * every onDraw.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import elnobex.statusvideos.statusdownloader.R;

/** A round progress (0 to 100) drawn as an arc over a track, with a short text in the middle. */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private String text = "";
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels, used by both track and arc so their strokes line up.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.circle_progress_track));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.circle_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.circle_progress_text));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped into 0..100: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Moves the arc to the new progress over a short animation. */
    public void setProgressWithAnimation(float progress) {
        // A running animation is cancelled first, so only one animator drives progress. The new
        // one starts from wherever the arc is now.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(300);
        // The target is not clamped here, but every step passes through setProgress, which clamps
        // it.
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centered on the oval's edge,
        // inside the view.
        float inset = arcPaint.getStrokeWidth();
        // The circle fits the shorter side and is centered. A 200x100 view with a 9px stroke gets
        // an 82px circle at left 59, top 9.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, trackPaint);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; 25 percent sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, arcPaint);
        if (text != null && !text.isEmpty()) {
            textPaint.setTextSize(size / 3);
            // drawText places the baseline, so subtracting half of ascent plus descent centers the
            // glyphs vertically on the middle.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
