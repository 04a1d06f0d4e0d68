package com.twilio.client.impl;

/**
 * The analytics gateways; the system properties twilio.metrics.url and twilio.events.url point them
 * elsewhere, e.g. at a gateway on this machine.
 */
public class Constants {
    private static final String KIBANA_METRICS_HOST_URL = "https://eventgw.twilio.com/v1/EndpointMetrics";
    private static final String KIBANA_EVENT_GATEWAY_HOST_URL = "https://eventgw.twilio.com/v1/EndpointEvents";

    /**
     * Read on each call, so a property set before a publish applies to it. Once the property is
     * cleared, the default returns.
     */
    public static String getKeyKibanaMetricsHostUrl() {
        return System.getProperty("twilio.metrics.url", KIBANA_METRICS_HOST_URL);
    }

    public static String getKeyKibanaEventGatewayHostUrl() {
        return System.getProperty("twilio.events.url", KIBANA_EVENT_GATEWAY_HOST_URL);
    }
}
