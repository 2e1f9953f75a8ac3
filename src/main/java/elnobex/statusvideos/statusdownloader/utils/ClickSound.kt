package elnobex.statusvideos.statusdownloader.utils

import android.app.Activity
import android.content.Context
import android.media.AudioManager

/** The system's key click, played when a game tile is tapped. */
class ClickSound(private val activity: Activity) {
    fun playSound() {
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}
