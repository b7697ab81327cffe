/*
 * Stand-in for the user-info server behind api/ApiService, which can't be had here: a small
 * working replacement on this machine that serves both countries at the base URLs that
 * api/ApiClient names (http://127.0.0.1:PORT/ec/ and /pe/).
 *
 * Start: java stubs/ApiServer.java PORT usuario:clave [usuario:clave ...]
 *
 * POST /{ec|pe}/actualizarInfoUsuario takes the JSON object of strings that ProcessingWorker
 * sends. When usuario and clave match a known user, the device info is stored for that user and
 * country and the answer is {"Error":false}; otherwise {"Error":true}. Each answer is printed.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Pattern PAIR =
            Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split(":", 2);
            users.put(user[0], user[1]);
        }
        // Device info by "pais/usuario", the last update stored.
        Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String pais : new String[] {"ec", "pe"}) {
            server.createContext("/" + pais + "/actualizarInfoUsuario", exchange -> {
                Map<String, String> info = parse(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String usuario = info.remove("usuario");
                String clave = info.remove("clave");
                boolean known = usuario != null && clave != null && clave.equals(users.get(usuario));
                if (known) {
                    devices.put(pais + "/" + usuario, info);
                    System.out.println("Stored " + pais + " " + usuario + " " + info);
                } else {
                    System.out.println("Rejected " + pais + " " + usuario);
                }
                byte[] answer = ("{\"Error\":" + !known + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
        }
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + port + "/ec/ and /pe/");
    }

    /** The string members of a flat JSON object, sorted by key. */
    static Map<String, String> parse(String json) {
        Map<String, String> members = new TreeMap<>();
        Matcher matcher = PAIR.matcher(json);
        while (matcher.find()) {
            members.put(unescape(matcher.group(1)), unescape(matcher.group(2)));
        }
        return members;
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
            } else if ((c = text.charAt(++i)) == 'u') {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b'
                        : c == 'f' ? '\f' : c);
            }
        }
        return out.toString();
    }
}
