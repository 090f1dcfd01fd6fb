/*
 * Converts Joda DateTime values to and from JSON strings with one fixed pattern. deserialize
 * parses with the same formatter that serialize formats with, so written values read back, except
 * that milliseconds are lost.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Json (de)serializer for org.joda.time.DateTime, in the same form that the find-all deserializer
 * parses, e.g. 2016-04-01T08:30:00+0200.
 */
public class DateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime>
{
	/**
	 * Joda formatters are immutable, so one instance serves every call.
	 */
	private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

	@Override
	public DateTime deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
	{
		// Text that does not match the pattern throws IllegalArgumentException.
		return dateFormatter.parseDateTime(jsonElement.getAsString());
	}

	@Override
	public JsonElement serialize(DateTime dateTime, Type type, JsonSerializationContext context)
	{
		return new JsonPrimitive(dateTime.toString(dateFormatter));
	}
}
