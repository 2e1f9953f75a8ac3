/*
 * Handles taps on the follow button of a UserPostActivity. A user without a registration id is
 * sent to VideoLogin. Otherwise isFollow picks the path: a followed user gets an unfollow
 * confirmation dialog, whose positive button calls host.follow through UnfollowButtonListener, and
 * any other user is followed at once.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.UnfollowDialog
import elnobex.statusvideos.statusdownloader.utils.Utils

class FollowClickListener(val host: UserPostActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        // A registration id of 0 means the user is not logged in
        val regIdVdo = Utils(host.activity!!).regIdVdo
        if (regIdVdo == 0) {
            val login = Intent(host.activity, VideoLogin::class.java)
            host.startActivity(login)
            return
        }
        // Both branches end in host.follow(host.userId); isFollow only decides whether a
        // confirmation comes first.
        if (host.isFollow) {
            val unfollowDialog = UnfollowDialog(host.activity!!, java.lang.String.format(host.getString(R.string.unfollow_user), host.userName), host.userImage)
            unfollowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            unfollowDialog.setCanceledOnTouchOutside(false)
            unfollowDialog.setListener(UnfollowButtonListener(this, unfollowDialog))
            unfollowDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog is skipped while the activity is finishing, so none is attached to a
            // closing screen.
            if (!host.isFinishing) {
                unfollowDialog.show()
            }
        } else {
            host.follow(host.userId)
        }
    }

}
