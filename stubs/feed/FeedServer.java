// Stand-in for the other-games feed (https://api.crossdata.example/z/com.baicao): a small local
// HTTP server that serves crossdata.json ({"crossData":[{"name_vi","packageUrl","icon128"}..]})
// and the icon PNGs in icons/. Start it from the repo root:
//   java stubs/feed/FeedServer.java
// and point the game at it: -Dcrossdata.url=http://127.0.0.1:8765/crossdata.json
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get("stubs/feed").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type",
                file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Feed stand-in on http://127.0.0.1:8765/crossdata.json");
    }
}
