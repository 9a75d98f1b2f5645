/*
 * Starts at most one shared HTTP server per test JVM. It returns files under stubs/server, chosen
 * by the request path.
 */
package com.lanvolio.launcher;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Serves stubs/server on 127.0.0.1:8000, as the README's stand-in does, unless that already runs. */
public final class ServerStandIn {
    private static HttpServer server;

    public static synchronized void ensureRunning() throws IOException {
        if (server != null) {
            return;
        }
        // If the port is already taken, the method returns with server still null, so the next
        // call tries to bind again.
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        } catch (BindException e) {
            return;
        }
        final Path root = Paths.get("stubs/server").toAbsolutePath();
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            // After normalize, startsWith turns any path that climbs above the root with .. into a
            // 404; folders also get a 404.
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 tells the server that no body follows.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
