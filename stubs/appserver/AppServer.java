/*
 * Runs an in-memory JSON API over the JDK's HttpServer on 127.0.0.1. Each request's path picks a
 * handler from the route table, and the handler gets the form body and query string merged into
 * one map. All handlers run one at a time under a lock on the server object, so they read and
 * change the shared users, games, arenas, scores, chats and blogs maps without further locking. A
 * refusal thrown as Fail becomes a reply with status 0, and any other reply gets status 1 if it
 * has none. Paths under static/ return a fixed 16x16 PNG, and paths under games/ return a
 * generated HTML page or a zip holding it.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server, which can't be had here: a small in-memory version of the API
 * the app calls (AppConfig.ApiUrls: baseUrl + suffix, form POSTs, JSON replies with int "status",
 * 1 = ok). State is seeded from data.json beside this file and changed by the write calls; every
 * reply is computed from that state and the request's params (query string and form body merged,
 * the query string winning, since the app puts q= and uid= / oid= in some URLs).
 * It also serves a placeholder PNG for any static/ path and each game's files under games/
 * (games/&lt;tag&gt;.zip holding index.html, games/&lt;tag&gt;/index.html). Relative urls in the data are
 * resolved against this server's base url, so baseUrl = "http://127.0.0.1:&lt;port&gt;/"; a type-3
 * game's "package" is an Android package name and stays as it is.
 * A uid the server has not seen is taken as a new user. Calls that carry no uid (APIService's
 * useprop / quest / achieve, get_blogs of one's own profile) act for the player of the latest
 * startgame, or else the last uid seen. Binds 127.0.0.1 only.
 */
public final class AppServer {
    static final int PAGE = 10, CHAT_PAGE = 20;
    static final String CHAT_DATE = "M/d/yy HH:mm:ss"; // prefix is the en-US short date the app parses

    interface Route { JSONObject run(Req r) throws Exception; }

