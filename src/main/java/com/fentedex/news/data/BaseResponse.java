package com.fentedex.news.data;

/**
 * Envelope of the news API replies: bizCode 10000 is success.
 */
public class BaseResponse<T> {
    public int bizCode;
    public String message;
    public T data;
}
