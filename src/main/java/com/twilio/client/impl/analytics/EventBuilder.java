/*
 * Each setter writes one key into the JSON object and returns the builder typed as its concrete
 * subclass. Calls therefore chain and end in that subclass's build, which wraps the same object.
 */
package com.twilio.client.impl.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields that Event and MetricEvent share, gathered into the JSON object that is published.
 */
abstract class EventBuilder<B extends EventBuilder<B>> {
    final JSONObject json = new JSONObject();

    public B productName(String productName) {
        return put("productName", productName);
    }

    public B eventName(String eventName) {
        return put("eventName", eventName);
    }

    public B groupName(String groupName) {
        return put("groupName", groupName);
    }

    public B level(Constants.SeverityLevel level) {
        return put("level", level.name());
    }

    public B payLoadType(String payLoadType) {
        return put("payLoadType", payLoadType);
    }

    @SuppressWarnings("unchecked")
    B put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A value that JSONObject rejects, such as a non-finite number, surfaces as an
            // unchecked IllegalArgumentException instead of the checked JSONException.
            throw new IllegalArgumentException(e);
        }
        // The cast holds because each subclass names itself as B, as both Builder classes do.
        return (B) this;
    }
}
