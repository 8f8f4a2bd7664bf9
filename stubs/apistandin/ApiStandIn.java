// Stand-in for the app's REST API (http://api.example) and the game's item database
// (http://services.runescape.com/m=itemdb_oldschool): plain. A JDK HttpServer on 127.0.0.1 that the
// JVM's http proxy setting points both hosts at; every answer is computed from the data file
// /apistandin/items.json (items with daily prices and volumes, the versions and the promoted apps).
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.quarobex.oldschoolgrandexchange.utils.HashUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start()}: it binds a free port and sets http.proxyHost / http.proxyPort, so
 * RestClient's fixed hosts reach this server. Requests whose query carries a key that is not
 * HashUtils.sha1 of the decoded path get 401; unknown paths and ids get 404.
 */
public class ApiStandIn {
    private static final String DATA = "/apistandin/items.json";
    private static final String ITEMDB = "/m=itemdb_oldschool";
    private static final String ITEMDB_URL = "http://services.runescape.com" + ITEMDB;
    private static final long DAY = 86400000L;
    private static final int PAGE = 5;
    private static final int TOP = 10;
    private static final int[] PERIODS = {7, 30, 90, 180};
    private static final String[] PERIOD_NAMES = {"sevenDays", "oneMonth", "threeMonths", "sixMonths"};

    /** One item of the data file; price and volume are daily series, the last value is today's. */
    private static class Rec {
        int id, buy_limit, high_alch;
        String name, description, type, icon, icon_large;
        boolean members;
        int[] price, volume;
    }

    private static class Data {
        List<Rec> items;
        JsonArray versions, apps;
    }

    /** Thrown to answer with an error status. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final Map<Integer, Rec> byId = new LinkedHashMap<>();
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;

    private ApiStandIn() throws IOException {
        try (Reader reader = new InputStreamReader(ApiStandIn.class.getResourceAsStream(DATA),
                StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        for (Rec rec : data.items) {
            byId.put(rec.id, rec);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 (a free port) and points the JVM's http proxy at it. */
    public static ApiStandIn start() {
        try {
            ApiStandIn api = new ApiStandIn();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(api.port));
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return port;
    }

    /** Stops the server and clears the proxy setting if it still points here. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The tokens registered through /api/fcm/osge/{token}, in order. */
    public List<String> registeredTokens() {
        return new ArrayList<>(tokens);
    }

