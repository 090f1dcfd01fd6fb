package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Setting;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SettingsListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SettingsListItemView_;

/**
 * List adapter for the settings screen. Each row is a {@link SettingsListItemView}.
 */
public class SettingsListAdapter extends ItemListAdapter<Setting> {

    public SettingsListAdapter(Context context) {
        super(context);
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
