/*
 * An event is only the JSON object its Builder gathered. build hands over that same object, so
 * later builder calls would change the built event.
 */
package com.twilio.client.impl.analytics;

import org.json.JSONObject;

public class Event {
    private final JSONObject json;

    Event(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        return json;
    }

    public static class Builder extends EventBuilder<Builder> {
        public Builder payLoad(JSONObject payLoad) {
            return put("payLoad", payLoad);
        }

        public Event build() {
            return new Event(json);
        }
    }
}
