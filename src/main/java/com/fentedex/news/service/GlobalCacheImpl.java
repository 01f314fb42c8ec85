package com.fentedex.news.service;

import com.fentedex.news.util.ServiceLocator;
import com.netease.tech.baseservice.GlobalCacheService;

import java.util.HashMap;
import java.util.Set;

/**
 * put, getAndClean and keySet use the map; get never reads it.
 */
public final class GlobalCacheImpl implements GlobalCacheService {
    private HashMap<String, Object> cache = new HashMap<>();

    @Override
    public final void put(String key, Object value) {
        cache.put(key, value);
    }

    // Ignores the key and always answers with the app source
    @Override
    public final Object get(String key) {
        AppSourceProvider provider = ServiceLocator.get(AppSourceProvider.class);
        // No AppSourceProvider is registered with the ServiceLocator, so there is nothing to
        // answer with.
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
        // A HashMap key set is a live view, so later puts and removals show through it.
        return cache.keySet();
    }
}
