package com.fentedex.news.newsdetail.original;

/** RxBus event: the detail page switches to the original web page. */
public class ReloadEvent {
}
