/*
 * Runs EventPublisher against a local AnalyticsGateway and checks what reaches it. URLs come from
 * the twilio.events.url and twilio.metrics.url properties or from an event-host option, and the
 * capability token goes with each request. The tests poll the gateway for requests and idle the
 * main looper by hand to deliver listener callbacks. After each test the gateway is stopped and
 * the properties are cleared, so one test's URLs cannot leak into another.
 */
package com.twilio.client.impl.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gateway.AnalyticsGateway;

@RunWith(RobolectricTestRunner.class)
public class EventPublisherTest {
    private final AnalyticsGateway gateway;

    public EventPublisherTest() throws Exception {
        // The gateway accepts only this token and refuses any other with 401 Unauthorized.
        gateway = new AnalyticsGateway("good-token");
    }

    @After
    public void stopGateway() {
        gateway.stop();
        // System properties are global to the JVM, so they are cleared here.
        System.clearProperty("twilio.events.url");
        System.clearProperty("twilio.metrics.url");
    }

    @Test
    public void publishesEventsAndMetricsToTheGateways() throws Exception {
        System.setProperty("twilio.events.url", gateway.url() + "/events");
        System.setProperty("twilio.metrics.url", gateway.url() + "/metrics");
        EventPublisher publisher = new EventPublisher("voice-sdk", "good-token");
        List<ErrorInfo> errors = new ArrayList<>();
        publisher.addListener(errors::add);

        publisher.publish(Constants.SeverityLevel.INFO, "connection", "connected",
                new JSONObject().put("callSid", "CA1"));
        // Waiting for the first request before publishing the second makes the gateway record them
        // in this order.
        awaitRequests(1);
        publisher.publishMetrics("quality", "mos", new JSONArray().put(4.2));
        awaitRequests(2);

        AnalyticsGateway.Request event = gateway.received().get(0);
        assertEquals("/events", event.path);
        assertEquals("good-token", event.token);
        JSONObject json = new JSONObject(event.body);
        assertEquals("voice-sdk", json.getString("productName"));
        assertEquals("connected", json.getString("eventName"));
        assertEquals("connection", json.getString("groupName"));
        assertEquals("INFO", json.getString("level"));
        // The caller never passes payLoadType; the publisher adds application/json itself.
        assertEquals("application/json", json.getString("payLoadType"));
        assertEquals("CA1", json.getJSONObject("payLoad").getString("callSid"));

        AnalyticsGateway.Request metrics = gateway.received().get(1);
        assertEquals("/metrics", metrics.path);
        JSONObject metricsJson = new JSONObject(metrics.body);
        assertEquals("mos", metricsJson.getString("eventName"));
        assertEquals("quality", metricsJson.getString("groupName"));
        assertEquals(4.2, metricsJson.getJSONArray("payLoad").getDouble(0), 0);
        // Gives any late error callback time to be posted, then runs it on the main looper before
        // checking that none came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errors.isEmpty());
    }

    @Test
    public void refusedPublishReachesListenersUntilRemoved() throws Exception {
        HashMap<String, String> options = new HashMap<>();
        options.put("event-host", gateway.url() + "/events");
        EventPublisher publisher = new EventPublisher("voice-sdk", "stale-token", options);
        List<ErrorInfo> errors = new ArrayList<>();
        List<ErrorInfo> removedErrors = new ArrayList<>();
        // Kept in a variable so that the same object can be removed later; a second method
        // reference would be a different object.
        EventPublisher.EventPublisherListener removed = removedErrors::add;
        publisher.addListener(errors::add);
        publisher.addListener(removed);
        publisher.removeListener(removed);

        publisher.publish(Constants.SeverityLevel.INFO, "connection", "connected", new JSONObject());
        // Polls for the refusal while idling the main looper, through which the listener is
        // delivered, for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, errors.size());
        assertEquals(401, errors.get(0).getErrorCode());
        assertEquals("Unauthorized", errors.get(0).getErrorMessage());
        assertTrue(removedErrors.isEmpty());

        // The new token applies to later publishes, so the gateway now accepts and records the
        // request.
        publisher.updateCapabilityToken("good-token");
        publisher.publish(Constants.SeverityLevel.INFO, "connection", "connected", new JSONObject());
        awaitRequests(2);
        assertEquals("good-token", gateway.received().get(1).token);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one error: the accepted publish reports nothing.
        assertEquals(1, errors.size());
    }

    /**
     * Waits up to 10 s, checking every 10 ms, until the gateway holds at least count requests.
     */
    private void awaitRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (gateway.received().size() < count) {
            assertTrue("gateway got " + gateway.received().size(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
