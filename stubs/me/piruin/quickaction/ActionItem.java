// Stand-in for QuickAction's ActionItem (me.piruin.quickaction): one entry of the popup. A sticky
// item leaves the popup open when tapped.
package me.piruin.quickaction;

public class ActionItem {
    private final int actionId;
    private final String title;
    private final int iconRes;
    private boolean sticky;

    public ActionItem(int actionId, String title, int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
