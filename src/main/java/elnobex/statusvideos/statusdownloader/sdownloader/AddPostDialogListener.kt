package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

/**
 * The positive button only dismisses the dialog. The negative button does nothing.
 */
class AddPostDialogListener internal constructor(private val commonDialog: CommonDialog) : CommonDialog.OnButtonClick {

    override fun onPositiveButtonClick() {
        commonDialog.dismiss()
    }

    override fun onNegativeButtonClick() {

    }
}
