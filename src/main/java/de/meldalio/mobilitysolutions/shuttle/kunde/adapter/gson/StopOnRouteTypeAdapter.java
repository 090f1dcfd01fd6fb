/*
 * Converts StopOnRouteType to and from a JSON integer. Reading goes through the fixed constants in
 * fromInteger, and writing emits the enum's ordinal position.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRouteType;

import java.lang.reflect.Type;

/**
 * Json (de)serializer for enum StopOnRouteType
 */
public class StopOnRouteTypeAdapter implements JsonDeserializer<StopOnRouteType>, JsonSerializer<StopOnRouteType>
{
	/**
	 * These are the wire values for each stop type: 2 is the turning point and 3 is getting on, so
	 * the switch cases are not in numeric order.
	 */
	private static final int GET_ON_OFF_INT_VALUE = 0;
	private static final int GET_OFF_INT_VALUE = 1;
	private static final int TURNING_POINT_INT_VALUE = 2;
	private static final int GET_ON_INT_VALUE = 3;

	@Override
	public StopOnRouteType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
	{
		// getAsInt fails on a non-numeric element.
		return fromInteger(jsonElement.getAsInt());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonElement serialize(StopOnRouteType stopOnRouteType, Type type, JsonSerializationContext context)
	{
		// The ordinal follows the enum's declaration order, which is independent of the constants
		// above.
		return new JsonPrimitive(stopOnRouteType.ordinal());
	}

	private StopOnRouteType fromInteger(int stopOnRouteType)
	{
		// Remains null for any integer other than 0 to 3, because the switch has no default case.
		StopOnRouteType result = null;
		switch (stopOnRouteType)
		{
			case GET_ON_OFF_INT_VALUE:
				result = StopOnRouteType.GET_ON_OFF;
				break;

			case GET_OFF_INT_VALUE:
				result = StopOnRouteType.GET_OFF;
				break;

			case GET_ON_INT_VALUE:
				result = StopOnRouteType.GET_ON;
				break;

			case TURNING_POINT_INT_VALUE:
				result = StopOnRouteType.TURNING_POINT;
				break;
		}

		return result;
	}

}
