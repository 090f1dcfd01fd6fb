/*
 * Shows one booking passed in the fragment arguments and lets the user cancel it. After the views
 * are bound, bindArguments reads the parceled Booking and fills in the route, date, times and a
 * set of views that depends on the status. Tapping the cancel button opens a confirmation dialog.
 * Confirming calls BookingService.cancelBooking off the main thread, then either switches the
 * screen to the cancelled state or brings the button back. The service is injected in
 * onActivityCreated, which Android runs after the view is created, so only the click path uses it.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerFragmentActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.CroutonStyle;
import de.meldalio.mobilitysolutions.util.DateUtil;

import java.util.Locale;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment for the specific booking detail screen.
 */

@EFragment(R.layout.booking_detail)
public class BookingDetailFragment extends Fragment {

	/**
	 * The argument key under which the caller stores the Booking as a Parcelable.
	 */
	public static final String BOOKING = "booking";

	@Inject
	BookingService bookingService;

	@ViewById(R.id.booking_detail_route_name)
	TextView routeName;
	@ViewById(R.id.booking_detail_status)
	TextView status;
	@ViewById(R.id.booking_detail_code_divider_top)
	View bookingDividerTop;
	@ViewById(R.id.booking_detail_code_divider_bottom)
	View bookingDividerBottom;
	@ViewById(R.id.booking_detail_code)
	TextView code;
	@ViewById(R.id.booking_detail_code_label)
	TextView codeLabel;
	@ViewById(R.id.booking_detail_date)
	TextView date;
	@ViewById(R.id.booking_detail_route_description)
	TextView routeDescription;
	@ViewById(R.id.booking_detail_info_text)
	TextView infoText;
	@ViewById(R.id.booking_detail_cancel_button)
	TextView bookingCancelButton;
	@ViewById(R.id.booking_detail_cancel_progress_bar)
	ProgressBar progressBar;
	@ViewById(R.id.booking_detail_cancel_info_text)
	TextView cancelInfoText;

	/**
	 * Built on the first tap and reused for later taps.
	 */
	AlertDialog cancelBookingAlertDialog;

	private WebserviceErrorUIHandler errorUIHandler;
	private Booking booking;

