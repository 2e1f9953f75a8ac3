/*
 * Stateless helpers for the status-saver screens. getMimeType asks the content resolver for
 * content URIs and otherwise guesses from the file extension. getDate and getDayFormat turn
 * millisecond timestamps into text in the device locale, and showMediaDetailsPopup reuses getDate
 * for a file's modified time. getURI wraps a file path in a FileProvider URI under the package
 * name plus ".provider".
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.format.Formatter
import android.text.style.StyleSpan
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import elnobex.statusvideos.statusdownloader.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Helpers of the status saver: MIME types, dates, file URIs and the details popup. */
object CommonUtils {

    fun getMimeType(uri: Uri, context: Context): String {
        // Content URIs get their type from the provider. Any other scheme falls back to the
        // lowercased extension of the URI text, so "a.MP4" maps like "a.mp4".
        val type = if (ContentResolver.SCHEME_CONTENT == uri.scheme) context.contentResolver.getType(uri)
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.ROOT))
        // Either lookup can yield null, for an unknown extension or provider, and that becomes an
        // empty string so callers get a String back.
        return type ?: ""
    }

    /** The time alone for today's files, the full date and time otherwise. */
    fun getDayFormat(context: Context, time: Long, timeFormat: String, dateTimeFormat: String): String {
        return getDate(time, if (DateUtils.isToday(time)) timeFormat else dateTimeFormat)
    }

    /**
     * Builds a fresh SimpleDateFormat on each call, so no formatter is shared between threads.
     */
    fun getDate(time: Long, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date(time))

    fun isStoragePermissionGranted(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /** The title text in the bold face of the app bar. */
    fun setCustomFont(text: String, context: Context): CharSequence {
        val span = SpannableString(text)
        span.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * The authority must match a FileProvider declared as the package name plus ".provider".
     * getUriForFile throws IllegalArgumentException for a path outside that provider's configured
     * roots.
     */
    fun getURI(context: Context, path: String): Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))

    /**
     * The message fills four placeholders in order: name, readable size, modified time as "dd MMM
     * yyyy hh:mm a", and the parent folder.
     */
    fun showMediaDetailsPopup(activity: Activity, context: Context, path: String) {
        val file = File(path)
        AlertDialog.Builder(activity)
            .setTitle(R.string.media_details)
            .setMessage(context.getString(R.string.media_details_text, file.name, Formatter.formatFileSize(context, file.length()),
                getDate(file.lastModified(), "dd MMM yyyy hh:mm a"), file.parent))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
