/*
 * Maps BookingStatus to and from a bare JSON integer. The number-to-enum lookup is left to
 * BookingStatus.fromInteger, and output is the constant's ordinal position.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;

import java.lang.reflect.Type;

/**
 * Adapter for mapping the integer used by the webinterface to the enum type. Vice versa for serialization
 */
public class BookingStatusAdapter implements JsonDeserializer<BookingStatus>, JsonSerializer<BookingStatus>
{
	@Override
	public BookingStatus deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
	{
		// The element must hold a number; what happens with an unknown value depends on
		// BookingStatus.fromInteger.
		return BookingStatus.fromInteger(jsonElement.getAsInt());
	}


	@Override
	public JsonElement serialize(BookingStatus bookingStatus, Type type, JsonSerializationContext context)
	{
		// Emits the constant's declaration position as a JSON number.
		return new JsonPrimitive(bookingStatus.ordinal());
	}
}
