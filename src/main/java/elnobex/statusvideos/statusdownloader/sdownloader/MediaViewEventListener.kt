/*
 * Logs each playback and fullscreen event reported by an Audience Network MediaView, and does
 * nothing else.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log

import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener

/**
 * Every callback writes one line at error level under the tag "FBN" and leaves the MediaView
 * untouched, so attaching it has no effect on playback.
 */
internal class MediaViewEventListener : MediaViewListener {
    override fun onVolumeChange(mediaView: MediaView, volume: Float) {
        Log.e("FBN", "MediaViewEvent: Volume $volume")
    }

    override fun onPause(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: Paused")
    }

    override fun onPlay(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: Play")
    }

    override fun onFullscreenBackground(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: FullscreenBackground")
    }

    override fun onFullscreenForeground(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: FullscreenForeground")
    }

    override fun onExitFullscreen(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: ExitFullscreen")
    }

    override fun onEnterFullscreen(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: EnterFullscreen")
    }

    override fun onComplete(mediaView: MediaView) {
        Log.e("FBN", "MediaViewEvent: Completed")
    }
}
