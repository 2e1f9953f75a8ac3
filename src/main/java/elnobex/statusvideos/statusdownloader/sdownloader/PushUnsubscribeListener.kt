/*
 * After a Firebase topic unsubscribe completes, sets the notification switch off for success and
 * leaves it on for failure.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class PushUnsubscribeListener(private val callback: PushCallback) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            callback.host.setNotifySwitch(true)
        } else {
            callback.host.setNotifySwitch(false)
        }
    }
}
