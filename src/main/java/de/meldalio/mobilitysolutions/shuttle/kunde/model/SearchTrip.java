/*
 * Models one offered trip from a search: route, day, start and end time, free seats and booking
 * option, stored by ORMLite in search_trip through SearchTripDaoImpl. Booking reads its date,
 * times and route from a linked SearchTrip. tripId, startTime and endTime together identify a
 * trip: the table enforces that combination as unique, and equals and hashCode use exactly these
 * three fields. The generated id and the date carry no @Expose and are kept locally.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDaoImpl;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The offered booking options for a trip.
 *
 */
@DatabaseTable(tableName = "search_trip",daoClass = SearchTripDaoImpl.class)
public class SearchTrip implements Parcelable {

    /**
     * Column names for queries; they match the field names ORMLite uses as columns by default.
     */
    public static final String END_TIME = "endTime";
    public static final String START_TIME = "startTime";
    public static final String TRIP_ID = "tripId";

    @DatabaseField(generatedId = true)
    private int id;

    @Expose
    @DatabaseField
    private int availableSeats;

    @Expose
    @DatabaseField
    private BookingOption bookingOption;

    /**
     * Part of a uniqueCombo with startTime and tripId, so a second row with the same three values
     * is rejected by the table.
     */
    @Expose
    @DatabaseField(uniqueCombo = true)
    private int endTime;

    @Expose
    @SerializedName("routeId")
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Route route;

    @Expose
    @DatabaseField(uniqueCombo = true)
    private int startTime;

    @Expose
    @DatabaseField(uniqueCombo = true)
    private String tripId;

    @DatabaseField
    private DateTime date;

    public void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public void setBookingOption(BookingOption bookingOption) {
        this.bookingOption = bookingOption;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public int getId() {
        return id;
    }

    public int getAvailableSeats() {
        return availableSeats;
    }

    public BookingOption getBookingOption() {
        return bookingOption;
    }

    public int getEndTime() {
        return endTime;
    }

    public Route getRoute() {
        return route;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTripId() {
        return tripId;
    }

    public DateTime getDate() {
        return date;
    }


    /**
     * Default constructor.
     */
    public SearchTrip() {
    }

    /**
     * Reads back in writeToParcel's order; id is not parcelled and stays 0. The booking option
     * returns by ordinal, with -1 meaning null.
     */
    private SearchTrip(Parcel in) {
        availableSeats = in.readInt();
        int tmpBookingOption = in.readInt();
        bookingOption = tmpBookingOption == -1 ? null : BookingOption.values()[tmpBookingOption];
        endTime = in.readInt();
        route = in.readParcelable(Route.class.getClassLoader());
        startTime = in.readInt();
        tripId = in.readString();
        date = (DateTime) in.readSerializable();
    }

    public static final Parcelable.Creator<SearchTrip> CREATOR = new Parcelable.Creator<SearchTrip>() {
        public SearchTrip createFromParcel(Parcel source) {
            return new SearchTrip(source);
        }

        public SearchTrip[] newArray(int size) {
            return new SearchTrip[size];
        }
    };

    /**
     * Ignores id, date, seats and booking option, so the same trip loaded twice with different
     * seat counts is still equal.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (!(another instanceof SearchTrip)) return false;
        SearchTrip other = (SearchTrip) another;
        return this.getTripId().equals(other.getTripId())
                && this.getEndTime() == other.getEndTime()
                && this.getStartTime() == other.getStartTime();
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal trips hash alike.
        return Objects.hash(getTripId(), getEndTime(), getStartTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.availableSeats);
        dest.writeInt(this.bookingOption == null ? -1 : this.bookingOption.ordinal());
        dest.writeInt(this.endTime);
        dest.writeParcelable(this.route, flags);
        dest.writeInt(this.startTime);
        dest.writeString(this.tripId);
        dest.writeSerializable(date);
    }
}
