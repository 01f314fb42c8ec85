/*
 * Read-only holder of a city's name, shown name and picked flag for the area picker; nothing in
 * the class sets them.
 */
package com.fentedex.news.data;

/**
 * A city of the local-news area picker.
 */
public class CityModel {
    private String name;
    private String displayName;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }
}
