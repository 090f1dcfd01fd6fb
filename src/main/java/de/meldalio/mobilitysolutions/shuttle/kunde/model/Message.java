/*
 * Holds one message with its id, title, text and date as an ORMLite row of table "message", with
 * MessageDaoImpl as its DAO, and marks those four fields with @Expose for Gson while read stays
 * unmarked. It is also a Parcelable, so it can be passed between Android components: writeToParcel
 * and the private Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDaoImpl;

import org.joda.time.DateTime;

/**
 * A message from the shuttle service. Whether it was read is kept locally only.
 */
@DatabaseTable(tableName = "message", daoClass = MessageDaoImpl.class)
public class Message implements Comparable<Message>, Parcelable {

    /**
     * Column name for queries.
     */
    public static final String READ = "read";

    @Expose
    @DatabaseField(id = true)
    private String id;

    @Expose
    @DatabaseField
    private String title;

    @Expose
    @DatabaseField
    private String message;

    @Expose
    @DatabaseField
    private DateTime date;

    @DatabaseField
    private boolean read = false;

    /**
     * Default constructor.
     */
    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private Message(Parcel in) {
        id = in.readString();
        title = in.readString();
        message = in.readString();
        // Parcel has no writer for a Joda DateTime, so the date goes through Java serialization,
        // and readSerializable returns Object, hence the cast.
        date = (DateTime) in.readSerializable();
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public DateTime getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Sorts by date, oldest first.
     */
    @Override
    public int compareTo(@NonNull Message message) {
        // The parameter shadows the message text field and stands for the other Message. The
        // receiver's date must not be null. A message dated 09:00 compared with one dated 10:00
        // gives a negative result.
        return date.compareTo(message.getDate());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeSerializable(date);
        // This byte is what the Parcel constructor turns back into read.
        dest.writeByte(read ? (byte) 1 : (byte) 0);
    }
}
