/*
 * Keeps values in a per-instance HashMap keyed by string. get returns the stored value when the
 * key is present; otherwise the AppSourceProvider found through ServiceLocator answers, or null if
 * none is found.
 */
package com.fentedex.news.service;

import com.fentedex.news.util.ServiceLocator;
import com.netease.tech.baseservice.GlobalCacheService;

import java.util.HashMap;
import java.util.Set;

/**
 * Key/value cache; get falls back to the app source for keys that were never put.
 */
public final class GlobalCacheImpl implements GlobalCacheService {
    private HashMap<String, Object> cache = new HashMap<>();

    @Override
    public final void put(String key, Object value) {
        cache.put(key, value);
    }

    @Override
    public final Object get(String key) {
        // The check uses containsKey, so a key put with a null value returns null rather than the
        // app source.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        AppSourceProvider provider = ServiceLocator.get(AppSourceProvider.class);
        if (provider == null) {
            return null;
        }

        return provider.getAppSource();
    }

    @Override
    public final Object getAndClean(String key) {
        return cache.remove(key);
    }

    @Override
    public final Set<String> keySet() {
        // This is the map's own key view, so removing through it changes the cache.
        return cache.keySet();
    }
}
