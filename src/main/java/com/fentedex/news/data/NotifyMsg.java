package com.fentedex.news.data;

/**
 * RxBus event: an in-app notify message arrived.
 */
public class NotifyMsg {
}
