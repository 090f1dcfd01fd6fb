/*
 * Stores, through ORMLite, one row per web service name with the reference date of its last sync
 * and an eagerly loaded collection of string values kept in a child table. The no-argument
 * constructor serves ORMLite, and the two-argument one sets the name and date. The name is the
 * primary key, so saving another call with the same name targets the same row.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "webservice_call")
public class WebserviceCall extends BaseDaoEnabled {

    @DatabaseField(id = true)
    private String webservice;

    @DatabaseField
    private DateTime referenceDate;

    /**
     * With eager loading, the values are read together with the call whenever the call is queried.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<WebserviceCallValue> values;

    /**
     * @param referenceDate the referenceDate to set
     */
    public void setReferenceDate(final DateTime referenceDate) {
        this.referenceDate = referenceDate;
    }

    /**
     * @param values the values to set
     */
    public void setValues(final ForeignCollection<WebserviceCallValue> values) {
        this.values = values;
    }

    /**
     * @param webservice the webservice to set
     */
    public void setWebservice(final String webservice) {
        this.webservice = webservice;
    }

    public WebserviceCall() {
    }

    /**
     * @return the webservice
     */
    public String getWebservice() {
        return webservice;
    }

    /**
     * @return the values
     */
    public ForeignCollection<WebserviceCallValue> getValues() {
        return values;
    }

    public WebserviceCall(final String webservice, final DateTime referenceDate) {
        this.webservice = webservice;
        this.referenceDate = referenceDate;
    }

    public DateTime getReferenceDate() {
        // Builds a new DateTime from the stored one, and returns null when no date has been set.
        return referenceDate != null ? new DateTime(referenceDate) : null;
    }

}
