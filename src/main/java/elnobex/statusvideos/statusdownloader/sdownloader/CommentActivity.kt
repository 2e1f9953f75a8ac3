/*
 * Loads the comments of one post and lets the user add one: onCreate reads generalInfoId, wires
 * the list and both buttons, then fetches the list straight away. The fetch and the send both go
 * through postEncrypted with an encrypted body. A successful send clears the field and fetches the
 * whole list again, so the new comment is never added locally. The adapter reads directly from the
 * comments field, so each reply replaces that field before notifyDataSetChanged runs, and every
 * fetch also reports the list's length to CommentCounter.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.CommentCounter
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils

import kotlinx.android.synthetic.main.activity_comment.*

import org.json.JSONArray
import org.json.JSONObject


/**
 * The comments of one post (extra generalInfoId), and a field to add one. When the post came from
 * a list (extras whereFrom and position), that list's comment count follows.
 */
class CommentActivity : AppCompatActivity() {
    /**
     * Set in onCreate before getComments runs, which the !! in getComments and sendComment depend
     * on.
     */
    private var mAPIService: ApiInterface? = null
    /**
     * Starts empty, so the adapter reports zero rows until the first reply arrives.
     */
    private var comments = JSONArray()
    private var generalInfoId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // When the extra is missing, 0 is used and still sent as generalInfoId.
        generalInfoId = intent.getIntExtra("generalInfoId", 0)
        mAPIService = ApiUtils.getAPIService(this)
        recyclerComment.layoutManager = LinearLayoutManager(this)
        recyclerComment.adapter = CommentAdapter()
        imgClose.setOnClickListener { finish() }
        imgCommentSend.setOnClickListener { sendComment() }
        // Runs after the adapter is set, because the reply handler calls notifyDataSetChanged
        // through adapter!!.
        getComments()
    }

    private fun getComments() {
        val json = JSONObject().put("generalInfoId", generalInfoId).put("regId", Utils(this).regIdVdo)
        postEncrypted(this, progressBar, mAPIService!!.commentList(encryptedBody(json, this))) { reply ->
            comments = reply.optJSONArray("comments") ?: JSONArray()
            recyclerComment.adapter!!.notifyDataSetChanged()
            txtNoComment.visibility = if (comments.length() == 0) View.VISIBLE else View.GONE
            // Passes the fetched length, not an increment: a reply with 7 comments passes 7.
            // whereFrom falls back to -1 and position to 0 when they were not passed.
            CommentCounter(this, intent.getIntExtra("whereFrom", -1), intent.getIntExtra("position", 0), comments.length(), generalInfoId)
        }
    }

    private fun sendComment() {
        // The trimmed text is both checked and sent, so "  hi " posts "hi".
        val comment = edtComment.text.toString().trim()
        if (comment.isEmpty()) {
            Toast.makeText(this, R.string.str_com, Toast.LENGTH_SHORT).show()
            return
        }
        val json = JSONObject().put("generalInfoId", generalInfoId).put("regId", Utils(this).regIdVdo).put("comment", comment)
        postEncrypted(this, progressBar, mAPIService!!.commentByUser(encryptedBody(json, this))) { reply ->
            if (reply.getBoolean("status")) {
                edtComment.text.clear()
                // Reloading the list after a send also updates the count through CommentCounter.
                getComments()
            } else {
                // optString gives an empty string when there is no message, so the toast can be
                // blank.
                Toast.makeText(this, reply.optString("message"), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * An inner class, so it can read the activity's current comments array.
     */
    private inner class CommentAdapter : RecyclerView.Adapter<CommentAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val imgUser: CircleImageView = view.findViewById(R.id.imgUser)
            val txtUserName: TextView = view.findViewById(R.id.txtUserName)
            val txtComment: TextView = view.findViewById(R.id.txtComment)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_comment, parent, false))

        override fun getItemCount() = comments.length()

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val comment = comments.getJSONObject(position)
            // Missing fields show as empty text, because optString returns "" for them.
            holder.txtUserName.text = comment.optString("userName")
            holder.txtComment.text = comment.optString("comment")
            // img_0 is shown while the avatar loads and when loading fails.
            GlideApp.with(this@CommentActivity).load(MyImageModel(comment.optString("userImage")))
                .placeholder(R.drawable.img_0).error(R.drawable.img_0).into(holder.imgUser)
        }
    }
}
