/*
 * Serves the files of stubs/wallpapers over HTTP on the base URL's port and path, records every
 * requested file name, and sends 404 with no body for absent files.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the wallpaper host that Constants.BASE_URL names, which can't be had: a small HTTP
 * server on this machine that serves the files of stubs/wallpapers (404 for a file it lacks) and
 * notes the name of each file it was asked for.
 */
public class WallpaperHost {

    private static final File FOLDER = new File("stubs/wallpapers");
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public WallpaperHost(String baseUrl) throws IOException {
        URI base = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            requested.add(name);
            File file = new File(FOLDER, name);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
