// Stand-in for the Simple-Commons extension functions the app imports
// (com.simplemobiletools.commons.extensions), which no repository here serves.
package com.simplemobiletools.commons.extensions

import android.view.View
import android.view.ViewTreeObserver
import java.util.Locale

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

fun View.beGoneIf(beGone: Boolean) {
    visibility = if (beGone) View.GONE else View.VISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.isGone() = visibility == View.GONE

/** Runs callback once, at the view's next global layout. */
fun View.onGlobalLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

/** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
fun Int.getFormattedDuration(): String {
    val minutesAndSeconds = String.format(Locale.getDefault(), "%02d:%02d", this % 3600 / 60, this % 60)
    return if (this >= 3600) String.format(Locale.getDefault(), "%02d:", this / 3600) + minutesAndSeconds else minutesAndSeconds
}

fun Boolean.toInt() = if (this) 1 else 0
