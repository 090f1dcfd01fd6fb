package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Payload of a sync response: items of type T that were created or updated, ids of deleted items
 * as strings, and the reference date of the result.
 */
public class SyncableResponseResult<T> {
    @Expose
    private List<T> created = new ArrayList<>();
    @Expose
    private List<String> deleted = new ArrayList<>();
    @Expose
    private DateTime referenceDate;
    @Expose
    private List<T> updated = new ArrayList<>();

    /**
     * @param created the created to set
     */
    public void setCreated(final List<T> created) {
        this.created = created;
    }

    /**
     * @param deleted the deleted to set
     */
    public void setDeleted(final List<String> deleted) {
        this.deleted = deleted;
    }

    /**
     * @param referenceDate the referenceDate to set
     */
    public void setReferenceDate(final DateTime referenceDate) {
        this.referenceDate = referenceDate;
    }

    /**
     * @param updated the updated to set
     */
    public void setUpdated(final List<T> updated) {
        this.updated = updated;
    }

    /**
     * @return the created
     */
    public List<T> getCreated() {
        return created;
    }

    /**
     * @return the deleted
     */
    public List<String> getDeleted() {
        return deleted;
    }

    /**
     * @return the referenceDate
     */
    public DateTime getReferenceDate() {
        return referenceDate;
    }

    /**
     * @return the updated
     */
    public List<T> getUpdated() {
        return updated;
    }

}
