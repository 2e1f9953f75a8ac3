/*
 * Collapses a long text in a TextView to a set number of characters or lines, ending in "... " and
 * a clickable more label. Tapping it shows the full text followed by a less label. addReadMoreTo
 * picks the cut point. collapse and expand rebuild the spanned text, each attaching a
 * ClickableSpan that calls the other with the same cut point. show sets the text with
 * LinkMovementMethod so the spans receive taps. All settings come from the Builder.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shows a long text cut to a number of lines (or characters) with a clickable "read more" label,
 * which shows the whole text followed by a "less" label that cuts it again.
 */
class ReadMoreOption private constructor(private val builder: Builder) {

    fun addReadMoreTo(textView: TextView, text: CharSequence?) {
        textView.text = text
        // Null text just clears the view.
        if (text == null) return
        // Character mode needs no layout, so it cuts at once. Text no longer than length is left
        // as set.
        if (builder.lengthType == TYPE_CHARACTER) {
            if (text.length > builder.length) collapse(textView, text, builder.length)
            return
        }
        // Line mode needs the laid-out lines, which exist only after measuring, so the check waits
        // for the view's next post. Text that fits in length lines, or a view still without a
        // layout, stays whole.
        textView.post {
            val layout = textView.layout
            if (layout != null && textView.lineCount > builder.length) {
                // getLineEnd(length - 1) is the character offset just past the last allowed line;
                // with length 3 it is the end of the third line.
                collapse(textView, text, layout.getLineEnd(builder.length - 1))
            }
        }
    }

    private fun collapse(textView: TextView, text: CharSequence, end: Int) {
        // Room is made inside the cut for "... " and the label. With end 100 and "read more" (9
        // chars), cut = 100 - 9 - 4 = 87, so the collapsed text ends near offset 100. coerceIn
        // keeps cut within 0 and the text length when end is small.
        val cut = (end - builder.moreLabel.length - 4).coerceIn(0, text.length)
        val shown = SpannableStringBuilder(text.subSequence(0, cut)).append("... ")
        appendLabel(shown, builder.moreLabel, builder.moreLabelColor) { expand(textView, text, end) }
        show(textView, shown)
    }

    private fun expand(textView: TextView, text: CharSequence, end: Int) {
        val shown = SpannableStringBuilder(text).append(" ")
        appendLabel(shown, builder.lessLabel, builder.lessLabelColor) { collapse(textView, text, end) }
        show(textView, shown)
    }

    private fun appendLabel(text: SpannableStringBuilder, label: String, color: Int, onClick: () -> Unit) {
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = builder.labelUnderLine
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun show(textView: TextView, text: CharSequence) {
        // The transition animates the parent's layout change to the new text; it runs only when
        // the parent is a ViewGroup.
        if (builder.expandAnimation) (textView.parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        textView.text = text
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    class Builder(context: Context) {
        /**
         * Defaults: cut at 100 characters, blue labels without underline, no animation.
         */
        internal var length = 100
        internal var lengthType = TYPE_CHARACTER
        internal var moreLabel = "read more"
        internal var lessLabel = "less"
        internal var moreLabelColor = Color.BLUE
        internal var lessLabelColor = Color.BLUE
        internal var labelUnderLine = false
        internal var expandAnimation = false

        /** [type] is [TYPE_LINE] or [TYPE_CHARACTER]. */
        fun textLength(length: Int, type: Int) = apply { this.length = length; lengthType = type }
        fun moreLabel(label: String) = apply { moreLabel = label }
        fun lessLabel(label: String) = apply { lessLabel = label }
        fun moreLabelColor(color: Int) = apply { moreLabelColor = color }
        fun lessLabelColor(color: Int) = apply { lessLabelColor = color }
        fun labelUnderLine(underline: Boolean) = apply { labelUnderLine = underline }
        fun expandAnimation(animate: Boolean) = apply { expandAnimation = animate }
        fun build() = ReadMoreOption(this)
    }

    companion object {
        const val TYPE_LINE = 1
        const val TYPE_CHARACTER = 2
    }
}
