// Stand-in for the app's server, which can't be had here: answers a POST on any path with the
// data file's JSON, read on each request, when the form carries token, token1, token2 and token3
// made of binary digits and a whole-number v_code; otherwise with an "Invalid request" reply.
// Runs alone: java stubs/server/ApiServer.java DATA PORT (port 0 takes a free one and prints it).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    static final String INVALID = "{\"code\":\"0\",\"msg\":\"Invalid request\"}";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        boolean valid = exchange.getRequestMethod().equals("POST")
                && matches(form, "token", "[01]+") && matches(form, "token1", "[01]+")
                && matches(form, "token2", "[01]+") && matches(form, "token3", "[01]+")
                && matches(form, "v_code", "[0-9]+");
        byte[] reply = (valid ? Files.readString(data) : INVALID).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static boolean matches(Map<String, String> form, String key, String pattern) {
        return form.containsKey(key) && form.get(key).matches(pattern);
    }
}
