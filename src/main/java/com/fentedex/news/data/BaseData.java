package com.fentedex.news.data;

/**
 * Supertype of every list row: {@link #getType()} is the row's view type.
 */
public abstract class BaseData {

    public abstract int getType();

    public String getId() {
        return null;
    }
}
