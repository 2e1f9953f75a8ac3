/*
 * Posts a comment typed on AllPreviewActivity and updates the visible comment count from the
 * server's answer. A click checks the input box first, then the stored registration id, then
 * connectivity. Only after that does it build a JSON body with the post id, registration id and
 * text, encrypt it with Crypto, and enqueue commentByUser on the activity's API service. The
 * callback decrypts the reply and reads many fields of the owning activity. It then either writes
 * the new total through CommentCounter and the comment label, or shows the shared error dialog.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Intent
import android.view.View
import android.widget.Toast
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.CommentCounter
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity itself because every input, counter, service and dialog helper it touches
 * lives there.
 */
internal class AllPreviewCommentClickListener(internal val owner: AllPreviewActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Text that is still blank after trimming shows the please-write-comment toast instead of
        // sending anything.
        if (owner.edtComment.text.trim().isNotBlank()) {
            val regIdVdo = Utils(owner.activity).getRegIdVdo()
            // An id of 0 opens the login screen and leaves the comment in the box; a null id skips
            // this branch and goes on to posting.
            if (regIdVdo != null && regIdVdo == 0) {
                val intent = Intent(owner.activity, VideoLogin::class.java)
                owner.startActivity(intent)
            } else {
                // When offline, a click shows the something-wrong dialog and sends nothing.
                if (owner.cd.isConnectingToInternet()) {


                    // A JSONException from any put is only logged, so the body is sent with
                    // whatever keys were added before it.
                    var jsonObject = JSONObject()
                    try {
                        jsonObject.put("generalInfoId", owner.Id)
                        
                        jsonObject.put("regId", Utils(owner.activity).getRegIdVdo())
                        jsonObject.put("comment", owner.edtComment.text)
                        
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The whole JSON text is encrypted and sent as the request body; an encryption
                    // exception is logged and leaves body null.
                    var body: RequestBody? = null
                    try {
                        val encryptedData =
                            Crypto.Encrypt(jsonObject.toString(), owner.activity)
                        body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), encryptedData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The call is kept on the activity rather than in a local, so the activity
                    // holds the request that is in flight.
                    owner.call = owner.mAPIService!!.commentByUser(body)

                    owner.call.enqueue(object : Callback<String> {
                        override fun onResponse(call1: Call<String>, response: Response<String>) {
                            // A reply that arrives when there is no activity is ignored, since
                            // every branch below needs it for views, strings or dialogs.
                            if (owner.activity != null) {
                                if (response.code() == 200) {
                                    val responseText = response.body()!!.toString()
                                    try {
                                        var `object`: JSONObject? = null
                                        try {
                                            // The server answers with encrypted text; if
                                            // decryption or parsing throws, object stays null and
                                            // the outer catch logs the resulting exception, so
                                            // nothing on screen changes.
                                            val s = Crypto.Decrypt(
                                                responseText, owner.activity
                                            )
                                            `object` = JSONObject(s)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Comment is the count loaded with the post and
                                        // commentCount grows with each comment accepted here. With
                                        // Comment 10 and commentCount 1, the label shows the
                                        // formatted 11 and commentCount becomes 2, so the next
                                        // accepted comment shows 12.
                                        if (`object`!!.getBoolean("status")) {
                                            CommentCounter(
                                                owner.activity!!,
                                                owner.whereFrom,
                                                owner.position,
                                                owner.Comment + owner.commentCount,
                                                owner.Id
                                            )
                                            owner.txtComment.text =
                                                Common.numberCalculation(owner.Comment + owner.commentCount)
                                            owner.edtComment.text.clear()
                                            owner.commentCount++
                                        } else {
                                            // A false status writes the stored count back to the
                                            // loaded value, and the box is still cleared.
                                            CommentCounter(
                                                owner.activity!!,
                                                owner.whereFrom,
                                                owner.position,
                                                owner.Comment,
                                                owner.Id
                                            )
                                            owner.txtComment.text =
                                                Common.numberCalculation(owner.Comment)
                                            owner.edtComment.text.clear()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else if (response.code() == 404) {
                                    // A 404 gets the same dialog as a network failure.
                                    owner.showAlert_Dialog(
                                        owner.activity, owner.getString(R.string.something_wrong),
                                        owner.getString(R.string.check_internet_try_later), false
                                    )
                                } else {
                                    try {
                                        // The parsed error body is not used and only decides
                                        // whether the dialog appears, so a body that is not JSON
                                        // is logged and no dialog is shown.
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

                        // Transport failures such as timeouts or unreachable hosts show the same
                        // dialog, without the activity null check used in onResponse.
                        override fun onFailure(call: Call<String>, t: Throwable) {
                            owner.showAlert_Dialog(
                                owner.activity, owner.getString(R.string.something_wrong),
                                owner.getString(R.string.check_internet_try_later), false
                            )
                        }
                    })
                } else {
                    owner.showAlert_Dialog(
                        owner.activity, owner.getString(R.string.something_wrong),
                        owner.getString(R.string.check_internet_try_later), false
                    )
                }
            }
        } else {
            Toast.makeText(
                owner.activity,
                owner.resources.getString(R.string.pleasewritecomment),
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
