/*
 * After a Firebase topic subscribe completes, sets the host's notification switch on for success
 * and off for failure.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class PushSubscribeListener(private val callback: PushCallback) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            callback.host.setNotifySwitch(false)
        } else {
            callback.host.setNotifySwitch(true)
        }
    }
}
