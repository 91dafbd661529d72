/*
 * Stand-in for the statistics server, which can't be had here: it takes the device reports that
 * MainActivity.sendStatistics() posts to <base URL>reportEquipment, prints the fields of each with a
 * running count, and answers a JSON object holding that count.
 * Run: java stubs/TongjiServer.java [port, default 8099]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class TongjiServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/reportEquipment", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int n = count.incrementAndGet();
            System.out.println("report " + n + ": " + URLDecoder.decode(body.replace("&", "  "), StandardCharsets.UTF_8));
            byte[] answer = ("{\"count\":" + n + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("statistics stand-in listening on http://localhost:" + port + "/");
    }
}
