package com.fentedex.news.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations the user picked before, shown as tags on the current-location card.
 */
public class CurrentAndHistoryLocationModel {
    private List<LocationModel> historyLocations = new ArrayList<>();

    public List<LocationModel> getHistoryLocations() {
        return historyLocations;
    }
}
