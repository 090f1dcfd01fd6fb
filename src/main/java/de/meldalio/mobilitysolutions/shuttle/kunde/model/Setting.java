/*
 * Holds a titled option with its list of choices and the currently selected value.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

import java.util.Collections;
import java.util.List;

public class Setting {
    private String title;
    private String selectedValue = "";
    /**
     * Starts as an immutable empty list, so adding to getItems() before setItems throws
     * UnsupportedOperationException.
     */
    private List<String> items = Collections.emptyList();

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public Setting() {
    }

    public String getTitle() {
        return title;
    }


    /**
     * Leaves selectedValue at its empty default.
     */
    public Setting(String title, List<String> items) {
        this.title = title;
        this.items = items;
    }

    public String getSelectedValue() {
        return selectedValue;
    }


    public List<String> getItems() {
        return items;
    }
}
