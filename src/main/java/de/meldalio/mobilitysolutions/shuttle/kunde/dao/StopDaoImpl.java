/*
 * Stores stops through ORMLite, keyed by stop id; it adds no queries, so every operation comes
 * from BaseDaoImpl.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.sql.SQLException;

public class StopDaoImpl extends BaseDaoImpl<Stop, String> implements StopDao {

    public StopDaoImpl(ConnectionSource connectionSource, Class<Stop> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
