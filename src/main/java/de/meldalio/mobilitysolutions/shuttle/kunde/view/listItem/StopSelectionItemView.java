/*
 * Shows one stop's name and address as a list row with a selector background, greying both texts
 * when the stop isn't a possible destination; bind can be called again on the same view for each
 * stop.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.stop_selection_item)
public class StopSelectionItemView extends RelativeLayout {
    @ViewById
    public TextView name;
    @ViewById
    public TextView address;

    public StopSelectionItemView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.list_item_background_selector);
    }

    /**
     * The flag is unboxed by the if, so it must not be null; both branches set colours, so a row
     * bound again never keeps the previous stop's colours.
     */
    public void bind(@NonNull Stop stop, Boolean isPossibleDestination) {
        name.setText(stop.getName());
        address.setText(stop.getAddress());

        // Set headline and subHeadline colors
        if (isPossibleDestination) {
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.headline));
            address.setTextColor(ContextCompat.getColor(getContext(), R.color.subHeadline));
        } else {
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.cell_inactive_text));
            address.setTextColor(ContextCompat.getColor(getContext(), R.color.cell_inactive_text));
        }
    }

}
