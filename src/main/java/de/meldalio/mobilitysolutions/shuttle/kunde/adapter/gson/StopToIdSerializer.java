/*
 * Writes a Stop to JSON as its ID only, just as StopAdapter's serialize does, and has no matching
 * reader.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.lang.reflect.Type;

public class StopToIdSerializer implements JsonSerializer<Stop>
{
	@Override
	public JsonElement serialize(Stop stop, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(stop.getId());
	}
}
