// Stand-in for ExpansionPanel's ExpansionHeader (com.github.florent37.expansionpanel): a container
// that, when tapped, expands or collapses the ExpansionLayout following it in the same parent.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {
    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ExpansionLayout) {
                    ((ExpansionLayout) parent.getChildAt(i)).toggle(true);
                    return;
                }
            }
        });
    }
}
