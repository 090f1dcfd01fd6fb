/*
 * An ORMLite table entity for a timetable that can also travel between Android components as a
 * Parcelable. The string id is the primary key, and ORMLite fills the routes as a foreign
 * collection of ScheduledRoute rows. writeToParcel and the private Parcel constructor must handle
 * id, name and validFrom in the same order; routes never cross the parcel, so an unparcelled copy
 * starts with an empty list.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

import org.joda.time.DateTime;

/**
 * A timetable, valid from a date on, with the routes it schedules.
 */
@DatabaseTable(tableName = "timetable")
public class TimeTable implements Parcelable {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private DateTime validFrom;

    /**
     * Starts as an empty list, so a new or unparcelled timetable has no routes instead of null.
     */
    @ForeignCollectionField
    private Collection<ScheduledRoute> routes = new ArrayList<>();

    /**
     * Default constructor.
     */
    public TimeTable() {
    }

    /**
     * The routes are not parcelled.
     */
    private TimeTable(Parcel in) {
        // Reads in the order writeToParcel wrote: id, name, then validFrom.
        id = in.readString();
        name = in.readString();
        validFrom = (DateTime) in.readSerializable();
    }

    public static final Parcelable.Creator<TimeTable> CREATOR = new Parcelable.Creator<TimeTable>() {
        public TimeTable createFromParcel(Parcel source) {
            return new TimeTable(source);
        }

        public TimeTable[] newArray(int size) {
            return new TimeTable[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValidFrom(DateTime validFrom) {
        this.validFrom = validFrom;
    }

    public void setRoutes(Collection<ScheduledRoute> routes) {
        this.routes = routes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DateTime getValidFrom() {
        return validFrom;
    }

    public Collection<ScheduledRoute> getRoutes() {
        return routes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // validFrom goes through Java serialization, so the Parcel constructor must read it back
        // with readSerializable.
        dest.writeSerializable(validFrom);
    }
}
