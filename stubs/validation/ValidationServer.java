// Stand-in for the app's validation server (not reachable here): answers GET /api/is_valid with
// {"is_valid": true} when the caller's address lies in a range of ranges.txt, else false.
package validation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class ValidationServer {
    public static final Path RANGES = Paths.get("stubs", "validation", "ranges.txt");

    private final HttpServer server;

    /**
     * Listens on 127.0.0.1 at the given port (0 picks a free one). Clients reach it as their HTTP
     * proxy, so the request line holds the app's absolute URL; only its path is looked at.
     */
    public ValidationServer(int port, Path ranges) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 404;
            byte[] body = new byte[0];
            if ("/api/is_valid".equals(path)) {
                boolean valid = isInRanges(exchange.getRemoteAddress().getAddress(), Files.readAllLines(ranges));
                status = 200;
                body = ("{\"is_valid\": " + valid + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Each non-blank line not starting with '#' is a CIDR range such as 127.0.0.0/8 or ::1/128.
     */
    static boolean isInRanges(InetAddress address, List<String> lines) throws IOException {
        byte[] bytes = address.getAddress();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] parts = line.split("/");
            byte[] network = InetAddress.getByName(parts[0]).getAddress();
            if (network.length != bytes.length)
                continue;
            int bits = bytes.length * 8;
            int prefix = parts.length > 1 ? Integer.parseInt(parts[1]) : bits;
            if (new BigInteger(1, bytes).shiftRight(bits - prefix).equals(new BigInteger(1, network).shiftRight(bits - prefix)))
                return true;
        }
        return false;
    }
}
