/*
 * Holds a region's name, its shown name and its cities, and serves as a section of the picker's
 * SectionAdapter with the cities as children.
 */
package com.fentedex.news.data;

import com.fentedex.news.section.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A state/region of the local-news area picker with its cities.
 */
public class RegionModel implements SectionAdapter.SectionItem {
    private String region;
    private String displayName;
    private List<CityModel> cities = new ArrayList<>();

    public String getRegion() {
        return region;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public List<CityModel> getChildren() {
        return cities;
    }

    @Override
    public boolean isExpandable() {
        // A region whose city list is null or empty cannot be expanded.
        return cities != null && !cities.isEmpty();
    }
}
