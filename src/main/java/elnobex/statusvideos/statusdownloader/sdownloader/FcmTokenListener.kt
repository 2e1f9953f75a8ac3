/*
 * Stores the result of a Firebase instance-id lookup in the shared request object under fcmToken.
 * A failed task and a null token both reach JSONObject.put with null, which removes that key
 * instead of storing a value.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import org.json.JSONObject

class FcmTokenListener(private val jRequest: JSONObject) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            jRequest.put("fcmToken", null)
            Log.e("sdsd", "getInstanceId failed", task.exception)
            return
        }
        val token: String? = task.result?.token
        jRequest.put("fcmToken", token)
        Log.e("token---->", if (token != null) "received" else "null")
    }
}
