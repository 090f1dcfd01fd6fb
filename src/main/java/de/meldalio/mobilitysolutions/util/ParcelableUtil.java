/*
 * Writes a collection of Parcelables to a Parcel as a size prefix followed by a typed list, and
 * reads it back, keeping null distinct from empty.
 */
package de.meldalio.mobilitysolutions.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

public final class ParcelableUtil {

    private ParcelableUtil() {

    }

    public static <T extends Parcelable> void writeCollection(Parcel out, Collection<T> collection) {
        if (collection == null) {
            // -1 marks null, which readCollection turns back into null; an empty collection writes
            // 0 and reads back as an empty list.
            out.writeInt(-1);
        } else {
            out.writeInt(collection.size());
            out.writeTypedList(new ArrayList<>(collection));
        }
    }

    public static <T extends Parcelable> Collection<T> readCollection(Parcel in, Parcelable.Creator<T> creator) {
        Collection<T> result = null;
        // Must run at the position where writeCollection wrote, since the prefix comes before the
        // list.
        int size = in.readInt();

        if (size >= 0) {
            result = new ArrayList<T>(size);
            in.readTypedList((ArrayList<T>) result, creator);
        }

        return result;
    }

}
