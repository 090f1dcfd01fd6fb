package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.SyncableResponseResult;

import java.sql.SQLException;

/**
 * Applies a sync response of a webservice to the local data.
 */
public interface WebserviceSync {

    /**
     * @return true if any item was created, updated or deleted
     */
    <T> boolean sync(SyncableResponseResult<T> result, Dao<T, String> dao) throws SQLException;
}
