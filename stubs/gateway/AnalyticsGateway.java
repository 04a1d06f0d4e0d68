// Stand-in for the analytics event and metrics gateways (the real ones can't be had here): a loopback
// HTTP server on an ephemeral port. A POST with a JSON body and the accepted X-Twilio-Token gets 200;
// anything else gets an error status and message. It keeps every request it got.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsGateway {
    /** What one request carried. */
    public static class Request {
        public final String path;
        public final String token;
        public final String body;

        Request(String path, String token, String body) {
            this.path = path;
            this.token = token;
            this.body = body;
        }
    }

    private final String acceptedToken;
    private final HttpServer server;
    private final List<Request> received = new CopyOnWriteArrayList<>();

    public AnalyticsGateway(String acceptedToken) throws IOException {
        this.acceptedToken = acceptedToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:port; any path under it is accepted. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("X-Twilio-Token");
        received.add(new Request(exchange.getRequestURI().getPath(), token, body));
        int status = 200;
        String message = "OK";
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            message = "POST only";
        } else if (!acceptedToken.equals(token)) {
            status = 401;
            message = "Invalid token";
        } else {
            try {
                new JSONObject(body);
            } catch (JSONException e) {
                status = 400;
                message = "Body is not JSON";
            }
        }
        byte[] reply = message.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
