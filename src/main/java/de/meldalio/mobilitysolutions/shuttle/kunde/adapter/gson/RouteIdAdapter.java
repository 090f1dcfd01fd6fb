/*
 * Resolves a route ID found in JSON to the Route stored in the local database, using an injected
 * ORMLite DAO; it only reads.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;

import java.lang.reflect.Type;
import java.sql.SQLException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Json deserializer for {@link de.meldalio.mobilitysolutions.shuttle.kunde.model.Route}
 */
public class RouteIdAdapter implements JsonDeserializer<Route>
{
	private final Dao<Route, String> routeDao;

	@Inject
	public RouteIdAdapter(Dao<Route, String> routeDao)
	{
		this.routeDao = routeDao;
	}

	@Override
	public Route deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		// This stays null if the query throws, and ORMLite's queryForId also returns null when no
		// row has the ID.
		Route result = null;

		try
		{
			result = routeDao.queryForId(json.getAsString());
		}
		catch (SQLException e)
		{
			// The error is logged and swallowed, so callers receive null instead of an exception.
			Timber.e(e, "Couldn't load Route with ID: %1$s", json.getAsString());
		}

		return result;
	}
}
