/*
 * Shows a date picker dialog preset to the "currentTimeStamp" argument, or to now when that
 * argument is absent or not positive. The chosen date is reported at midnight to the listener held
 * in mCallback. onAttach must run before a date is set, because it fills mCallback, which
 * onDateSet calls.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.joda.time.DateTime;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    DateSelectorListener mCallback;

    interface DateSelectorListener {
        void onDateSubmit(DateTime dateTime);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DateTime dt = new DateTime();

        if (getArguments() != null) {
            long currentTimeStamp = getArguments().getLong("currentTimeStamp");
            if (currentTimeStamp > 0) {
                dt = dt.withMillis(currentTimeStamp);
            }
        }

        // Joda months run 1–12 but the dialog takes 0–11, so March (3) is passed as 2.
        return new DatePickerDialog(getActivity(), this, dt.getYear(), dt.getMonthOfYear() - 1, dt.getDayOfMonth());
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        //adjust for jodatime by incrementing month
        mCallback.onDateSubmit(new DateTime(year, month + 1, day, 0, 0));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is the fragment currently in R.id.container, not the activity, so the
            // cast depends on that fragment implementing DateSelectorListener.
            mCallback = (DateSelectorListener) activity.getFragmentManager().findFragmentById(R.id.container);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DateSelectorListener");
        }
    }
}
