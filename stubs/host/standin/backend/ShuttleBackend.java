// Stand-in for the shuttle backend, for local runs and tests: the HTTP server with the JSON-RPC
// endpoint (POST /jsonrpc) and the stop images (GET /stop/image/STOP/IMAGE/WIDTH/).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

import org.joda.time.DateTime;

/**
 * A small working backend for the app: logins, stops, messages, timetables, trip search and
 * bookings, all from the seed and kept in memory.
 */
public class ShuttleBackend {

    static final String TOKEN_COOKIE = "Shuttle_TMS";
    static final String LOCK_HEADER = "Bfp-Duration";
    static final int MAX_IMAGE_WIDTH = 1200;
    private static final Gson GSON = new Gson();

    private final int port;
    private final Seed seed = Seed.load();
    private final Schedule schedule = new Schedule(seed);
    private final Accounts accounts = new Accounts(seed);
    private final Bookings bookings = new Bookings(seed, schedule);
    private HttpServer server;

    /** A JSON-RPC error answer. */
    static final class RpcException extends RuntimeException {
        final int code;

        RpcException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A call that needs a login came without a valid token: HTTP 401. */
    private static final class NotLoggedInException extends RuntimeException {
    }

    /** One JSON-RPC call: its params and the HTTP exchange it came in. */
    private static final class Call {
        final HttpExchange exchange;
        JsonObject params = new JsonObject();

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        /** The param as a string, null if it is missing or null. */
        String optional(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        String string(String name) {
            String value = optional(name);
            if (value == null) {
                throw new RpcException(-32602, "missing param " + name);
            }
            return value;
        }

        DateTime date(String name) {
            try {
                return Seed.WIRE.parseDateTime(string(name));
            } catch (IllegalArgumentException e) {
                throw new RpcException(-32602, "bad date in param " + name);
            }
        }

        /** The login token from the header "Cookie: Shuttle_TMS=<token>", or null. */
        String token() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(TOKEN_COOKIE) && !pair[1].isEmpty()) {
                    return pair[1];
                }
            }
            return null;
        }
    }

    /** Loads the seed; the server listens on the port of the loopback address once started. */
    public ShuttleBackend(int port) {
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Lifetime of login tokens issued from now on (default 3600 s); refresh tokens live 30 days. */
    public void setTokenLifetimeSeconds(int seconds) {
        accounts.tokenLifetimeSeconds = seconds;
    }

    /** How long a user stays locked after the third wrong login in a row (default 60 s). */
    public void setLockoutSeconds(int seconds) {
        accounts.lockoutSeconds = seconds;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // Not getPath(): a path starting with "//" would be read as an authority.
            String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
            if (path.equals("/jsonrpc") && exchange.getRequestMethod().equals("POST")) {
                rpc(new Call(exchange));
            } else if (path.startsWith("/stop/image/") && exchange.getRequestMethod().equals("GET")) {
                image(exchange, path.substring("/stop/image/".length()).split("/"));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void rpc(Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.add("id", JsonNull.INSTANCE);
        try {
            JsonObject request;
            try {
                request = JsonParser.parseReader(new InputStreamReader(call.exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new RpcException(-32700, "parse error");
            }
            if (request.has("id")) {
                answer.add("id", request.get("id"));
            }
            if (request.has("params") && request.get("params").isJsonObject()) {
                call.params = request.getAsJsonObject("params");
            }
            answer.add("result", GSON.toJsonTree(dispatch(request.has("method") ? request.get("method").getAsString() : "", call)));
        } catch (NotLoggedInException e) {
            call.exchange.sendResponseHeaders(401, -1);
            return;
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e instanceof RpcException ? ((RpcException) e).code : -32603);
            error.addProperty("message", String.valueOf(e.getMessage()));
            answer.add("error", error);
        }
        send(call.exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object dispatch(String method, Call call) {
        switch (method) {
            case "User.Login":
                return login(call);
            case "User.RefreshLogin": {
                Accounts.Session session = accounts.refresh(
                        call.exchange.getRequestHeaders().getFirst("Refresh-Token"), call.string("clientId"));
                if (session == null) {
                    throw new RpcException(1004, "invalid refresh token");
                }
                return session;
            }
            case "User.Logout":
                accounts.logout(call.token());
                return Map.of();
            case "BasicData.GetStops":
                return sync(call, seed.stops, this::stop);
            case "Messages.Find":
                return sync(call, seed.messages, ShuttleBackend::message);
            case "TimeTable.FindAll": {
                List<String> excluded = new ArrayList<>();
                if (call.params.has("excludeTimeTables") && call.params.get("excludeTimeTables").isJsonArray()) {
                    call.params.getAsJsonArray("excludeTimeTables").forEach(id -> excluded.add(id.getAsString()));
                }
                return schedule.findAll(excluded, call.optional("language"));
            }
            case "TimeTable.FindTrips":
                return bookings.findTrips(call.string("departureStopId"), call.string("destinationStopId"),
                        call.date("tripDate"), Boolean.parseBoolean(call.optional("isDepartureDate")));
            case "Booking.Book": {
                Accounts.Session session = loggedIn(call, true);
                return bookings.book(session.user, call.string("tripId"),
                        call.string("departureStopId"), call.string("destinationStopId"));
            }
            case "Booking.Cancel":
                return Map.of("success", bookings.cancel(loggedIn(call, true).user, call.string("code")));
            case "Booking.GetStatus":
                return bookings.status(loggedIn(call, false).user, call.string("code"));
            case "Booking.GetBookings":
                return bookings.list(loggedIn(call, false).user);
            default:
                throw new RpcException(-32601, "method not found: " + method);
        }
    }

    /** A locked user gets the lock header on every login answer until the lock has passed. */
    private Object login(Call call) {
        String userName = call.string("userName");
        if (accounts.lockSecondsLeft(userName) == 0) {
            Accounts.Session session = accounts.login(userName, call.optional("password"), call.optional("clientId"));
            if (session != null) {
                return session;
            }
        }
        int locked = accounts.lockSecondsLeft(userName);
        if (locked > 0) {
            call.exchange.getResponseHeaders().set(LOCK_HEADER, String.valueOf(locked));
            throw new RpcException(1002, "too many failed logins, locked for " + locked + " s");
        }
        throw new RpcException(1001, "wrong user name or password");
    }

    /** The session of the call's login token (HTTP 401 without one); checks the CSRF token if asked. */
    private Accounts.Session loggedIn(Call call, boolean checkCsrf) {
        Accounts.Session session = accounts.session(call.token());
        if (session == null) {
            throw new NotLoggedInException();
        }
        if (checkCsrf && !session.csrfToken.equals(call.optional("csrfToken"))) {
            throw new RpcException(1003, "invalid csrf token");
        }
        return session;
    }

    /**
     * Items created, updated and deleted after the reference date; without one, all that exist
     * are in "created".
     */
    private Map<String, Object> sync(Call call, List<Seed.Item> items, BiFunction<Seed.Item, String, JsonObject> toJson) {
        DateTime reference = call.optional("referenceDate") == null ? null : call.date("referenceDate");
        String language = call.optional("language");
        JsonArray created = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (Seed.Item item : items) {
            if (item.deleted != null) {
                if (reference != null && item.deleted.isAfter(reference)) {
                    deleted.add(item.id);
                }
            } else if (reference == null || item.created.isAfter(reference)) {
                created.add(toJson.apply(item, language));
            } else if (item.updated != null && item.updated.isAfter(reference)) {
                updated.add(toJson.apply(item, language));
            }
        }
        return Map.of("created", created, "updated", updated, "deleted", deleted,
                "referenceDate", Seed.WIRE.print(DateTime.now()));
    }

    private JsonObject stop(Seed.Item item, String language) {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("name", Seed.text(item.name, language));
        json.addProperty("shortName", Seed.text(item.shortName, language));
        json.addProperty("address", Seed.text(item.address, language));
        json.addProperty("description", Seed.text(item.description, language));
        json.add("destinations", GSON.toJsonTree(schedule.destinations(item.id)));
        json.add("images", GSON.toJsonTree(item.images));
        return json;
    }

    private static JsonObject message(Seed.Item item, String language) {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("title", Seed.text(item.title, language));
        json.addProperty("message", Seed.text(item.message, language));
        json.addProperty("date", Seed.WIRE.print(item.updated != null ? item.updated : item.created));
        return json;
    }

    /** A PNG of one colour for a known image of an existing stop, width capped, height 3/4 of it. */
    private void image(HttpExchange exchange, String[] parts) throws IOException {
        Seed.Item stop = seed.stop(parts[0]);
        boolean known = stop != null && parts.length == 3 && stop.images.contains(parts[1]);
        int width = known && parts[2].matches("\\d{1,6}") ? Math.min(Integer.parseInt(parts[2]), MAX_IMAGE_WIDTH) : 0;
        if (width == 0) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        BufferedImage image = new BufferedImage(width, Math.max(width * 3 / 4, 1), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(Math.abs((parts[0] + "/" + parts[1]).hashCode() % 360) / 360f, 0.45f, 0.8f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
