/*
 * Builds analytics events and metric events, turns them into JSON and posts them in the background
 * over HTTP to one of two gateway URLs, sending the current token as a header. The public publish
 * methods build an Event or MetricEvent, serialize it and pass the text and a URL to the private
 * publish, which starts an AsyncTask. That task uses HttpURLConnection on Gingerbread and later,
 * and Apache HttpClient on older versions. Any non-200 reply is logged and passed to
 * notifyListeners, which posts an ErrorInfo to each registered listener on the Handler stored for
 * it when it was added.
 */
package com.twilio.client.impl.analytics;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.twilio.client.impl.logging.Logger;
import com.twilio.client.impl.net.HttpHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The purpose of this class is publish analytics events to Twilio Analytics Service.
 */
 
/**
 * Single interface for publishing events
 */
 @SuppressLint("NewApi")
public class EventPublisher {
    private static final Logger logger  = Logger.getLogger(EventPublisher.class);
    /**
     * Tag for android.util.Log, which is used in the exception paths next to the project logger.
     */
    private static final String TAG = EventPublisher.class.getSimpleName();
    
    /**
     * Listener for notifying code on errors to the MonitorService
     */
    public interface EventPublisherListener {
        /**
         * Runs on the Handler stored for the listener, with the HTTP status code and either the
         * response message or the reason phrase.
         */
        void onError(ErrorInfo error);
    }
 
    // End point for publishing all quality related metrics.
    private String twilioProdSdkiMetricsGatewayURL;
    // End point for publishing all none quality related metrics.
    private String twilioProdSdkiEventGatewayURL;

    /**
     * Each listener maps to the Handler its callbacks are posted to. notifyListeners iterates this
     * map from background tasks.
     */
    private Map<EventPublisherListener, Handler> listenerMap = new ConcurrentHashMap<EventPublisherListener, Handler>();

    private String publisherName;
    /**
     * Background tasks read this field only when they build their headers, so a token change also
     * affects tasks that are already queued but have not reached that point.
     */
    private String token;
    /**
     * Holds only the most recently started task. Each publish replaces it, and earlier tasks keep
     * running.
     */
    private AsyncTask<Void, Void, Void> pushMetrics;

    /**
     * token is checked before publisherName, so if both are null the exception names token.
     */
    public EventPublisher(String publisherName, String token) {
        if (token == null) {
            throw new NullPointerException("token must not be null.");
        }

        if (publisherName == null) {
            throw new NullPointerException("publisherName must not be null.");
        }

        this.token = token;
        this.publisherName = publisherName;

        twilioProdSdkiMetricsGatewayURL = com.twilio.client.impl.Constants.getKeyKibanaMetricsHostUrl();
        twilioProdSdkiEventGatewayURL = com.twilio.client.impl.Constants.getKeyKibanaEventGatewayHostUrl();
    }

    /**
     * Gateway URLs come only from the "event-host" and "metrics-host" keys here. Unlike the
     * two-argument constructor, Constants is not consulted, so an absent key leaves that URL null.
     */
    public EventPublisher(String publisherName, String token, HashMap<String, String> options) {
        if (token == null) {
            throw new NullPointerException("token must not be null.");
        }

        if (publisherName == null) {
            throw new NullPointerException("publisherName must not be null.");
        }

        if (options == null) {
            throw new NullPointerException("options must not be null.");
        }

        this.token = token;
        this.publisherName = publisherName;

        if(options.containsKey("event-host")) {
            twilioProdSdkiEventGatewayURL = options.get("event-host");
        }
        if(options.containsKey("metrics-host")) {
            twilioProdSdkiMetricsGatewayURL = options.get("metrics-host");
        }
    }

    /**
     * The Handler is chosen on the calling thread when the listener is added, so callbacks arrive
     * on that thread's Looper or on the main Looper. Adding the same listener again replaces its
     * Handler.
     */
    public void addListener(EventPublisherListener listener) {
        Handler handler = setupListenerHandler();
        listenerMap.put(listener, handler);
    }

    /**
     * Runnables posted before removal still hold the listener and still call onError.
     */
    public void removeListener(EventPublisherListener listener) {
        if (listenerMap != null) {
            listenerMap.remove(listener);
        }
    }

    /**
     * Update the token sent in the X-Twilio-Token request header
     * @param capabilityToken
     */
    public void updateCapabilityToken(String capabilityToken) {
        // Requests whose task has already set its headers keep the old token.
        this.token = capabilityToken;
    }

    /**
     * Publish metrics stream.
     *
     * @param eventGroup Group Name like mos or jitter
     * @param eventName Event Name
     * @param metrics Array of values for the group
     * @throws Exception
     */
    public void publishMetrics(String eventGroup, String eventName, JSONArray metrics) throws Exception {
        MetricEvent metricEvent = null;
        // Metrics always use INFO level and go to the metrics gateway. The event path below uses
        // the caller's level and the event gateway.
        metricEvent =  new MetricEvent.Builder()
                .productName(publisherName)
                .eventName(eventName)
                .groupName(eventGroup)
                .level(Constants.SeverityLevel.INFO)
                .payLoadType("application/json")
                .payLoad(metrics)
                .build();

        if (metricEvent != null) {
            JSONObject postData = metricEvent.toJSONObject();
            publish(postData.toString(), twilioProdSdkiMetricsGatewayURL);
        }
    }