	/**
	 * The running cancellation, released with the views that its callbacks touch.
	 */
	private Subscription cancelSubscription;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			((DaggerFragmentActivity) getActivity()).inject(this);
		}

		// The handler needs the activity, so it is created here and not when the field is
		// initialised; only the cancellation error path uses it.
		this.errorUIHandler = new WebserviceErrorUIHandler(getActivity());
	}

	@AfterViews
	public void bindArguments() {
		final Bundle args = getArguments();
		// get parceled booking from bundle
		if (args != null) {
			booking = args.getParcelable(BOOKING);
		}

		assert booking != null;
		// A booking without a route leaves the route name view with the text from the layout.
		if (booking.getRoute() != null) {
			routeName.setText(booking.getRoute().getName());
		}
		// set date
		date.setText(booking.getDate().toString("EEEE, dd.MM.YYYY", Locale.getDefault()));

		// set start and end stop times
		routeDescription.setText(getString(R.string.booking_from_to, booking.getDepartureStop().getShortName(),
				DateUtil.minutesFromMidnightToString(booking.getStartTime()), booking.getDestinationStop().getShortName(),
				DateUtil.minutesFromMidnightToString(booking.getEndTime())));

		// The status decides which views show. Cancelled reuses the state set after a successful
		// cancel, booked shows the code, and requested shows a waiting note. Every other status is
		// shown as declined.
		switch (booking.getStatus()) {
		case CANCELLED_BY_USER:
			setCancelByUserVisibility();
			break;
		case BOOKED:
			status.setText(R.string.booking_list_booked);
			status.setTextColor(ContextCompat.getColor(this.getContext(), R.color.telekom_green));
			status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check),
					null, null, null);
			code.setText(booking.getCode());
			setCodeVisibility(View.VISIBLE);
			codeLabel.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.GONE);
			if (booking.isLegacy()) {
				// disable booking cancellation for legacy bookings
				bookingCancelButton.setVisibility(View.GONE);
			} else {
				bookingCancelButton.setVisibility(View.VISIBLE);
			}
			break;
		case REQUESTED:
			status.setText(R.string.booking_list_requested);
			status.setTextColor(ContextCompat.getColor(this.getContext(), R.color.telekom_orange));
			status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_clock),
					null, null, null);
			setCodeVisibility(View.GONE);
			codeLabel.setVisibility(View.GONE);
			infoText.setText(R.string.booking_detail_request_info_text);
			infoText.setVisibility(View.VISIBLE);
			bookingCancelButton.setVisibility(View.GONE);
			break;
		default:
			status.setText(R.string.booking_list_declined);
			status.setTextColor(ContextCompat.getColor(this.getContext(), R.color.telekom_red));
			status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross),
					null, null, null);
			setCodeVisibility(View.GONE);
			codeLabel.setVisibility(View.GONE);
			infoText.setText(R.string.booking_detail_declined_info_text);
			infoText.setVisibility(View.VISIBLE);
			bookingCancelButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Hiding the button while the request runs stops a second cancellation from being started.
	 */
	public void showBookingProgressBar() {
		bookingCancelButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideBookingProgressBar() {
		progressBar.setVisibility(View.GONE);
    }

	/**
	 * This also hides the progress bar, so a caller can use it alone to restore the idle state.
	 */
	public void showBookingCancelButton() {
		progressBar.setVisibility(View.GONE);
		bookingCancelButton.setVisibility(View.VISIBLE);
	}

	@Click(R.id.booking_detail_cancel_button)
	void submitBookingCancellation() {
		// The dialog is created once per fragment instance, and the isShowing check below stops
		// repeated taps from stacking the same dialog.
		if (cancelBookingAlertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.booking_detail_cancel_alert_message)
					.setTitle(R.string.booking_detail_cancel_alert_title)
					.setNegativeButton(R.string.booking_detail_cancel_alert_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) { /* cancel */ }
					})
					.setPositiveButton(R.string.booking_detail_cancel_alert_submit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							onSubmitBookingCancel();
						}
					});
			cancelBookingAlertDialog = builder.create();
		}

		if (! cancelBookingAlertDialog.isShowing()) {
			cancelBookingAlertDialog.show();
		}
	}

	private void onSubmitBookingCancel() {
		this.showBookingProgressBar();
		// The request runs on the io scheduler, and results come back on the main thread because
		// both callbacks change views.
		cancelSubscription = bookingService.cancelBooking(booking)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new WebserviceObserver<Boolean>() {
					@Override
					public void onError(Throwable e) {
						hideBookingProgressBar();
						showBookingCancelButton();
						// On error the button comes back for another try, and the error handler
						// shows the failure with the cancel-failed text.
						errorUIHandler.handle(e, R.string.error_booking_cancel_failed);
					}

					@Override
					public void onNext(Boolean bookingIsCanceled) {
						hideBookingProgressBar();
						// On false the booking stands: the cancel button comes back so the user
						// can retry.
						if (bookingIsCanceled) {
							// Success changes both the screen and the in-memory booking status to
							// cancelled-by-user.
							setCancelByUserVisibility();
						} else {
							showBookingCancelButton();
							Crouton.showText(getActivity(), getString(R.string.error_booking_cancel_failed), CroutonStyle.ALERT);
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The subscription is null until the user first confirms a cancellation. Unsubscribing
		// here stops a late result from touching views that the generated subclass clears right
		// after this call.
		if (cancelSubscription != null) {
			cancelSubscription.unsubscribe();
		}
	}

	/**
	 * This changes the held Booking's status as well as the views. The status view goes INVISIBLE
	 * rather than GONE, so it keeps its place in the layout.
	 */
	public void setCancelByUserVisibility() {
		this.booking.setStatus(BookingStatus.CANCELLED_BY_USER);
		this.codeLabel.setVisibility(View.GONE);
		this.setCodeVisibility(View.GONE);
		this.status.setVisibility(View.INVISIBLE);
		this.cancelInfoText.setVisibility(View.VISIBLE);
		this.bookingCancelButton.setVisibility(View.GONE);
	}

	/**
	 * The code and its two dividers always share one visibility.
	 */
	public void setCodeVisibility(int visibility) {
		this.bookingDividerTop.setVisibility(visibility);
		this.code.setVisibility(visibility);
		this.bookingDividerBottom.setVisibility(visibility);
	}
}