    /** A refusal: {"status":0,"message":...}; text=true sends message as a string, else as a toast object. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final boolean text;
        Fail(String msg, boolean text) { super(msg); this.text = text; }
    }

    static final class Req {
        final Map<String, String> p;
        Req(Map<String, String> p) { this.p = p; }
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() || "null".equals(v) ? null : v; }
        String need(String k) throws Fail { String v = s(k); if (v == null) throw new Fail("missing " + k, false); return v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k).trim()); } catch (Exception e) { return d; } }
        int page() { return Math.max(0, i("p", 0)); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final byte[] png;

    // ---- state ----
    final Map<String, JSONObject> users = new LinkedHashMap<>(), games = new LinkedHashMap<>();
    final Map<Integer, JSONObject> arenas = new LinkedHashMap<>(), blogs = new LinkedHashMap<>(), sessions = new HashMap<>();
    final List<JSONObject> scores = new ArrayList<>(), chats = new ArrayList<>();
    final Map<String, List<JSONObject>> inbox = new HashMap<>();
    JSONArray gifts, walls, shop, keywords;
    JSONObject ads; // endpoint -> the ad slots its first page carries
    int nextArena, nextBlog, nextPsid = 1000, lastPsid;
    long lastChat;
    String lastUid;

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from data.json. */
    public static AppServer start(int port) {
        try { return new AppServer(port); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    public static void main(String[] args) throws Exception {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AppServer on " + s.base);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    private AppServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, new Color(0x3F, 0x8E, 0xD8).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        try { load(); } catch (Exception e) { throw new IOException("bad data.json: " + e, e); }
        routeTable();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // ======================================================================== seed

    /** data.json: on the class path beside this class, else -Dappserver.data, else stubs/appserver/data.json up from the working dir. */
    private void load() throws Exception {
        InputStream in = AppServer.class.getResourceAsStream("data.json");
        String text;
        if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        else {
            File data = System.getProperty("appserver.data") != null ? new File(System.getProperty("appserver.data")) : null;
            for (File dir = new File("").getAbsoluteFile(); data == null && dir != null; dir = dir.getParentFile())
                if (new File(dir, "stubs/appserver/data.json").exists()) data = new File(dir, "stubs/appserver/data.json");
            if (data == null) throw new IOException("data.json not found");
            text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        }
        JSONObject d = new JSONObject(text);
        long now = System.currentTimeMillis();
        for (JSONObject u : list(d.getJSONArray("users"))) { u.put("lastvisit", now - 3600_000L * users.size()); users.put(u.getString("uid"), u); }
        for (JSONObject g : list(d.getJSONArray("games"))) games.put(g.getString("gametag"), g);
        for (JSONObject s : list(d.getJSONArray("scores"))) { s.put("time", now); scores.add(s); }
        for (JSONObject a : list(d.getJSONArray("arenas"))) {
            int h = a.optInt("hours");
            a.put("endtime", h > 0 ? now + h * 3600_000L : 0);
            arenas.put(a.getInt("arenaid"), a);
            nextArena = Math.max(nextArena, a.getInt("arenaid") + 1);
        }
        for (JSONObject b : list(d.getJSONArray("blogs"))) { blogs.put(b.getInt("id"), b); nextBlog = Math.max(nextBlog, b.getInt("id") + 1); }
        for (JSONObject c : list(d.getJSONArray("chats"))) { c.put("time", (now - c.getLong("ago") * 60_000L) / 1000 * 1000); chats.add(c); }
        chats.sort(Comparator.comparingLong(c -> c.optLong("time")));
        lastChat = chats.isEmpty() ? 0 : chats.get(chats.size() - 1).getLong("time");
        gifts = d.getJSONArray("gifts"); walls = d.getJSONArray("walls"); shop = d.getJSONArray("shop"); keywords = d.getJSONArray("keywords");
        ads = d.optJSONObject("ads") != null ? d.getJSONObject("ads") : new JSONObject();
    }

    // ======================================================================== http

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/")) { send(ex, 200, "image/png", png); return; }
            if (path.startsWith("games/")) { serveGame(ex, path.substring(6)); return; }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            parseForm(ex.getRequestURI().getRawQuery(), p);
            Route route = routes.get(path.replaceFirst("/+$", ""));
            JSONObject reply;
            if (route == null) reply = o("status", 0, "msg", "no such endpoint: " + path);
            else synchronized (this) {
                Req r = new Req(p);
                String uid = r.s("uid");
                if (uid != null) { user(uid, r.s("username")).put("lastvisit", System.currentTimeMillis()); lastUid = uid; }
                try { reply = route.run(r); }
                catch (Fail f) {
                    reply = o("status", 0, "msg", f.getMessage(),
                            "message", f.text ? f.getMessage() : o("type", "toast", "title", "", "message", f.getMessage()));
                }
                if (!reply.has("status")) reply.put("status", 1);
                if (reply.getInt("status") == 1 && r.page() == 0 && ads.has(path)) reply.put("ads", ads.getJSONArray(path));
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", ("{\"status\":0,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    /** games/<tag>.zip (a zip holding index.html) and games/<tag>/index.html. */
    private void serveGame(HttpExchange ex, String rest) throws IOException {
        String tag = rest.endsWith(".zip") ? rest.substring(0, rest.length() - 4) : rest.replaceFirst("/.*$", "");
        JSONObject g = games.get(tag);
        if (g == null) { send(ex, 404, "text/plain", "no such game".getBytes()); return; }
        byte[] html = gamePage(g).getBytes(StandardCharsets.UTF_8);
        if (rest.endsWith(".zip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) { zip.putNextEntry(new ZipEntry("index.html")); zip.write(html); zip.closeEntry(); }
            send(ex, 200, "application/zip", out.toByteArray());
        } else if (rest.equals(tag) || rest.equals(tag + "/") || rest.equals(tag + "/index.html")) {
            send(ex, 200, "text/html; charset=utf-8", html);
        } else send(ex, 404, "text/plain", "not found".getBytes());
    }

    /** A page that plays nothing but drives the app's JS bridge (window.JSInterface). */
    private static String gamePage(JSONObject g) {
        String tag = g.optString("gametag");
        JSONObject prop = g.optJSONArray("props").optJSONObject(0), quest = g.optJSONArray("quests").optJSONObject(0),
                ach = g.optJSONArray("achievements").optJSONObject(0);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(g.optString("gamename")).append("</title></head><body><h1>").append(g.optString("gamename"))
                .append("</h1><p>Score: <span id=\"s\">0</span></p><script>var s=0;function J(){return window.JSInterface;}</script>")
                .append("<button id=\"play\" onclick=\"s+=10;document.getElementById('s').innerHTML=s\">Play</button>")
                .append("<button id=\"submit\" onclick=\"J().submitScore(s)\">Submit</button>")
                .append("<button id=\"record\" onclick=\"J().recordScore(s)\">Record</button>");
        if (prop != null) b.append("<button id=\"useprop\" onclick=\"J().useprop('").append(prop.optString("proptag")).append("')\">Use prop</button>");
        if (quest != null) b.append("<button id=\"quest\" onclick=\"J().incrementQuest('").append(quest.optString("questtag")).append("',1)\">Quest +1</button>")
                .append("<button id=\"completequest\" onclick=\"J().completeQuest('").append(quest.optString("questtag")).append("')\">Complete quest</button>");
        if (ach != null) b.append("<button id=\"achieve\" onclick=\"J().incrementAchievement('").append(ach.optString("achievetag")).append("',1)\">Achieve +1</button>")
                .append("<button id=\"unlock\" onclick=\"J().unlockAchievement('").append(ach.optString("achievetag")).append("')\">Unlock</button>");
        return b.append("<!-- game ").append(tag).append(" --></body></html>").toString();
    }

    // ======================================================================== routes

    private void routeTable() {
        routes.put("", this::home);
        routes.put("playerlist", this::playerList);
        routes.put("gamelist", this::gameList);
        routes.put("arenalist", this::arenaList);
        routes.put("gameprofile", this::gameProfile);
        routes.put("userprofile", this::userProfile);
        routes.put("tounament", this::tournament);
        routes.put("startgame", this::startGame);
        routes.put("score", this::score);
        routes.put("usergamescore", this::userGameScore);
        routes.put("get_keywords", r -> o("data", arr(keywords, k -> o("keyword", k))));
        routes.put("search", this::search);
        routes.put("request_fragment", this::requestFragment);
        routes.put("fragment", this::fragment);
        routes.put("generic", this::fragment);
        routes.put("get_recommend_quests", this::recommendQuests);
        routes.put("userinfo", r -> o("userprofile", profile(known(r.need("uid")))));
        routes.put("update_user", this::updateUser);
        routes.put("update_avatar", r -> { me(r).put("avatar", r.need("avatar")); return o(); });
        routes.put("save_signature", r -> { me(r).put("bio", r.need("bio")); return o(); });
        routes.put("save_wall", this::saveWall);
        routes.put("get_chats", this::getChats);
        routes.put("send_chat", this::sendChat);
        routes.put("pull", this::pull);
        routes.put("get_blogs", this::getBlogs);
        routes.put("get_comments", this::getComments);
        routes.put("post_comment", this::postComment);
        routes.put("post_blog", this::postBlog);
        routes.put("del_blog", this::delBlog);
        routes.put("get_buddy", r -> o("data", arr(strings(known(r.need("uid")).optJSONArray("buddies")), this::brief)));
        routes.put("get_visitor", r -> o("data", arr(strings(known(r.need("uid")).optJSONArray("visitors")), id -> brief(id).put("trackuid", id))));
        routes.put("add_buddy", this::addBuddy);
        routes.put("get_my_games", this::myGames);
        routes.put("create_challenge", this::createChallenge);
        routes.put("get_gifts", r -> o("data", gifts, "hasNextPage", false));
        routes.put("send_gift", this::sendGift);
        routes.put("get_walls", r -> o("data", walls, "hasNextPage", false));
        routes.put("get_shopitems", r -> o("data", shop, "hasNextPage", false));
        routes.put("purchase", this::purchase);
        routes.put("buyprop", this::buyProp);
        routes.put("praise", this::praise);
        routes.put("useprop", this::useProp);
        routes.put("quest", r -> progress(r, "quest", "quests", "questtag", "process", r.i("point", 1), false));
        routes.put("completequest", r -> progress(r, "quest", "quests", "questtag", "process", 0, true));
        routes.put("achieve", r -> progress(r, "aid", "achievements", "achievetag", "point", r.i("point", 1), false));
        routes.put("unlockachieve", r -> progress(r, "aid", "achievements", "achievetag", "point", 0, true));
    }

    // ---- lists ----

    private JSONObject home(Req r) throws Exception {
        String uid = r.s("uid");
        List<JSONObject> all = new ArrayList<>(games.values());
        JSONObject out = page(all, r.page(), PAGE, this::game, "games");
        if (r.page() > 0) return out;
        out.put("timezone", java.util.TimeZone.getDefault().getID());
        if (keywords.length() > 0) out.put("defaultSearchWord", keywords.getString(0));
        if (uid != null) out.put("userprofile", profile(user(uid, null)));
        out.put("hotgames", arr(top(all, g -> -plays(s -> tag(s).equals(g.optString("gametag"))).size(), 6), this::game));
        out.put("onlineusers", arr(top(users.values(), u -> -u.optLong("lastvisit"), 8), u -> pick(u, "uid", "avatar")));
        out.put("playerpks", arenaRows(a -> a.optInt("arenatype") == 0, uid, 3));
        out.put("limitpositionpks", arenaRows(a -> a.optInt("arenatype") == 1, uid, 3));
        out.put("limittimepks", arenaRows(a -> a.optInt("arenatype") == 2, uid, 3));
        String today = day(System.currentTimeMillis());
        out.put("todayusers", arr(top(users.values(), u -> -todayMoney(u, today), 6), u -> brief(u.optString("uid")).put("todaymoney", todayMoney(u, today))));
        out.put("blogs", arr(top(blogs.values(), b -> -b.optInt("id"), 3), this::blog));
        return out;
    }

    private JSONObject playerList(Req r) throws Exception {
        String q = r.s("q") == null ? "online" : r.s("q");
        Comparator<JSONObject> by;
        switch (q) {
            case "exp": by = Comparator.comparingInt(u -> -u.optInt("exp")); break;
            case "coin": by = Comparator.comparingInt(u -> -u.optInt("gold")); break;
            case "star": by = Comparator.comparingInt(u -> -u.optInt("star")); break;
            case "online": by = Comparator.comparingLong(u -> -u.optLong("lastvisit")); break;
            default: throw new Fail("unknown q: " + q, false);
        }
        List<JSONObject> l = new ArrayList<>(users.values());
        l.sort(by);
        return page(l, r.page(), PAGE, this::profile, "data");
    }

    private JSONObject gameList(Req r) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        if ("my".equals(r.s("q"))) {
            String uid = r.need("uid");
            for (String t : playedTags(uid)) l.add(games.get(t));
        } else l.addAll(games.values());
        return page(l, r.page(), PAGE, this::game, "data");
    }

    private JSONObject arenaList(Req r) throws Exception {
        String q = r.s("q") == null ? "pk" : r.s("q"), uid = r.s("uid");
        Predicate<JSONObject> f;
        switch (q) {
            case "my": String owner = r.need("uid"); f = a -> owner.equals(a.optString("uid")); break;
            case "pk": f = a -> a.optInt("arenatype") == 0 && open(a); break;
            case "limitposition": f = a -> a.optInt("arenatype") == 1 && open(a); break;
            case "limittime": f = a -> a.optInt("arenatype") == 2 && open(a); break;
            default: throw new Fail("unknown q: " + q, false);
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : arenas.values()) if (f.test(a)) l.add(a);
        Collections.reverse(l);
        return page(l, r.page(), PAGE, a -> arena(a, uid), "data");
    }

    private JSONObject getBlogs(Req r) throws Exception {
        String cat = r.s("category"), owner = r.s("owner");
        if ("user".equals(cat) && owner == null) owner = lastUid;
        String c = cat, o = owner;
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : blogs.values())
            if ((c == null || c.equals(b.optString("category"))) && (o == null || o.equals(b.optString("owner")))) l.add(b);
        Collections.reverse(l);
        return page(l, r.page(), PAGE, this::blog, "data");
    }

    private JSONObject search(Req r) throws Exception {
        String k = r.need("keywords").toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject g : games.values())
            if (g.optString("gamename").toLowerCase(Locale.ROOT).contains(k) || g.optString("gametag").contains(k)) hits.add(game(g).put("itemtype", 18));
        for (JSONObject u : users.values())
            if (u.optString("username").toLowerCase(Locale.ROOT).contains(k)) hits.add(profile(u).put("itemtype", 17));
        return o("data", new JSONArray(hits), "hasNextPage", false); // the app sends no "p" here, so it all comes at once
    }

    // ---- profiles ----

    private JSONObject gameProfile(Req r) throws Exception {
        JSONObject g = gameOf(r.need("gametag"));
        String tag = g.getString("gametag"), uid = r.s("uid");
        List<JSONObject> ranks = ranking(s -> tag.equals(tag(s)));
        JSONObject out = page(ranks, r.page(), PAGE, s -> rankRow(s, ranks), "ranks");
        out.put("hasNextPage", (r.page() + 1) * PAGE < ranks.size());
        if (r.page() > 0) return out;
        JSONObject u = uid == null ? new JSONObject() : user(uid, null);
        out.put("unlockback", true);
        out.put("gameprofile", gameCard(g, uid));
        out.put("praise", praiseJson(g, uid));
        List<String> recent = new ArrayList<>();
        for (int i = scores.size() - 1; i >= 0 && recent.size() < 8; i--)
            if (tag.equals(tag(scores.get(i))) && !recent.contains(scores.get(i).optString("uid"))) recent.add(scores.get(i).optString("uid"));
        out.put("newusers", arr(recent, id -> pick(brief(id), "uid", "avatar")));
        out.put("game_props", arr(list(g.optJSONArray("props")), p -> pick(p, "proptag", "name", "desc", "price").put("icon", icon(p.optString("proptag")))));
        out.put("user_game_props", arr(keys(u.optJSONObject("props")), k -> o("proptag", k, "num", u.optJSONObject("props").optInt(k))));
        out.put("quests", arr(list(g.optJSONArray("quests")), q -> pick(q, "questtag", "name", "desc", "process")
                .put("icon", icon(q.optString("questtag"))).put("reward", reward(q).toString())));
        out.put("user_quests", arr(keys(u.optJSONObject("quests")), k -> pick(u.optJSONObject("quests").optJSONObject(k), "process", "status").put("questtag", k)));
        out.put("achievements", arr(list(g.optJSONArray("achievements")), a -> pick(a, "achievetag", "name", "desc", "point")
                .put("icon", icon(a.optString("achievetag"))).put("reward", reward(a).toString())));
        out.put("user_achievements", arr(keys(u.optJSONObject("achieves")), k -> pick(u.optJSONObject("achieves").optJSONObject(k), "point", "status").put("achievetag", k)));
        out.put("playerpks", arenaRows(a -> a.optInt("arenatype") == 0 && tag.equals(tag(a)), uid, 3));
        out.put("limitpositionpks", arenaRows(a -> a.optInt("arenatype") == 1 && tag.equals(tag(a)), uid, 3));
        out.put("limittimepks", arenaRows(a -> a.optInt("arenatype") == 2 && tag.equals(tag(a)), uid, 3));
        if (uid != null) {
            Set<String> circle = new LinkedHashSet<>(strings(u.optJSONArray("buddies")));
            circle.add(uid);
            List<JSONObject> fr = ranking(s -> tag.equals(tag(s)) && circle.contains(s.optString("uid")));
            out.put("friendranks", arr(fr, s -> brief(s.optString("uid")).put("bestscore", s.optInt("score"))));
        }
        List<JSONObject> bl = new ArrayList<>();
        for (JSONObject b : blogs.values()) if ("game".equals(b.optString("category")) && tag.equals(b.optString("owner"))) bl.add(0, b);
        out.put("blogs", arr(bl.subList(0, Math.min(3, bl.size())), this::blog));
        return out;
    }

    private JSONObject userProfile(Req r) throws Exception {
        String viewer = r.s("uid"), oid = r.s("oid") != null ? r.s("oid") : viewer;
        if (oid == null) throw new Fail("missing uid", false);
        JSONObject u = known(oid);
        if (viewer != null && !viewer.equals(oid)) {
            JSONArray v = u.optJSONArray("visitors");
            for (int i = v.length() - 1; i >= 0; i--) if (viewer.equals(v.optString(i))) v.remove(i);
            u.put("visitors", new JSONArray().put(viewer));
            for (String x : strings(v)) u.getJSONArray("visitors").put(x);
        }
        boolean friend = viewer != null && strings(user(viewer, null).optJSONArray("buddies")).contains(oid);
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject a : arenas.values()) if (oid.equals(a.optString("uid"))) own.add(0, a);
        return o("userprofile", profile(u), "is_friend", friend, "shop", oid.equals(viewer), "billing", 0, "hasNextPage", false,
                "gifts", arr(list(u.optJSONArray("gifts")), g -> {
                    JSONObject from = brief(g.optString("senduid"));
                    return o("gid", g.optString("gid"), "senduid", g.optString("senduid"), "username", from.optString("username"), "avatar", from.optString("avatar"));
                }),
                "friends", arr(strings(u.optJSONArray("buddies")), this::brief),
                "games", arr(playedTags(oid), t -> game(games.get(t))),
                "visitors", arr(strings(u.optJSONArray("visitors")), id -> brief(id).put("trackuid", id)),
                "arenas", arr(own.subList(0, Math.min(3, own.size())), a -> arena(a, viewer)));
    }

    private JSONObject tournament(Req r) throws Exception {
        JSONObject a = arenaOf(r.i("arenaid", 0));
        List<JSONObject> ranks = ranking(s -> s.optInt("arenaid") == a.optInt("arenaid"));
        return o("arena", arena(a, r.s("uid")), "records", arr(ranks, s -> arenaRow(s, ranks, a)), "hasNextPage", false);
    }

    private JSONObject userGameScore(Req r) throws Exception {
        String uid = r.need("uid");
        JSONObject g = gameOf(r.need("gametag"));
        List<JSONObject> mine = plays(s -> uid.equals(s.optString("uid")) && g.optString("gametag").equals(tag(s)));
        List<JSONObject> ranks = ranking(s -> g.optString("gametag").equals(tag(s)));
        return o("userprofile", profile(known(uid)), "gameprofile", gameCard(g, uid), "hasNextPage", false,
                "userscores", arr(mine, s -> { // oldest first: the app shows them newest first
                    int rank = 1;
                    for (JSONObject x : ranks) if (x.optInt("score") > s.optInt("score")) rank++;
                    return brief(uid).put("score", s.optInt("score")).put("rank", rank).put("commitdate", s.optString("date"));
                }));
    }

    // ---- play ----

    private JSONObject startGame(Req r) throws Exception {
        JSONObject u = me(r);
        int aid = r.i("arenaid", 0);
        JSONObject a = aid == 0 ? null : arenaOf(aid);
        JSONObject g = gameOf(a != null && r.s("gametag") == null ? tag(a) : r.need("gametag"));
        String uid = u.getString("uid");
        if (a != null) {
            if (!tag(a).equals(g.optString("gametag"))) throw new Fail("This arena plays another game", false);
            if (!open(a)) throw new Fail("This arena is closed", false);
            if (uid.equals(a.optString("uid"))) throw new Fail("You can't play your own challenge", false);
            int mine = plays(s -> s.optInt("arenaid") == aid && uid.equals(s.optString("uid"))).size();
            if (a.optInt("trynum") > 0 && mine >= a.optInt("trynum")) throw new Fail("No tries left in this arena", false);
            if (a.optInt("arenatype") == 1 && mine == 0 && players(a) >= a.optInt("limitposition")) throw new Fail("This arena is full", false);
            if (u.optInt("gold") < a.optInt("entry")) throw new Fail("Not enough coins for the entry (" + a.optInt("entry") + ")", false);
            u.put("gold", u.optInt("gold") - a.optInt("entry"));
        }
        int psid = nextPsid++;
        sessions.put(psid, o("psid", psid, "uid", uid, "gametag", g.getString("gametag"), "arenaid", aid));
        lastPsid = psid;
        return o("psid", psid, "game", game(g));
    }

    private JSONObject score(Req r) throws Exception {
        JSONObject sn = sessions.get(r.i("psid", -1));
        if (sn == null) throw new Fail("unknown psid", false);
        String uid = sn.getString("uid"), tag = sn.getString("gametag");
        int aid = sn.optInt("arenaid");
        JSONObject a = aid == 0 ? null : arenas.get(aid), u = user(uid, null), g = games.get(tag);
        if (!sn.has("score")) { // recorded once: the list screen posts the same psid again to page and refresh
            int sc = r.i("score", 0);
            List<JSONObject> before = ranking(s -> tag.equals(tag(s)) && uid.equals(s.optString("uid")));
            sn.put("lastbest", before.isEmpty() ? 0 : before.get(0).optInt("score")).put("score", sc);
            JSONObject rec = o("uid", uid, "gametag", tag, "score", sc, "date", stamp(), "time", System.currentTimeMillis());
            if (aid != 0) rec.put("arenaid", aid);
            if (r.s("extra") != null) rec.put("extra", r.s("extra"));
            scores.add(rec);
            u.put("exp", u.optInt("exp") + 10);
            if (a != null && a.optInt("arenatype") == 0) {
                boolean won = sc > a.optInt("score");
                sn.put("pk_success", won);
                if (won) { credit(u, a.optInt("reward"), 0); a.put("closed", true); }
            }
        }
        int sc = sn.optInt("score");
        List<JSONObject> ranks = a == null ? ranking(s -> tag.equals(tag(s))) : ranking(s -> s.optInt("arenaid") == aid);
        JSONObject out = page(ranks, r.page(), PAGE, s -> arenaRow(s, ranks, a), "records");
        if (r.page() > 0) return out;
        JSONObject my = brief(uid).put("score", sc), info = o("score", sc, "my", my);
        int type = a == null ? 9 : a.optInt("arenatype");
        if (type == 9) {
            int best = Math.max(sc, sn.optInt("lastbest"));
            info.put("bestscore", best).put("lastbestscore", sn.optInt("lastbest"))
                .put("score_desc", sc > sn.optInt("lastbest") ? "New best score!" : "Your score")
                .put("score_tip", "Your best: " + best)
                .put("bestrankuser", ranks.isEmpty() ? JSONObject.NULL : brief(ranks.get(0).optString("uid")).put("score", ranks.get(0).optInt("score")));
        } else if (type == 0) {
            boolean won = sn.optBoolean("pk_success");
            info.put("pk_success", won).put("score_desc", won ? "You won the challenge!" : "Challenge lost")
                .put("arena_tip", won ? "+" + a.optInt("reward") + " coins" : "Beat " + a.optInt("score") + " to win")
                .put("arena_owner", brief(a.optString("uid")).put("score", a.optInt("score")));
        } else {
            int rank = 1;
            for (JSONObject x : ranks) { if (x.optString("uid").equals(uid)) break; rank++; }
            info.put("score_desc", "Rank " + rank + " in this arena").put("arena_tip", "Pot: " + a.optInt("reward") + " coins")
                .put("arena_best_user", ranks.isEmpty() ? JSONObject.NULL : brief(ranks.get(0).optString("uid")).put("score", ranks.get(0).optInt("score")));
        }
        out.put("scoretype", type).put("score", o("gametag", tag, "arenaid", aid, "info", info)).put("gameprofile", game(g));
        List<JSONObject> hot = new ArrayList<>(games.values());
        hot.remove(g);
        out.put("hotgames", arr(hot.subList(0, Math.min(4, hot.size())), this::game));
        return out;
    }

    private JSONObject requestFragment(Req r) throws Exception {
        JSONObject g = games.get(r.s("gametag") != null ? r.s("gametag") : String.valueOf(r.s("key_gametag")));
        JSONObject spec = g == null || g.optJSONObject("fragments") == null ? null : g.optJSONObject("fragments").optJSONObject(String.valueOf(r.s("extra_tag")));
        JSONObject out = o();
        if (spec != null) for (String k : keys(spec)) out.put(k, spec.get(k)); // no "type": the app shows nothing
        return out;
    }

    private JSONObject fragment(Req r) throws Exception {
        String t = r.s("gametag") != null ? r.s("gametag") : r.s("key_gametag");
        JSONObject g = t == null ? null : games.get(t);
        JSONArray data = new JSONArray();
        if (g != null) {
            data.put(o("type", 22, "data", gameCard(g, r.s("uid")), "category", "game"));
            List<JSONObject> ranks = ranking(s -> t.equals(tag(s)));
            for (JSONObject s : ranks.subList(0, Math.min(5, ranks.size()))) data.put(o("type", 26, "data", rankRow(s, ranks), "category", "rank"));
        }
        return o("data", data, "hasNextPage", false);
    }

    private JSONObject recommendQuests(Req r) throws Exception {
        JSONObject u = known(r.need("uid"));
        JSONArray tasks = new JSONArray();
        if (u.optString("bio").isEmpty())
            tasks.put(o("name", "Write your signature", "desc", "Tell others who you are", "icon", icon("bio"), "status", "Go",
                    "gold", 0, "star", 0, "action", o("type", "updateprofile")));
        for (JSONObject g : games.values())
            for (JSONObject q : list(g.optJSONArray("quests"))) {
                JSONObject mine = u.optJSONObject("quests").optJSONObject(q.optString("questtag"));
                if (tasks.length() < 3 && (mine == null || mine.optInt("status") == 0))
                    tasks.put(o("name", q.optString("name"), "desc", q.optString("desc"), "icon", icon(q.optString("questtag")), "status", "Go",
                            "gold", reward(q).optInt("gold"), "star", reward(q).optInt("star"), "action", o("type", "gameprofile", "gametag", g.optString("gametag"))));
            }
        return o("data", o("title", "Today's tasks", "tip", "Finish them for coins and stars", "tasks", tasks));
    }

    // ---- API service calls (useprop, quest, completequest, achieve, unlockachieve) ----

    private JSONObject player(Req r) throws Exception {
        if (r.s("uid") != null) return me(r);
        JSONObject sn = sessions.get(lastPsid);
        String uid = sn != null ? sn.getString("uid") : lastUid;
        if (uid == null) throw new Fail("no player", false);
        return user(uid, null);
    }

    private JSONObject useProp(Req r) throws Exception {
        JSONObject u = player(r), props = u.optJSONObject("props");
        String tag = r.need("prop");
        if (props.optInt(tag) <= 0) throw new Fail("You have no " + tag, true);
        props.put(tag, props.optInt(tag) - 1);
        return o("num", props.optInt(tag));
    }

    /** quest / completequest / achieve / unlockachieve: progress toward the item's target; a reward once at the target. */
    private JSONObject progress(Req r, String param, String list, String tagKey, String field, int step, boolean finish) throws Exception {
        JSONObject u = player(r);
        String tag = r.need(param);
        JSONObject def = null;
        for (JSONObject g : games.values()) for (JSONObject x : list(g.optJSONArray(list))) if (tag.equals(x.optString(tagKey))) def = x;
        if (def == null) throw new Fail("unknown " + param + ": " + tag, false);
        JSONObject all = u.optJSONObject(list.equals("quests") ? "quests" : "achieves");
        JSONObject st = all.optJSONObject(tag);
        if (st == null) all.put(tag, st = o(field, 0, "status", 0));
        int target = Math.max(1, def.optInt(field, 1));
        st.put(field, finish ? target : Math.min(target, st.optInt(field) + Math.max(0, step)));
        JSONArray notes = new JSONArray();
        if (st.optInt(field) >= target && st.optInt("status") == 0) {
            st.put("status", 1);
            JSONObject rw = reward(def);
            credit(u, rw.optInt("gold"), rw.optInt("star"));
            notes.put(o("message", o("type", "toast", "title", def.optString("name"),
                    "message", def.optString("name") + " done: +" + rw.optInt("gold") + " coins, +" + rw.optInt("star") + " stars").toString()));
        }
        return o(field, st.optInt(field), "done", st.optInt("status"), "notification", notes);
    }

    // ---- user writes ----

    private JSONObject updateUser(Req r) throws Exception {
        String uid = r.s("uid"), prop = r.s("prop"), v = r.s("v");
        if (uid == null || prop == null || v == null) throw new Fail("uid, prop and v are needed", true);
        JSONObject u = user(uid, null);
        switch (prop) {
            case "username":
                if (v.trim().isEmpty() || v.length() > 20) throw new Fail("A name has 1 to 20 characters", true);
                u.put("username", v.trim()); break;
            case "gender":
                int gnd = r.i("v", -1);
                if (gnd < 0 || gnd > 3) throw new Fail("Gender is 0 to 3", true); // the app sends 3 for unknown
                u.put("gender", gnd); break;
            case "birthday":
                if (!v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new Fail("Birthday is year-month-day", true);
                u.put("birthday", v); break;
            case "country":
                if (!v.matches("[a-zA-Z]{2}")) throw new Fail("Country is a two-letter code", true);
                u.put("country", v.toLowerCase(Locale.ROOT)); break;
            default: throw new Fail("Can't change " + prop, true);
        }
        return o();
    }

    private JSONObject saveWall(Req r) throws Exception {
        JSONObject u = me(r);
        String wid = r.need("wid");
        JSONObject w = find(walls, "wid", wid);
        if (w == null) throw new Fail("unknown wallpaper " + wid, false);
        JSONArray owned = u.optJSONArray("ownedwalls");
        if (owned == null) u.put("ownedwalls", owned = new JSONArray().put(u.optString("wid")));
        if (!strings(owned).contains(wid)) {
            if (u.optInt("gold") < w.optInt("price")) throw new Fail("Not enough coins", false);
            u.put("gold", u.optInt("gold") - w.optInt("price"));
            owned.put(wid);
        }
        u.put("wid", wid);
        return o("wid", wid);
    }

    private JSONObject addBuddy(Req r) throws Exception {
        JSONObject u = me(r);
        String b = r.need("buddyuid");
        known(b);
        if (b.equals(u.optString("uid"))) throw new Fail("That's you", false);
        List<String> l = strings(u.optJSONArray("buddies"));
        if ("unfollow".equals(r.s("action"))) l.remove(b);
        else if (!l.contains(b)) { l.add(b); notify(b, u.optString("username") + " added you as a friend"); }
        u.put("buddies", new JSONArray(l));
        return o("is_friend", l.contains(b));
    }

    private JSONObject myGames(Req r) throws Exception {
        String uid = me(r).getString("uid");
        List<String> tags = playedTags(uid);
        if (r.s("gametag") != null) tags = Collections.singletonList(gameOf(r.s("gametag")).getString("gametag"));
        else if ("last".equals(r.s("q"))) tags = tags.subList(0, Math.min(1, tags.size()));
        return o("data", arr(tags, t -> {
            List<JSONObject> b = ranking(s -> t.equals(tag(s)) && uid.equals(s.optString("uid")));
            return o("gametag", t, "gamename", games.get(t).optString("gamename"), "score", b.isEmpty() ? 0 : b.get(0).optInt("score"));
        }));
    }

    private JSONObject createChallenge(Req r) throws Exception {
        JSONObject u = me(r), g = gameOf(r.need("gametag"));
        int entry = r.i("entry", -1), reward = r.i("reward", -1), time = r.i("time", 86400), score = r.i("score", -1);
        String tries = r.s("trynum"); // the label the app shows: "2 tries", or "Unlimited tries" (0: unlimited)
        int trynum = tries == null ? -1 : tries.matches("\\d+.*") ? Integer.parseInt(tries.replaceFirst("\\D.*", "")) : 0;
        if (entry < 0 || reward < 0 || trynum < 0 || time <= 0) throw new Fail("entry, reward, trynum and time must be numbers", false);
        if (u.optInt("gold") < reward) throw new Fail("Not enough coins for the reward", false);
        if (score < 0) { List<JSONObject> b = ranking(s -> g.optString("gametag").equals(tag(s)) && u.optString("uid").equals(s.optString("uid"))); score = b.isEmpty() ? 0 : b.get(0).optInt("score"); }
        u.put("gold", u.optInt("gold") - reward);
        int id = nextArena++;
        arenas.put(id, o("arenaid", id, "arenatype", 0, "gametag", g.getString("gametag"), "uid", u.getString("uid"), "entry", entry,
                "reward", reward, "trynum", trynum, "score", score, "limitposition", 0, "startDate", day(System.currentTimeMillis()),
                "endtime", System.currentTimeMillis() + time * 1000L));
        return o("arenaid", id);
    }

    private JSONObject sendGift(Req r) throws Exception {
        JSONObject u = me(r);
        JSONObject gift = find(gifts, "gid", r.need("gid"));
        if (gift == null) throw new Fail("unknown gift", false);
        List<JSONObject> to = new ArrayList<>();
        for (String f : r.need("fids").split(",")) if (!f.trim().isEmpty()) to.add(known(f.trim()));
        if (to.isEmpty()) throw new Fail("Pick a friend", false);
        int cost = gift.optInt("price") * to.size();
        if (u.optInt("gold") < cost) throw new Fail("Not enough coins: this costs " + cost, false);
        u.put("gold", u.optInt("gold") - cost);
        for (JSONObject f : to) {
            JSONArray old = f.optJSONArray("gifts"), now = new JSONArray().put(o("gid", gift.getString("gid"), "senduid", u.getString("uid")));
            for (JSONObject x : list(old)) now.put(x);
            f.put("gifts", now);
            notify(f.getString("uid"), u.optString("username") + " sent you a " + gift.optString("name"));
        }
        return o("gold", u.optInt("gold"));
    }

    private JSONObject purchase(Req r) throws Exception {
        JSONObject u = me(r);
        String data = r.need("data"), sku = data;
        try { sku = new JSONObject(data).optString("productId", data); } catch (Exception notJson) { /* a bare sku */ }
        JSONObject item = find(shop, "sku_id", sku);
        if (item == null || item.optInt("type") == 3) throw new Fail("Unknown product " + sku, true);
        credit(u, item.optInt("gold"), 0);
        if (item.optInt("type") == 2) u.put("vip", 1);
        return o("message", "You got " + item.optInt("gold") + " coins", "gold", u.optInt("gold"));
    }

    private JSONObject buyProp(Req r) throws Exception {
        String tag = r.s("prop");
        if (tag == null || r.s("uid") == null) throw new Fail("prop and uid are needed", true);
        JSONObject u = me(r), prop = null;
        for (JSONObject g : games.values()) { JSONObject p = find(g.optJSONArray("props"), "proptag", tag); if (p != null) prop = p; }
        if (prop == null) throw new Fail("No such prop", true);
        if (u.optInt("gold") < prop.optInt("price"))
            throw new Fail("Not enough coins: " + prop.optString("name") + " costs " + prop.optInt("price") + ", you have " + u.optInt("gold"), true);
        u.put("gold", u.optInt("gold") - prop.optInt("price"));
        JSONObject props = u.optJSONObject("props");
        props.put(tag, props.optInt(tag) + 1);
        return o("num", props.optInt(tag), "gold", u.optInt("gold"));
    }

    private JSONObject praise(Req r) throws Exception {
        String uid = me(r).getString("uid");
        JSONObject g = gameOf(r.need("gametag")), votes = g.optJSONObject("praise");
        int v = r.i("praise", 0);
        if (v != 1 && v != 2) throw new Fail("praise is 1 or 2", false);
        if (votes.optInt(uid) == v) votes.remove(uid); else votes.put(uid, v);
        return praiseJson(g, uid);
    }

    // ---- chat and blogs ----

    private JSONObject getChats(Req r) throws Exception {
        String uid = r.need("uid"), type = r.s("type") == null ? "public" : r.s("type"), to = r.s("to");
        Predicate<JSONObject> f;
        switch (type) {
            case "public": f = c -> !c.has("to"); break;
            case "me": f = c -> c.has("to") && (uid.equals(c.optString("to")) || uid.equals(c.optString("uid"))); break;
            case "private":
                if (to == null) throw new Fail("missing to", false);
                f = c -> c.has("to") && (uid.equals(c.optString("uid")) && to.equals(c.optString("to")) || to.equals(c.optString("uid")) && uid.equals(c.optString("to")));
                break;
            default: throw new Fail("unknown type " + type, false);
        }
        List<JSONObject> l = new ArrayList<>();
        Long after = null;
        if ("latest".equals(r.s("gt")) && r.s("date") != null)
            try { after = new SimpleDateFormat(CHAT_DATE, Locale.US).parse(r.s("date")).getTime(); } catch (Exception e) { throw new Fail("bad date", false); }
        for (JSONObject c : chats) if (f.test(c) && (after == null || c.getLong("time") > after)) l.add(c);
        if (after == null) { // page p counts back from the newest; each page oldest first
            int end = Math.max(0, l.size() - r.page() * CHAT_PAGE);
            l = l.subList(Math.max(0, end - CHAT_PAGE), end);
        }
        return o("data", arr(l, c -> brief(c.optString("uid")).put("message", c.optString("message"))
                .put("date", new SimpleDateFormat(CHAT_DATE, Locale.US).format(new Date(c.getLong("time"))))));
    }

    private JSONObject sendChat(Req r) throws Exception {
        JSONObject u = me(r);
        String text = r.need("content"), to = r.s("to");
        if (to != null) known(to);
        lastChat = Math.max(System.currentTimeMillis() / 1000 * 1000, lastChat + 1000); // one message per second keeps "date" an exact cursor
        JSONObject c = o("uid", u.getString("uid"), "message", text, "time", lastChat);
        if (to != null) c.put("to", to);
        chats.add(c);
        return o();
    }

    private JSONObject pull(Req r) throws Exception {
        String uid = me(r).getString("uid");
        long pub = 0, priv = 0;
        for (JSONObject c : chats) {
            if (!c.has("to")) pub = Math.max(pub, c.getLong("time"));
            else if (uid.equals(c.optString("to"))) priv = Math.max(priv, c.getLong("time"));
        }
        List<JSONObject> notes = inbox.remove(uid);
        boolean fresh = pub > parseLong(r.s("last_public_chat")) || priv > parseLong(r.s("last_private_chat"));
        return o("newchat", fresh, "last_public_chat", pub, "last_private_chat", priv, "data", new JSONArray(),
                "notification", notes == null ? new JSONArray() : new JSONArray(notes));
    }

    private JSONObject getComments(Req r) throws Exception {
        JSONObject b = blogOf(r.i("blog", -1));
        return o("data", arr(list(b.optJSONArray("comments")), c -> brief(c.optString("uid")).put("content", c.optString("content")).put("date", c.optString("date"))));
    }

    private JSONObject postComment(Req r) throws Exception {
        String uid = r.need("user");
        user(uid, null);
        JSONObject b = blogOf(r.i("blog", -1));
        b.getJSONArray("comments").put(o("uid", uid, "content", r.need("content"), "date", stamp()));
        return o("commentcount", b.getJSONArray("comments").length());
    }

    private JSONObject postBlog(Req r) throws Exception {
        String uid = me(r).getString("uid"), content = r.s("picture") != null ? r.p.getOrDefault("content", "") : r.need("content");
        String cat = r.s("category"), owner = r.s("owner");
        if (cat == null || owner == null) { cat = "user"; owner = uid; }
        int id = nextBlog++;
        JSONObject b = o("id", id, "uid", uid, "category", cat, "owner", owner, "content", content,
                "image", r.s("picture") == null ? JSONObject.NULL : r.s("picture"), "date", stamp(), "comments", new JSONArray());
        blogs.put(id, b);
        return o("blog", blog(b));
    }

    private JSONObject delBlog(Req r) throws Exception {
        JSONObject b = blogOf(r.i("blogid", -1));
        if (!b.optString("uid").equals(r.need("uid"))) throw new Fail("Only the writer can delete this", false);
        blogs.remove(b.getInt("id"));
        return o();
    }

    // ======================================================================== views of the state

    JSONObject brief(String uid) throws Exception {
        JSONObject u = users.get(uid);
        return u == null ? o("uid", uid, "avatar", "", "username", "", "vip", 0) : pick(u, "uid", "avatar", "username", "vip");
    }

    JSONObject profile(JSONObject u) throws Exception {
        String uid = u.getString("uid"), bd = u.optString("birthday");
        int age = bd.matches("\\d{4}-.*") ? Integer.parseInt(day(System.currentTimeMillis()).substring(0, 4)) - Integer.parseInt(bd.substring(0, 4)) : 0;
        return pick(u, "uid", "avatar", "username", "vip", "bio", "country", "wid", "gender", "birthday", "gold", "star", "regdate")
                .put("age", age).put("grade", Math.min(12, 1 + u.optInt("exp") / 100))
                .put("gameplayed", plays(s -> uid.equals(s.optString("uid"))).size())
                .put("lastvisitdate", day(u.optLong("lastvisit")));
    }

    JSONObject game(JSONObject g) throws Exception {
        String tag = g.getString("gametag");
        int pop = plays(s -> tag.equals(tag(s))).size();
        return pick(g, "gametag", "gamename", "vip", "help", "version", "status", "type", "orientation", "fullscreen", "hardwareAccelerated")
                .put("url", abs(g.optString("url"))).put("package", g.optInt("type") == 3 ? g.optString("package") : abs(g.optString("package"))).put("gameplayed", pop).put("pop", pop);
    }

    JSONObject gameCard(JSONObject g, String uid) throws Exception {
        String tag = g.getString("gametag");
        List<JSONObject> ranks = ranking(s -> tag.equals(tag(s)));
        JSONObject card = game(g).put("bestscoreinfo", ranks.isEmpty() ? JSONObject.NULL : brief(ranks.get(0).optString("uid")).put("score", ranks.get(0).optInt("score")));
        for (int i = 0; i < ranks.size(); i++)
            if (ranks.get(i).optString("uid").equals(uid))
                card.put("myrank", o("uid", uid, "avatar", brief(uid).optString("avatar"), "score", ranks.get(i).optInt("score"), "rank", i + 1));
        return card;
    }

    JSONObject arena(JSONObject a, String viewer) throws Exception {
        int id = a.optInt("arenaid");
        JSONObject j = game(gameOf(tag(a)));
        for (String k : new String[]{"arenaid", "arenatype", "gametag", "uid", "entry", "reward", "trynum", "limitposition", "startDate"}) j.put(k, a.opt(k));
        List<JSONObject> ranks = ranking(s -> s.optInt("arenaid") == id);
        j.put("score", a.optInt("arenatype") == 0 ? a.optInt("score") : ranks.isEmpty() ? 0 : ranks.get(0).optInt("score"))
         .put("num", players(a)).put("arenastatus", open(a) ? 0 : 1)
         .put("remaintime", a.optLong("endtime") > 0 ? Math.max(0, (a.optLong("endtime") - System.currentTimeMillis()) / 1000) : 0)
         .put("playnum", viewer == null ? 0 : plays(s -> s.optInt("arenaid") == id && viewer.equals(s.optString("uid"))).size());
        if (!a.optString("uid").isEmpty()) {
            JSONObject owner = users.get(a.optString("uid"));
            j.put("username", owner == null ? "" : owner.optString("username")).put("avatar", owner == null ? "" : owner.optString("avatar"))
             .put("vip", owner == null ? 0 : owner.optInt("vip"));
            if (owner != null) j.put("owner", profile(owner));
        }
        return j;
    }

    JSONArray arenaRows(Predicate<JSONObject> f, String viewer, int max) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : arenas.values()) if (open(a) && f.test(a)) l.add(0, a);
        return arr(l.subList(0, Math.min(max, l.size())), a -> arena(a, viewer));
    }

    JSONObject blog(JSONObject b) throws Exception {
        JSONObject u = users.containsKey(b.optString("uid")) ? profile(users.get(b.optString("uid"))) : brief(b.optString("uid"));
        return pick(u, "uid", "avatar", "username", "vip", "country", "gender", "age", "grade", "gold", "star", "gameplayed")
                .put("id", b.getInt("id")).put("content", b.optString("content")).put("date", b.optString("date"))
                .put("commentcount", b.optJSONArray("comments").length())
                .put("image", b.isNull("image") ? JSONObject.NULL : b.optString("image"));
    }

    JSONObject rankRow(JSONObject s, List<JSONObject> ranks) throws Exception {
        return brief(s.optString("uid")).put("score", s.optInt("score")).put("rank", ranks.indexOf(s) + 1).put("commitdate", s.optString("date"));
    }

    JSONObject arenaRow(JSONObject s, List<JSONObject> ranks, JSONObject a) throws Exception {
        int rank = ranks.indexOf(s) + 1;
        return rankRow(s, ranks).put("reward", a != null && rank == 1 ? a.optInt("reward") : 0);
    }

    JSONObject praiseJson(JSONObject g, String uid) throws Exception {
        JSONObject votes = g.optJSONObject("praise");
        JSONArray up = new JSONArray(), down = new JSONArray();
        for (String k : keys(votes)) (votes.optInt(k) == 1 ? up : down).put(pick(brief(k), "uid", "avatar"));
        return o("praise", up.length(), "tread", down.length(), "me", uid == null ? 0 : votes.optInt(uid), "gametag", g.getString("gametag"),
                "praise_user", up, "tread_user", down);
    }

    // ======================================================================== state helpers

    /** The user with this uid, made on first sight (the app signs in with ids this data can't know). */
    JSONObject user(String uid, String name) throws Exception {
        JSONObject u = users.get(uid);
        if (u == null) {
            u = o("uid", uid, "username", name != null ? name : "Player" + (users.size() + 1), "avatar", "avatar/default.png", "vip", 0,
                    "bio", "", "country", "", "wid", "w1", "gender", 0, "birthday", "", "gold", 100, "star", 0, "exp", 0,
                    "regdate", day(System.currentTimeMillis()), "buddies", new JSONArray(), "visitors", new JSONArray(),
                    "gifts", new JSONArray(), "props", o(), "quests", o(), "achieves", o(), "lastvisit", System.currentTimeMillis());
            if (name == null) u.put("unnamed", true); // named by the first request that carries a username
            users.put(uid, u);
        } else if (name != null && u.remove("unnamed") != null) u.put("username", name);
        return u;
    }

    JSONObject me(Req r) throws Exception { return user(r.need("uid"), r.s("username")); }

    JSONObject known(String uid) throws Fail { return get(users, uid, "user"); }
    JSONObject gameOf(String tag) throws Fail { return get(games, tag, "game"); }
    JSONObject arenaOf(int id) throws Fail { return get(arenas, id, "arena"); }
    JSONObject blogOf(int id) throws Fail { return get(blogs, id, "post"); }

    static <K> JSONObject get(Map<K, JSONObject> m, K key, String what) throws Fail {
        JSONObject x = m.get(key);
        if (x == null) throw new Fail("No such " + what + " " + key, false);
        return x;
    }

    boolean open(JSONObject a) {
        return !a.optBoolean("closed") && (a.optLong("endtime") == 0 || a.optLong("endtime") > System.currentTimeMillis());
    }

    int players(JSONObject a) {
        Set<String> s = new LinkedHashSet<>();
        for (JSONObject x : plays(p -> p.optInt("arenaid") == a.optInt("arenaid"))) s.add(x.optString("uid"));
        return s.size();
    }

    List<JSONObject> plays(Predicate<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : scores) if (f.test(s)) l.add(s);
        return l;
    }

