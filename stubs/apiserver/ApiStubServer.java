// Stand-in for the app's HTTP API server, which can't be had: answers each request path from a JSON
// file in a folder, records every request. Start: java -cp <classes> apiserver.ApiStubServer <port> <folder>
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bound to 127.0.0.1. A request for /a/b is answered with the file &lt;folder&gt;/a/b.json (200,
 * application/json), or 404 when there is none. Each request (method, path, query, body) is kept
 * in {@link #requests()} and appended to &lt;folder&gt;/requests.log.
 */
public class ApiStubServer {

    /** One request as it arrived. */
    public static class Recorded {
        public final String method, path, query, body;

        Recorded(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());

    public ApiStubServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ApiStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as the api.base.url setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        Recorded r = new Recorded(exchange.getRequestMethod(), path, query, body);
        requests.add(r);
        synchronized (this) {
            try (Writer log = new FileWriter(new File(folder, "requests.log"), true)) {
                log.write(r + "\n");
            }
        }
        File file = new File(folder, path + ".json").getCanonicalFile();
        byte[] answer;
        int status;
        if (file.isFile() && file.getPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            answer = Files.readAllBytes(file.toPath());
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            answer = ("no file for " + path).getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ApiStubServer <port, 0 = any> <folder of JSON answers>");
            System.exit(2);
        }
        File folder = new File(args[1]).getAbsoluteFile();
        ApiStubServer s = new ApiStubServer(Integer.parseInt(args[0]), folder).start();
        System.out.println("API stand-in at " + s.getBaseUrl() + " answering from " + folder);
    }
}
