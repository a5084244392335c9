/*
 * ApiServer: a small in-process HTTP stand-in, for tests and the start command, for three
 * servers the app talks to but that cannot be reached here:
 *   - the AccuWeather API (api.accuweather.com): city search, current conditions, forecasts;
 *   - the News API (newsapi.org/v2/top-headlines), plus the article images it links to;
 *   - the app's report server (report.example/api/weather/*).
 * The app keeps path and query and swaps the host for url(). Every answer is computed from the
 * request over the class-path resource /apiserver/api-data.json; dates are computed from now.
 */
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern WEATHER = Pattern.compile(
            "/(locations/v1|currentconditions/v1|forecasts/v1/hourly/12hour|forecasts/v1/daily/5day)/([^/]+)\\.json");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+)\\.png");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final JsonArray cities;
    private final HttpServer server;
    private final ExecutorService pool;

    /** An HTTP answer; a null body means none is sent. */
    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        this.cities = data.getAsJsonArray("cities");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads /apiserver/api-data.json from the class path and starts serving on a free port. */
    public static ApiServer start() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/api-data.json")) {
            if (in == null) throw new IllegalStateException("/apiserver/api-data.json is not on the class path");
            return new ApiServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base address, e.g. "http://127.0.0.1:41234". */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (RuntimeException e) {
            r = json(500, obj("message", "internal error: " + e));
        }
        try {
            if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body == null ? -1 : r.body.length);
            if (r.body != null) try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        // The real AccuWeather and News API services reject requests that lack a valid API key,
        // and the News API answers 401; this stub never reads apikey and serves every request.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Matcher m;
        if ("GET".equals(method)) {
            if (path.equals("/locations/v1/cities/autocomplete")) return findCities(q.get("q"), true);
            if (path.equals("/locations/v1/search.json")) return findCities(q.get("q"), false);
            if (path.equals("/locations/v1/cities/geoposition/search.json")) return geoposition(q.get("q"));
            if (path.equals("/v2/top-headlines")) return headlines(q);
            if ((m = IMAGE.matcher(path)).matches()) return new Reply(200, "image/png", png(m.group(1)));
            if ((m = WEATHER.matcher(path)).matches()) {
                JsonObject c = cityByKey(m.group(2));
                if (c == null) return notFound("unknown location key " + m.group(2));
                // Here lang only shapes the links, and the weather text stays as in the data file,
                // whereas the real AccuWeather service translates its text fields by the language
                // parameter.
                String lang = q.getOrDefault("language", "en").toLowerCase(Locale.ROOT);
                switch (m.group(1)) {
                    case "locations/v1": return json(200, location(c));
                    case "currentconditions/v1": return json(200, current(c, lang));
                    // The forecasts always give Fahrenheit here; the stub ignores the metric
                    // parameter that the real AccuWeather forecast endpoints use to return
                    // Celsius.
                    case "forecasts/v1/hourly/12hour": return json(200, hourly(c, lang));
                    default: return json(200, daily(c, lang));
                }
            }
        } else if ("POST".equals(method)) {
            if (path.equals("/api/weather/connect")) return connect(body(ex));
            if (path.equals("/api/weather/event")) return event(body(ex));
        }
        return notFound("no such resource: " + method + " " + path);
    }

    // ---- AccuWeather ----

    private Reply findCities(String text, boolean prefix) {
        JsonArray out = new JsonArray();
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : cities) {
            String name = str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT);
            if (!t.isEmpty() && (prefix ? name.startsWith(t) : name.equals(t))) out.add(location(e.getAsJsonObject()));
        }
        return json(200, out);
    }

    private Reply geoposition(String q) {
        double lat, lng;
        try {
            String[] p = q.split(",");
            lat = Double.parseDouble(p[0].trim());
            lng = Double.parseDouble(p[1].trim());
        } catch (RuntimeException e) {
            return json(400, obj("message", "q must be LAT,LNG"));
        }
        JsonObject c = nearest(lat, lng);
        return distanceKm(lat, lng, c) > 100 ? notFound("no city within 100 km of " + q) : json(200, location(c));
    }

    private static JsonObject location(JsonObject c) {
        return obj("Version", 1, "Key", str(c, "key"), "Type", "City", "LocalizedName", str(c, "name"),
                "AdministrativeArea", obj("LocalizedName", str(c, "area")),
                "Country", obj("ID", str(c, "countryId"), "LocalizedName", str(c, "country")),
                "GeoPosition", obj("Latitude", c.get("lat"), "Longitude", c.get("lng")));
    }

    private static JsonArray current(JsonObject c, String lang) {
        JsonObject cur = c.getAsJsonObject("current");
        ZonedDateTime now = now(c).truncatedTo(ChronoUnit.SECONDS);
        double tc = cur.get("c").getAsDouble(), kmh = cur.getAsJsonArray("wind").get(0).getAsDouble();
        int uv = cur.get("uv").getAsInt();
        String link = link(c, lang, "current-weather", "");
        JsonArray out = new JsonArray();
        out.add(obj("LocalObservationDateTime", LOCAL.format(now), "EpochTime", now.toEpochSecond(),
                "WeatherText", str(cur, "text"), "WeatherIcon", cur.get("icon"), "UVIndex", uv,
                "UVIndexText", uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme",
                "Temperature", obj("Metric", value(tc, "C"), "Imperial", value(round1(tc * 9 / 5 + 32), "F")),
                "Wind", obj("Direction", obj("English", cur.getAsJsonArray("wind").get(1)),
                        "Speed", obj("Metric", value(kmh, "km/h"), "Imperial", value(round1(kmh / 1.609344), "mi/h"))),
                "Pressure", obj("Metric", value(cur.get("mb"), "mb"),
                        "Imperial", value(Math.round(cur.get("mb").getAsDouble() * 2.953) / 100.0, "inHg")),
                "RelativeHumidity", cur.get("rh"), "MobileLink", link, "Link", link));
        return out;
    }

    private JsonArray hourly(JsonObject c, String lang) {
        JsonObject icons = data.getAsJsonObject("icons"), night = data.getAsJsonObject("night");
        ZonedDateTime t = now(c).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("hourly")) {
            JsonArray h = e.getAsJsonArray(); // icon, rain %, degrees F
            String icon = h.get(0).getAsString(), link = link(c, lang, "hourly-weather-forecast", "?hour=" + t.getHour());
            boolean daylight = t.getHour() >= 6 && t.getHour() < 19;
            if (!daylight && night.has(icon)) icon = night.get(icon).getAsString();
            out.add(obj("DateTime", LOCAL.format(t), "EpochDateTime", t.toEpochSecond(), "WeatherIcon", Integer.parseInt(icon),
                    "IconPhrase", icons.has(icon) ? icons.get(icon) : "", "IsDaylight", daylight,
                    "Temperature", value(h.get(2).getAsDouble(), "F"), "RainProbability", h.get(1),
                    "PrecipitationProbability", h.get(1), "MobileLink", link, "Link", link));
            t = t.plusHours(1);
        }
        return out;
    }

    private JsonObject daily(JsonObject c, String lang) {
        ZonedDateTime d = now(c).toLocalDate().atTime(7, 0).atZone(zone(c));
        JsonArray hl = c.getAsJsonArray("headline"), days = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("daily")) {
            JsonArray a = e.getAsJsonArray(); // min F, max F, day icon, day phrase, night icon, night phrase, wind mi/h, wind dir
            String link = link(c, lang, "daily-weather-forecast", "?day=" + (days.size() + 1));
            days.add(obj("Date", LOCAL.format(d), "EpochDate", d.toEpochSecond(),
                    "Temperature", obj("Minimum", value(a.get(0).getAsDouble(), "F"), "Maximum", value(a.get(1).getAsDouble(), "F")),
                    "Day", halfDay(a.get(2), a.get(3), a), "Night", halfDay(a.get(4), a.get(5), a),
                    "MobileLink", link, "Link", link));
            d = d.plusDays(1);
        }
        return obj("Headline", obj("EffectiveDate", days.get(0).getAsJsonObject().get("Date"), "Text", hl.get(1),
                        "Category", hl.get(0), "MobileLink", link(c, lang, "daily-weather-forecast", "")),
                "DailyForecasts", days);
    }

    private JsonObject halfDay(JsonElement icon, JsonElement phrase, JsonArray a) {
        JsonObject icons = data.getAsJsonObject("icons");
        return obj("Icon", icon, "IconPhrase", icons.has(icon.getAsString()) ? icons.get(icon.getAsString()) : phrase,
                "LongPhrase", phrase, "Wind", obj("Speed", value(a.get(6), "mi/h"), "Direction", obj("English", a.get(7))));
    }

    private static String link(JsonObject c, String lang, String page, String suffix) {
        return "http://www.accuweather.com/" + lang + "/" + str(c, "countryId").toLowerCase(Locale.ROOT) + "/"
                + slug(str(c, "name")) + "/" + str(c, "key") + "/" + page + "/" + str(c, "key") + suffix;
    }

    // ---- News API ----

    private Reply headlines(Map<String, String> q) {
        JsonObject news = data.getAsJsonObject("news");
        // With no country this stub uses "us" and ignores category, sources and q, whereas the
        // real News API filters by those and answers with an error when top-headlines gets none of
        // country, category, sources or q.
        String cc = q.getOrDefault("country", "us").trim().toLowerCase(Locale.ROOT);
        if (!news.has(cc)) cc = "us";
        JsonObject country = news.getAsJsonObject(cc);
        JsonArray list = country.getAsJsonArray("articles"), sources = country.getAsJsonArray("sources");
        JsonArray authors = data.getAsJsonArray("authors"), articles = new JsonArray();
        int size = Math.min(100, Math.max(1, intParam(q.get("pagesize"), 20)));
        int from = (Math.max(1, intParam(q.get("page"), 1)) - 1) * size;
        if (from >= list.size()) return new Reply(204, null, null);
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            JsonArray a = list.get(i).getAsJsonArray(); // title, source index, has image, title ends in " - Source"
            String title = a.get(0).getAsString(), source = sources.get(a.get(1).getAsInt()).getAsString();
            String description = title + ". The latest on the weather in " + str(country, "name") + " from " + source + ".";
            String slug = slug(title);
            articles.add(obj("source", obj("id", null, "name", source), "author", authors.get(i % authors.size()),
                    "title", a.get(3).getAsInt() == 1 ? title + " - " + source : title, "description", description,
                    "url", "https://news.example/" + cc + "/" + (i + 1) + (slug.isEmpty() ? "" : "-" + slug),
                    "urlToImage", a.get(2).getAsInt() == 1 ? url() + "/images/" + cc + "-" + (i + 1) + ".png" : null,
                    "publishedAt", UTC.format(now.minus(2L * i, ChronoUnit.HOURS)),
                    "content", description + " [+" + (180 + 37 * i) + " chars]"));
        }
        return json(200, obj("status", "ok", "totalResults", list.size(), "articles", articles));
    }

    /** A 64x48 PNG in a colour derived from the name, with a lighter band. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        Color base = new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(base);
        g.fillRect(0, 0, 64, 48);
        g.setColor(base.brighter());
        g.fillRect(0, 32, 64, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- report server ----

    private Reply connect(JsonObject body) {
        if (body == null) return json(400, fail("request body is not a JSON object"));
        String id = str(body, "deviceID");
        if (id == null || id.trim().isEmpty()) id = "dev-" + UUID.randomUUID();
        JsonElement track = body.get("userTrack");
        String cc = newsCountry(track != null && track.isJsonObject() ? track.getAsJsonObject() : new JsonObject());
        return json(200, obj("result", "success", "deviceID", id, "country", cc));
    }

    /** News country of the userTrack's country name, else its city name, else the nearest city; "us" if none. */
    private String newsCountry(JsonObject track) {
        String country = str(track, "country"), city = str(track, "city");
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (country != null && (country.trim().equalsIgnoreCase(str(c, "country"))
                    || country.trim().equalsIgnoreCase(str(c, "countryId")))) return str(c, "news");
        }
        for (JsonElement e : cities) {
            if (city != null && city.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "name"))) return str(e.getAsJsonObject(), "news");
        }
        try {
            double lat = track.get("latitude").getAsDouble(), lng = track.get("longitude").getAsDouble();
            if (lat != 0 || lng != 0) return str(nearest(lat, lng), "news");
        } catch (RuntimeException noCoordinates) {
            // fall through
        }
        return "us";
    }

    private Reply event(JsonObject body) {
        if (body == null) return json(400, fail("request body is not a JSON object"));
        String id = str(body, "deviceID"), type = str(body, "type");
        boolean ok = id != null && !id.trim().isEmpty() && type != null && !type.trim().isEmpty();
        return json(200, ok ? obj("result", "success") : fail("deviceID and type are required"));
    }

    // ---- helpers ----

    private JsonObject cityByKey(String key) {
        for (JsonElement e : cities) if (key.equals(str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : cities) {
            if (best == null || distanceKm(lat, lng, e.getAsJsonObject()) < distanceKm(lat, lng, best)) best = e.getAsJsonObject();
        }
        return best;
    }

    /** Great-circle distance from (lat, lng) to the city, in km. */
    private static double distanceKm(double lat, double lng, JsonObject c) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.get("lat").getAsDouble());
        double dl = Math.toRadians(c.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static ZoneId zone(JsonObject c) { return ZoneId.of(str(c, "tz")); }

    private static ZonedDateTime now(JsonObject c) { return ZonedDateTime.now(zone(c)); }

    private static double round1(double v) { return Math.round(v * 10) / 10.0; }

    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static JsonObject value(Object v, String unit) { return obj("Value", v, "Unit", unit); }

    private static JsonObject fail(String why) { return obj("result", "fail", "failedMessage", why); }

    /** A JSON object from name/value pairs; values may be JSON elements, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The named member as a string, or null when it is absent, null or not a primitive. */
    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static int intParam(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** URL-decoded query parameters with lower-cased names (pageSize/pagesize, apiKey/apikey). */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                out.put(k.toLowerCase(Locale.ROOT), v);
            }
        }
        return out;
    }

    /** The request body as a JSON object, or null when it is not one. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(in);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, JSON_TYPE, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply notFound(String why) { return json(404, obj("message", why)); }
}
