/*
 * Binds SearchFormFragment to its layout and views and creates its preferences object. onCreate
 * installs a private notifier while init_ builds SearchPreferences_ and registers this class as a
 * listener, and onCreateView inflates the search_form layout. onViewCreated then fires the
 * notifier; its onViewChanged looks up each view, wires the click handlers to the base-class
 * methods and calls afterViewsCreated. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances with arguments.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.SearchPreferences_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFormFragment_
    extends SearchFormFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's own notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used if there is one. Otherwise the layout is inflated
        // without being attached, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.search_form, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields releases the destroyed views and lets setDateTimeText see that they
        // are gone.
        super.onDestroyView();
        contentView_ = null;
        originButton = null;
        destinationButton = null;
        departureDateButton = null;
        departureTimeButton = null;
        sendButton = null;
        isDepartureDateRadioButton = null;
        isArrivalDateRadioButton = null;
        teaserBox = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences need the activity, which is attached by the time onCreate runs.
        searchPreferences = new SearchPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the listener that init_ registered.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in contentView_ through internalFindViewById. A missing id gives
        // null, and that view then gets no click listener.
        originButton = ((TextView) hasViews.internalFindViewById(R.id.search_form_origin_button));
        destinationButton = ((TextView) hasViews.internalFindViewById(R.id.search_form_destination_button));
        departureDateButton = ((TextView) hasViews.internalFindViewById(R.id.search_form_departure_date_button));
        departureTimeButton = ((TextView) hasViews.internalFindViewById(R.id.search_form_departure_time_button));
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.search_form_send_button));
        isDepartureDateRadioButton = ((RadioButton) hasViews.internalFindViewById(R.id.is_departure_date));
        isArrivalDateRadioButton = ((RadioButton) hasViews.internalFindViewById(R.id.is_arrival_date));
        teaserBox = ((TextView) hasViews.internalFindViewById(R.id.search_form_teaser_box));
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSearch();
                }
            });
        }
        if (originButton!= null) {
            originButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOriginStops();
                }
            });
        }
        if (destinationButton!= null) {
            destinationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDestinationStops();
                }
            });
        }
        if (departureDateButton!= null) {
            departureDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFormDepartureDateButton();
                }
            });
        }
        if (departureTimeButton!= null) {
            departureTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchFormDepartureTimeButton();
                }
            });
        }
        if (isDepartureDateRadioButton!= null) {
            isDepartureDateRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIsDepartureDateButtonClick();
                }
            });
        }
        if (isArrivalDateRadioButton!= null) {
            isArrivalDateRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIsArrivalDateButtonClick();
                }
            });
        }
        // Runs last, so afterViewsCreated sees every view bound and every listener set. It runs
        // again each time the view is recreated.
        afterViewsCreated();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchFormFragment>
    {


        @Override
        public SearchFormFragment build() {
            // Creates the subclass rather than SearchFormFragment, so the view binding in this
            // class takes part; args is the bundle held by the builder.
            SearchFormFragment_ fragment_ = new SearchFormFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
