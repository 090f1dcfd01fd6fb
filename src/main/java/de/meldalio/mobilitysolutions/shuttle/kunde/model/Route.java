/*
 * Holds a shuttle route as an ORMLite row of table "route" with id, name and displayOrder, and
 * exposes its ScheduledRoute rows through a foreign collection. As a Parcelable it carries only
 * the three scalar columns, so a Route rebuilt from a Parcel has an empty routes list.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A route of the shuttle. It is scheduled in one or more timetables.
 */
@DatabaseTable(tableName = "route")
public class Route implements Parcelable {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private int displayOrder;

    /**
     * The scheduled routes of this route. A new route starts with an empty list.
     */
    @ForeignCollectionField
    private Collection<ScheduledRoute> routes = new ArrayList<>();

    /**
     * Default constructor.
     */
    public Route() {
    }

    /**
     * The scheduled routes are not parcelled.
     */
    private Route(Parcel in) {
        id = in.readString();
        name = in.readString();
        // These reads follow writeToParcel's order of id, name and displayOrder, and routes keeps
        // the empty list from its field initializer.
        displayOrder = in.readInt();
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it affect this route.
     */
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
        dest.writeInt(displayOrder);
    }
}
