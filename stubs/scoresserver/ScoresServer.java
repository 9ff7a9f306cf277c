// Stand-in for the game's scores server (createUser.php, updateScore.php, getLeaders.php), which the project
// does not hold: a small HTTP server on this machine that keeps nicknames and scores in memory. The app reaches it
// through Java's HTTP proxy setting (http.proxyHost, http.proxyPort), so its own URLs stay as they are.
package scoresserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoresServer {
    private static final int ARCADE = 0, JACK = 1;

    private final Map<String, int[]> players = new LinkedHashMap<>();
    private final HttpServer server;

    /** Starts the server on 127.0.0.1 at the given port, 0 for a free one. */
    public ScoresServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/jack/createUser.php", answer(this::createUser));
        server.createContext("/jack/updateScore.php", answer(this::updateScore));
        server.createContext("/jack/getLeaders.php", answer(this::getLeaders));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String createUser(Map<String, String> form) {
        String nickname = form.get("nickname");
        if (nickname == null || nickname.isEmpty() || players.containsKey(nickname)) {
            return "FAIL";
        }
        players.put(nickname, new int[2]);
        return "SUCCESS";
    }

    private synchronized String updateScore(Map<String, String> form) {
        int[] scores = players.get(form.get("nickname"));
        if (scores == null) {
            return "FAIL";
        }
        scores["1".equals(form.get("jackmode")) ? JACK : ARCADE] = Integer.parseInt(form.get("score"));
        return "SUCCESS";
    }

    /** The mode's players, best first, as a JSON array of {"nickname", "score_jack" or "score_arcade"}. */
    private synchronized String getLeaders(Map<String, String> form) {
        final int mode = "1".equals(form.get("jackmode")) ? JACK : ARCADE;
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>(players.entrySet());
        ranked.sort((a, b) -> Integer.compare(b.getValue()[mode], a.getValue()[mode]));
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<String, int[]> player : ranked) {
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"nickname\":\"").append(player.getKey().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"").append(mode == JACK ? "score_jack" : "score_arcade").append("\":")
                    .append(player.getValue()[mode]).append('}');
        }
        return json.append(']').toString();
    }

    private interface Page {
        String answer(Map<String, String> form);
    }

    /** Reads the form that the app posts and sends back the page's answer. */
    private static HttpHandler answer(Page page) {
        return (HttpExchange exchange) -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            byte[] reply = page.answer(form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        };
    }
}
