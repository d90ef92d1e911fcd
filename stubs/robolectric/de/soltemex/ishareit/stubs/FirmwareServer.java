/*
 * Stand-in for the firmware server (a server that can't be had), on the JDK's HTTP server on this
 * machine. GET /firmware/<lock name> answers the lock's newest firmware from stubs/firmware/
 * firmware.properties ({"version": ..., "url": ...}, or {} when there is no update) and 400 with
 * content_EN / content_DE for a lock it does not know; GET /files/<zip> serves the zip files.
 */
package de.soltemex.ishareit.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class FirmwareServer {
    private static final File FOLDER = new File("stubs/firmware");
    private final HttpServer server;

    public FirmwareServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/firmware/", this::info);
        server.createContext("/files/", this::file);
        server.start();
    }

    private void info(HttpExchange exchange) throws IOException {
        Properties firmware = new Properties();
        try (Reader reader = new FileReader(new File(FOLDER, "firmware.properties"), StandardCharsets.UTF_8)) {
            firmware.load(reader);
        }
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/firmware/".length()), StandardCharsets.UTF_8);
        String entry = firmware.getProperty(name);
        if (entry == null) {
            send(exchange, 400, "{\"content_EN\": \"Device " + name + " is not listed in our system!\", "
                    + "\"content_DE\": \"Gerät " + name + " ist nicht in unserem System!\"}");
        } else if (entry.equals("none")) {
            send(exchange, 200, "{}");
        } else {
            String[] versionAndZip = entry.split(" ");
            String url = "http://localhost:" + server.getAddress().getPort() + "/files/" + versionAndZip[1];
            send(exchange, 200, "{\"version\": " + versionAndZip[0] + ", \"url\": \"" + url + "\"}");
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File zip = new File(FOLDER, name);
        if (!zip.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
        send(exchange, 200, Files.readAllBytes(zip.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
