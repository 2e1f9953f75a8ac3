package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener

/**
 * Logs every Facebook Audience Network media view event under the "FBN" tag. No handler changes
 * playback, so this listener only records events.
 */
internal class AllPreviewMediaViewListener : MediaViewListener {

    /**
     * The volume is logged exactly as the media view reports it.
     */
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
