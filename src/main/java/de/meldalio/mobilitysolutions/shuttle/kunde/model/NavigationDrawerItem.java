/*
 * Holds one navigation drawer entry as plain ints: a tag, icon and title resource values, and a
 * badge count, with no behaviour beyond getters and setters.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

public class NavigationDrawerItem {
    private int badgeCount = 0;
    private int tag;
    private int iconResource;
    private int titleResource;

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public NavigationDrawerItem() {
    }


    public int getIconResource() {
        return iconResource;
    }

    public int getTitleResource() {
        return titleResource;
    }


    /**
     * Sets every field but the badge count, which keeps its default of 0.
     */
    public NavigationDrawerItem(int tag, int iconResource, int titleResource) {
        this.tag = tag;
        this.iconResource = iconResource;
        this.titleResource = titleResource;
    }


    public int getBadgeCount() {
        return badgeCount;
    }




    public int getTag() {
        return tag;
    }

}
