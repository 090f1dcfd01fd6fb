/*
 * Models a route schedule stored in scheduled_route: its route, the timetable it belongs to, its
 * start times, an optional note and its stops. Being BaseDaoEnabled, it can use ORMLite's refresh
 * and update methods once a DAO has been set on it. The stops collection is filled eagerly from
 * stop_on_route rows whose route column points back here. Instances sort by their route's display
 * order and then by timetable start, and compare equal by id.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import de.meldalio.mobilitysolutions.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "scheduled_route")
public class ScheduledRoute extends BaseDaoEnabled<ScheduledRoute, Integer> implements Parcelable, Comparable<ScheduledRoute> {

    /**
     * Auto-refresh is capped at one level, so the loaded timetable's own foreign fields are not
     * refreshed in turn.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    private TimeTable timeTable;

    @DatabaseField(generatedId = true)
    @Expose
    private int id;

    @Expose
    @DatabaseField
    private String note;

    @Expose
    @DatabaseField
    private boolean requiresBooking;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Route route;

    /**
     * Stored as a single serialized blob, so individual start times cannot be queried in SQL;
     * defaults to an empty list.
     */
    @Expose
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> startTimes = new ArrayList<>();

    /**
     * Loaded together with the row because eager is set; each entry's route field links it back to
     * this schedule.
     */
    @Expose
    @ForeignCollectionField(eager = true)
    private Collection<StopOnRoute> stops = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRequiresBooking(boolean requiresBooking) {
        this.requiresBooking = requiresBooking;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setStartTimes(ArrayList<Integer> startTimes) {
        this.startTimes = startTimes;
    }

    public void setStops(Collection<StopOnRoute> stops) {
        this.stops = stops;
    }

    public void setTimeTable(TimeTable timeTable) {
        this.timeTable = timeTable;
    }

    public TimeTable getTimeTable() {
        return timeTable;
    }

    public Route getRoute() {
        return route;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public boolean isRequiresBooking() {
        return requiresBooking;
    }

    /**
     * Default constructor.
     */
    public ScheduledRoute() {
    }

    /**
     * Mirrors writeToParcel's order; stops come back without their id or back-reference, since
     * StopOnRoute parcels only its flag, time and stop.
     */
    private ScheduledRoute(Parcel in) {
        route = in.readParcelable(Route.class.getClassLoader());
        timeTable = in.readParcelable(TimeTable.class.getClassLoader());
        id = in.readInt();
        note = in.readString();
        requiresBooking = in.readByte() != 0;
        startTimes = (ArrayList<Integer>) in.readSerializable();
        stops = ParcelableUtil.readCollection(in, StopOnRoute.CREATOR);
    }

    public static final String ROUTE = "route_id";
    public static final String TIMETABLE = "timetable_id";

    public static final Parcelable.Creator<ScheduledRoute> CREATOR = new Parcelable.Creator<ScheduledRoute>() {
        public ScheduledRoute createFromParcel(Parcel source) {
            return new ScheduledRoute(source);
        }

        public ScheduledRoute[] newArray(int size) {
            return new ScheduledRoute[size];
        }
    };

    public ArrayList<Integer> getStartTimes() {
        return startTimes;
    }

    public Collection<StopOnRoute> getStops() {
        return stops;
    }

    /**
     * Identity is the generated id alone; unsaved instances all have id 0 and so compare equal and
     * hash alike.
     */
    @Override
    public boolean equals(Object other) {
        return (other == this) ||
                ((other instanceof ScheduledRoute) && (this.getId() == ((ScheduledRoute) other).getId()));
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeParcelable(route, flags);
        destination.writeParcelable(timeTable,flags);
        destination.writeInt(id);
        destination.writeString(note);
        destination.writeByte(this.requiresBooking ? (byte) 1 : (byte) 0);
        destination.writeSerializable(startTimes);
        ParcelableUtil.writeCollection(destination, stops);
    }

    /**
     * Orders by route display order, e.g. 3 against 5 gives -2, so this one sorts first; ties fall
     * back to the timetable's validFrom. Both objects need a route and a timetable.
     */
    @Override
    public int compareTo(@NonNull ScheduledRoute scheduledRoute) {
        int compareValue;
        int toCompare = scheduledRoute.getRoute().getDisplayOrder();
        int origin = getRoute().getDisplayOrder();
        compareValue = origin - toCompare;
        if (compareValue == 0) {
            DateTime toCompareDate = scheduledRoute.getTimeTable().getValidFrom();
            DateTime originDate = getTimeTable().getValidFrom();
            compareValue = originDate.compareTo(toCompareDate);

        }
        return compareValue;
    }

    public boolean existNote() {
        // True for any non-null, non-empty note; a note of only spaces still counts.
        return note != null && !note.equals("");
    }

    /**
     * Returns at the first optional stop; an empty stop collection yields false.
     */
    public boolean existOptionalStop() {
        for (StopOnRoute stop : getStops()) {
            if (stop.isOptional()) {
                return true;
            }
        }
        return false;
    }
}
