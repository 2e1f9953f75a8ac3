package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

/**
 * Listener for a single-button alert. The positive button dismisses it, and the negative button
 * does nothing.
 */
class AlertButtonListener(private val commonDialog: CommonDialog) : CommonDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {

    }
}
