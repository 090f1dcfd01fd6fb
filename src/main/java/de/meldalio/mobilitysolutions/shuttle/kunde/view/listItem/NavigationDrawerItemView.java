/*
 * Shows one navigation drawer entry with an icon, a title and an optional count badge. bind fills
 * the content, and setChecked sets bold text, the activated state and the spoken description. The
 * checked flag outlives bind, so a reused view keeps its activated state until setChecked is
 * called again.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.drawer_list_item)
public class NavigationDrawerItemView extends LinearLayout {
    @ViewById(R.id.drawer_list_item_icon)
    ImageView icon;

    @ViewById(R.id.drawer_list_item_title)
    TextView title;

    @ViewById(R.id.drawer_badge)
    TextView badge;

    /**
     * Kept so bind can reapply the activated state; only setChecked changes it.
     */
    private boolean checked = false;

    Context context;

    public NavigationDrawerItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(NavigationDrawerItem drawerItem) {
        title.setText(context.getResources().getString(drawerItem.getTitleResource()));
        icon.setImageResource(drawerItem.getIconResource());
        this.setActivated(this.checked);

        // A count of zero or below hides the badge with GONE so it takes no space; a count of 3
        // shows "3".
        if (drawerItem.getBadgeCount() > 0) {
            this.badge.setVisibility(View.VISIBLE);
            this.badge.setText(String.valueOf(drawerItem.getBadgeCount()));
        } else {
            this.badge.setVisibility(View.GONE);
        }

    }

    public void setChecked(boolean checked) {
        if (checked) {
            // Reads the current title text, so the description is only right if bind ran first. A
            // title "Bookings" gives "Bookings", a space, then the isSelected string.
            this.setContentDescription(String.format("%s %s", this.title.getText(), getContext().getString(R.string.isSelected)));
            this.title.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            this.setContentDescription("");
            this.title.setTypeface(Typeface.DEFAULT);
        }
        this.checked = checked;
        this.setActivated(checked);
    }
}