    /** Makes requests for this decoded path (e.g. /m=itemdb_oldschool/api/graph/1277.json) answer 503. */
    public void failPath(String path) {
        failing.add(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer = answer(exchange.getRequestURI());
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Status status) {
            code = status.code;
            body = ("{\"error\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = "{\"error\":500}".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("ApiStandIn: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(URI uri) {
        String path = uri.getPath();
        String raw = uri.getRawPath();
        String key = param(uri.getRawQuery(), "key");
        if (failing.contains(path)) {
            throw new Status(503);
        }
        if (key != null && !key.equals(sha1(path))) {
            throw new Status(401);
        }
        if (raw.startsWith(ITEMDB)) {
            raw = raw.substring(ITEMDB.length());
        }
        // Every .png or .gif request gets a generated one-colour 16x16 PNG sent as image/png,
        // unlike the item database, which serves each item's own GIF sprite.
        if (raw.endsWith(".png") || raw.endsWith(".gif")) {
            return png(raw + "?" + uri.getRawQuery());
        }
        List<String> s = segments(raw);
        String head = s.size() >= 3 ? s.get(0) + "/" + s.get(1) + "/" + s.get(2) : "";
        if (s.size() == 3 && (head.equals("api/versions/osge") || head.equals("api/apps/osge"))) {
            return s.get(1).equals("versions") ? data.versions : data.apps;
        } else if (s.size() == 4 && head.equals("api/fcm/osge")) {
            tokens.add(s.get(3));
            return "ok";
        } else if (s.size() == 3 && head.startsWith("api/graph/") && s.get(2).endsWith(".json")) {
            return graph(rec(s.get(2).substring(0, s.get(2).length() - 5)));
        } else if (s.size() > 3 && head.equals("api/osge/v4")) {
            return osge(s.subList(3, s.size()));
        }
        throw new Status(404);
    }

    /** The calls under /api/osge/v4/. */
    private Object osge(List<String> a) {
        String op = a.get(0);
        if (a.size() == 2 && op.equals("suggestions")) {
            return filter(members(a.get(1))).stream().map(r -> map("name", r.name, "id", r.id))
                    .collect(Collectors.toList());
        } else if (a.size() == 4 && op.equals("items")) {
            String term = a.get(2).toLowerCase(Locale.ROOT);
            List<Rec> found = filter(members(a.get(1))).stream()
                    .filter(r -> r.name.toLowerCase(Locale.ROOT).contains(term)).collect(Collectors.toList());
            int page = number(a.get(3));
            List<Object> items = new ArrayList<>();
            for (int i = Math.max(0, page) * PAGE; page >= 0 && i < found.size() && items.size() < PAGE; i++) {
                items.add(item(found.get(i)));
            }
            return map("items", items, "total", found.size());
        } else if (a.size() == 2 && op.equals("item")) {
            return item(rec(a.get(1)));
        } else if (a.size() == 2 && op.equals("itemdetails")) {
            List<Object> items = new ArrayList<>();
            for (String id : a.get(1).split(",")) {
                Rec rec = byId.get(number(id.trim()));
                if (rec != null) {
                    items.add(item(rec));
                }
            }
            return map("items", items, "total", items.size());
        } else if (a.size() == 2 && Arrays.asList("toprises", "topfalls", "mostvaluable", "mosttraded").contains(op)) {
            boolean members = members(a.get(1));
            Map<String, Object> out = new LinkedHashMap<>();
            for (int i = 0; i < PERIODS.length; i++) {
                out.put(PERIOD_NAMES[i], trending(op, PERIODS[i], members));
            }
            return out;
        }
        throw new Status(404);
    }

    /** An item as the Item model reads it, its prices and changes worked out from the series. */
    private Map<String, Object> item(Rec r) {
        int[] p = r.price;
        int last = p.length - 1;
        int diff = p[last] - p[last - 1];
        Map<String, Object> m = map("id", r.id, "name", r.name, "description", r.description,
                "icon", r.icon, "icon_large", r.icon_large, "members", r.members, "type", r.type,
                "typeIcon", ITEMDB_URL + "/type_icon.gif?type=" + URLEncoder.encode(r.type, StandardCharsets.UTF_8));
        m.put("current", map("trend", trend(diff), "price", gp(p[last]), "change", signed(diff)));
        m.put("today", map("trend", trend(diff), "price", signed(diff), "change", signed(diff)));
        for (int days : new int[]{30, 90, 180}) {
            double change = percent(p, days);
            m.put("day" + days, map("trend", trend(change), "change", percentText(change)));
        }
        m.put("high_alch", r.high_alch);
        m.put("buy_limit", String.valueOf(r.buy_limit));
        return m;
    }

    /** The top ten of one trending list over the last days. */
    private List<Object> trending(String op, int days, boolean members) {
        ToDoubleFunction<Rec> key = switch (op) {
            case "toprises" -> r -> percent(r.price, days);
            case "topfalls" -> r -> -percent(r.price, days);
            case "mostvaluable" -> r -> window(r.price, days).getAverage();
            default -> r -> window(r.volume, days).getSum();
        };
        boolean moves = op.startsWith("top");
        List<Rec> ranked = filter(members).stream().filter(r -> !moves || key.applyAsDouble(r) > 0)
                .sorted(Comparator.comparingDouble(key).reversed()).limit(TOP).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Rec r : ranked) {
            int[] p = r.price;
            Map<String, Object> m = map("rank", out.size() + 1, "name", r.name, "id", r.id,
                    "member", r.members ? 1 : 0);
            if (moves) {
                int start = p[p.length - 1 - days];
                int end = p[p.length - 1];
                m.putAll(map("start", gp(start), "end", gp(end), "change", percentText(percent(p, days)),
                        op.equals("toprises") ? "rise" : "fall", signed(end - start)));
            } else if (op.equals("mostvaluable")) {
                IntSummaryStatistics w = window(p, days);
                m.putAll(map("change", percentText(percent(p, days)), "min", gp(w.getMin()),
                        "max", gp(w.getMax()), "avg", gp(Math.round(w.getAverage()))));
            } else {
                IntSummaryStatistics w = window(r.volume, days);
                int[] sorted = Arrays.copyOfRange(r.volume, r.volume.length - days, r.volume.length);
                Arrays.sort(sorted);
                long median = (sorted[(days - 1) / 2] + (long) sorted[days / 2]) / 2;
                m.putAll(map("total", gp(w.getSum()), "min", gp(w.getMin()), "max", gp(w.getMax()),
                        "median", gp(median)));
            }
            m.put("image", r.icon);
            out.add(m);
        }
        return out;
    }

    /** Daily prices and their 30-day moving average for the last 180 days, keyed by midnight UTC. */
    private Object graph(Rec r) {
        int[] p = r.price;
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay() * DAY;
        Map<String, Integer> daily = new LinkedHashMap<>();
        Map<String, Integer> average = new LinkedHashMap<>();
        for (int i = Math.max(0, p.length - 180); i < p.length; i++) {
            String time = String.valueOf(today - (p.length - 1 - i) * DAY);
            daily.put(time, p[i]);
            int from = Math.max(0, i - 29);
            average.put(time, (int) Math.round(Arrays.stream(p, from, i + 1).average().orElse(0)));
        }
        return map("daily", daily, "average", average);
    }

    private List<Rec> filter(boolean members) {
        return data.items.stream().filter(r -> members || !r.members).collect(Collectors.toList());
    }

    private Rec rec(String id) {
        Rec rec = byId.get(number(id));
        if (rec == null) {
            throw new Status(404);
        }
        return rec;
    }

    private static boolean members(String filter) {
        if (!filter.equals("member") && !filter.equals("f2p")) {
            throw new Status(404);
        }
        return filter.equals("member");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Status(404);
        }
    }

    private static IntSummaryStatistics window(int[] series, int days) {
        return Arrays.stream(series, series.length - days, series.length).summaryStatistics();
    }

    /** Percent change of the last value from the one days before it. */
    private static double percent(int[] p, int days) {
        int before = p[p.length - 1 - days];
        return (p[p.length - 1] - before) * 100.0 / before;
    }

    private static String trend(double change) {
        return change > 0 ? "positive" : change < 0 ? "negative" : "neutral";
    }

    /** "+3.2%", "-4.0%", "+0.0%". */
    private static String percentText(double change) {
        return String.format(Locale.US, "%+.1f%%", change);
    }

    /** Short amounts: "845", "9,120", "12.3k", "1.5m", "2b". */
    private static String gp(long value) {
        long abs = Math.abs(value);
        String sign = value < 0 ? "-" : "";
        if (abs < 10000) {
            return sign + String.format(Locale.US, "%,d", abs);
        }
        double[] steps = {1e3, 1e6, 1e9};
        int i = abs < 1e6 ? 0 : abs < 1e9 ? 1 : 2;
        String text = String.format(Locale.US, "%.1f", abs / steps[i]).replace(".0", "");
        return sign + text + "kmb".charAt(i);
    }

    /** "+5", "-1.2k", "0". */
    private static String signed(long value) {
        return value > 0 ? "+" + gp(value) : gp(value);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** Decoded path segments; a "/" sent as %2F stays inside its segment. */
    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String part : rawPath.substring(1).split("/", -1)) {
            out.add(URLDecoder.decode(part.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String sha1(String text) {
        try {
            return HashUtils.sha1(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour picked from the request, standing in for item and app icons. */
    private static byte[] png(String seed) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int colour = seed.hashCode() & 0xffffff | 0x404040;
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
