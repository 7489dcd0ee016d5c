/*
 * Stand-in for the mobile API server (mobileWS.svc), which can't be had here; written from the app's callers,
 * WebView's login and password-recovery tasks. It serves loginCheck and getPassword from a plain users file
 * (stubs/users.txt: a user or e-mail and its password on each line).
 * Run: java stubs/mobileapi/MobileApiServer.java PORT stubs/users.txt
 * and start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT: it then sees the app's full URLs.
 */
package mobileapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MobileApiServer {

    public static HttpServer start(int port, Path usersFile) throws IOException {
        Map<String, String> users = new HashMap<>();
        for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            String[] entry = line.trim().split("\\s+", 2);
            if (entry.length == 2 && !line.startsWith("#")) {
                users.put(entry[0], entry[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mobileWS.svc/", exchange -> {
            // getPath() is URL-decoded: /mobileWS.svc/{call}/{arguments...}/{client id}
            String[] part = exchange.getRequestURI().getPath().split("/");
            if (part.length == 6 && part[2].equals("loginCheck")) {
                boolean known = part[4].equals(users.get(part[3]));
                answer(exchange, 200, "{\"loginCheckResult\":\"" + (known ? "y" : "n") + "\"}");
            } else if (part.length == 5 && part[2].equals("getPassword")) {
                boolean known = users.containsKey(part[3]);
                answer(exchange, 200, "{\"getPasswordResult\":\"" + (known ? "Password sent" : "No Password") + "\"}");
            } else {
                answer(exchange, 404, "{}");
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("mobile API stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
