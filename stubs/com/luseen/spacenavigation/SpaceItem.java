// Stand-in for SpaceNavigationView's SpaceItem (com.luseen.spacenavigation): one side item of the bar.
package com.luseen.spacenavigation;

public class SpaceItem {
    final int id;
    final String name;
    final int icon;

    public SpaceItem(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