    /**
     * Publish events stream.
     *
     * @param severityLevel Log Level
     * @param eventGroup Group Name like connection-state
     * @param eventName Event Name like connection-state-changed
     * @param eventDataMap log data
     * @throws Exception
     */
    public void publish(Constants.SeverityLevel severityLevel, String eventGroup, String eventName, JSONObject eventDataMap) throws Exception {
        Event event =  new Event.Builder()
                .productName(publisherName)
                .eventName(eventName)
                .groupName(eventGroup)
                .level(severityLevel)
                .payLoadType("application/json")
                .payLoad(eventDataMap)
                .build();

        JSONObject postData = event.toJSONObject();
        publish(postData.toString(), twilioProdSdkiEventGatewayURL);
    }

    /**
     * Returns as soon as the task is started. Network failures never reach the caller; they are
     * only logged or reported to listeners.
     */
    private void publish(final String jsonString, final String hostURL) {
        logger.d("Start publishing events to : " + hostURL + "\n" + jsonString);
        pushMetrics = new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void ... params) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    try {
                        URL url = new URL(hostURL);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);
                        urlConnection.setRequestProperty("Content-Type", "application/json");
                        urlConnection.setRequestProperty("Accept", "application/json");
                        urlConnection.setRequestProperty("X-Twilio-Token", token);
                        urlConnection.setRequestMethod("POST");

                        // The writer uses the platform's default charset to encode the JSON body.
                        OutputStreamWriter wr= new OutputStreamWriter(urlConnection.getOutputStream());
                        wr.write(jsonString);
                        wr.flush();
                        wr.close();

                        // Reading the status code finishes the request and waits for the reply
                        // line.
                        int response = urlConnection.getResponseCode();
                        String message = urlConnection.getResponseMessage();

                        // Only 200 counts as success, so a 201 or 204 reply also takes this branch
                        // and reaches listeners.
                        if (response != 200) {
                            // For non-200 replies the server body, if any, is read from the error
                            // stream so its text can be logged alongside the status code and message.
                            InputStream errorStream = urlConnection.getErrorStream();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                                    errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
                            StringBuilder inputStr = new StringBuilder();
                            String line;

                            // Each line read gets "\n" appended, so a body with lines "a" and "b"
                            // is logged as "a\nb\n".
                            while ((line = bufferedReader.readLine()) != null) {
                                inputStr.append(line + "\n");

                            }
                            bufferedReader.close();
                            String responseString = inputStr.toString();
                            logger.d("Response: " + response + " - " + message  + "-" + responseString);
                            notifyListeners(response, message);
                        } else {
                            // Response - Ok. 200
                            logger.d("Response: " + response + " - " + message);
                        }
                        // Only reached when nothing above threw. After an exception the connection
                        // is left to the catch block, which does not disconnect.
                        urlConnection.disconnect();
                    } catch (Exception e) {
                       // Exceptions are logged to both logs, but listeners are not notified.
                       Log.e(TAG, " " + e.toString());
                       logger.e(e.toString());
                    }
                }
                else {
                    // Pre-Gingerbread path. Unlike the branch above, it sends no Accept header.
                    HttpClient httpClient = HttpHelper.getDefaultHttpClient();
                    HttpPost httpPost = new HttpPost(hostURL);
                    httpPost.addHeader("Content-Type", "application/json");
                    httpPost.addHeader("X-Twilio-Token", token);
                    try {
                        httpPost.setEntity(new StringEntity(jsonString));
                        HttpResponse response = httpClient.execute(httpPost);
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        // BasicResponseHandler throws for statuses of 300 and above, so those
                        // report the status line's reason instead.
                        String reply = response.getStatusLine().getStatusCode() < 300
                                ? responseHandler.handleResponse(response) : response.getStatusLine().getReasonPhrase();
                        // For example, a 404 reply gives its reason phrase as reply and is passed
                        // to listeners. A 201 reply has its body read, but it is still not 200, so
                        // listeners are notified too.
                        if(response.getStatusLine().getStatusCode() == 200) {
                            logger.d("Response: " + response.getStatusLine().getStatusCode() + " - " + reply);
                        } else {
                            logger.d("Response: " + response.getStatusLine().getStatusCode() + " - " + reply);
                            notifyListeners(response.getStatusLine().getStatusCode(), reply);
                        }
                    } catch (Exception e) {
                       // Unlike the HttpURLConnection branch, this path writes only to
                       // android.util.Log, not to the project logger.
                       Log.e(TAG, e.toString());
                    }
                }
            return null;
          }
        };

        // On Honeycomb and later, plain execute() runs tasks one at a time, so the thread pool
        // executor is used to let publishes run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pushMetrics.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pushMetrics.execute();
        }
    }

    /**
     * Prefers the Looper of the thread registering the listener and falls back to the main Looper.
     * The exception is thrown only when both are null.
     */
    private Handler setupListenerHandler() {
        Handler handler;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new Handler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new Handler(looper);
        } else {
            throw new IllegalArgumentException("EventPublisherListener must have a Looper.");
        }
        return handler;
    }

    /**
     * Each listener gets its own ErrorInfo, built inside the posted Runnable when it runs on that
     * listener's Handler thread. Entries with a null Handler are skipped.
     */
    private void notifyListeners(final int errorCode, final String errorMessage){
        // Called from background threads while addListener may run on another thread; the
        // concurrent map lets both go on at once.
        for (Map.Entry<EventPublisherListener, Handler> entry : listenerMap.entrySet()) {
            final EventPublisherListener listener = entry.getKey();
            Handler handler = entry.getValue();
            if (handler != null) {
                handler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onError(new ErrorInfo(errorCode, errorMessage));
                        }
                    }
                });
            }
        }
    }
}
