// Stand-in for the pollution feed (api.waqi.info), which can't be reached here: a small HTTP
// server on a free loopback port. GET /feed/geo:LAT;LON/?token=... answers with the readings
// (pm25, so2, o3) of the station nearest that point, from a stations file: a JSON array of
// {"lat", "lon", "pm25", "so2", "o3"}; a reading a station lacks is left out of the answer.
// Any other request gets an error status.
package info.waqi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {

    private static final Pattern GEO = Pattern.compile("/feed/geo:(-?[0-9.]+);(-?[0-9.]+)/?");
    private static final String[] READINGS = {"pm25", "so2", "o3"};

    private final HttpServer server;
    private final JSONArray stations;

    private FeedServer(File stationsFile) throws IOException, JSONException {
        stations = new JSONArray(new String(Files.readAllBytes(stationsFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FeedServer start(File stationsFile) throws IOException, JSONException {
        return new FeedServer(stationsFile);
    }

    /** The base URL, for Api's setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        Matcher geo = GEO.matcher(exchange.getRequestURI().getPath());
        try {
            // The token is never checked, unlike the real feed, which answers an error status for
            // an invalid key.
            if ("GET".equals(exchange.getRequestMethod()) && geo.matches()) {
                answer = feed(Double.parseDouble(geo.group(1)), Double.parseDouble(geo.group(2)));
            } else {
                answer = new JSONObject().put("status", "error").put("data", "Unknown request").toString();
            }
        } catch (JSONException e) {
            answer = "{\"status\":\"error\",\"data\":\"Bad stations file\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String feed(double lat, double lon) throws JSONException {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < stations.length(); i++) {
            JSONObject station = stations.getJSONObject(i);
            double d = Math.hypot(station.getDouble("lat") - lat, station.getDouble("lon") - lon);
            if (d < best) {
                best = d;
                nearest = station;
            }
        }
        JSONObject iaqi = new JSONObject();
        for (String reading : READINGS) {
            if (nearest != null && nearest.has(reading)) {
                iaqi.put(reading, new JSONObject().put("v", nearest.get(reading)));
            }
        }
        // Only iaqi is filled in; the real feed's data also carries aqi, city and time.
        return new JSONObject().put("status", "ok").put("data", new JSONObject().put("iaqi", iaqi)).toString();
    }
}
