/*
 * Reads and writes per-method sync dates through an injected ORMLite DAO keyed by the method name;
 * both calls log SQL failures with Timber instead of throwing.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall;

import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Keeps the reference dates in the webservice_call table, one row per method.
 */
public class WebserviceReferenceDateDatabaseService implements WebserviceReferenceDateService {

    /**
     * Set by injection; both methods need it before their first call.
     */
    @Inject
    Dao<WebserviceCall, String> webserviceCallDao;

    @Override
    public DateTime getReferenceDate(String method) {
        try {
            WebserviceCall webserviceCall = webserviceCallDao.queryForId(method);
            return webserviceCall == null ? null : webserviceCall.getReferenceDate();
        } catch (SQLException e) {
            // A failed read looks the same to the caller as a method never synced: both yield
            // null.
            Timber.e(e, "couldn't read reference date of %s", method);
            return null;
        }
    }

    @Override
    public void setReferenceDate(String method, DateTime referenceDate) {
        try {
            // createOrUpdate keyed by method replaces the earlier date, so each method keeps one
            // row.
            webserviceCallDao.createOrUpdate(new WebserviceCall(method, referenceDate));
        } catch (SQLException e) {
            Timber.e(e, "couldn't store reference date of %s", method);
        }
    }
}
