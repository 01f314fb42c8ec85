/*
 * Callers set the builder's public fields and call build(), which reads every public field by
 * reflection. It keeps those with a value and freezes them into one immutable params string, which
 * toString returns for Analytics to log.
 */
package com.fentedex.news.analytics;

import java.lang.reflect.Field;

/**
 * One analytics event: the fields set on its builder, as "name=value" pairs.
 */
public final class AnalyticsEvent {
    public final String params;

    /**
     * The constructor is package-private, so events come only from build().
     */
    AnalyticsEvent(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return params;
    }

    public static class AnalyticsEventBuilder {
        public String action, actionType, articleId, channel, channelId, contentId, contentType,
                eventName, eventType, extra, failReason, followId, id, itemId, itemType, label,
                moduleName, name, network, objectId, objectType, page, pageId, pageName, progress,
                readType, refer, source, state, target, targetUrl, title, type, value, h5;
        public long duration;

        public AnalyticsEvent build() {
            StringBuilder params = new StringBuilder();
            // Fields come in the order reflection returns them, which Java does not specify.
            for (Field field : AnalyticsEventBuilder.class.getFields()) {
                try {
                    Object value = field.get(this);
                    // The primitive duration arrives boxed as a Long, and 0 counts as unset, so
                    // action="open", duration=0 gives just "action=open".
                    if (value != null && !(value instanceof Long && (Long) value == 0L)) {
                        params.append(params.length() == 0 ? "" : ", ").append(field.getName()).append('=').append(value);
                    }
                } catch (IllegalAccessException e) {
                    // The fields are public, so access cannot fail, and an exception here means an
                    // impossible state.
                    throw new AssertionError(e);
                }
            }
            return new AnalyticsEvent(params.toString());
        }
    }
}
