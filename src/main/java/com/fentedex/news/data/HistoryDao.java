package com.fentedex.news.data;

import java.util.List;

/**
 * Reading history rows.
 */
public interface HistoryDao {
    void insert(ListHistory history);

    void deleteAllItems();

    /** Every row, the latest read first. */
    List<ListHistory> getAllItems();
}
