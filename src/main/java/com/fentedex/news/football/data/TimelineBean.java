package com.fentedex.news.football.data;

/**
 * One timeline row: type 3 first row of a minute, 5 further rows, 8 live top marker, 2 full-time
 * top marker, 0 kick-off bottom marker, 7 end row.
 */
public class TimelineBean<T> {
    public T data;
    public int type;
}
