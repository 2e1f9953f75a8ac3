package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog

class ShowAlertDialogButtonListener(val commonDialog: CommonDialog) : CommonDialog.OnButtonClick{

     override fun onNegativeButtonClick() {

     }

     override fun  onPositiveButtonClick() {
        // The positive button only dismisses the dialog.
        commonDialog.dismiss()
     }
}
