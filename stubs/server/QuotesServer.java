// Stand-in for the app's server, which can't be had here: a JDK HTTP server that answers
// POST /quotes.php with the videos listed in a data file, one a line as "id|thumbnail path|name",
// or with the plain text "No urls are available" when the file lists none, and serves the
// thumbnails under the paths that the file names, relative to the file's folder.
// Start it from the project's root: java stubs/server/QuotesServer.java [port] [data file]
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class QuotesServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/videos.txt"));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        Path folder = data.toAbsolutePath().getParent();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            Path file = folder.resolve(path).normalize();
            byte[] body = new byte[0];
            int status = 200;
            if (path.equals("quotes.php") && exchange.getRequestMethod().equals("POST")) {
                body = videos(data).getBytes(StandardCharsets.UTF_8);
            } else if (file.startsWith(folder) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String videos(Path data) throws IOException {
        StringBuilder rows = new StringBuilder();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (fields.length != 3) continue;
            rows.append(rows.length() == 0 ? "" : ",").append("{\"urls\":").append(quote(fields[0]))
                    .append(",\"images\":").append(quote(fields[1]))
                    .append(",\"song_name\":").append(quote(fields[2])).append('}');
        }
        return rows.length() == 0 ? "No urls are available" : "{\"animal_videos\":[" + rows + "]}";
    }

    static String quote(String text) {
        return '"' + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
