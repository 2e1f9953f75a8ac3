/*
 * The constructor stores the dialog's texts and button settings, with null button texts replaced
 * by the system's Cancel and OK. onCreate applies them to the dialog_common layout. The listener
 * from setListener receives both button taps. It must be set before a button is tapped, because
 * the click handlers call it without a null check. Subclasses either pass fixed arguments to the
 * long constructor or change views after super.onCreate.
 */
package elnobex.statusvideos.statusdownloader.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elnobex.statusvideos.statusdownloader.R;

/**
 * The app's alert: a title, a message and a positive and a negative button whose taps go to the
 * listener. A null button text takes the system's OK or Cancel; oneButton hides the negative
 * button. cancelable lets Back close it; showIcon puts an alert icon beside the title.
 */
public class CommonDialog extends Dialog {

    /**
     * Neither button dismisses the dialog by itself; what happens on a tap is up to the listener.
     */
    public interface OnButtonClick {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    private final String title;
    private final String message;
    private final String negativeText;
    private final String positiveText;
    private final boolean oneButton;
    private final boolean showIcon;
    private OnButtonClick listener;

    public CommonDialog(Context context, String title, String message, String negativeText,
                        String positiveText, boolean oneButton) {
        // The short form can't be cancelled and does not show the icon.
        this(context, title, message, negativeText, positiveText, oneButton, false, false);
    }

    public CommonDialog(Context context, String title, String message, String negativeText,
                        String positiveText, boolean oneButton, boolean cancelable, boolean showIcon) {
        super(context);
        this.title = title;
        this.message = message;
        // The default texts are read from the context once, here, so they follow the locale
        // current at construction.
        this.negativeText = negativeText != null ? negativeText : context.getString(android.R.string.cancel);
        this.positiveText = positiveText != null ? positiveText : context.getString(android.R.string.ok);
        this.oneButton = oneButton;
        this.showIcon = showIcon;
        // With cancelable false, neither Back nor a tap outside cancels the dialog.
        setCancelable(cancelable);
    }

    public void setListener(OnButtonClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.txtDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.txtDialogMessage)).setText(message);
        // Hidden by default; a subclass that loads its own picture into this view needs showIcon
        // true for it to be seen.
        findViewById(R.id.imgDialogIcon).setVisibility(showIcon ? View.VISIBLE : View.GONE);
        Button positive = findViewById(R.id.btnDialogPositive);
        positive.setText(positiveText);
        // The listener is read at tap time, so one set after show still receives taps.
        positive.setOnClickListener(v -> listener.onPositiveButtonClick());
        Button negative = findViewById(R.id.btnDialogNegative);
        negative.setText(negativeText);
        negative.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(v -> listener.onNegativeButtonClick());
    }
}
