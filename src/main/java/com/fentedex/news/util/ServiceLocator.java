package com.fentedex.news.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the app's services by interface; App.onCreate registers them.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The service registered under type, or null. */
    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
