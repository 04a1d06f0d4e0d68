/*
 * Gives a new default Apache HttpClient from HttpClients on every call.
 */
package com.twilio.client.impl.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpHelper {
    public static HttpClient getDefaultHttpClient() {
        return HttpClients.createDefault();
    }
}
