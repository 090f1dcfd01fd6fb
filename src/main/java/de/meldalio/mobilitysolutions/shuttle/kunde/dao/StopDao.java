package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

/**
 * DAO for stops, keyed by the stop id.
 */
public interface StopDao extends Dao<Stop, String> {
}
