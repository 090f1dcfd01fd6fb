package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.joda.time.DateTime;

/**
 * Time picker dialog that reports the chosen time to the fragment shown in R.id.container.
 */
public class TimePickerFragment extends DialogFragment implements
    TimePickerDialog.OnTimeSetListener {

    TimeSelectorListener mCallback;

    interface TimeSelectorListener {
        void onTimeSubmit(int hour, int minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker

        DateTime dateTime = new DateTime();
        // "currentTimeStamp" holds epoch milliseconds and preselects that time. If it is missing,
        // 0 or negative, the current time is used.
        if(getArguments() != null) {
            long currentTimeStamp = getArguments().getLong("currentTimeStamp");
            if(currentTimeStamp > 0) {
                dateTime = dateTime.withMillis(currentTimeStamp);
            }
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(),
            DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is always 0 to 23, whether the picker displays 12- or 24-hour time.
        mCallback.onTimeSubmit(hourOfDay, minute);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment shown in the container receives the selected time;
        // it has to implement the callback interface.
        try {
            // The receiver is whatever fragment currently sits in the container, looked up by id
            // through the activity's FragmentManager.
            mCallback = (TimeSelectorListener) activity.getFragmentManager().findFragmentById(R.id.container);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement TimeSelectorListener");
        }
    }
}
