/*
 * Stand-in for the maker's report server (droid/echo, droid/install, droid/session,
 * droid/upgrade), which can't be had: a small HTTP server on this machine. It decodes each request
 * with the project's JSON-array codec, keeps what it received and answers an IndexedItemMessage
 * built from the request (start = the request's index, end = how many requests it has received).
 * Start it with: java -cp target/classes com.elrilin.c.a.upload.ReportServer [port]
 */
package com.elrilin.c.a.upload;

import app.codec.writer.BufferingWriter;
import app.codec.writer.StreamReader;
import app.util.EncodedPayload;

import com.elrilin.protocol.message.IndexedItemMessage;
import com.elrilin.protocol.message.RecordMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer {
    /** Every request received, in order: its path and its decoded message. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<RecordMessage> received = Collections.synchronizedList(new ArrayList<RecordMessage>());
    private final HttpServer server;

    /** Listens on localhost; port 0 takes a free port. */
    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address for AppConfig.getServerUrl (system property elrilin.server.url). */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            RecordMessage rec = new StreamReader(ex.getRequestBody()).readMessage(RecordMessage.class);
            paths.add(ex.getRequestURI().getPath());
            received.add(rec);
            BufferingWriter w = new BufferingWriter();
            w.writeRootMessage(new IndexedItemMessage(rec.index, received.size(), null));
            EncodedPayload reply = w.getBuffer();
            ex.sendResponseHeaders(200, reply.getLength());
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.getBytes(), 0, reply.getLength());
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        ReportServer s = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("report server at " + s.getUrl());
    }
}
