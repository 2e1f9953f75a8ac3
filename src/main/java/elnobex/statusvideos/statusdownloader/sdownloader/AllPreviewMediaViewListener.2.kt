package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log

import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener

/**
 * Only logs each MediaView event under the "FBN" tag at error level. No callback changes playback
 * or the screen, so removing or reordering them changes nothing but the log.
 */
class AllPreviewMediaViewListener : MediaViewListener {
    /**
     * The volume is logged as the value passed in, without rounding.
     */
    override fun onVolumeChange(mediaView: MediaView, volume: Float) {
        Log.e(
            "FBN",
            "MediaViewEvent: Volume $volume"
        )
    }

    override fun onPause(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: Paused"
        )
    }

    override fun onPlay(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: Play"
        )
    }

    override fun onFullscreenBackground(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: FullscreenBackground"
        )
    }

    override fun onFullscreenForeground(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: FullscreenForeground"
        )
    }

    override fun onExitFullscreen(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: ExitFullscreen"
        )
    }

    override fun onEnterFullscreen(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: EnterFullscreen"
        )
    }

    override fun onComplete(mediaView: MediaView) {
        Log.e(
            "FBN",
            "MediaViewEvent: Completed"
        )
    }
}
