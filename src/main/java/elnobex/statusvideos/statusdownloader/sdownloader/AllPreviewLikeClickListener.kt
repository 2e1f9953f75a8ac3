/*
 * Handles the like button of the preview screen. A user with no account (regIdVdo 0) is sent to
 * sign-up. Otherwise, when the device is online, the post id and user id are sent encrypted to
 * likeByUser. On a 200 reply the reply is decrypted, its status flag is passed to LikeCounter, and
 * owner.getCountData refreshes the counts. A 404, another error code, a transport failure or being
 * offline all show the same "something wrong" alert.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Intent
import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.LikeCounter
import elnobex.statusvideos.statusdownloader.utils.Utils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AllPreviewLikeClickListener(internal val owner: AllPreviewActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val regIdVdo = Utils(owner.activity).getRegIdVdo()
        // Only an id of exactly 0 counts as signed out. A null id takes the request path below.
        if (regIdVdo != null && regIdVdo == 0) {
            // VideoLogin stores the id of the new account as regIdVdo, so the next tap sends the
            // like.
            val intent = Intent(owner.activity, VideoLogin::class.java)
            owner.startActivity(intent)
        } else {
            if (owner.cd.isConnectingToInternet()) {


                // Request shape: {"generalInfoId": owner.Id, "regId": the stored user id}.
                var jsonObject = JSONObject()
                try {
                    jsonObject.put("generalInfoId", owner.Id)

                        jsonObject.put("regId", Utils(owner.activity).getRegIdVdo())

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                var body: RequestBody? = null
                try {
                    // The body is Base64 text (random IV followed by the AES cipher text), sent
                    // under a JSON media type.
                    val encryptedData = Crypto.Encrypt(jsonObject.toString(), owner.activity)
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptedData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The call is kept on the owner, so the screen holds a reference to the request in
                // flight.
                owner.call = owner.mAPIService!!.likeByUser(body)

                owner.call.enqueue(object : Callback<String> {

                    override fun onResponse(call1: Call<String>, response: Response<String>) {
                        // The reply can arrive after the screen has gone, so nothing is done
                        // without an activity.
                        if (owner.activity != null) {
                            if (response.code() == 200) {

                                // The success body is the server's encrypted Base64 text and has
                                // to go through Crypto.Decrypt before it is JSON.
                                val responseText = response.body()!!.toString()
                                try {
                                    var `object`: JSONObject? = null
                                    try {
                                        val s = Crypto.Decrypt(responseText, owner.activity)
                                        `object` = JSONObject(s)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // The same LikeCounter call runs on both branches, differing
                                    // only in the flag: true when the server reports status true,
                                    // false otherwise. Both then reload the counts.
                                    if (`object`!!.getBoolean("status")) {
                                        LikeCounter(
                                            owner.activity!!,
                                            owner.whereFrom,
                                            owner.position,
                                            true,
                                            owner.Id
                                        )
                                        owner.getCountData()
                                    } else {
                                        LikeCounter(
                                            owner.activity!!,
                                            owner.whereFrom,
                                            owner.position,
                                            false,
                                            owner.Id
                                        )
                                        owner.getCountData()
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            } else if (response.code() == 404) {
                                // A 404 shows the generic alert without reading the error body.
                                owner.showAlert_Dialog(
                                    owner.activity, owner.getString(R.string.something_wrong),
                                    owner.getString(R.string.check_internet_try_later), false
                                )
                            } else {
                                try {
                                    // The parsed error body is discarded and only gates the alert.
                                    // An error body that is not JSON throws, is caught below and
                                    // shows no alert.
                                    JSONObject(response.errorBody()!!.string())

                                    owner.showAlert_Dialog(
                                        owner.activity,
                                        owner.getString(R.string.something_wrong),
                                        owner.getString(R.string.check_internet_try_later), false
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }

                    // Transport failures, such as no connection or a timeout, end here rather than
                    // in onResponse.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        owner.showAlert_Dialog(
                            owner.activity, owner.getString(R.string.something_wrong),
                            owner.getString(R.string.check_internet_try_later), false
                        )

                    }
                })
            } else {
                // Offline: no request is built and only the alert is shown.
                owner.showAlert_Dialog(
                    owner.activity, owner.getString(R.string.something_wrong),
                    owner.getString(R.string.check_internet_try_later), false
                )
            }
        }
    }
}
