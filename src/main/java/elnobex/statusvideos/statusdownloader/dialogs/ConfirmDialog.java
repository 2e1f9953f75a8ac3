/*
 * Fixes the alert as a cancelable, icon-free dialog with the default OK and Cancel texts, and
 * turns its two taps into onOkButtonClick and onCancelButtonClick.
 */
package elnobex.statusvideos.statusdownloader.dialogs;

import android.content.Context;

/** A confirmation (e.g. "Download?"): the app's alert with OK / Cancel, told as onOk / onCancel. */
public class ConfirmDialog extends CommonDialog {

    public interface OnButtonClick {
        void onOkButtonClick();

        void onCancelButtonClick();
    }

    public ConfirmDialog(Context context, String title, String message) {
        super(context, title, message, null, null, false, true, false);
    }

    /**
     * Wraps the given listener in an adapter to CommonDialog's interface; a null listener fails
     * only when a button is tapped.
     */
    public void setListener(OnButtonClick listener) {
        super.setListener(new CommonDialog.OnButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                listener.onOkButtonClick();
            }

            @Override
            public void onNegativeButtonClick() {
                listener.onCancelButtonClick();
            }
        });
    }
}
