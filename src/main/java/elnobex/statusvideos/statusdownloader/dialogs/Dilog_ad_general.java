package elnobex.statusvideos.statusdownloader.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import elnobex.statusvideos.statusdownloader.R;

/** A confirmation (e.g. "Download?"): a title, a message and OK / Cancel for the listener. */
public class Dilog_ad_general extends Dialog {

    public interface OnButtonClick {
        void onOkButtonClick();

        void onCancelButtonClick();
    }

    private final String title;
    private final String message;
    private OnButtonClick listener;

    public Dilog_ad_general(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public void setListener(OnButtonClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_general);
        ((TextView) findViewById(R.id.txtAdGeneralTitle)).setText(title);
        ((TextView) findViewById(R.id.txtAdGeneralMessage)).setText(message);
        findViewById(R.id.btnAdGeneralOk).setOnClickListener(v -> listener.onOkButtonClick());
        findViewById(R.id.btnAdGeneralCancel).setOnClickListener(v -> listener.onCancelButtonClick());
    }
}
