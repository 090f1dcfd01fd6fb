/*
 * Links one Stop to the ScheduledRoute it belongs to; rows live in stop_on_route and are gathered
 * into ScheduledRoute's eager stops collection through the route foreign column. Gson maps only
 * the stop, from the JSON key id, and the optional flag. Parcels carry just the flag, the travel
 * time and the stop, so the id and the back-reference are lost in transit.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Describes a stop on a route and maps the stop to its scheduled route.
 *
 */
@DatabaseTable(tableName = "stop_on_route")
public class StopOnRoute extends BaseDaoEnabled<StopOnRoute, Integer> implements Parcelable {

    /**
     * The JSON key id maps onto this stop reference, not onto this row's own generated id.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Stop stop;

    /**
     * Not exposed to Gson, so it stays 0 unless set locally.
     */
    @DatabaseField
    private int timeFromPreviousDestination = 0;

    @Expose
    @SerializedName("optional")
    @DatabaseField
    private boolean optional;

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Not auto-refreshed, so after a query ORMLite fills only the schedule's id; this column backs
     * ScheduledRoute's stops collection.
     */
    @DatabaseField(foreign = true)
    private ScheduledRoute route;

    public void setId(int id) {
        this.id = id;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setRoute(ScheduledRoute route) {
        this.route = route;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public void setTimeFromPreviousDestination(int timeFromPreviousDestination) {
        this.timeFromPreviousDestination = timeFromPreviousDestination;
    }

    public int getId() {
        return id;
    }

    public ScheduledRoute getRoute() {
        return route;
    }

    public Stop getStop() {
        return stop;
    }

    public boolean isOptional() {
        return optional;
    }

    /**
     * Default constructor.
     */
    public StopOnRoute() {
    }

    /**
     * Order must match writeToParcel; id and route are not parcelled and keep their defaults.
     */
    private StopOnRoute(Parcel in) {
        optional = in.readByte() != 0;
        timeFromPreviousDestination = in.readInt();
        stop = in.readParcelable(Stop.class.getClassLoader());
    }

    public static final Parcelable.Creator<StopOnRoute> CREATOR = new Parcelable.Creator<StopOnRoute>() {
        public StopOnRoute createFromParcel(Parcel source) {
            return new StopOnRoute(source);
        }

        public StopOnRoute[] newArray(int size) {
            return new StopOnRoute[size];
        }
    };

    public int getTimeFromPreviousDestination() {
        return timeFromPreviousDestination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeByte(this.optional ? (byte) 1 : (byte) 0);
        destination.writeInt(this.timeFromPreviousDestination);
        destination.writeParcelable(this.stop, flags);
    }

}
