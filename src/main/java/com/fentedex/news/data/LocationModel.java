/*
 * Holds a picked location's city and region names, each with a display form, and serves as a list
 * row with a fixed view type. Two locations are equal only when all four names match.
 */
package com.fentedex.news.data;

import java.util.Objects;

/**
 * Location of the local-news channel (row type -14). Equal by value.
 */
public class LocationModel extends BaseData {
    private String cityName;
    private String cityDisplayName;
    private String regionName;
    private String regionDisplayName;

    @Override
    public int getType() {
        return -14;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityDisplayName() {
        return cityDisplayName;
    }

    public void setCityDisplayName(String cityDisplayName) {
        this.cityDisplayName = cityDisplayName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionDisplayName(String regionDisplayName) {
        this.regionDisplayName = regionDisplayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationModel)) {
            return false;
        }
        LocationModel other = (LocationModel) o;
        // All four names must match. Objects.equals treats two nulls as equal, so a location with
        // only a city set equals another with the same city and no region.
        return Objects.equals(cityName, other.cityName) && Objects.equals(cityDisplayName, other.cityDisplayName)
                && Objects.equals(regionName, other.regionName) && Objects.equals(regionDisplayName, other.regionDisplayName);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal locations hash alike.
        return Objects.hash(cityName, cityDisplayName, regionName, regionDisplayName);
    }
}
