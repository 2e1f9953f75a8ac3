package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

internal class AlertButtonListener(private val commonDialog: CommonDialog) :
    CommonDialog.OnButtonClick {
    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    /**
     * The negative button does nothing; only the positive button dismisses the dialog.
     */
    override fun onNegativeButtonClick() {}
}
