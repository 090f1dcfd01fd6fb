/*
 * Models a customer booking that ORMLite stores in the booking table, Gson maps through its
 * @Expose fields, and Android passes between components as a Parcelable. When a SearchTrip is
 * linked, the date, start time and end time getters return that trip's values and getRoute falls
 * back to its route, so callers should read through the getters rather than the fields. Times are
 * minutes after midnight, joined with the date into one instant by getTripDate and compareTo.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDaoImpl;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "booking", daoClass = BookingDaoImpl.class)
public class Booking implements Comparable<Booking>, Parcelable {

    /**
     * Gson maps this under the key routeId; ORMLite stores only the route's id and auto-refreshes
     * the object on load.
     */
    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    @SerializedName("routeId")
    private Route route;

    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    @SerializedName("departureStopId")
    private Stop departureStop;

    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    @SerializedName("destinationStopId")
    private Stop destinationStop;

    @Expose
    @DatabaseField
    private String tripId;

    @DatabaseField
    private boolean read = false;

    @DatabaseField
    private boolean legacy = false;

    @Expose
    @DatabaseField
    private DateTime date = null;

    /**
     * Minutes after midnight, -1 meaning unset; getStartTime and getEndTime ignore this field
     * whenever searchTrip is set.
     */
    @Expose
    @DatabaseField
    private int startTime = -1;

    @Expose
    @DatabaseField
    private int endTime = -1;

    /**
     * Primary key, so saving two bookings with the same code writes one row.
     */
    @Expose
    @DatabaseField(id = true)
    private String code;

    @Expose
    @DatabaseField
    private BookingStatus status;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private SearchTrip searchTrip;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setDepartureStop(Stop departureStop) {
        this.departureStop = departureStop;
    }

    public void setDestinationStop(Stop destinationStop) {
        this.destinationStop = destinationStop;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setSearchTrip(SearchTrip searchTrip) {
        this.searchTrip = searchTrip;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }



    /**
     * Default constructor.
     */
    public Booking() {
    }

    /**
     * Reads in writeToParcel's order; route, both stops and tripId are not in the parcel and stay
     * null. Status comes back by ordinal, so -1 yields null and both sides must share the enum's
     * declaration order.
     */
    private Booking(Parcel in) {
        read = in.readByte() != 0;
        code = in.readString();
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : BookingStatus.values()[tmpStatus];
        searchTrip = in.readParcelable(SearchTrip.class.getClassLoader());
        legacy = in.readInt() == 1;
        date = (DateTime) in.readSerializable();
        startTime = in.readInt();
        endTime = in.readInt();
    }

    public boolean isRead() {
        return read;
    }

    public String getCode() {
        return code;
    }

    public BookingStatus getStatus() {
        return status;
    }

    public SearchTrip getSearchTrip() {
        return searchTrip;
    }

    public String getTripId() {
        return tripId;
    }

    public Stop getDepartureStop() {
        return departureStop;
    }

    public Stop getDestinationStop() {
        return destinationStop;
    }

    public boolean isLegacy() {
        return legacy;
    }

    /**
     * Adds the start time as minutes of day to the effective date, e.g. startTime 450 gives 450 ×
     * 60000 = 27,000,000 ms, i.e. 07:30. Needs a non-null date and a start time in 0–1439; Joda
     * rejects other values, including the default -1.
     */
    public DateTime getTripDate(){
        return getDate().withMillisOfDay(getStartTime() * MINUTES_IN_MILLIS);
    }

    /**
     * Column names for ORMLite queries; the foreign ones follow ORMLite's fieldName_id naming.
     */
    public static final String SEARCH_TRIP_ID = "searchTrip_id";
    public static final String STATUS = "status";
    public static final String READ = "read";
    public static final String LEGACY = "legacy";
    public static final String DESTINATION_STOP = "destinationStop_id";
    public static final String DEPARTURE_STOP = "departureStop_id";

    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    /**
     * The booking's own route wins; the search trip's is used only when this one is null.
     */
    public Route getRoute() {
        if (route == null && searchTrip != null) {
            return searchTrip.getRoute();
        } else {
            return route;
        }
    }

    /**
     * Unlike getRoute, a linked search trip takes precedence even over a date set on the booking
     * itself; getStartTime and getEndTime behave the same way.
     */
    public DateTime getDate() {
        if (searchTrip == null) {
            return date;
        }
        return searchTrip.getDate();
    }

    public int getStartTime() {
        if (searchTrip == null) {
            return startTime;
        }
        return searchTrip.getStartTime();
    }

    public int getEndTime() {
        if (searchTrip == null) {
            return endTime;
        }
        return searchTrip.getEndTime();
    }

    private static final int MINUTES_IN_MILLIS = 60 * 1000;

    @Override
    public int compareTo(@NonNull Booking booking) {
        // Both sides become the same instant getTripDate would give, so bookings sort
        // chronologically by trip start.
        DateTime toCompare = booking.getDate().withMillisOfDay(booking.getStartTime() * MINUTES_IN_MILLIS);
        DateTime origin = getDate().withMillisOfDay(getStartTime() * MINUTES_IN_MILLIS);
        return origin.compareTo(toCompare);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.code);
        // Ordinal rather than getBookingStatusVal, with -1 standing for null.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeParcelable(this.searchTrip, flags);
        dest.writeInt(legacy ? 1 : 0);
        dest.writeSerializable(date);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }
}
