// Stand-in for SpaceNavigationView (com.luseen.spacenavigation), which no repository here serves:
// a bottom bar of side items with a round centre button between the two halves. Item 0 starts
// selected; the selected item is drawn at full opacity, the others dimmed. No badges, no XML attributes.
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final ImageView centreButton;
    private SpaceOnClickListener listener;
    private boolean iconOnly;
    private int current;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        centreButton = new ImageView(context);
        centreButton.setImageResource(android.R.drawable.ic_input_add);
        centreButton.setScaleType(ImageView.ScaleType.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        round.setColor(accent.data);
        centreButton.setBackground(round);
        centreButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCentreButtonClick();
            }
        });
    }

    /**
     * Any number of items is taken here, and the centre button goes before item size/2. The
     * library instead throws when the bar has fewer than two or more than four items.
     */
    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        rebuild();
    }

    /** Badges are not drawn here, so there is no badge text to shorten. */
    public void shouldShowFullBadgeText(boolean showFull) {
    }

    public void setCentreButtonId(int id) {
        centreButton.setId(id);
    }

    /** The centre icon is never tinted here. */
    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    /** Hides the items' names. */
    public void showIconOnly() {
        iconOnly = true;
        rebuild();
    }

    public View getSpaceItem(int index) {
        return itemViews.get(index);
    }

    public View getcentreButtonItem() {
        return centreButton;
    }

    /** Selects the item as a tap on it would: onItemClick, or onItemReselected if it is already selected. */
    public void changeCurrentItem(int index) {
        SpaceItem item = items.get(index);
        if (index == current) {
            if (listener != null) {
                listener.onItemReselected(index, item.name);
            }
            return;
        }
        current = index;
        showSelection();
        if (listener != null) {
            listener.onItemClick(index, item.name);
        }
    }

    private void rebuild() {
        removeAllViews();
        itemViews.clear();
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() / 2) {
                addView(centreButton, new LayoutParams(size, size));
            }
            itemViews.add(itemView(i));
        }
        showSelection();
    }

    private View itemView(int index) {
        SpaceItem item = items.get(index);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setId(item.id);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.icon);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        view.addView(icon, new LayoutParams(size, size));
        if (!iconOnly) {
            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.addView(name);
        }
        view.setOnClickListener(v -> changeCurrentItem(index));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return view;
    }

    /**
     * Selection is shown by opacity alone here. The library marks the selected item by recolouring
     * its icon and name with the active and inactive item colours.
     */
    private void showSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setAlpha(i == current ? 1f : 0.5f);
        }
    }
}
