/*
 * Converts between a Stop and its ID in JSON. Writing emits the ID, and reading looks the ID up in
 * the local stop table. Reading works only once stops have been stored, so an empty table gives
 * null and an error log.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.lang.reflect.Type;
import java.sql.SQLException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Json Deserializer for {@link Stop}, that gets the stop object from local DB
 */
public class StopAdapter implements JsonDeserializer<Stop>, JsonSerializer<Stop>
{
	/**
	 * This injected DAO serves both the emptiness check and the lookup by ID.
	 */
	private final StopDao stopDao;

	@Inject
	public StopAdapter(final StopDao stopDao)
	{
		this.stopDao = stopDao;
	}


	@Override
	public Stop deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
	{
		Stop result = null;

		try
		{
			// An empty table is treated as stops never having been loaded, and it is logged
			// separately from a lookup that fails.
			if (stopDao.countOf() != 0)
			{
				result = stopDao.queryForId(jsonElement.getAsString());
			}
			else
			{
				Timber.e("Load and save stops before deserialize");
			}
		}
		catch (SQLException exception)
		{
			// A query error is logged and null is returned, the same result as for an empty table.
			Timber.e(exception, "couldn't load stop with id: %1$s", jsonElement.getAsString());
		}

		return result;
	}


	@Override
	public JsonElement serialize(Stop stop, Type type, JsonSerializationContext context)
	{
		// Serializes only the ID, the same value deserialize expects to read back.
		return new JsonPrimitive(stop.getId());
	}
}
