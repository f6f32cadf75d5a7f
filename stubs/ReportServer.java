/*
 * Stand-in for the SDK's report server, which can't be had: an HTTP server on 127.0.0.1:8787 (AppConfig's
 * default base URL) that keeps each report it gets, prints it on one line and answers 200 with how many
 * reports it has stored at that path. Run it with `java stubs/ReportServer.java`.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportServer {

    // the server's one dispatcher thread handles the exchanges, one at a time
    private static final Map<String, List<String>> REPORTS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8787), 0);
        server.createContext("/", ReportServer::handle);
        server.start();
        System.out.println("report server on http://127.0.0.1:8787/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> stored = REPORTS.computeIfAbsent(path, key -> new ArrayList<>());
        stored.add(report);
        System.out.println(path + " " + report);
        byte[] answer = ("{\"code\":200,\"path\":\"" + path + "\",\"stored\":" + stored.size() + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
