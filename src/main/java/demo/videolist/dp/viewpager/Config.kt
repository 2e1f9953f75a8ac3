/*
 * Keeps the video pages' settings as booleans and ints in a private preferences file named
 * video_config. Each getter reads the file afresh on every access, so a value written elsewhere
 * shows on the next read. The last playback position is stored per video, under a key built from
 * its path.
 */
package demo.videolist.dp.viewpager

import android.content.Context

/**
 * The video pages' settings, kept in their own preferences file.
 */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences("video_config", Context.MODE_PRIVATE)

    var autoplayVideos: Boolean
        get() = prefs.getBoolean("autoplay_videos", true)
        set(autoplay) = prefs.edit().putBoolean("autoplay_videos", autoplay).apply()

    val openVideosOnSeparateScreen get() = prefs.getBoolean("open_videos_on_separate_screen", false)
    val allowDownGesture get() = prefs.getBoolean("allow_down_gesture", false)
    val allowVideoGestures get() = prefs.getBoolean("allow_video_gestures", true)
    val allowInstantChange get() = prefs.getBoolean("allow_instant_change", false)
    val showExtendedDetails get() = prefs.getBoolean("show_extended_details", false)
    val hideExtendedDetails get() = prefs.getBoolean("hide_extended_details", false)
    val extendedDetails get() = prefs.getInt("extended_details", 0)
    val bottomActions get() = prefs.getBoolean("bottom_actions", true)
    val rememberLastVideoPosition get() = prefs.getBoolean("remember_last_video_position", false)
    val loopVideos get() = prefs.getBoolean("loop_videos", true)

    /**
     * The key is last_video_position_ followed by the full path (e.g.
     * last_video_position_/sdcard/v.mp4), so each path has its own entry; apply writes it in the
     * background.
     */
    fun saveLastVideoPosition(path: String, seconds: Int) =
        prefs.edit().putInt("last_video_position_$path", seconds).apply()

    /**
     * Gives 0 when no position was saved for this path.
     */
    fun getLastVideoPosition(path: String) = prefs.getInt("last_video_position_$path", 0)
}

/**
 * Builds a new Config on each call; all of them share the one video_config file, so values agree
 * across callers.
 */
fun Context.getConfig() = Config(applicationContext)
