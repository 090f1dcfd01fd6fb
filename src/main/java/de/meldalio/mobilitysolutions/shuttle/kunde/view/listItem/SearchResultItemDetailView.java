/*
 * Shows the expanded part of a search result row, which explains the booking option or the
 * existing booking's status. It also offers a book button, a confirmation code and a progress bar.
 * bind picks between booking state and booking options depending on whether the item already has a
 * booking. A press on the button goes to the hosting activity together with this view, and the
 * activity can then switch between progress bar and button with the show and hide methods.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_result_list_item_detail)
public class SearchResultItemDetailView extends RelativeLayout {
    @ViewById(R.id.booking_result_item_view_info_text_1)
    TextView infoText1;

    @ViewById(R.id.booking_result_item_view_info_text_2)
    TextView infoText2;

    @ViewById(R.id.search_result_book_button)
    TextView bookButton;

    @ViewById(R.id.booking_result_item_view_confirmation_code)
    TextView code;

    @ViewById(R.id.booking_progress_bar)
    ProgressBar progressBar;

    /**
     * Kept so book can pass on the trip of the last bound item.
     */
    private SearchResultItem searchResultItem;
    
    public SearchResultItemDetailView(Context context) {
        super(context);
    }

    public SearchResultItemDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultItemDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(SearchResultItem searchResultItem) {
        this.searchResultItem = searchResultItem;

        // An existing booking takes precedence over the trip's booking option.
        if (searchResultItem.existBooking()) {
            processBookingState();
        } else {
            processBookingOptions();
        }
    }

    /**
     * Hides the code and the second info line each time, so a row reused after showing a booking
     * drops them.
     */
    private void processBookingOptions() {
        this.bookButton.setVisibility(View.VISIBLE);
        this.code.setVisibility(View.GONE);
        this.infoText2.setVisibility(View.GONE);

        switch (searchResultItem.getSearchTrip().getBookingOption()) {
            case REQUEST_POSSIBLE:
                this.infoText1.setText(R.string.search_result_info_text_request_possible);
                this.bookButton.setText(R.string.search_result_request_booking);
                break;
            case REQUIRED:
                this.infoText1.setText(R.string.search_result_info_text_request_required);
                this.bookButton.setText(R.string.search_result_finish_booking);
                break;
            // Any other option, such as NOT_POSSIBLE, shows the declined info text and hides the
            // button.
            default:
                this.infoText1.setText(R.string.booking_declined_info_text);
                this.bookButton.setVisibility(View.GONE);
                break;
        }
    }

    private void processBookingState() {
        // The progress bar's visibility is not changed here or anywhere else in bind.
        this.bookButton.setVisibility(View.GONE);

        switch (searchResultItem.getBooking().getStatus()) {
            case BOOKED:
                this.code.setVisibility(View.VISIBLE);
                this.code.setText(searchResultItem.getBooking().getCode());
                this.infoText1.setText(R.string.booking_booked_info_text_1);
                this.infoText2.setText(R.string.booking_booked_info_text_2);
                this.infoText2.setVisibility(View.VISIBLE);
                break;
            case REQUESTED:
                this.code.setVisibility(View.GONE);
                this.infoText1.setText(R.string.booking_requested_info_text);
                this.infoText2.setVisibility(View.GONE);
                break;
            // DECLINED and any unlisted status share the declined info text.
            case DECLINED:
            default:
                this.code.setVisibility(View.GONE);
                this.infoText1.setText(R.string.booking_declined_info_text);
                this.infoText2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Implemented by the hosting activity. It receives this view so it can show or hide the
     * progress bar for this row.
     */
    public interface BookingButtonListener {
        void onBookingButtonClick(SearchTrip searchTrip, SearchResultItemDetailView listItemView);
    }

    @Click(R.id.search_result_book_button)
    public void book() {

        // The cast throws ClassCastException if the context is not a SearchResultActivity. Once
        // the cast succeeds, the instanceof test only asks whether that activity implements
        // BookingButtonListener.
        SearchResultActivity activity = (SearchResultActivity) getContext();

        if (activity instanceof BookingButtonListener) {
            activity.onBookingButtonClick(searchResultItem.getSearchTrip(), this);
        } else {
            throw new ClassCastException("activity has to implement BookingButtonListener");
        }

    }

    public void showBookingProgressBar() {
        this.bookButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the bar; unlike showBookingButton, it leaves the button hidden.
     */
    public void hideBookingProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }
    
    public void showBookingButton() {
        this.progressBar.setVisibility(View.GONE);
        this.bookButton.setVisibility(View.VISIBLE);
    }
    
}
