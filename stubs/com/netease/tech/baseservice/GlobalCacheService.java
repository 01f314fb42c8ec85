// Stand-in for the netease base-service global key/value cache interface (outside library, not
// available here). Implemented by com.fentedex.news.service.GlobalCacheImpl.
package com.netease.tech.baseservice;

import java.util.Set;

public interface GlobalCacheService {
    void put(String key, Object value);

    Object get(String key);

    Object getAndClean(String key);

    Set<String> keySet();
}
