package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

/**
 * The positive button only dismisses the dialog; the negative one does nothing.
 */
class AlertDismissListener(private val commonDialog: CommonDialog) :
    CommonDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {
    }
}
