package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.RouteListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.RouteListItemView_;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * List adapter for the timetable list. Each row is a {@link RouteListItemView}, whose validity
 * text depends on the other scheduled routes of the same route in this list.
 */
public class TimeTableListAdapter extends ItemListAdapter<ScheduledRoute> {

    @Inject
    public TimeTableListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteListItemView routeListItemView;
        // A recycled row is reused only if it is a route row.
        if (convertView instanceof RouteListItemView_) {
            routeListItemView = (RouteListItemView) convertView;
        } else {
            routeListItemView = RouteListItemView_.build(context);
        }
        ScheduledRoute scheduledRoute = getItem(position);
        // Both values are computed against the whole list, not just the visible rows.
        routeListItemView.bind(scheduledRoute, getExpirationDate(items, scheduledRoute),
                isSingleRoute(items, scheduledRoute));
        return routeListItemView;
    }

    /**
     * Returns the date on which the given scheduled route is replaced: the earliest validFrom among
     * the other scheduled routes of the same route (same route id) that become valid after it.
     * For example, timetables of one route valid from 1 March, 1 June and 1 September give 1 June
     * for the March one, and null for the September one. Scheduled routes are told apart by
     * equals, so a parcelled copy of a list entry counts as that entry.
     */
    public static DateTime getExpirationDate(List<ScheduledRoute> scheduledRoutes, ScheduledRoute scheduledRoute) {
        DateTime validFrom = scheduledRoute.getTimeTable().getValidFrom();
        DateTime expirationDate = null;
        for (ScheduledRoute otherScheduledRoute : scheduledRoutes) {
            if (isOtherVersion(otherScheduledRoute, scheduledRoute)) {
                DateTime otherValidFrom = otherScheduledRoute.getTimeTable().getValidFrom();
                if (otherValidFrom.isAfter(validFrom)
                        && (expirationDate == null || otherValidFrom.isBefore(expirationDate))) {
                    expirationDate = otherValidFrom;
                }
            }
        }
        return expirationDate;
    }

    /**
     * True when no other scheduled route of the same route (same route id) is in the list.
     * Scheduled routes are told apart by equals, as in getExpirationDate.
     */
    public static boolean isSingleRoute(List<ScheduledRoute> scheduledRoutes, ScheduledRoute scheduledRoute) {
        for (ScheduledRoute otherScheduledRoute : scheduledRoutes) {
            if (isOtherVersion(otherScheduledRoute, scheduledRoute)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Another scheduled route of the same route (same route id).
     */
    private static boolean isOtherVersion(ScheduledRoute otherScheduledRoute, ScheduledRoute scheduledRoute) {
        return !otherScheduledRoute.equals(scheduledRoute)
                && otherScheduledRoute.getRoute().getId().equals(scheduledRoute.getRoute().getId());
    }
}
