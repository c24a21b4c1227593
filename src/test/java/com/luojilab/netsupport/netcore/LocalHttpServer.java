package com.luojilab.netsupport.netcore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loopback HTTP server for the network tests: answers each path with a status and body set by
 * the test, and records what each request carried.
 */
public class LocalHttpServer implements HttpHandler {

    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final String range;
        public final String body;

        Recorded(String method, String path, String query, String contentType, String range, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.range = range;
            this.body = body;
        }
    }

    public static class Answer {
        final int status;
        final byte[] body;
        final boolean ranges;

        Answer(int status, byte[] body, boolean ranges) {
            this.status = status;
            this.body = body;
            this.ranges = ranges;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Answer> mAnswers = new ConcurrentHashMap<>();
    public final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());

    public LocalHttpServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /**
     * Base URL ending with "/".
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void answer(String path, int status, String body) {
        mAnswers.put(path, new Answer(status, body.getBytes(StandardCharsets.UTF_8), false));
    }

    /**
     * Serves the bytes as a file that honours "Range: bytes=N-".
     */
    public void serveFile(String path, byte[] content) {
        mAnswers.put(path, new Answer(200, content, true));
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(new Recorded(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), range,
                new String(buffer.toByteArray(), StandardCharsets.UTF_8)));

        Answer answer = mAnswers.get(path);
        if (answer == null) {
            answer = new Answer(404, new byte[0], false);
        }
        int status = answer.status;
        byte[] body = answer.body;
        if (answer.ranges && range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            byte[] rest = new byte[body.length - from];
            System.arraycopy(body, from, rest, 0, rest.length);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            status = 206;
            body = rest;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
