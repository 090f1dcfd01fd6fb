/*
 * Fills one booking row with the route name, the weekday and date, a line with stops and times,
 * and a colored status label with an icon. The view fields come from the booking_list_item layout
 * by id, so bind can only be called once that layout is in place. Each call overwrites every
 * field, which lets one row be reused for another booking.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.util.DateUtil;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.booking_list_item)
public class BookingListItemView extends LinearLayout {
    @ViewById(R.id.booking_list_item_status)
    TextView status;

    @ViewById(R.id.booking_list_item_date)
    TextView date;

    @ViewById(R.id.booking_list_item_route_name)
    TextView route;

    @ViewById(R.id.booking_list_item_route_description)
    TextView description;

    public BookingListItemView(Context context) {
        super(context);
    }

    /**
     * Does nothing when the view has no context, so the row keeps whatever it was last bound to.
     */
    public void bind(Booking booking) {

        Context context = getContext();
        if (context != null) {

            this.route.setText(booking.getRoute().getName());
            // The pattern writes the full weekday name in the device's default locale, followed by
            // day, month and year separated by dots.
            this.date.setText(booking.getDate().toString("EEEE, dd.MM.YYYY", Locale.getDefault()));

            // Start and end times go through DateUtil.minutesFromMidnightToString. They then fill,
            // with the two stop short names, the four arguments of the booking_from_to string.
            this.description.setText(getContext().getString(R.string.booking_from_to, 
                                                            booking.getDepartureStop().getShortName(), 
                                                            DateUtil.minutesFromMidnightToString(booking.getStartTime()), 
                                                            booking.getDestinationStop().getShortName(), 
                                                            DateUtil.minutesFromMidnightToString(booking.getEndTime())));

            switch (booking.getStatus()) {
                case BOOKED:
                    this.status.setText(R.string.booking_list_booked);
                    this.status.setTextColor(ContextCompat.getColor(context, R.color.telekom_green));
                    this.status.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_check), null, null, null);
                    break;
                case REQUESTED:
                    this.status.setText(R.string.booking_list_requested);
                    this.status.setTextColor(ContextCompat.getColor(context, R.color.telekom_orange));
                    this.status.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_clock), null, null, null);
                    break;
                // DECLINED shares this branch with any status not listed, so such a status also
                // shows as declined, with the cross icon.
                case DECLINED:
                default:
                    this.status.setText(R.string.booking_list_declined);
                    this.status.setTextColor(ContextCompat.getColor(context, R.color.telekom_red));
                    this.status.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_cross), null, null, null);
                    break;
            }
        }
    }
}
