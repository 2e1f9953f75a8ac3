/*
 * Connects the unfollow dialog's buttons: confirming calls host.follow with the shown user's id
 * and then closes the dialog, and cancelling only closes it.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.UnfollowDialog

class UnfollowButtonListener(val listener: FollowClickListener, val unfollowDialog: UnfollowDialog) : UnfollowDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        listener.host.follow(listener.host.userId)
        unfollowDialog.dismiss()
    }

    override fun onNegativeButtonClick() {
        unfollowDialog.dismiss()
    }
}
