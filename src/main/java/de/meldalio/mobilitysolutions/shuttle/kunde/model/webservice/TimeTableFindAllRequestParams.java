/*
 * Carries the options for fetching all timetables: a language, timetables to leave out, and a
 * localize flag that starts true.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TimeTableFindAllRequestParams {
    @Expose
    private String language;
    @Expose
    private List<TimeTable> excludeTimeTables = new ArrayList<>();
    @Expose
    private boolean localize = true;

    /**
     * A null argument is replaced by a new empty list, so this setter never leaves the field null.
     * A non-null list is stored as given, not copied, so later edits to it by the caller show up
     * here.
     */
    public void setExcludeTimeTables(List<TimeTable> excludeTimeTables) {
        if (excludeTimeTables == null) {
            this.excludeTimeTables = new ArrayList<TimeTable>();
        } else {
            this.excludeTimeTables = excludeTimeTables;
        }
    }
}
