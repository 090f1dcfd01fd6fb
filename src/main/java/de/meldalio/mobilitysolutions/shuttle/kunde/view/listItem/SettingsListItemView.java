/*
 * Shows one setting with its title and, when one is set, its selected value.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Setting;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.settings_list_item)
public class SettingsListItemView extends RelativeLayout {
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.value)
    TextView value;

    public SettingsListItemView(Context context) {
        super(context);
    }

    public void bind(Setting setting) {
        this.title.setText(setting.getTitle());

        // An empty selected value hides the value with GONE and centers the title vertically.
        // Otherwise the value is shown and the title is aligned to the top.
        if(setting.getSelectedValue().isEmpty())
        {
            value.setVisibility(View.GONE);
            this.title.setGravity(Gravity.CENTER_VERTICAL);
        }
        else
        {
            value.setText(setting.getSelectedValue());
            value.setVisibility(View.VISIBLE);
            this.title.setGravity(Gravity.TOP);
        }
    }
}
