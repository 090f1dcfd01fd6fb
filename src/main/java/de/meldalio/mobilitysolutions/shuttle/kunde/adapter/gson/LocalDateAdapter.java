/*
 * Turns a JSON string in year-month-day form into a Joda LocalDate with no time or zone part; it
 * only reads and never writes.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Json Deserializer for org.joda.time.LocalDate, parses dates without time information
 */
public class LocalDateAdapter implements JsonDeserializer<LocalDate>{

    /**
     * Joda formatters are immutable, so one instance is kept and reused for every call.
     */
    private final DateTimeFormatter smallDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    @Override
    public LocalDate deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Throws IllegalArgumentException when the text does not fully match the pattern, for
        // example when a time part follows the date.
        return smallDateFormatter.parseLocalDate(jsonElement.getAsString());
    }
}
