/*
 * Button callbacks for a CommonDialog: the positive button dismisses it, and the negative button
 * does nothing.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

class DialogButtonListener(
    private val commonDialog: CommonDialog
) : CommonDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {}
}
