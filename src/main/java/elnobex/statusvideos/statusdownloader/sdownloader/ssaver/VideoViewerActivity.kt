/*
 * Plays one local video file with standard playback controls. onCreate reads the path from the
 * "media_path" extra, turns it into a file URI, anchors a MediaController to the VideoView and
 * starts playback at once.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import java.io.File

/** Plays the status video whose file path comes in the "media_path" extra. */
class VideoViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_viewer)
        val videoView = findViewById<VideoView>(R.id.videoView)
        val controller = MediaController(this)
        controller.setAnchorView(videoView)
        videoView.setMediaController(controller)
        // The !! throws when the extra is absent, so every caller must put "media_path" in the
        // intent.
        videoView.setVideoURI(Uri.fromFile(File(intent.getStringExtra("media_path")!!)))
        videoView.start()
    }
}
