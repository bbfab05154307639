// Stand-in for the licence server: an HTTP server on this machine's loopback that refuses every
// licence with EC_LICENSE_INVALID. Point "talreren.license.server" at url().
package nativestub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServerStandIn implements AutoCloseable {
    private final HttpServer server;

    public LicenseServerStandIn() throws IOException {
        this(0);
    }

    /** Answers each request after the given delay. */
    public LicenseServerStandIn(int answerDelayMillis) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                Thread.sleep(answerDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] answer = "{\"errorCode\":-10003,\"errorMessage\":\"The license is invalid.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dls/verify";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
