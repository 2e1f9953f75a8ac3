/*
 * Uses the shared alert with no title, a default Cancel, an Unfollow positive button and the icon
 * shown, then replaces the icon with the user's picture, loaded by Glide through MyImageModel.
 */
package elnobex.statusvideos.statusdownloader.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel;

/** Asks before unfollowing a user: the app's alert with the user's picture, Unfollow / Cancel. */
public class UnfollowDialog extends CommonDialog {

    public interface OnButtonClick extends CommonDialog.OnButtonClick {
    }

    private final String userImage;

    public UnfollowDialog(Context context, String message, String userImage) {
        // showIcon is true so the image loaded in onCreate is visible; cancelable lets Back close
        // the dialog.
        super(context, null, message, null, context.getString(R.string.unfollow), false, true, true);
        this.userImage = userImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null or empty image, the layout's default alert icon stays.
        if (!TextUtils.isEmpty(userImage)) {
            Glide.with(getContext()).load(new MyImageModel(userImage)).into((ImageView) findViewById(R.id.imgDialogIcon));
        }
    }
}
