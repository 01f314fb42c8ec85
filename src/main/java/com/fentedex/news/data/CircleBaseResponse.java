package com.fentedex.news.data;

/**
 * Envelope of the comment and like ("circle") replies: result 100 is success.
 */
public class CircleBaseResponse<T> {
    public int result;
    public T data;
}
