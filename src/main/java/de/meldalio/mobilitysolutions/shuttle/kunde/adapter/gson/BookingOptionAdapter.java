/*
 * Converts BookingOption to and from the plain integer used in JSON. Reading maps the number to a
 * constant through the fixed integer constants in fromInteger. Writing emits the enum's ordinal
 * position.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingOption;

import java.lang.reflect.Type;

/**
 * Json (de)serializer for enum BookingOption
 */
public class BookingOptionAdapter implements JsonDeserializer<BookingOption>, JsonSerializer<BookingOption>
{
	/**
	 * These are the wire integers that fromInteger accepts, and each case below maps exactly one
	 * of them to an enum constant.
	 */
	private static final int NOT_REQUIRED_INT_VALUE      = 0;
	private static final int REQUIRED_INT_VALUE          = 1;
	private static final int REQUEST_POSSIBLE_INT_VALUE  = 2;
	private static final int NOT_POSSIBLE_INT_VALUE      = 3;
	private static final int NOT_YET_POSSIBLE_INT_VALUE  = 4;

	@Override
	public BookingOption deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
	{
		// getAsInt throws if the element is not a number; the integer is then resolved by the
		// switch in fromInteger.
		return fromInteger(jsonElement.getAsInt());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonElement serialize(BookingOption node, Type type, JsonSerializationContext context)
	{
		// Writes the constant's declaration position, which is computed independently of the
		// integer constants above.
		return new JsonPrimitive(node.ordinal());
	}

	private BookingOption fromInteger(int bookingOption)
	{
		// Stays null for any integer outside 0 to 4, because the switch has no default, so an
		// unknown value deserializes to null.
		BookingOption result = null;

		switch (bookingOption)
		{
			case NOT_REQUIRED_INT_VALUE:
				result = BookingOption.NOT_REQUIRED;
				break;

			case REQUIRED_INT_VALUE:
				result = BookingOption.REQUIRED;
				break;

			case REQUEST_POSSIBLE_INT_VALUE:
				result = BookingOption.REQUEST_POSSIBLE;
				break;

			case NOT_POSSIBLE_INT_VALUE:
				result = BookingOption.NOT_POSSIBLE;
				break;

			case NOT_YET_POSSIBLE_INT_VALUE:
				result = BookingOption.NOT_YET_POSSIBLE;
				break;
		}

		return result;
	}

}
