/*
 * Severity levels for analytics events; builders send the constant's name, here "INFO".
 */
package com.twilio.client.impl.analytics;

public class Constants {
    public enum SeverityLevel {
        INFO
    }
}
