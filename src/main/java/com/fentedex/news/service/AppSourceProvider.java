/*
 * Supplies one string, through getAppSource, to callers that hold an implementation.
 */
package com.fentedex.news.service;

public interface AppSourceProvider {
    String getAppSource();
}
