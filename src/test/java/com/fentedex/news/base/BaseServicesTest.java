/*
 * Checks two services taken from ServiceLocator: the app source string, which follows AppInfo's
 * country, and the global key-value cache. The cache test also pins the cache's answer for an
 * absent key.
 */
package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.config.AppInfo;
import com.fentedex.news.service.AppSourceProvider;
import com.fentedex.news.util.ServiceLocator;
import com.netease.tech.baseservice.GlobalCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest {

    @Test
    public void appSourceFollowsTheCountry() {
        AppSourceProvider source = ServiceLocator.get(AppSourceProvider.class);
        // Under the default configuration the source is "more_ng_en". After setCountry, the source
        // becomes the new country value, "none".
        assertEquals("more_ng_en", source.getAppSource());
        AppInfo.setCountry("none", "en");
        assertEquals("none", source.getAppSource());
    }

    @Test
    public void globalCacheKeepsValues() {
        GlobalCacheService cache = ServiceLocator.get(GlobalCacheService.class);
        cache.put("token", 42);
        assertEquals(42, cache.get("token"));
        assertEquals(Collections.singleton("token"), cache.keySet());
        // getAndClean returns the value and removes the key. The key set is then empty, and a
        // second call returns null.
        assertEquals(42, cache.getAndClean("token"));
        assertTrue(cache.keySet().isEmpty());
        assertNull(cache.getAndClean("token"));
        // a key never put answers with the app source
        assertEquals("more_ng_en", cache.get("token"));
    }
}
