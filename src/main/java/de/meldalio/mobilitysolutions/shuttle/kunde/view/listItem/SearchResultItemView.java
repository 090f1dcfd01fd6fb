/*
 * Fills one search result row with the route name, departure and arrival times, a booking hint,
 * and either seat availability or the status of an existing booking. A checked flag, set through
 * setSelected or toggle, decides whether the embedded detail view is bound and shown. The flag
 * only takes effect on the next bind. bind sets the texts first, then runs the booking branch,
 * then the detail step.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.util.DateUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_result_list_item)
public class SearchResultItemView extends RelativeLayout {
    @ViewById(R.id.search_result_route_name)
    TextView title;

    @ViewById(R.id.available_seats)
    TextView availableSeats;

    @ViewById(R.id.search_result_departure_time)
    TextView departureTime;

    @ViewById(R.id.search_result_arrival_time)
    TextView arrivalTime;

    @ViewById(R.id.booking_result_item_view_state_text)
    TextView bookingStateText;

    @ViewById(R.id.booking_possible)
    TextView bookingPossible;

    /**
     * Bound only while this row is checked; otherwise hidden with GONE.
     */
    @ViewById(R.id.search_result_detail_wrapper)
    SearchResultItemDetailView detailWrapper;

    private SearchResultItem searchResultItem;
    /**
     * Not reset by bind, so a reused row keeps its expanded state until changed.
     */
    private boolean checked = false;

    public SearchResultItemView(Context context) {
        super(context);
    }

    public void bind(SearchResultItem searchResultItem) {
        Context context = this.getContext();
        this.searchResultItem = searchResultItem;

        SearchTrip searchTrip = searchResultItem.getSearchTrip();
        Route route = searchTrip.getRoute();

        // A trip without a route shows the not_available_route string instead of a name.
        this.title.setText(route == null ? context.getString(R.string.not_available_route) : route.getName());
        this.departureTime.setText(DateUtil.minutesFromMidnightToString(searchTrip.getStartTime()));
        this.arrivalTime.setText(DateUtil.minutesFromMidnightToString(searchTrip.getEndTime()));

        this.bookingPossible.setText(getBookingString(searchTrip));

        // An existing booking replaces seat availability with a status label; otherwise the seat
        // badge is shown.
        if (searchResultItem.existBooking()) {
            processBookingState();
        } else {
            processBookingOptions();
        }

        processCheckState();
    }
    
    private void processBookingState() {
        Context context = this.getContext();
        Resources resources = context.getResources();
        
        // The booking hint and seats become INVISIBLE, not GONE, so they still take up their space
        // beside the status label.
        this.bookingStateText.setVisibility(View.VISIBLE);
        this.bookingPossible.setVisibility(View.INVISIBLE);
        this.availableSeats.setVisibility(View.INVISIBLE);

        // There is no default branch, so any status other than these three leaves the icon, color
        // and text from an earlier bind.
        switch (searchResultItem.getBooking().getStatus()) {
            case BOOKED:
                this.bookingStateText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_check), null, null, null);
                this.bookingStateText.setTextColor(resources.getColor(R.color.telekom_green));
                this.bookingStateText.setText(context.getString(R.string.booking_result_booked));
                break;
            case DECLINED:
                this.bookingStateText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_cross), null, null, null);
                this.bookingStateText.setTextColor(resources.getColor(R.color.telekom_red));
                this.bookingStateText.setText(context.getString(R.string.booking_result_declined));
                break;
            case REQUESTED:
                this.bookingStateText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_clock), null, null, null);
                this.bookingStateText.setTextColor(resources.getColor(R.color.telekom_orange));
                this.bookingStateText.setText(context.getString(R.string.booking_result_requested));
                break;
        }
    }

    private void processCheckState() {
        if (this.checked) {
            this.detailWrapper.bind(searchResultItem);
            this.detailWrapper.setVisibility(View.VISIBLE);
        } else {
            this.detailWrapper.setVisibility(View.GONE);
        }
    }

    private void processBookingOptions() {
        Context context = this.getContext();
        Resources resources = this.getResources();

        // When resources are null nothing is changed, and the row keeps its earlier visibilities.
        if (resources != null) {
            SearchTrip searchTrip = searchResultItem.getSearchTrip();

            this.bookingStateText.setVisibility(View.GONE);
            this.bookingPossible.setVisibility(View.VISIBLE);
            this.availableSeats.setVisibility(View.VISIBLE);

            switch (searchTrip.getBookingOption()) {
                case NOT_POSSIBLE:
                    this.availableSeats.setText(R.string.fullybooked);
                    this.availableSeats.setBackgroundResource(R.drawable.booking_option_fully_booked);
                    this.availableSeats.setTextColor(resources.getColor(android.R.color.white));
                    break;
                // Shows the same fully booked text as NOT_POSSIBLE, told apart only by background
                // drawable and text color.
                case REQUEST_POSSIBLE:
                    this.availableSeats.setText(R.string.fullybooked);
                    this.availableSeats.setBackgroundResource(R.drawable.booking_option_request_possible);
                    this.availableSeats.setTextColor(resources.getColor(R.color.rgb_telekom_gray_5));
                    break;
                case REQUIRED:
                    // The seat count is both the plural selector and the format argument. Under
                    // English plural rules, 1 picks the singular form and 4 the plural.
                    String availableSeatsText = context.getResources().getQuantityString(R.plurals.emptyseat, searchTrip.getAvailableSeats(),
                            searchTrip.getAvailableSeats());

                    this.availableSeats.setText(availableSeatsText);
                    this.availableSeats.setBackgroundResource(R.drawable.booking_option_required);

                    this.availableSeats.setTextColor(resources.getColor(android.R.color.white));

                    break;
                // Any other option, such as NOT_REQUIRED or NOT_YET_POSSIBLE, hides the seat badge
                // entirely.
                default:
                    this.availableSeats.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Maps each booking option to its hint string. bind sets it for every row, even though the
     * hint is made INVISIBLE when a booking exists.
     */
    private String getBookingString(SearchTrip searchTrip) {
        Context context = this.getContext();
        String bookingTextString;

        switch (searchTrip.getBookingOption()) {
            case NOT_POSSIBLE:
                bookingTextString = context.getString(R.string.nobookingspossible);
                break;
            case REQUEST_POSSIBLE:
                bookingTextString = context.getString(R.string.additional);
                break;
            case REQUIRED:
                bookingTextString = context.getString(R.string.bookseat);
                break;
            case NOT_REQUIRED:
                bookingTextString = context.getString(R.string.nobookingneeded);
                break;
            case NOT_YET_POSSIBLE:
                bookingTextString = context.getString(R.string.bookingnotyetpossible);
                break;
            // An option outside the five listed yields the literal text "error".
            default:
                bookingTextString = "error";
                break;
        }

        return bookingTextString;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Overrides setSelected without calling super, so it only stores the flag. The view's built-in
     * selected state is untouched, and the detail view changes on the next bind.
     */
    @Override public void setSelected(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the flag only; bind must run again to show or hide the details.
     */
    public void toggle() {
        this.checked = !checked;
    }
}
