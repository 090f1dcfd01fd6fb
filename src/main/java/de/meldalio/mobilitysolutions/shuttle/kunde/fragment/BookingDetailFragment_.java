/*
 * Binds the layout's views to the fields of BookingDetailFragment and wires up its cancel click.
 * onCreate registers this fragment with its own notifier. Once the view exists, onViewCreated
 * fires that notifier, which calls onViewChanged to look up each view, attach the click listener
 * and run bindArguments. onDestroyView clears the view references, so the parent's code must not
 * touch them after its own onDestroyView. Instances are created with their arguments through
 * builder().
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingDetailFragment_
		extends BookingDetailFragment
		implements
		HasViews,
		OnViewChangedListener {
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is static and is swapped in only around init_, so the registration lands on
		// this fragment's notifier, and the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		// Before onCreateView or after onDestroyView this returns null, and onViewChanged then
		// assigns null to the fields.
		return ((contentView_ == null) ? null : (T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// If the parent returns no view, the booking_detail layout is inflated without attaching
		// it to the container.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.booking_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// The parent runs first, so it can unsubscribe the cancellation before the views it
		// updates are cleared.
		super.onDestroyView();
		contentView_ = null;
		routeName = null;
		status = null;
		bookingDividerTop = null;
		bookingDividerBottom = null;
		code = null;
		codeLabel = null;
		date = null;
		routeDescription = null;
		infoText = null;
		bookingCancelButton = null;
		progressBar = null;
		cancelInfoText = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		routeName = (TextView) hasViews.internalFindViewById(R.id.booking_detail_route_name);
		status = (TextView) hasViews.internalFindViewById(R.id.booking_detail_status);
		bookingDividerTop = hasViews.internalFindViewById(R.id.booking_detail_code_divider_top);
		bookingDividerBottom = hasViews.internalFindViewById(R.id.booking_detail_code_divider_bottom);
		code = (TextView) hasViews.internalFindViewById(R.id.booking_detail_code);
		codeLabel = (TextView) hasViews.internalFindViewById(R.id.booking_detail_code_label);
		date = (TextView) hasViews.internalFindViewById(R.id.booking_detail_date);
		routeDescription = (TextView) hasViews.internalFindViewById(R.id.booking_detail_route_description);
		infoText = (TextView) hasViews.internalFindViewById(R.id.booking_detail_info_text);
		bookingCancelButton = (TextView) hasViews.internalFindViewById(R.id.booking_detail_cancel_button);
		progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.booking_detail_cancel_progress_bar);
		cancelInfoText = (TextView) hasViews.internalFindViewById(R.id.booking_detail_cancel_info_text);
		// The null check allows a layout without the button; bindArguments still runs.
		if (bookingCancelButton != null) {
			bookingCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BookingDetailFragment_.this.submitBookingCancellation();
				}
			});
		}
		// This runs after every field above is set, because bindArguments writes to those views.
		bindArguments();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment> {

		@Override
		public BookingDetailFragment build() {
			BookingDetailFragment_ fragment_ = new BookingDetailFragment_();
			// The arguments collected by the builder become the fragment's arguments, which
			// bindArguments reads later.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
