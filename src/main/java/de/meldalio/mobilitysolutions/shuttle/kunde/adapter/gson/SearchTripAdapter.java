/*
 * Writes a SearchTrip to JSON as its trip ID alone, leaving out all its other data.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;

import java.lang.reflect.Type;

/**
 * Json serializer for {@link SearchTrip} object. Sends only the tripId
 */
public class SearchTripAdapter implements JsonSerializer<SearchTrip>
{
	@Override
	public JsonElement serialize(SearchTrip searchTrip, Type type, JsonSerializationContext context)
	{
		// Yields a bare JSON value rather than an object, so the receiver gets only the ID.
		return new JsonPrimitive(searchTrip.getTripId());
	}
}
