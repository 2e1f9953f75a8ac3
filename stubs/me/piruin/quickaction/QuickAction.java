// Stand-in for QuickAction (me.piruin.quickaction), which no repository here serves: a popup below
// the anchor view listing action items (icon and title), in a row or a column.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class QuickAction extends PopupWindow {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private static int defaultTextColor = Color.BLACK;

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final LinearLayout list;
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(orientation);
        setContentView(list);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public static void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void addActionItem(ActionItem item) {
        TextView view = new TextView(list.getContext());
        int pad = (int) (12 * list.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(pad);
        Drawable icon = ContextCompat.getDrawable(list.getContext(), item.getIconRes());
        icon.setBounds(0, 0, 2 * pad, 2 * pad);
        view.setCompoundDrawables(icon, null, null, null);
        view.setText(item.getTitle());
        view.setTextColor(defaultTextColor);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
            if (!item.isSticky()) {
                dismiss();
            }
        });
        list.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This always drops below the anchor and draws no arrow. The library's popup points an arrow
     * at the anchor and opens above it when there is more room above than below.
     */
    public void show(android.view.View anchor) {
        showAsDropDown(anchor);
    }
}
