/*
 * Stands in for the news backend the app syncs from (app configuration, topic article lists, single
 * articles, author and tag lists, the news digest and the icon font), and for the outside
 * services the article pages call: the comments service's count API, the Instagram embed service
 * and the recommendations feed (Taboola: the other articles, read by TBLRecommendationsResponse). It is a local HTTP server on 127.0.0.1 that answers from the small data set in
 * resources/newsserver/news.json (icons.ttf is Noto Sans Ogham, SIL Open Font License 1.1) and from
 * the request: the topic, article, tag or author asked for, the number of articles asked for
 * (count), If-None-Match against the list's ETag, and the Authorization header of the digest.
 * It also answers Firebase's installation and remote config fetch calls (routeFirebase sends them
 * here) with the data set's remote config values (remoteConfig(key, value) sets one), and a
 * podcast episode's audio URL with audio made from the episode's data: silence of its duration.
 * URLs in its answers point back at the address the request came to.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class NewsServer implements AutoCloseable {

    private final JsonObject data;
    private final HttpServer server;
    private volatile String site;

    private NewsServer(int port) throws IOException {
        try (InputStream in = NewsServer.class.getResourceAsStream("news.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on [port] of 127.0.0.1; 0 takes a free port. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    /** The base URL to give the app, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Names [host] as the site the articles are published on: their web links (url, ownerUrl) are
     * https pages of that host, as the comments service knows articles by their site. Without it they
     * link back to this server.
     */
    public NewsServer site(String host) {
        site = host;
        return this;
    }

    /** Publishes [article] (JSON, as an entry of the data set's articles) while the server runs: answers include it from now on. */
    public NewsServer publish(String article) {
        JsonArray articles = data.getAsJsonArray("articles").deepCopy();
        articles.add(JsonParser.parseString(article));
        data.add("articles", articles);
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("News server at " + s.url());
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String[] p = x.getRequestURI().getRawPath().substring(1).split("/");
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
            String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
            if (x.getRequestMethod().equals("POST") && p[0].equals("v1") && p.length == 4 && p[3].equals("installations")) {
                sendJson(x, installation(p[2]), false);
            } else if (x.getRequestMethod().equals("POST") && p[0].equals("v1") && p.length == 5 && p[4].endsWith(":fetch")) {
                sendJson(x, remoteConfig(), false);
            } else if (!x.getRequestMethod().equals("GET")) {
                send(x, 405, null);
            } else if (p[0].equals("config") && p.length == 3) {
                sendJson(x, config(base), false);
            } else if (p[0].equals("topics") && p.length == 2) {
                JsonObject topic = find(data.getAsJsonArray("topics"), "key", p[1]);
                if (topic == null) send(x, 404, null);
                else sendList(x, base, a -> has(a, "topics", p[1]), topic.get("count").getAsInt());
            } else if (p[0].equals("lists") && p.length == 5 && (p[3].equals("tag") || p[3].equals("author"))) {
                sendList(x, base, p[3].equals("tag") ? a -> hasTag(a, p[4]) : a -> author(a).get("name").getAsString().equals(p[4]), 20);
            } else if (p[0].equals("articles") && p.length == 4) {
                JsonObject article = find(data.getAsJsonArray("articles"), "id", p[3]);
                if (article == null) send(x, 404, null);
                else sendJson(x, article(article, base), false);
            } else if (p[0].equals("digest") && p.length == 1) {
                String auth = x.getRequestHeaders().getFirst("Authorization");
                // The app sends its API key (AppKeys.apiKey, empty in this build); a request without the header is refused.
                if (auth == null) send(x, 401, null);
                else sendJson(x, digest(base), true);
            } else if (p[0].equals("icons") && p.length == 2 && has(data, "icons", p[1])) {
                try (InputStream in = NewsServer.class.getResourceAsStream(p[1])) {
                    send(x, 200, in.readAllBytes());
                }
            } else if (p[0].equals("v4") && p.length == 6 && p[5].equals("count")) {
                sendJson(x, data.getAsJsonObject("comments").has(p[4]) ? data.getAsJsonObject("comments").get(p[4]) : new JsonPrimitive(0), false);
            } else if (p[0].equals("v4") && p.length == 4 && p[3].equals("counts")) {
                sendJson(x, counts(x.getRequestURI().getRawQuery()), false);
            } else if (p[0].equals("embed") && p.length == 3 && data.getAsJsonObject("instagram").has(p[2])) {
                JsonObject embed = new JsonObject();
                embed.add("html", data.getAsJsonObject("instagram").get(p[2]));
                sendJson(x, embed, false);
            } else if (p[0].equals("audio") && p.length == 2) {
                JsonObject episode = podcast("audio/" + p[1]);
                if (episode == null) send(x, 404, null);
                else {
                    x.getResponseHeaders().set("Content-Type", "audio/wav");
                    send(x, 200, silence(episode.get("duration").getAsInt()));
                }
            } else if (p[0].equals("recommendations") && p.length == 2) {
                sendJson(x, recommendations(p[1], base), false);
            } else {
                send(x, 404, null);
            }
        } catch (RuntimeException e) {
            send(x, 500, null);
        } finally {
            x.close();
        }
    }

    /** The podcast item (an episode's audio) of the data set's articles whose url is [url]. */
    private JsonObject podcast(String url) {
        for (JsonElement a : data.getAsJsonArray("articles")) {
            for (JsonElement item : a.getAsJsonObject().getAsJsonArray("body")) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("type").getAsString().equals("podcast") && o.get("url").getAsString().equals(url)) return o;
            }
        }
        return null;
    }

    /** An episode's audio: silence of its duration in seconds, as 8 kHz 8-bit mono WAV. */
    private static byte[] silence(int seconds) {
        int size = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    /** Sets a remote config value of the Firebase fetch's answers, over the data set's. */
    public NewsServer remoteConfig(String key, String value) {
        data.getAsJsonObject("remoteConfig").addProperty(key, value);
        return this;
    }

    /** Firebase Installations: a new installation of the project, with its auth token. */
    private static JsonObject installation(String project) {
        String fid = "f" + Long.toHexString(System.nanoTime());
        JsonObject token = new JsonObject();
        token.addProperty("token", "local-" + fid);
        token.addProperty("expiresIn", "604800s");
        JsonObject answer = new JsonObject();
        answer.addProperty("name", "projects/" + project + "/installations/" + fid);
        answer.addProperty("fid", fid);
        answer.addProperty("refreshToken", "refresh-" + fid);
        answer.add("authToken", token);
        return answer;
    }

    /** Firebase Remote Config's fetch: the values of the data set's remoteConfig. */
    private JsonObject remoteConfig() {
        JsonObject answer = new JsonObject();
        answer.add("entries", data.getAsJsonObject("remoteConfig"));
        answer.addProperty("state", "UPDATE");
        answer.addProperty("templateVersion", "1");
        return answer;
    }

    /**
     * Sends the Firebase services' requests (https to *.googleapis.com: installations and remote
     * config) to this server, for this process; other https requests find no network here. The
     * port is kept in a system property, as the handler is the process's, whichever class loader
     * set it.
     */
    public NewsServer routeFirebase() {
        synchronized (System.class) {
            if (System.getProperty(FIREBASE_PORT) == null) {
                java.net.URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
                    @Override
                    protected java.net.URLConnection openConnection(java.net.URL u) throws IOException {
                        if (!u.getHost().endsWith(".googleapis.com")) throw new java.net.UnknownHostException(u.getHost());
                        return new java.net.URL("http", "127.0.0.1", Integer.getInteger(FIREBASE_PORT), u.getFile()).openConnection();
                    }
                });
            }
            System.setProperty(FIREBASE_PORT, String.valueOf(server.getAddress().getPort()));
        }
        return this;
    }

    private static final String FIREBASE_PORT = "newsserver.firebase.port";

    private JsonObject config(String base) {
        JsonObject urls = new JsonObject();
        urls.addProperty("articleApi", base + "articles");
        urls.addProperty("listApi", base + "lists");
        JsonArray groups = new JsonArray();
        JsonArray order = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray topics = new JsonArray();
            for (JsonElement key : group.getAsJsonArray("topics")) {
                JsonObject t = find(data.getAsJsonArray("topics"), "key", key.getAsString());
                JsonObject topic = new JsonObject();
                topic.add("key", t.get("key"));
                topic.add("name", t.get("name"));
                topic.add("type", t.has("type") ? t.get("type") : null);
                topic.add("default", t.get("default"));
                topic.add("mandatory", t.get("mandatory"));
                topic.addProperty("deprecated", false);
                topic.add("count", t.get("count"));
                topic.addProperty("url", base + "topics/" + t.get("key").getAsString());
                JsonObject icons = new JsonObject();
                icons.add("android", t.get("icon"));
                topic.add("icons", icons);
                JsonObject ads = new JsonObject();
                ads.add("adId", t.get("adId"));
                ads.add("videoAdId", t.get("adId"));
                topic.add("ads", ads);
                topic.addProperty("subscriptionRequired", t.has("subscriptionRequired") && t.get("subscriptionRequired").getAsBoolean());
                topics.add(topic);
                JsonObject id = new JsonObject();
                id.add("topicGroupKey", group.get("key"));
                id.add("topicKey", t.get("key"));
                order.add(id);
            }
            JsonObject out = new JsonObject();
            out.add("key", group.get("key"));
            out.add("name", group.get("name"));
            out.add("topics", topics);
            groups.add(out);
        }
        JsonObject config = new JsonObject();
        config.addProperty("iconsFontFile", base + "icons/" + data.getAsJsonArray("icons").get(0).getAsString());
        config.add("urls", urls);
        config.add("topicGroups", groups);
        config.add("topicsOrder", order);
        return config;
    }

    /** The articles matching [which], newest first, at most [count] (the request's count when it gives one). */
    private void sendList(HttpExchange x, String base, Predicate<JsonObject> which, int count) throws IOException {
        String asked = query(x.getRequestURI().getRawQuery(), "count").stream().findFirst().orElse(null);
        if (asked != null) count = Integer.parseInt(asked);
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("articles")) {
            if (which.test(a.getAsJsonObject())) articles.add(a.getAsJsonObject());
        }
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        JsonArray included = new JsonArray();
        for (JsonObject a : articles.subList(0, Math.min(count, articles.size()))) included.add(article(a, base));
        JsonObject list = new JsonObject();
        list.add("included", included);
        sendJson(x, list, true);
    }

    private JsonObject digest(String base) {
        JsonObject digest = data.getAsJsonObject("digest");
        JsonArray included = new JsonArray();
        for (JsonElement id : digest.getAsJsonArray("articles")) {
            included.add(article(find(data.getAsJsonArray("articles"), "id", id.getAsString()), base));
        }
        JsonObject summary = new JsonObject();
        summary.add("leadText", digest.get("summary"));
        JsonObject out = new JsonObject();
        out.add("summary", summary);
        out.add("included", included);
        return out;
    }

    /** Container ids end in "-{articleId}"; an article without comments counts 0. */
    private JsonArray counts(String rawQuery) {
        JsonObject comments = data.getAsJsonObject("comments");
        JsonArray out = new JsonArray();
        for (String container : query(rawQuery, "container_id")) {
            String articleId = container.substring(container.lastIndexOf('-') + 1);
            JsonObject count = new JsonObject();
            count.addProperty("containerId", container);
            count.addProperty("commentCount", comments.has(articleId) ? comments.get(articleId).getAsInt() : 0);
            out.add(count);
        }
        return out;
    }

    /** One article as the backend sends it: its teaser data and the items of its body. */
    private JsonObject article(JsonObject a, String base) {
        String id = a.get("id").getAsString();
        JsonObject author = author(a).deepCopy();
        JsonObject lead = new JsonObject();
        lead.addProperty("type", "image");
        lead.addProperty("url", base + a.get("image").getAsString());
        lead.addProperty("width", 1200);
        lead.addProperty("height", 800);
        lead.addProperty("largeImageUrl", base + a.get("image").getAsString());
        lead.addProperty("smallImageUrl", base + a.get("image").getAsString());
        JsonObject attributes = new JsonObject();
        for (String date : new String[]{"createdDate", "publishedDate", "lastModifiedDate"}) attributes.add(date, a.get("date"));
        attributes.addProperty("state", "published");
        JsonArray authors = new JsonArray();
        authors.add(author);
        attributes.add("authors", authors);
        attributes.add("leadText", a.get("leadText"));
        attributes.add("heading", a.get("title"));
        attributes.add("socialHeadline", a.get("title"));
        attributes.add("title", a.get("title"));
        attributes.add("leadMedia", lead);
        attributes.addProperty("checksum", Integer.toHexString(a.toString().hashCode()));
        attributes.addProperty("comments", true);
        attributes.add("registrationWall", a.get("registrationWall"));
        attributes.add("tags", a.get("tags"));
        JsonArray searchTags = new JsonArray();
        for (JsonElement tag : a.getAsJsonArray("tags")) {
            JsonObject t = new JsonObject();
            t.addProperty("tag_id", tagId(tag.getAsString()));
            t.add("name", tag);
            searchTags.add(t);
        }
        attributes.add("searchTags", searchTags);
        String page = (site == null ? base : "https://" + site + "/") + "news/" + id;
        JsonObject links = new JsonObject();
        links.addProperty("ownerUrl", page);
        links.addProperty("url", page);
        JsonObject meta = new JsonObject();
        meta.add("id", a.get("id"));
        meta.add("type", a.get("type"));
        meta.add("attributes", attributes);
        meta.add("links", links);
        JsonArray body = new JsonArray();
        for (JsonElement item : a.getAsJsonArray("body")) body.add(absolute(item.getAsJsonObject().deepCopy(), base));
        JsonObject out = new JsonObject();
        out.add("data", meta);
        out.add("included", body);
        return out;
    }

    /** Recommendations for an article page (the Taboola feed): the other articles, newest first, in one placement. */
    private JsonObject recommendations(String articleId, String base) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("articles")) {
            if (!a.getAsJsonObject().get("id").getAsString().equals(articleId)) others.add(a.getAsJsonObject());
        }
        others.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject a : others) {
            JsonObject item = new JsonObject();
            item.addProperty("title", a.get("title").getAsString());
            item.addProperty("url", base + "articles/news/" + a.get("type").getAsString() + "/" + a.get("id").getAsString());
            item.addProperty("thumbnail", base + a.get("image").getAsString());
            item.addProperty("branding", "News");
            items.add(item);
        }
        JsonObject placement = new JsonObject();
        placement.add("items", items);
        JsonObject placements = new JsonObject();
        placements.add("article-feed", placement);
        JsonObject answer = new JsonObject();
        answer.add("placements", placements);
        return answer;
    }

    private static JsonObject absolute(JsonObject item, String base) {
        for (String key : item.keySet()) {
            JsonElement v = item.get(key);
            if ((key.equals("url") || key.endsWith("Url")) && v.isJsonPrimitive()) item.addProperty(key, base + v.getAsString());
            if (v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) if (e.isJsonObject()) absolute(e.getAsJsonObject(), base);
        }
        return item;
    }

    /** The article's author as the data set's authors give them (id, name, job title). */
    private JsonObject author(JsonObject article) {
        return data.getAsJsonObject("authors").getAsJsonObject(article.get("author").getAsString());
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A tag is asked for by its name or by the id the articles give it (tag_id). */
    private static boolean hasTag(JsonObject article, String tag) {
        for (JsonElement e : article.getAsJsonArray("tags")) {
            if (e.getAsString().equals(tag) || String.valueOf(tagId(e.getAsString())).equals(tag)) return true;
        }
        return false;
    }

    private static int tagId(String name) {
        return Math.abs(name.hashCode() % 100000);
    }

    private static boolean has(JsonObject o, String field, String value) {
        for (JsonElement e : o.getAsJsonArray(field)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static List<String> query(String rawQuery, String name) {
        List<String> values = new ArrayList<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Sends [body] as JSON; a list answer carries an ETag and answers 304 to a matching If-None-Match. */
    private static void sendJson(HttpExchange x, JsonElement body, boolean tagged) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (tagged) {
            String eTag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"";
            x.getResponseHeaders().set("ETag", eTag);
            if (eTag.equals(x.getRequestHeaders().getFirst("If-None-Match"))) {
                send(x, 304, null);
                return;
            }
        }
        send(x, 200, bytes);
    }

    private static void send(HttpExchange x, int code, byte[] body) throws IOException {
        x.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
