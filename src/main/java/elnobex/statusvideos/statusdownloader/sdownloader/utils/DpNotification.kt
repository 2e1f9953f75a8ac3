/*
 * Shows a download progress notification from a background thread. A caller builds an instance
 * with an activity and a percentage, then calls setNotification. That call rebuilds the builder,
 * creates the channel on Android O and later, and posts under one id, so each post replaces the
 * last. An exact 100 switches the text to a completion message one second later.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys

class DpNotification {
    /**
     * Fetched on the first setNotification call and reused after that.
     */
    var mNotifyManager: NotificationManager? = null
    var mBuilder: NotificationCompat.Builder? = null
    /**
     * While it stays at 1, every post replaces the same notification.
     */
    var id = 1
    private var mContext: Context? = null
    var progress: Float? = null

    constructor() {}
    /**
     * progress is a percentage that is rounded for both text and bar, so 42.6 shows "43%" and a
     * bar at 43 of 100.
     */
    constructor(context: Activity, progress: Float) {
        mContext = context
        this.progress = progress
    }

    fun setNotification() {
        if (mNotifyManager == null) {
            mNotifyManager = mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls.
        val intent = Intent(mContext, MainActivitys::class.java)
        try {
            // The work runs off the caller's thread, and the catch covers only starting that
            // thread.
            Thread(object : Runnable {
                override fun run() {
                    mBuilder = NotificationCompat.Builder(mContext!!, "my_channel_01")
                            .setContentTitle(mContext!!.getString(R.string.file_download))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setAutoCancel(true)
                            .setContentIntent(
                                    PendingIntent.getActivity(
                                            mContext!!.applicationContext,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                    )
                            )
                            .setContentText(
                                    Math.round(progress!!).toString() + "%"
                            )
                            .setProgress(100, Math.round(progress!!), false)
                    // Lollipop and later replace the launcher small icon with the notification
                    // icon and add a colour and a large icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // These settings are in place before the progress is first shown.
                        mBuilder!!.setSmallIcon(R.drawable.ic_dp_notification)
                        mBuilder!!.setColor(mContext!!.resources.getColor(R.color.coin_small))
                        mBuilder!!.setLargeIcon(
                                BitmapFactory.decodeResource(
                                        mContext!!.resources,
                                        R.mipmap.ic_launcher
                                )
                        )
                    } else {
                        mBuilder!!.setSmallIcon(R.mipmap.ic_launcher)
                    }
                    // On O and later the channel, with the same id as the builder, must exist
                    // before notify; its sound and vibration are turned off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val name: CharSequence = mContext!!.getString(R.string.file_download)
                        val importance = NotificationManager.IMPORTANCE_MAX
                        val mChannel = NotificationChannel("my_channel_01", name, importance)
                        mChannel.enableVibration(false)
                        mChannel.setSound(null, null)
                        mChannel.vibrationPattern = longArrayOf(0)
                        mNotifyManager!!.createNotificationChannel(mChannel)
                    }
                    mNotifyManager!!.notify(id, mBuilder!!.build())
                    try {
                        // Keeps the percentage post visible for about one second; an interrupt
                        // ends the wait early.
                        Thread.sleep(1000)
                    } catch (ignored: InterruptedException) {
                    }
                    // Only exactly 100f counts here: 99.6 shows "100%" with a full bar but never
                    // gets the completion text, while at 100f setProgress(0, 0, false) removes the
                    // bar.
                    if (progress == 100f) {
                        mBuilder!!.setContentText(mContext!!.getString(R.string.download_complete))
                                .setProgress(0, 0, false)
                        mNotifyManager!!.notify(id, mBuilder!!.build())
                    }
                }
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
