// Stand-in for ExpansionPanel's ExpansionLayoutCollection: a set of ExpansionLayouts that, when
// openOnlyOne is on, collapses the others as one expands.
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {
    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean openOnlyOne = true;

    public ExpansionLayoutCollection add(ExpansionLayout layout) {
        if (!layouts.contains(layout)) {
            layouts.add(layout);
            layout.addListener((opened, expanded) -> {
                if (expanded && openOnlyOne) {
                    for (ExpansionLayout other : layouts) {
                        if (other != opened) {
                            other.collapse(true);
                        }
                    }
                }
            });
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
