package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

/**
 * Positive click closes the dialog; negative leaves it open.
 */
class DialogButtonListener(private val commonDialog: CommonDialog) : CommonDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {}
}
