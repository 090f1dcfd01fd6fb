/*
 * Writes a TimeTable to JSON as its ID alone, so a reference carries only the key; there is no
 * reader for this form.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;

import java.lang.reflect.Type;

public class TimeTableToIdSerializer implements JsonSerializer<TimeTable>
{
	@Override
	public JsonElement serialize(TimeTable timeTable, Type typeOfSrc, JsonSerializationContext context)
	{
		// Only the ID reaches the output; the name, validity and routes are left out.
		return new JsonPrimitive(timeTable.getId());
	}
}
