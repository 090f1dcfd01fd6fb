package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.NavigationDrawerItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.NavigationDrawerItemView_;

import java.util.List;

/**
 * List adapter for the navigation drawer. Each row is a {@link NavigationDrawerItemView}; the row
 * whose item carries the checked tag is shown as checked.
 */
public class NavigationDrawerListAdapter extends ItemListAdapter<NavigationDrawerItem> {

    /**
     * Tag of the checked item. -1 matches no tag, so no row is checked until setItemCheckedByTag
     * runs.
     */
    private int checkedTag = -1;

    public NavigationDrawerListAdapter(Context context, List<NavigationDrawerItem> items) {
        super(context);
        this.items = items;
    }

    /**
     * Returns the first item with the given tag, or null if there is none.
     */
    public NavigationDrawerItem getItemByTag(int tag) {
        for (NavigationDrawerItem item : items) {
            if (item.getTag() == tag) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only records the tag. The rows show it after the caller's notifyDataSetChanged.
     */
    public void setItemCheckedByTag(int tag) {
        this.checkedTag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationDrawerItemView navigationDrawerItemView;
        // A recycled row is reused only if it is a drawer row.
        if (convertView instanceof NavigationDrawerItemView_) {
            navigationDrawerItemView = (NavigationDrawerItemView) convertView;
        } else {
            navigationDrawerItemView = NavigationDrawerItemView_.build(context);
        }
        NavigationDrawerItem item = getItem(position);
        navigationDrawerItemView.bind(item);
        // setChecked must follow bind, because it builds the content description from the bound
        // title.
        navigationDrawerItemView.setChecked(item.getTag() == checkedTag);
        return navigationDrawerItemView;
    }
}
