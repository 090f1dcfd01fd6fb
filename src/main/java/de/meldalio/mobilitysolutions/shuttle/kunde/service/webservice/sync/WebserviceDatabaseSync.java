/*
 * Applies one sync response in three steps, created, then updated, then deleted ids, and reports
 * whether any step changed a row.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.SyncableResponseResult;

import java.sql.SQLException;
import java.util.List;

/**
 * Writes created and updated items through the DAO and deletes the deleted ids.
 */
public class WebserviceDatabaseSync implements WebserviceSync {

    @Override
    public <T> boolean sync(SyncableResponseResult<T> result, Dao<T, String> dao) throws SQLException {
        boolean changed = createOrUpdate(result.getCreated(), dao);
        // Uses |= instead of ||, so the updated list and the deletes still run after an earlier
        // step already reported a change.
        changed |= createOrUpdate(result.getUpdated(), dao);
        // A null or empty deleted list skips the DAO call.
        if (result.getDeleted() != null && !result.getDeleted().isEmpty()) {
            changed |= dao.deleteIds(result.getDeleted()) > 0;
        }
        return changed;
    }

    private <T> boolean createOrUpdate(List<T> items, Dao<T, String> dao) throws SQLException {
        boolean changed = false;
        if (items != null) {
            for (T item : items) {
                changed |= dao.createOrUpdate(item).getNumLinesChanged() > 0;
            }
        }
        return changed;
    }
}
