package com.fentedex.news.data;

/**
 * Reading history rows.
 */
public interface HistoryDao {
    void insert(ListHistory history);

    void deleteAllItems();
}
