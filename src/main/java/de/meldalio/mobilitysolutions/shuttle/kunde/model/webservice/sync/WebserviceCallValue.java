/*
 * Stores one string value as a row that is linked by foreign key to its WebserviceCall. toString
 * gives the bare value, and the empty constructor serves ORMLite.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "webservice_call_value")
public class WebserviceCallValue {

    @DatabaseField
    private String value;

    @DatabaseField(foreign = true)
    private WebserviceCall webserviceCall;

    public WebserviceCallValue(final String value) {
        this.value = value;
    }

    public WebserviceCallValue() {
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return value;
    }

}
