/*
 * Fills one route row with the route name and one validity line. That line is chosen from the
 * single-route flag, an optional expiration date and the timetable's start date.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EViewGroup(R.layout.route_list_item)
public class RouteListItemView extends LinearLayout {

    /**
     * "M-" formats a medium-length date with no time; the locale is set on each use.
     */
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("M-");

    @ViewById(R.id.route_list_item_route_name)
    TextView routeName;

    @ViewById(R.id.route_list_item_validity_date)
    TextView validityDate;

    public RouteListItemView(Context context) {
        super(context);
    }

    public void bind(ScheduledRoute scheduledRoute, DateTime expirationDate, boolean isSingleRoute) {
        Context context = getContext();

        if (context != null) {
            this.routeName.setText(scheduledRoute.getRoute().getName());
            DateTime now = new DateTime();
            DateTime nowAtStartOfDay = now.withTimeAtStartOfDay();

            // Counts as already active only when validFrom lies before midnight at the start of
            // today. A validFrom of yesterday 08:00 qualifies; a validFrom of today 00:00 does not
            // and falls through to the starting-date text.
            if (isSingleRoute && scheduledRoute.getTimeTable().getValidFrom().getMillis() < nowAtStartOfDay.getMillis()) //if only one active route
            {
                this.validityDate.setText(R.string.route_list_item_active_route);
            } else if (expirationDate != null && !isSingleRoute) //if another active route exist beside the selected
            {
                // Expiration text is used only for a non-single route with a known expiration
                // date.
                this.validityDate.setText(getContext().getString(R.string.route_list_item_expiration_date, expirationDate.toString(dateTimeFormatter.withLocale(Locale.getDefault()))));
            } else //NEXT_ROUTE
            {
                // Reached by a single route not active before today, or by a non-single route with
                // no expiration date; both show the validFrom date.
                this.validityDate.setText(getContext().getString(R.string.route_list_item_starting_date, scheduledRoute.getTimeTable().getValidFrom().toString(dateTimeFormatter.withLocale(Locale.getDefault()))));
            }
        }
    }

}
