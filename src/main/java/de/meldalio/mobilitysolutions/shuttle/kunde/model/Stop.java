/*
 * Holds a shuttle stop as an ORMLite row of table "stop", with StopDaoImpl as its DAO and every
 * field marked @Expose for Gson. The two id lists are each stored as one column through
 * DataType.SERIALIZABLE, which is why they are declared as ArrayList, a Serializable type, rather
 * than as List. As a Parcelable, writeToParcel and the private Parcel constructor must handle the
 * seven fields in the same order. Stops sort by name, and toString gives the id.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop of the shuttle. It knows the ids of the stops that can be reached from it and the ids of
 * its images.
 */
@DatabaseTable(tableName = "stop", daoClass = StopDaoImpl.class)
public class Stop implements Comparable<Stop>, Parcelable {

    @Expose
    @DatabaseField(id = true)
    private String id;

    @Expose
    @DatabaseField
    private String name;

    @Expose
    @DatabaseField
    private String shortName;

    @Expose
    @DatabaseField
    private String address;

    @Expose
    @DatabaseField
    private String description;

    /**
     * Ids of the stops that can be reached from this stop, stored as one serialized column.
     */
    @Expose
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> destinations = new ArrayList<>();

    /**
     * The image ids are stored the same way as destinations, as one serialized column.
     */
    @Expose
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> images = new ArrayList<>();

    /**
     * Default constructor.
     */
    public Stop() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private Stop(Parcel in) {
        id = in.readString();
        name = in.readString();
        shortName = in.readString();
        address = in.readString();
        description = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a list set to
        // null stays null after the round trip.
        destinations = in.createStringArrayList();
        images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
        public Stop createFromParcel(Parcel source) {
            return new Stop(source);
        }

        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The given list is stored as is, so a null replaces the empty default.
     */
    public void setDestinations(ArrayList<String> destinations) {
        this.destinations = destinations;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so changes made through it change this stop.
     */
    public List<String> getDestinations() {
        return destinations;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Sorts by name.
     */
    @Override
    public int compareTo(@NonNull Stop stop) {
        // String.compareTo is case-sensitive and compares character codes, so "Zoo" sorts before
        // "airport". The receiver's name must not be null.
        return name.compareTo(stop.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeStringList(destinations);
        dest.writeStringList(images);
    }

    @Override
    public String toString() {
        // Gives the id, which is null for a stop built with the default constructor until setId is
        // called.
        return id;
    }
}
