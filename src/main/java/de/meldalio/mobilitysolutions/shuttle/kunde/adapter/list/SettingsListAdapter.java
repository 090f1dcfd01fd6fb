package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Setting;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SettingsListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SettingsListItemView_;

import java.util.Collections;
import java.util.List;

/**
 * List adapter for the settings screen. Each row is a {@link SettingsListItemView}.
 */
public class SettingsListAdapter extends BaseAdapter {

    private final Context context;

    private List<Setting> items = Collections.emptyList();

    public SettingsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown settings. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Setting> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Setting getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsListItemView settingsListItemView;
        // A recycled row is reused only if it is a settings row.
        if (convertView instanceof SettingsListItemView_) {
            settingsListItemView = (SettingsListItemView) convertView;
        } else {
            settingsListItemView = SettingsListItemView_.build(context);
        }
        settingsListItemView.bind(getItem(position));
        return settingsListItemView;
    }
}