    /** Each user's best play among the matching ones, highest first (earlier wins a tie). */
    List<JSONObject> ranking(Predicate<JSONObject> f) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject s : plays(f)) {
            JSONObject b = best.get(s.optString("uid"));
            if (b == null || s.optInt("score") > b.optInt("score")) best.put(s.optString("uid"), s);
        }
        List<JSONObject> l = new ArrayList<>(best.values());
        l.sort(Comparator.comparingInt(s -> -s.optInt("score")));
        return l;
    }

    /** Games this user played, latest first. */
    List<String> playedTags(String uid) {
        List<String> l = new ArrayList<>();
        for (int i = scores.size() - 1; i >= 0; i--) {
            JSONObject s = scores.get(i);
            if (uid.equals(s.optString("uid")) && !l.contains(tag(s)) && games.containsKey(tag(s))) l.add(tag(s));
        }
        return l;
    }

    void credit(JSONObject u, int gold, int star) throws Exception {
        u.put("gold", u.optInt("gold") + gold).put("star", u.optInt("star") + star);
        String today = day(System.currentTimeMillis());
        u.put("todaymoney", todayMoney(u, today) + gold).put("todaydate", today);
    }

    static int todayMoney(JSONObject u, String today) { return today.equals(u.optString("todaydate")) ? u.optInt("todaymoney") : 0; }

    void notify(String uid, String text) throws Exception {
        inbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(o("message", o("type", "toast", "title", "", "message", text).toString()));
    }

    static JSONObject reward(JSONObject def) throws Exception {
        JSONObject r = def.optJSONObject("reward");
        return r != null ? r : o("gold", 0, "star", 0);
    }

    String icon(String tag) { return base + "static/icons/" + tag + ".png"; }

    String abs(String url) { return url == null || url.isEmpty() || url.matches("^[a-z]+://.*") ? url : base + url; }

    static String tag(JSONObject x) { return x.optString("gametag"); }

    static String stamp() { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t)); }

    static long parseLong(String s) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return 0; } }

    static JSONObject find(JSONArray a, String key, String value) {
        for (JSONObject x : list(a)) if (value.equals(x.optString(key))) return x;
        return null;
    }

    // ======================================================================== json helpers

    interface ToJson<A> { Object apply(A a) throws Exception; }

    static JSONObject o(Object... kv) throws Exception {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject j = new JSONObject();
        for (String k : keys) if (src.has(k)) j.put(k, src.get(k));
        return j;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        if (o != null) for (Iterator<String> it = o.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    static <A> JSONArray arr(Iterable<A> items, ToJson<A> f) throws Exception {
        JSONArray a = new JSONArray();
        for (A x : items) a.put(f.apply(x));
        return a;
    }

    static JSONArray arr(JSONArray items, ToJson<Object> f) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < items.length(); i++) a.put(f.apply(items.get(i)));
        return a;
    }

    static <A> List<A> top(Iterable<A> items, java.util.function.ToLongFunction<A> key, int n) {
        List<A> l = new ArrayList<>();
        for (A x : items) l.add(x);
        l.sort(Comparator.comparingLong(key));
        return l.subList(0, Math.min(n, l.size()));
    }

    /** One page of a list under listKey, with hasNextPage. */
    static <A> JSONObject page(List<A> all, int p, int size, ToJson<A> f, String listKey) throws Exception {
        int from = Math.min(all.size(), p * size), to = Math.min(all.size(), from + size);
        return o(listKey, arr(all.subList(from, to), f), "hasNextPage", to < all.size());
    }
}
