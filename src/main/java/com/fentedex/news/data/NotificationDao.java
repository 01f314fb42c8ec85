package com.fentedex.news.data;

/**
 * Received notification messages.
 */
public interface NotificationDao {
    void deleteAllItems();
}
