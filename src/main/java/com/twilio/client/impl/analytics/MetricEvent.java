/*
 * Same as Event, but its builder takes a JSON array as payload and wraps the gathered object in a
 * MetricEvent.
 */
package com.twilio.client.impl.analytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricEvent extends Event {
    MetricEvent(JSONObject json) {
        super(json);
    }

    public static class Builder extends EventBuilder<Builder> {
        public Builder payLoad(JSONArray payLoad) {
            return put("payLoad", payLoad);
        }

        public MetricEvent build() {
            return new MetricEvent(json);
        }
    }
}
