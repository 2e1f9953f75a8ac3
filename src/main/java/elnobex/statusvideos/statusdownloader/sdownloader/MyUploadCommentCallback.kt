/*
 * Handles the server reply to a comment upload started from MyUploadPreviewActivity. It decrypts
 * the reply with Crypto, reads its "status" flag, and updates the stored counter through
 * CommentCounter, the on-screen count and the input box. HTTP 404, other error codes whose body is
 * valid JSON, and transport failures all show the same "something wrong" alert.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.CommentCounter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MyUploadCommentCallback(private val clickListener: MyUploadCommentClickListener) :
    Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Replies that arrive after the preview has lost its activity are dropped.
        if (clickListener.preview.activity != null) {
            if (response.code() == 200) {
                val res = response.body()!!.toString()
                try {
                    var jo: JSONObject? = null
                    try {
                        // If decryption or JSON parsing fails, jo stays null and the !! below
                        // throws, which the outer catch swallows, so nothing on screen changes.
                        val decryptString = Crypto.Decrypt(res, clickListener.preview.activity)
                        jo = JSONObject(decryptString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (jo!!.getBoolean("status")) {
                        // The stored and shown total is the base Comment plus the local
                        // commentCount. For example, with Comment 10 and commentCount 1 it writes
                        // and shows 11, then commentCount becomes 2.
                        CommentCounter(
                            clickListener.preview.activity!!,
                            clickListener.preview.whereFrom,
                            clickListener.preview.position,
                            clickListener.preview.Comment + clickListener.preview.commentCount,
                            clickListener.preview.Id
                        )
                        clickListener.preview.txtComment.text =
                            Common.numberCalculation(clickListener.preview.Comment + clickListener.preview.commentCount)
                        clickListener.preview.edtComment.text.clear()
                        // This is incremented only after the total has been written, so each
                        // accepted upload raises the next total by one.
                        clickListener.preview.commentCount++
                    } else {
                        // A false status writes back the unchanged base Comment value, undoing the
                        // local additions, and still clears the input.
                        CommentCounter(
                            clickListener.preview.activity!!, clickListener.preview.whereFrom,
                            clickListener.preview.position, clickListener.preview.Comment, clickListener.preview.Id
                        )
                        clickListener.preview.txtComment.text =
                            Common.numberCalculation(clickListener.preview.Comment)
                        clickListener.preview.edtComment.text.clear()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (response.code() == 404) {
                clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
                    clickListener.preview.getString(R.string.something_wrong),
                    clickListener.preview.getString(R.string.check_internet_try_later), false)
            } else {
                try {
                    // The error body is parsed only as a check. If it is not valid JSON, the
                    // exception is caught and no alert is shown.
                    JSONObject(response.errorBody()!!.string())
                    clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
                        clickListener.preview.getString(R.string.something_wrong),
                        clickListener.preview.getString(R.string.check_internet_try_later), false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
            clickListener.preview.getString(R.string.something_wrong),
            clickListener.preview.getString(R.string.check_internet_try_later), false)
    }
}
