/*
 * Closes the given CommonDialog when its positive button is pressed and ignores the negative
 * button, leaving the dialog open.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

internal class AlertDialogButtonListener(private val commonDialog: CommonDialog) : CommonDialog.OnButtonClick {
    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {
        //do nothing
    }
}
