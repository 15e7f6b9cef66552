/*
 * Serves in-memory files, keyed by request path, over HTTP or HTTPS on a free loopback port. put
 * stores bytes and returns their full URL. Each request adds one to its path's hit count, waits on
 * the held latch, then answers 200 with the bytes or 404 with no body. Tests close it to stop the
 * server.
 */
package com.daltenix.fplayer_media3;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import stubs.TvService;

/** The user's own files (playlist, guide, logos) served from 127.0.0.1; counts the requests. */
class LocalServer implements AutoCloseable {
    final HttpServer server;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Answers wait until this opens. */
    volatile CountDownLatch held = new CountDownLatch(0);

    LocalServer() throws Exception {
        this(false);
    }

    /** Over HTTPS it uses the stand-in's certificate, which names 127.0.0.1 too. */
    LocalServer(boolean https) throws Exception {
        // Port 0 lets the OS choose a free port, and url reads the chosen port back from
        // getAddress.
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (https) {
            HttpsServer secure = HttpsServer.create(address, 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(TvService.ssl("stubs/tv-service.p12")));
            server = secure;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counting happens before the wait, so a request held by the latch already shows in
            // hits.
            hits.merge(path, 1, Integer::sum);
            try {
                held.await();
            } catch (InterruptedException e) {
                // The checked InterruptedException is wrapped because the handler may only throw
                // IOException.
                throw new IOException(e);
            }
            byte[] body = files.get(path);
            // A length of -1 sends a 404 with no body. For 200, the body's length is sent as
            // Content-Length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    String put(String path, String text) {
        return put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    String url(String path) {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
