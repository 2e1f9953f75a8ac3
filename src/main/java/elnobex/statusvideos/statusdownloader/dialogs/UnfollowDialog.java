package elnobex.statusvideos.statusdownloader.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel;

/** Asks before unfollowing a user: the user's picture, the question, and Unfollow / Cancel. */
public class UnfollowDialog extends Dialog {

    public interface OnButtonClick {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    private final String message;
    private final String userImage;
    private OnButtonClick listener;

    public UnfollowDialog(Context context, String message, String userImage) {
        super(context);
        this.message = message;
        this.userImage = userImage;
    }

    public void setListener(OnButtonClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unfollow);
        ((TextView) findViewById(R.id.txtUnfollowMessage)).setText(message);
        if (!TextUtils.isEmpty(userImage)) {
            Glide.with(getContext()).load(new MyImageModel(userImage)).into((ImageView) findViewById(R.id.imgUnfollowUser));
        }
        findViewById(R.id.btnUnfollow).setOnClickListener(v -> listener.onPositiveButtonClick());
        findViewById(R.id.btnUnfollowCancel).setOnClickListener(v -> listener.onNegativeButtonClick());
    }
}
