/*
 * A FrameLayout that, once startShimmer is called, draws a moving translucent white band over its
 * children. A repeating ValueAnimator moves offset from -1 to 2 every 1200 ms and invalidates the
 * view. dispatchDraw draws the children, then paints a full-size rectangle with the gradient
 * shifted by offset. The gradient is rebuilt on each size change, and detaching from the window
 * cancels the animation.
 */
package elnobex.statusvideos.statusdownloader.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/** A FrameLayout that sweeps a band of light across its children while it shimmers (the loading row). */
class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private var offset = 0f
    private val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { offset = it.animatedValue as Float; invalidate() }
    }

    init {
        setWillNotDraw(false)
    }

    fun startShimmer() {
        // The isStarted check keeps a second call from restarting the sweep at its beginning.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The band is one third of the width wide, clear at both ends and half-opaque white in the
        // middle. CLAMP leaves everything beyond it transparent.
        paint.shader = LinearGradient(0f, 0f, w / 3f, 0f, intArrayOf(Color.TRANSPARENT, 0x80FFFFFF.toInt(), Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // When the animator is not running, the children draw with no overlay.
        if (!animator.isRunning) return
        // On a 300px view, offset -1 puts the band at -400..-300, offset 0 at -100..0, and offset
        // 1 at 200..300. Each sweep therefore starts and ends off screen.
        shaderMatrix.setTranslate(offset * width - width / 3f, 0f)
        paint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
