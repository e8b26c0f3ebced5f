// Stand-in for the app's game server (BBE) and the address search service: a small HTTPS server on
// this machine for tests under Robolectric. Not the real server: it keeps players in memory and
// answers every path BBEClient calls from the request, the player's state and data.json.
package com.lorlatia.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BBEServer {

    /** One player account with everything the client reads back. Tests may read and set the fields. */
    public static class Player {
        public String id, email, password, firstname = "", lastname = "", dob = "", emailOptIn = "no";
        public String casinoId = "", fbId = "", ssoToken = "", restartToken, uid = "", propertyId;
        public boolean guest, soundEffects = true, tutorialDone = true, termsAccepted;
        public String kycResult = "", kycDone = "no";
        public long coins, loyalty, premium, xp;
        public int level = 1;
        public JsonObject address = new JsonObject();
        public final Set<String> favourites = new LinkedHashSet<>(), promosRedeemed = new HashSet<>(),
                messagesRead = new HashSet<>(), messagesCollected = new HashSet<>(), orders = new HashSet<>(),
                salesClosed = new HashSet<>(), challengesClaimed = new HashSet<>(), bonusLinks = new HashSet<>();
        public String lastPlayed;
        public int questIndex, taskIndex;
        public long questProgress;
        public final Map<String, Long> challengeProgress = new HashMap<>(), boostEnds = new HashMap<>();
        public boolean vip;
        /** Board ("hourly", "daily", "weekly", "levelWeekly", "vipDaily") -> rank the player finished its last period at; paid and reported once. */
        public final Map<String, Long> leaderboardWins = new HashMap<>();
        public final Map<String, long[]> tournaments = new LinkedHashMap<>(); // id -> {joinedAt ms, creditsWon}
        public final List<JsonObject> purchases = new ArrayList<>();
        public final List<String> pendingGiftsFrom = new ArrayList<>();
        public int giftsSent, videosWatched, streakDays;
        public long dailyDay = -1, lastHourly;
        public String attribution, referralLink;
    }

    private static BBEServer current;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // session token -> player id
    private final Map<String, Integer> rewardsLeft = new HashMap<>();
    private int nextId = 1000;
    private String upgrade; // null, "must" or "should": what the version check reports

    public static synchronized BBEServer start() {
        if (current != null) current.stop();
        try {
            current = new BBEServer(Integer.getInteger("server.port", 443));
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in failed to start", e);
        }
        return current;
    }

    private BBEServer(int port) throws Exception {
        String dataPath = System.getProperty("server.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("players")) {
            JsonObject o = e.getAsJsonObject();
            Player p = newPlayer(str(o, "email"), str(o, "password"));
            p.firstname = str(o, "firstname"); p.lastname = str(o, "lastname"); p.dob = str(o, "dob");
            p.coins = o.get("coins").getAsLong(); p.loyalty = o.get("loyalty").getAsLong();
            p.level = o.get("level").getAsInt(); p.xp = o.get("xp").getAsLong();
            p.casinoId = str(o, "casinoId"); p.fbId = str(o, "fbId"); p.ssoToken = str(o, "ssoToken");
            if (o.has("address")) p.address = o.getAsJsonObject("address");
        }
        for (JsonElement e : data.getAsJsonArray("rewards"))
            rewardsLeft.put(str(e.getAsJsonObject(), "rid"), e.getAsJsonObject().get("remainingredeems").getAsInt());

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tls.dir") + "/server.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("server.addr", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (BBEServer.class) { if (current == this) current = null; }
    }

    // ---- accessors for tests ----
    public synchronized Player player(String email) {
        for (Player p : players.values()) if (email.equalsIgnoreCase(p.email)) return p;
        return null;
    }
    /** "must" or "should" makes the version check report a newer version; null reports none. */
    public synchronized void setUpgrade(String action) { upgrade = action; }
    /** Drops the player's session tokens: the next call gets 401 until restartsession/ renews one. */
    public synchronized void expireSessions(String email) {
        Player p = player(email);
        if (p != null) sessions.values().removeIf(p.id::equals);
    }
    public synchronized String sessionOf(String email) {
        Player p = player(email);
        for (Map.Entry<String, String> e : sessions.entrySet()) if (p != null && e.getValue().equals(p.id)) return e.getKey();
        return null;
    }

    // ---- plumbing ----
    private static class Req {
        String path, name, id, host;
        final Map<String, String> p = new HashMap<>();
        String get(String k) { String v = p.get(k.toLowerCase(Locale.ROOT)); return v == null ? "" : v; }
    }
    private static class Reply { int code = 200; String type = "application/json; charset=utf-8"; byte[] body; }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            q.host = host == null ? "api.casino-dev.example" : host;
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
                if (!h.getValue().isEmpty()) q.p.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            form(ex.getRequestURI().getRawQuery(), q.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.p);
            String[] seg = q.path.replaceAll("^/+", "").split("/");
            q.name = seg[0];
            q.id = seg.length > 1 ? URLDecoder.decode(seg[1], StandardCharsets.UTF_8) : "";
            synchronized (this) { r = route(q); }
        } catch (Exception e) {
            r = json(500, o("success", false, "error", "stand-in error: " + e, "0", "stand-in error"));
        }
        ex.getResponseHeaders().add("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k.toLowerCase(Locale.ROOT), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static Reply json(int code, JsonElement body) {
        Reply r = new Reply(); r.code = code; r.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8); return r;
    }
    private static Reply ok(JsonElement body) { return json(200, body); }
    private static Reply text(int code, String type, String body) {
        Reply r = new Reply(); r.code = code; r.type = type; r.body = body.getBytes(StandardCharsets.UTF_8); return r;
    }
    /** An error the client only handles on its error path: HTTP 400, message at "0" as getMessageFromVolleyError reads. */
    private static Reply fail(String msg) { return json(400, o("success", false, "error", msg, "0", msg)); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }
    static JsonElement el(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
    /** A list as the server's numbered map: {"0": a, "1": b, ...}. */
    static JsonObject indexed(List<? extends JsonElement> items) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < items.size(); i++) j.add(String.valueOf(i), items.get(i));
        return j;
    }
    /** A time (epoch seconds) as the screens show it, e.g. "MM/dd/yyyy". */
    static String date(long epochSeconds, String pattern) {
        return java.time.format.DateTimeFormatter.ofPattern(pattern, Locale.US).format(java.time.Instant.ofEpochSecond(epochSeconds).atZone(java.time.ZoneId.systemDefault()));
    }
    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    private JsonArray arr(String k) { return data.getAsJsonArray(k); }
    private JsonObject cfg() { return data.getAsJsonObject("settings"); }
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }
    private static JsonObject status(boolean success, String msg) {
        return success ? o("success", true, "msg", msg) : o("success", false, "error", msg, "error_code", "stub_" + msg.replaceAll("\\W+", "_").toLowerCase(Locale.ROOT));
    }
    private String base(Req q) { return "https://" + q.host; }

    /** Payload at "0" with the player's state at "1" (level) and "3" (coins, premium, loyalty), as UserState reads it. */
    private JsonObject withState(Player p, JsonElement payload) {
        JsonObject j = new JsonObject();
        if (payload != null) j.add("0", payload);
        j.addProperty("1", String.valueOf(p.level));
        j.add("3", o("0", String.valueOf(p.coins), "1", String.valueOf(p.premium), "2", String.valueOf(p.loyalty)));
        return j;
    }

    private Player newPlayer(String email, String password) {
        Player p = new Player();
        p.id = String.valueOf(nextId++);
        p.email = email; p.password = password;
        p.restartToken = "rt-" + UUID.randomUUID();
        p.coins = cfg().get("startCoins").getAsLong(); p.loyalty = cfg().get("startLoyalty").getAsLong();
        p.propertyId = str(data.getAsJsonArray("properties").get(0).getAsJsonObject(), "propertyId");
        players.put(p.id, p);
        return p;
    }
    private String newSession(Player p) { String t = "s-" + UUID.randomUUID(); sessions.put(t, p.id); return t; }
    private void credit(Player p, String currency, long amount) {
        if ("loyalty".equals(currency)) p.loyalty += amount; else if ("premium".equals(currency)) p.premium += amount; else p.coins += amount;
    }
    /** The login answer: "0" session, "1" restart token, "2" player id, "4" casino id, "5" email, "6" property id. */
    private JsonObject auth(Player p) {
        return o("success", true, "0", newSession(p), "1", p.restartToken, "2", p.id, "4", p.casinoId, "5", p.email, "6", p.propertyId);
    }
    private JsonObject sso(Player p, boolean success, String error) {
        if (!success) return o("success", false, "error", error, "error_code", "bbe3api_ssolog_1", "casinoId", "");
        return o("success", true, "sessionId", newSession(p), "restartToken", p.restartToken, "playerId", p.id,
                "casinoId", p.casinoId, "propertyId", p.propertyId, "ssoAccessToken", "sso-at-" + p.id,
                "ssoRefreshToken", "sso-rt-" + p.id, "msg", "Signed in");
    }
    private boolean emailTaken(String email) { return player(email) != null; }

    // ---- routes ----
    private Reply route(Req q) {
        switch (q.name) {
            case "capture": return address(q);
            case "version": return version(q);
            // Every path under img/ gets the same picture in this stub, whatever image the path
            // names (game art, adverts, barcodes and the rest), whereas the real server returns
            // the art that the path names.
            case "img": return png();
            // In this stub the game, sign-in and store addresses give only a placeholder HTML page
            // headed with the requested path, whereas the real server serves the game, sign-in or
            // store page itself.
            case "games": case "sso": case "store":
                return text(200, "text/html; charset=utf-8", "<html><body><h1>" + q.path + "</h1></body></html>");
            case "getmobileurls": return urls(q);
            case "getskus": {
                JsonObject skus = new JsonObject();
                for (JsonElement e : arr("packages")) skus.addProperty(str(e.getAsJsonObject(), "iabSku"), "currency");
                for (JsonElement e : arr("dynamicSales")) skus.addProperty(str(e.getAsJsonObject(), "sku"), "currency");
                for (Map.Entry<String, JsonElement> e : cfg().getAsJsonObject("questSkus").entrySet()) skus.add(e.getKey(), e.getValue());
                return ok(o("0", skus));
            }
            case "getssolinks": return ok(o("ssoLoginURL", base(q) + "/sso/login", "ssoLoginRedirectURI", base(q) + "/sso/callback",
                    "ssoLoginRedirectAuthParam", "code", "ssoSignUpURL", base(q) + "/sso/signup"));
            case "androidlogin": {
                Player p = player(q.get("email"));
                if (p == null || p.password == null || !p.password.equals(q.get("password")))
                    return ok(o("success", false, "error", "The email or password is incorrect.", "error_code", "bbe3api_login_1"));
                return ok(auth(p));
            }
            case "guestlogin": {
                Player p = null;
                for (Player x : players.values()) if (x.guest && !q.get("uid").isEmpty() && q.get("uid").equals(x.uid)) p = x;
                if (p == null) { p = newPlayer(null, null); p.guest = true; p.uid = q.get("uid"); p.firstname = "Guest"; }
                return ok(o("success", true, "0", newSession(p), "1", p.id, "2", p.propertyId, "4", p.casinoId));
            }
            case "restartsession": {
                Player p = null;
                for (Player x : players.values()) if (x.restartToken.equals(q.get("restarttoken"))) p = x;
                if (p == null) return json(401, o("success", false, "error", "Restart token not valid", "0", "Restart token not valid"));
                return ok(auth(p));
            }
            case "register": case "createuser2": {
                if (q.get("email").isEmpty() || q.get("password").isEmpty())
                    return ok(o("success", false, "error", "Email and password are required.", "error_code", "bbe3api_reg_1", "1", "bbe3api_reg_1", "2", "Email and password are required."));
                if (emailTaken(q.get("email")))
                    return ok(o("success", false, "error", "An account with this email already exists.", "error_code", "bbe3api_reg_2", "1", "bbe3api_reg_2", "2", "An account with this email already exists."));
                if (!q.get("cardnum").isEmpty() && !cardOk(q.get("cardnum"), q.get("pin")))
                    return ok(o("success", false, "error", "Card number or PIN is incorrect.", "error_code", "bbe3api_reg_3"));
                Player p = newPlayer(q.get("email"), q.get("password"));
                p.firstname = q.get("firstname"); p.lastname = q.get("lastname"); p.dob = q.get("dob");
                p.emailOptIn = q.get("emailoptin").isEmpty() ? "no" : q.get("emailoptin");
                if (!q.get("cardnum").isEmpty()) p.casinoId = q.get("cardnum");
                p.tutorialDone = false;
                return ok(o("success", true, "msg", "Account created", "userStatus", q.get("userstatus"), "inprogress", "false",
                        "player_id", Long.parseLong(p.id), "0", p.id));
            }
            case "createuser1": {
                // The id is a loyalty card number on file ("loyalty") or a new email address ("new").
                String id = q.get("id").trim();
                boolean card = false;
                for (JsonElement e : arr("loyaltyCards")) card |= str(e.getAsJsonObject(), "cardnum").equals(id);
                if (card) return ok(o("success", true, "userStatus", "loyalty", "msg", "Card " + id, "inprogress", "false"));
                if (!id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                    return ok(o("success", false, "error", "Enter a valid email address or rewards card number.", "error_code", "bbe3api_cu1_1"));
                if (emailTaken(id))
                    return ok(o("success", false, "error", "An account with this email already exists.", "error_code", "bbe3api_cu1_2"));
                return ok(o("success", true, "userStatus", "new", "msg", "Email " + id, "inprogress", "false"));
            }
            case "fblogin": {
                if (q.get("userid").isEmpty()) return ok(o("success", false, "error", "Facebook sign-in failed.", "error_code", "bbe3api_fb_1"));
                Player p = null;
                for (Player x : players.values()) if (q.get("userid").equals(x.fbId)) p = x;
                if (p == null) { p = newPlayer(null, null); p.fbId = q.get("userid"); p.firstname = "Facebook"; }
                return ok(auth(p));
            }
            case "ssologin": {
                Player p = null;
                for (Player x : players.values()) if (!x.ssoToken.isEmpty() && x.ssoToken.equals(q.get("tokenvalue"))) p = x;
                return ok(sso(p, p != null, "The sign-in link is not valid."));
            }
            case "ssosignup": {
                if (q.get("email").isEmpty() || emailTaken(q.get("email")))
                    return ok(o("success", false, "error", "An account with this email already exists.", "error_code", "bbe3api_ssosu_1", "casinoId", ""));
                Player p = newPlayer(q.get("email"), q.get("password"));
                p.firstname = q.get("firstname"); p.lastname = q.get("lastname"); p.dob = q.get("dob");
                p.casinoId = String.valueOf(700000000L + Long.parseLong(p.id)); // the new Member ID
                return ok(sso(p, true, null));
            }
            case "forgotpassword": {
                boolean known = player(q.get("email")) != null;
                return ok(status(known, known ? "A reset link was sent to " + q.get("email") : "No account uses this email."));
            }
            case "getdynamicsales": {
                Player p = sessionPlayer(q);
                return ok(o("0", sales(p)));
            }
            case "getaddressforpurchase": {
                Player p = sessionPlayer(q);
                JsonObject a = p == null ? new JsonObject() : p.address.deepCopy();
                if (p != null) { a.addProperty("firstname", p.firstname); a.addProperty("lastname", p.lastname);
                    a.addProperty("email", p.email == null ? "" : p.email); a.addProperty("dob", p.dob); }
                return ok(o("0", a));
            }
            case "analytics": return ok(o("success", true));
        }
        Player p = sessionPlayer(q);
        if (p == null) return json(401, o("success", false, "error", "Session expired", "0", "Session expired"));
        return playerRoute(q, p);
    }

    private Player sessionPlayer(Req q) {
        String id = sessions.get(q.get("authentication"));
        return id == null ? null : players.get(id);
    }

    private Reply playerRoute(Req q, Player p) {
        switch (q.name) {
            case "initapp": return ok(withState(p, initApp(q, p)));
            case "tutorialcomplete": p.tutorialDone = true; return ok(o("0", status(true, "Tutorial complete")));
            case "acceptterms": p.termsAccepted = true; return ok(o("0", status(true, "Terms accepted")));
            case "getfavgames": return ok(o("0", favourites(p)));
            case "addfavgame": case "removefavgame": {
                String g = q.get("game_id");
                if (find("games", "id", g) == null) return ok(o("0", status(false, "Unknown game")));
                if (q.name.startsWith("add")) {
                    if (!p.favourites.contains(g) && p.favourites.size() >= cfg().get("maxFavSlots").getAsInt())
                        return ok(o("0", status(false, "No free favourite slot")));
                    p.favourites.add(g);
                } else p.favourites.remove(g);
                return ok(o("0", status(true, "Favourites updated")));
            }
            case "getgamerooms": return ok(withState(p, rooms(p)));
            case "initgame": {
                JsonObject g = find("games", "id", q.id);
                if (g == null) return ok(o("success", false, "0", "Unknown game"));
                // a locked game: a launch payload without its address (the client says "Game is locked"),
                // unless the rooms' unlock-all boost is active
                String unlockAll = str(find("boosts", "type", "unlockAllGames"), "boostId");
                if (g.get("unlockLevel").getAsInt() > p.level && p.boostEnds.getOrDefault(unlockAll, 0L) <= System.currentTimeMillis())
                    return ok(o("success", false, "0", o("error", "Game is locked")));
                p.lastPlayed = q.id;
                JsonObject r = withState(p, o("0", base(q) + "/games/" + q.id + "/?player=" + p.id, "1", str(g, "provider"),
                        "2", bets(g), "3", str(g, "gameType")));
                r.add("4", quest(p, null));
                return ok(r);
            }
            case "fblink": {
                boolean first = p.fbId.isEmpty();
                p.fbId = q.get("userid");
                JsonObject bonus = cfg().getAsJsonObject("linkFacebookBonus");
                if (first) credit(p, str(bonus, "currency"), bonus.get("amount").getAsLong());
                return ok(withState(p, status(true, "Facebook linked")));
            }
            case "linkloyaltycard": {
                if (!cardOk(q.get("cardnum"), q.get("pin"))) return ok(o("0", status(false, "Card number or PIN is incorrect.")));
                boolean first = p.casinoId.isEmpty();
                p.casinoId = q.get("cardnum");
                if (!q.get("email").isEmpty() && p.email == null) p.email = q.get("email");
                JsonObject bonus = cfg().getAsJsonObject("linkLoyaltyCardBonus");
                if (first) credit(p, str(bonus, "currency"), bonus.get("amount").getAsLong());
                return ok(withState(p, status(true, "Card linked")));
            }
            case "guestuserconversion": {
                if (!p.guest) return ok(o("0", status(false, "This account is already registered.")));
                if (q.get("email").isEmpty() || emailTaken(q.get("email"))) return ok(o("0", status(false, "An account with this email already exists.")));
                p.guest = false; p.email = q.get("email"); p.password = q.get("password"); p.emailOptIn = q.get("emailoptin");
                return ok(o("0", status(true, "Account registered")));
            }
            case "kyccheck": {
                boolean okKyc = !q.get("firstname").isEmpty() && !q.get("lastname").isEmpty() && q.get("dob").matches(".*\\d{4}.*");
                // An address search result that is not the address on file needs an ID document (in progress).
                String comps = q.get("addresscomponents"), zip = str(p.address, "zip");
                if (okKyc && !comps.isEmpty() && q.get("docnum").isEmpty() && (zip.isEmpty() || !comps.contains("\"" + zip + "\"")))
                    return ok(o("0", o("success", false, "inprogress", "true", "error_code", "Kyc_more_info", "error", "An ID document is needed.")));
                p.kycDone = "yes"; p.kycResult = okKyc ? "Pass" : "Fail";
                if (okKyc) {
                    for (String k : new String[]{"address1", "address2", "city", "state", "country", "zip"})
                        if (!q.get(k).isEmpty()) p.address.addProperty(k, q.get(k));
                    p.firstname = q.get("firstname"); p.lastname = q.get("lastname"); p.dob = q.get("dob");
                }
                return ok(o("0", okKyc ? o("success", true, "msg", "Verified")
                        : o("success", false, "inprogress", "false", "error_code", "Kyc_fail", "error", "We could not verify these details.")));
            }
            case "getcurrpkgs": return ok(withState(p, packages(q)));
            case "checkdailybonus": return ok(o("0", dailyReady(p)));
            case "getdailybonus": {
                if (!dailyReady(p)) return ok(o("0", status(false, "Come back tomorrow")));
                JsonObject db = daily(p, true);
                return ok(withState(p, o("db", db)));
            }
            case "hourlybonus": {
                JsonObject hb = cfg().getAsJsonObject("hourlyBonus");
                if (hourlyLeft(p) > 0) return ok(withState(p, null));
                p.lastHourly = System.currentTimeMillis();
                credit(p, str(hb, "currency"), hb.get("amount").getAsLong());
                return ok(withState(p, hourly(p)));
            }
            case "levelup": {
                if (untilNext(p) > 0) return ok(withState(p, null));
                p.level++;
                JsonObject lv = cfg().getAsJsonObject("levelUpReward");
                long c = lv.get("coins").getAsLong() * p.level, l = lv.get("loyalty").getAsLong();
                p.coins += c; p.loyalty += l;
                JsonObject reward = coinBoost(p);
                reward.addProperty("c", String.valueOf(c)); reward.addProperty("p", "0"); reward.addProperty("l", String.valueOf(l));
                return ok(withState(p, o("0", String.valueOf(untilNext(p)), "1", reward)));
            }
            case "getplayerquestinfo": return ok(withState(p, quest(p, null)));
            case "checkplayerquestprogress": {
                JsonObject reward = null;
                JsonObject task = questTask(p);
                if (task != null && p.questProgress >= task.get("progressrequired").getAsLong()) {
                    credit(p, str(task, "rewardcurrency"), task.get("rewardamount").getAsLong());
                    reward = o("amount", str(task, "rewardamount"), "currency", str(task, "rewardcurrency"),
                            "tasknumber", String.valueOf(p.taskIndex + 1), "taskdescription", str(task, "taskdescription"));
                    p.taskIndex++; p.questProgress = 0;
                }
                JsonObject r = withState(p, quest(p, reward));
                r.add("5", sales(p));
                return ok(r);
            }
            case "checkinventory": return ok(withState(p, o("video", videosLeft(p))));
            case "watchandearnstart": case "watchandearncomplete": {
                JsonObject v = data.getAsJsonObject("video");
                JsonObject rw = v.getAsJsonObject("reward");
                if (videosLeft(p) <= 0)
                    return ok(withState(p, o("success", false, "error", "No videos left today.", "error_code", "Ads_waes_1",
                            "url", str(v, "url"), "reward", o("amount", "0", "currency", str(rw, "currency"), "provider", str(v, "provider")))));
                if (q.name.endsWith("complete")) { p.videosWatched++; credit(p, str(rw, "currency"), rw.get("amount").getAsLong()); }
                return ok(withState(p, o("success", true, "msg", q.name.endsWith("complete") ? "Reward collected" : "Enjoy the video",
                        "url", str(v, "url"), "videoId", str(v, "videoId"), "provider", str(v, "provider"),
                        "reward", o("amount", str(rw, "amount"), "currency", str(rw, "currency"), "provider", str(v, "provider")))));
            }
            case "mobilepurchase": return ok(withState(p, purchase(q, p)));
            case "purchaseboost": {
                JsonObject b = find("boosts", "boostId", q.get("bid"));
                if (b == null) return ok(withState(p, status(false, "Unknown boost")));
                JsonObject cost = b.getAsJsonObject("purchaseInfo");
                long amount = cost.get("amount").getAsLong();
                String cur = str(cost, "currency");
                if (("loyalty".equals(cur) ? p.loyalty : p.coins) < amount) return ok(withState(p, status(false, "Not enough " + cur)));
                credit(p, cur, -amount);
                p.boostEnds.put(q.get("bid"), System.currentTimeMillis() + b.get("boostLength").getAsLong() * 1000);
                return ok(withState(p, status(true, "Boost active")));
            }
            case "getboosts": return ok(o("0", boosts(p)));
            case "changeplayerpassword": {
                if (p.password == null || !p.password.equals(q.get("oldpassword"))) return ok(o("0", status(false, "The current password is incorrect.")));
                if (q.get("newpassword").length() < 6) return ok(o("0", status(false, "The new password is too short.")));
                p.password = q.get("newpassword");
                return ok(o("0", status(true, "Password changed")));
            }
            case "initrewards": {
                List<JsonObject> offers = new ArrayList<>();
                for (JsonElement e : arr("rewards")) {
                    JsonObject r = e.getAsJsonObject(), off = new JsonObject();
                    for (String k : new String[]{"rid", "cat_name", "cat_icon", "rc_id", "lpts", "rname", "thumb", "endtime", "monthly", "propertyId"})
                        off.add(k, r.get(k));
                    off.addProperty("remainingredeems", String.valueOf(rewardsLeft.get(str(r, "rid"))));
                    offers.add(off);
                }
                return ok(withState(p, o("offers", indexed(offers), "profile", o("0", rewardProfile(q, p)))));
            }
            case "getrewarddetail": {
                JsonObject r = find("rewards", "rid", q.id);
                if (r == null) return fail("This reward is not available.");
                return ok(withState(p, o("success", true, "offerDetails", rewardDetail(r))));
            }
            case "purchaseoffer": {
                JsonObject r = find("rewards", "rid", q.get("rid"));
                if (r == null) return ok(withState(p, status(false, "This reward is not available.")));
                long cost = r.get("lpts").getAsLong();
                if (rewardsLeft.get(str(r, "rid")) <= 0) return ok(withState(p, status(false, "This reward is sold out.")));
                if (p.loyalty < cost) return ok(withState(p, status(false, "Not enough loyalty points for this reward.")));
                p.loyalty -= cost;
                rewardsLeft.merge(str(r, "rid"), -1, Integer::sum);
                if ("coins".equals(str(r, "rewardtype"))) p.coins += r.get("amount").getAsLong();
                String rpid = "rp" + (nextId++);
                p.purchases.add(o("id", str(r, "rid"), "rpid", rpid, "date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), "desc", str(r, "rname"),
                        "cost", String.valueOf(cost), "terms", str(r, "terms"), "cat_icon", str(r, "cat_icon"), "rc_id", str(r, "rc_id"),
                        "state", "active", "showDetailsButton", true));
                JsonObject res = status(true, "You bought " + str(r, "rname") + ".");
                res.add("profileInfo", o("0", rewardProfile(q, p)));
                return ok(withState(p, res));
            }
            case "getplayeroffershistory": return ok(withState(p, indexed(p.purchases)));
            case "getplayeroffers": {
                if (p.purchases.isEmpty()) return ok(withState(p, o("success", false, "error", "No rewards in the wallet.")));
                JsonObject last = p.purchases.get(p.purchases.size() - 1);
                return ok(withState(p, o("success", true, "offerDetails", rewardDetail(find("rewards", "rid", str(last, "id"))))));
            }
            case "getplayerofferdetails": {
                for (JsonObject pu : p.purchases) if (str(pu, "rpid").equals(q.id)) {
                    JsonObject r = find("rewards", "rid", str(pu, "id"));
                    return ok(withState(p, o("r_id", str(r, "rid"), "rpid", q.id, "rewardname", str(r, "rname"), "showBarcode", true,
                            "barcodeImageURL", base(q) + "/img/barcode/" + q.id + ".png", "expiryDate", LocalDate.now().plusDays(30).toString(),
                            "redeemDate", str(pu, "date"), "subtitle", str(r, "subtitle"), "showSendEmailButton", p.email != null)));
                }
                return fail("This reward purchase is not known.");
            }
            case "sendofferemail": {
                for (JsonObject pu : p.purchases) if (str(pu, "rpid").equals(q.get("rpid")) && p.email != null)
                    return ok(status(true, "Sent to " + p.email));
                return ok(status(false, "This reward purchase is not known."));
            }
            case "sendgifts": {
                JsonArray ids = JsonParser.parseString(q.get("ids").isEmpty() ? "[]" : q.get("ids")).getAsJsonArray();
                for (JsonElement id : ids) {
                    p.giftsSent++;
                    for (Player x : players.values()) if (id.getAsString().equals(x.fbId) && x != p) x.pendingGiftsFrom.add(p.fbId.isEmpty() ? p.id : p.fbId);
                }
                return ok(status(true, "Sent " + ids.size() + " gift(s)"));
            }
            case "getgiftssent": return ok(o("0", o("0", cfg().get("giftAmount").getAsString(), "1", String.valueOf(p.giftsSent))));
            case "getpendinggifts": {
                List<JsonPrimitive> from = new ArrayList<>();
                for (String s : p.pendingGiftsFrom) from.add(new JsonPrimitive(s));
                return ok(o("success", true, "0", o("0", p.pendingGiftsFrom.size(), "1", indexed(from))));
            }
            case "acceptallgifts": {
                int n = p.pendingGiftsFrom.size();
                p.coins += n * cfg().get("giftAmount").getAsLong();
                p.pendingGiftsFrom.clear();
                return ok(withState(p, status(true, "Collected " + n + " gift(s)")));
            }
            case "togglesound": p.soundEffects = !p.soundEffects; return ok(status(true, p.soundEffects ? "Sound on" : "Sound off"));
            case "getleaderboards": return ok(o("0", leaderboards(p, true)));
            case "checkplayerleaderboardrewards": return ok(o("0", new JsonObject()));
            case "gettournaments": {
                String running = runningTournament(p);
                if (running != null) return ok(o("0", o("playerTournament", playerTournament(p, running))));
                JsonObject list = new JsonObject();
                for (JsonElement e : arr("tournaments")) list.add(str(e.getAsJsonObject(), "tournament_id"), tournament(e.getAsJsonObject()));
                return ok(o("0", o("tournaments", list)));
            }
            case "gettournamentdetails": {
                JsonObject t = find("tournaments", "tournament_id", q.id);
                if (t == null) return fail("Unknown tournament");
                JsonObject d = tournament(t);
                d.addProperty("playTime", str(t, "playTime"));
                d.add("prizeBreakdown", t.get("prizeBreakdown"));
                d.addProperty("startingBalance", str(t, "startingBalance"));
                d.addProperty("numberOfPlayers", d.get("players").getAsInt());
                d.addProperty("maxBet", t.get("maxBet").getAsInt());
                return ok(o("0", d));
            }
            case "gettournamentrankings": {
                JsonObject t = find("tournaments", "tournament_id", q.id);
                if (t == null) return fail("Unknown tournament");
                return ok(o("0", rankings(p, t)));
            }
            case "gettournamentpoints": return ok(o("0", p.tournaments.containsKey(q.id) ? p.tournaments.get(q.id)[1] : 0));
            case "gettournamenthistory": return ok(o("0", history(p, q.get("tournament"))));
            case "jointournament": {
                JsonObject t = find("tournaments", "tournament_id", q.get("tournament_id"));
                String err = t == null ? "Unknown tournament" : p.tournaments.containsKey(q.get("tournament_id")) ? "You already joined this tournament."
                        : "full".equals(str(tournament(t), "status")) ? "This tournament is full."
                        : !"open".equals(str(tournament(t), "status")) ? "Registration for this tournament is closed."
                        : p.coins < t.getAsJsonObject("buyIn").get("amount").getAsLong() ? "Not enough coins for the buy-in." : null;
                if (err != null) return ok(withState(p, o("success", false, "error", err, "error_code", "bbe3api_tour_1")));
                p.coins -= t.getAsJsonObject("buyIn").get("amount").getAsLong();
                p.tournaments.put(str(t, "tournament_id"), new long[]{System.currentTimeMillis(), 0});
                return ok(withState(p, o("success", true, "playerTournament", playerTournament(p, str(t, "tournament_id")))));
            }
            case "inittourgame": {
                JsonObject t = find("tournaments", "tournament_id", q.id);
                if (t == null || !p.tournaments.containsKey(q.id)) return fail("You have not joined this tournament.");
                JsonObject g = find("games", "id", str(t, "game_id"));
                return ok(o("0", o("url", base(q) + "/games/" + str(t, "game_id") + "/?tournament=" + q.id + "&player=" + p.id,
                        "provider", str(g, "provider"), "betincrements", bets(g), "balance", str(playerTournament(p, q.id), "balance"),
                        "playTimeRemaining", playLeft(p, q.id))));
            }
            case "submitpromocode": {
                String code = q.get("promocode").trim().toUpperCase(Locale.ROOT);
                JsonObject promo = data.getAsJsonObject("promoCodes").getAsJsonObject(code);
                if (promo == null) return ok(withState(p, o("success", false, "error", "This promo code is not valid.", "error_code", "bbe3api_promo_1")));
                if (!p.promosRedeemed.add(code))
                    return ok(withState(p, o("success", false, "error", "You have already redeemed this promo code.", "error_code", "bbe3api_promo_2")));
                credit(p, str(promo, "currency"), promo.get("amount").getAsLong());
                return ok(withState(p, o("success", true, "msg", "Promo code redeemed", "redeem", promo)));
            }
            case "getconfigurations": case "getproperties": {
                List<JsonObject> props = new ArrayList<>();
                for (JsonElement e : arr("properties")) props.add(property(e.getAsJsonObject(), p));
                return ok(o("0", indexed(props)));
            }
            case "switchproperty": {
                if (find("properties", "propertyId", q.get("property")) == null) return ok(o("0", status(false, "Unknown property")));
                p.propertyId = q.get("property");
                return ok(o("0", status(true, "Switched"), "propertyId", p.propertyId));
            }
            case "ssoupgrade": {
                if (q.get("email").isEmpty() || (emailTaken(q.get("email")) && !q.get("email").equalsIgnoreCase(p.email)))
                    return ok(o("0", sso(p, false, "An account with this email already exists.")));
                p.guest = false; p.email = q.get("email");
                if (p.casinoId.isEmpty()) p.casinoId = String.valueOf(700000000L + Long.parseLong(p.id)); // the Member ID
                if (!q.get("password").isEmpty()) p.password = q.get("password");
                if (!q.get("firstname").isEmpty()) { p.firstname = q.get("firstname"); p.lastname = q.get("lastname"); }
                return ok(o("0", sso(p, true, null)));
            }
            case "ssoinitlinkloyaltycard":
                return ok(o("0", o("success", true, "casinoId", p.casinoId, "email", p.email == null ? "" : p.email,
                        "ssoAccessToken", "sso-at-" + p.id, "ssoRefreshToken", "sso-rt-" + p.id)));
            case "ssolinkloyaltycard": {
                String card = q.get("cardnum").isEmpty() ? q.get("casinoid") : q.get("cardnum");
                if (card.isEmpty()) return ok(o("0", sso(p, false, "No card given.")));
                p.casinoId = card;
                return ok(o("0", sso(p, true, null)));
            }
            case "getplayerprofile":
                return ok(o("0", o("playerId", p.id, "email", p.email == null ? "" : p.email, "emailOptIn", p.emailOptIn,
                        "canPlayerChangeEmail", p.guest ? "no" : "yes", "canPlayerChangePassword", p.password != null ? "yes" : "no")));
            case "updateplayerprofile": {
                String email = q.get("email");
                if (email.isEmpty() || (emailTaken(email) && !email.equalsIgnoreCase(p.email))) return ok(o("0", status(false, "This email cannot be used.")));
                p.email = email;
                if (!q.get("emailoptin").isEmpty()) p.emailOptIn = q.get("emailoptin");
                return ok(o("0", status(true, "Profile updated")));
            }
            case "userattributiondata": p.attribution = q.get("content"); return ok(o("0", status(true, "Stored")));
            case "storereferrallink": p.referralLink = q.get("link"); return ok(o("0", status(true, "Stored")));
            case "submitbonusablelink": {
                JsonObject link = data.getAsJsonObject("bonusLinks").getAsJsonObject(q.get("blink_id"));
                if (link == null || !str(link, "hash").equals(q.get("blink_hash"))) return ok(o("0", status(false, "This bonus link is not valid.")));
                if (!p.bonusLinks.add(q.get("blink_id"))) return ok(o("0", status(false, "This bonus link was already used.")));
                credit(p, str(link, "currency"), link.get("amount").getAsLong());
                return ok(withState(p, status(true, "You received " + str(link, "amount") + " " + str(link, "currency") + ".")));
            }
            case "getinboxmessages": {
                JsonObject inbox = data.getAsJsonObject("inbox");
                List<JsonObject> msgs = new ArrayList<>();
                for (JsonElement e : inbox.getAsJsonArray("messages")) msgs.add(message(p, e.getAsJsonObject()));
                List<JsonObject> cats = new ArrayList<>();
                for (JsonElement e : inbox.getAsJsonArray("categories")) cats.add(e.getAsJsonObject());
                return ok(o("0", o("categories", indexed(cats), "messages", indexed(msgs))));
            }
            case "getinboxmessagedetails": {
                JsonObject m = message(p, q.id);
                if (m == null) return ok(o("0", o("success", false)));
                p.messagesRead.add(q.id);
                JsonObject d = message(p, m);
                for (String k : new String[]{"body", "header_img", "action", "btn_text"}) d.add(k, m.get(k));
                return ok(o("0", o("success", true, "details", d)));
            }
            case "collectmessagerewards": {
                String mid = q.get("messageid");
                JsonObject m = message(p, mid);
                if (m == null || !m.has("reward_info") || m.getAsJsonArray("reward_info").size() == 0 || !p.messagesCollected.add(mid))
                    return ok(withState(p, o("success", false, "error", "This reward was already collected.")));
                List<JsonObject> infos = new ArrayList<>();
                for (JsonElement e : m.getAsJsonArray("reward_info")) {
                    credit(p, str(e.getAsJsonObject(), "currency"), e.getAsJsonObject().get("amount").getAsLong());
                    infos.add(e.getAsJsonObject());
                }
                p.messagesRead.add(mid);
                return ok(withState(p, o("success", true, "reward_info", indexed(infos))));
            }
            case "getinvitessent": {
                JsonObject inv = cfg().getAsJsonObject("inviteBonus");
                return ok(o("0", o("6", o("coinAmount", str(inv, "coinAmount"), "loyaltyAmount", str(inv, "loyaltyAmount")), "0", p.giftsSent)));
            }
            case "checkchallengeprogress": {
                JsonObject c = find("challenges", "challenge_id", q.get("chal_id"));
                return ok(o("0", c == null ? new JsonObject() : o("0", challenge(p, c))));
            }
            case "claimchallengereward": {
                JsonObject c = find("challenges", "challenge_id", q.get("chal_id"));
                if (c == null) return ok(o("0", status(false, "Unknown challenge")));
                String st = str(challenge(p, c), "status");
                if (!"unclaimed".equals(st)) return ok(o("0", status(false, "claimed".equals(st) ? "Reward already claimed." : "Challenge not complete yet.")));
                p.challengesClaimed.add(str(c, "challenge_id"));
                List<JsonObject> rs = new ArrayList<>();
                JsonArray prizes = c.getAsJsonArray("rewards");
                for (int i = 0; i < prizes.size(); i++) {
                    JsonObject r = prizes.get(i).getAsJsonObject();
                    if (i == 0) credit(p, str(r, "currency"), r.get("amount").getAsLong());
                    rs.add(o("win", i == 0 ? "yes" : "no", "currency", str(r, "currency"), "amount", r.get("amount").getAsLong()));
                }
                return ok(withState(p, o("success", true, "msg", "Reward claimed", "reward", indexed(rs))));
            }
            case "dismissdynamicsale": p.salesClosed.add(q.get("saleid")); return ok(o("0", status(true, "Dismissed")));
        }
        return json(404, o("success", false, "error", "Unknown path " + q.path, "0", "Unknown path " + q.path));
    }

    // ---- pieces ----
    private Reply urls(Req q) {
        String b = base(q);
        return ok(o("BbeURLHost", b, "GameImageBaseURL", b + "/img/games/", "mobileGameAdvertImageBaseURL", b + "/img/adverts/",
                "mobileWebGameImageBaseURL", b + "/img/mobilegames/", "DynamicSalesImageBaseURL", b + "/img/sales/",
                "SaleBannerImageBaseURL", b + "/img/banners/", "versionAndroidURL", b + "/version/android",
                "versionAmazonURL", b + "/version/amazon", "analyticsURL", b + "/analytics/", "ChallengeImageBaseURL", b + "/img/challenges/",
                "GameRoomsImageBaseURL", b + "/img/rooms/", "PackagesImageBaseURL", b + "/img/packages/", "AdvertImageBaseURL", b + "/img/adverts/",
                "GameUnlockImageBaseURL", b + "/img/featured/", "PropertyImageBaseURL", b + "/img/properties/",
                "RewardsImageBaseURL", b + "/img/rewards/", "WelcomeImageBaseURL", b + "/img/welcome/",
                "analytics", o("tracking_enabled", "false")));
    }

    /** Reports a newer version only when setUpgrade(...) or the request's "upgrade" param ("must"/"should") asks for it. */
    private Reply version(Req q) {
        String action = !q.get("upgrade").isEmpty() ? q.get("upgrade") : upgrade;
        JsonArray versions = new JsonArray();
        if (action != null && !action.isEmpty() && !"no".equals(action))
            versions.add(o("minVersion", cfg().get("newestVersion").getAsString(), "action", action,
                    "link", base(q) + "/store/" + q.id, "popupID", "1"));
        return ok(o("versions", versions));
    }

    /** The address search service: search/ matches the data file's addresses by the query, format/ gives one's components. */
    private Reply address(Req q) {
        if (q.path.endsWith("/search")) {
            String query = q.get("query").toLowerCase(Locale.ROOT).trim();
            JsonArray results = new JsonArray();
            for (JsonElement e : arr("addresses")) {
                JsonObject a = e.getAsJsonObject();
                boolean all = !query.isEmpty();
                for (String w : query.split("\\s+")) all &= str(a, "suggestion").toLowerCase(Locale.ROOT).contains(w);
                if (all && (str(a, "country").isEmpty() || str(a, "country").equalsIgnoreCase(q.get("country"))))
                    results.add(o("suggestion", str(a, "suggestion"), "matched", new JsonArray(),
                            "format", "https://" + q.host + "/capture/address/v2/format?country=" + str(a, "country") + "&id=" + str(a, "id")));
            }
            return ok(o("count", results.size(), "results", results));
        }
        if (q.path.endsWith("/format")) {
            JsonObject a = find("addresses", "id", q.get("id"));
            if (a == null) return json(404, o("error", "Unknown address id"));
            return ok(o("address", new JsonArray(), "components", a.get("components")));
        }
        return json(404, o("error", "Unknown path"));
    }

    private static Reply png() {
        Reply r = new Reply();
        r.type = "image/png";
        // a plain 128x128 picture: art as large as a tile or icon (the tile code crops and borders it)
        r.body = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAyElEQVR42u3RQQ0AAAjEsJOCNKQgHRnwaDIFa6ZLh8UCAAAEAIAAABAAAAIAQAAACAAAAQAgAAAEAIAAABAAAAIAQAAACAAAAQAgAAAEAIAAABAAAAIAQAAACAAAAQAgAAAEAIAAABAAAAIAQAAACAAAAQAAwAUAAAQAgAAAEAAAAgBAAAAIAAABACAAAAQAgAAAEAAAAgBAAAAIAAABACAAAAQAgAAAEAAAAgBAAAAIAAABACAAAAQAgAAAEAAAAgBAAAAIwIcWxw8DwQwxpb8AAAAASUVORK5CYII=");
        return r;
    }

    private boolean cardOk(String card, String pin) {
        for (JsonElement e : arr("loyaltyCards"))
            if (str(e.getAsJsonObject(), "cardnum").equals(card) && str(e.getAsJsonObject(), "pin").equals(pin)) return true;
        return false;
    }

    private JsonObject initApp(Req q, Player p) {
        List<JsonObject> news = new ArrayList<>(), welcome = new ArrayList<>(), ooc = new ArrayList<>(), chal = new ArrayList<>();
        for (JsonElement e : arr("news")) news.add(e.getAsJsonObject());
        for (JsonElement e : arr("welcome")) welcome.add(e.getAsJsonObject());
        for (JsonElement e : arr("packages")) if (e.getAsJsonObject().get("outOfCoins").getAsBoolean()) ooc.add(currencyPackage(e.getAsJsonObject()));
        for (JsonElement e : arr("challenges")) chal.add(challenge(p, e.getAsJsonObject()));
        JsonObject vr = data.getAsJsonObject("video").getAsJsonObject("reward");
        JsonObject j = o("n", indexed(news), "welcome", indexed(welcome), "propertyInfo", property(find("properties", "propertyId", p.propertyId), p),
                "updatedTerms", o("loyalty", "no", "property", "no", "app", p.termsAccepted ? "no" : cfg().get("termsUpdated").getAsString()),
                "xp", xp(p), "hb", hourly(p), "pq", quest(p, null), "sale", cfg().get("coinSale").getAsString(),
                "in", o("video", videosLeft(p)), "wae", o("amount", str(vr, "amount"), "currency", str(vr, "currency"), "provider", str(data.getAsJsonObject("video"), "provider")),
                "tut", p.tutorialDone ? "yes" : "no", "tutgid", cfg().get("tutorialGameId").getAsString(),
                "settings", o("linkFacebookBonus", cfg().get("linkFacebookBonus"), "kyocInfo", o("kyocresult", p.kycResult, "iskyocdone", p.kycDone),
                        "soundEffects", p.soundEffects, "linkedCasinoId", p.casinoId.isEmpty() ? "no" : "yes",
                        "linkedLoyaltyCardBonus", cfg().get("linkLoyaltyCardBonus"), "linkedFacebookId", p.fbId.isEmpty() ? "no" : "yes"),
                "playerPendingLeaderboardRewards", new JsonObject(), "Leaderboards", leaderboards(p, false), "favs", favourites(p),
                "outOfCoins", indexed(ooc), "lcbl", cfg().get("lowBalance").getAsString(), "dynamicSale", sales(p), "boosts", boosts(p),
                "playerStatus", p.guest ? "guest" : p.vip ? "vip" : "registered", "inbox", o("notifications", String.valueOf(unread(p))),
                "gm", new JsonObject(), "casinoId", p.casinoId, "chal", indexed(chal), "referAFriendLink", base(q) + "/refer/" + p.id,
                "lobbyBackground", cfg().get("lobbyBackground").getAsString());
        if (dailyReady(p)) j.add("db", daily(p, true)); // handing the bonus out grants it: the client claims nothing
        return j;
    }

    private JsonObject property(JsonObject prop, Player p) {
        JsonObject c = prop.deepCopy();
        c.add("kyocinfo", o("iskyocdone", p.kycDone, "kyoresult", p.kycResult));
        c.add("loyaltyToCoinsConversion", o("loyalty", String.valueOf(p.loyalty),
                "convertedCoins", Math.max(1, p.loyalty * prop.get("coinsPerLoyalty").getAsLong())));
        return c;
    }

    private long untilNext(Player p) { return (long) p.level * cfg().get("xpPerLevel").getAsLong() - p.xp; }
    /** The level-up coins at level L are L times the base: a boost of (L - 1) * 100 percent. */
    private JsonObject coinBoost(Player p) {
        return o("currentLevel", String.valueOf(p.level), "currentBoostPercentage", (p.level - 1) * 100, "nextBoostLevel", String.valueOf(p.level + 1),
                "nextBoostPercentage", p.level * 100, "isAtMaxBoost", false,
                "nextLevelCoins", String.valueOf(cfg().getAsJsonObject("levelUpReward").get("coins").getAsLong() * (p.level + 1)),
                "nextLevelLoyalty", cfg().getAsJsonObject("levelUpReward").get("loyalty").getAsString(), "nextLevelPremium", "0");
    }
    private JsonObject xp(Player p) {
        return o("0", p.xp, "1", "1", "2", "0.01", "3", String.valueOf(untilNext(p)), "4", cfg().get("maxLevel").getAsString(), "5", coinBoost(p));
    }
    private long hourlyLeft(Player p) {
        long interval = cfg().getAsJsonObject("hourlyBonus").get("interval").getAsLong();
        return Math.max(0, interval - (System.currentTimeMillis() - p.lastHourly) / 1000);
    }
    private JsonObject hourly(Player p) {
        JsonObject hb = cfg().getAsJsonObject("hourlyBonus");
        return o("0", hourlyLeft(p), "1", hb.get("interval").getAsLong(), "2", str(hb, "amount"), "3", str(hb, "currency"));
    }
    private boolean dailyReady(Player p) { return p.dailyDay != LocalDate.now().toEpochDay(); }

    /** The daily bonus wheel; collecting credits the won item, the streak day's bonus, the level bonus and,
     *  from the streak's last day on, the streak reward. */
    private JsonObject daily(Player p, boolean collect) {
        JsonObject d = data.getAsJsonObject("dailyBonus");
        JsonArray spin = d.getAsJsonArray("spin");
        int streak = (p.dailyDay == LocalDate.now().toEpochDay() - 1 ? p.streakDays : 0) + 1;
        int won = (int) ((Long.parseLong(p.id) + LocalDate.now().toEpochDay()) % spin.size());
        List<JsonObject> items = new ArrayList<>(), days = new ArrayList<>();
        for (int i = 0; i < spin.size(); i++) {
            JsonObject s = spin.get(i).getAsJsonObject();
            items.add(o("0", str(s, "type"), "1", s.get("value").getAsInt(), "2", i + 1));
        }
        JsonArray streakDays = d.getAsJsonArray("streak");
        for (JsonElement e : streakDays) days.add(e.getAsJsonObject());
        JsonObject streakBonus = streakDays.get(Math.min(streak, streakDays.size()) - 1).getAsJsonObject();
        JsonObject streakReward = d.getAsJsonObject("streakReward");
        long levelBonus = (long) p.level * d.get("levelBonusPerLevel").getAsLong();
        if (collect) {
            JsonObject w = spin.get(won).getAsJsonObject();
            credit(p, str(w, "type"), w.get("value").getAsLong());
            credit(p, str(streakBonus, "currency"), streakBonus.get("amount").getAsLong());
            if (streak >= streakReward.get("days").getAsInt()) credit(p, str(streakReward, "currency"), streakReward.get("amount").getAsLong());
            p.coins += levelBonus;
            p.streakDays = streak;
            p.dailyDay = LocalDate.now().toEpochDay();
        }
        return o("0", indexed(items), "1", won, "2", streak, "3", streakBonus.get("amount").getAsLong(), "4", 1, "5", String.valueOf(levelBonus), "6", 1,
                "7", d.get("respinCost").getAsString(), "8", "coins", "9", o("amount", str(streakReward, "amount"), "currency", str(streakReward, "currency")),
                "10", str(streakBonus, "currency"),
                "12", indexed(days), "13", streak);
    }

    private JsonObject questTask(Player p) {
        JsonArray quests = arr("quests");
        JsonObject quest = quests.get(p.questIndex % quests.size()).getAsJsonObject();
        JsonArray tasks = quest.getAsJsonArray("tasks");
        return p.taskIndex < tasks.size() ? tasks.get(p.taskIndex).getAsJsonObject() : null;
    }
    /** PlayerQuestInfo: the quest, the current task's progress, and a reward when one was just earned. */
    private JsonObject quest(Player p, JsonObject reward) {
        JsonArray quests = arr("quests");
        JsonObject quest = quests.get(p.questIndex % quests.size()).getAsJsonObject();
        JsonObject tasks = new JsonObject();
        JsonArray ts = quest.getAsJsonArray("tasks");
        for (int i = 0; i < ts.size(); i++) tasks.add(String.valueOf(i), ts.get(i));
        JsonObject task = questTask(p);
        JsonObject info = o("quest_info", o("quest_id", str(quest, "quest_id"), "questname", str(quest, "questname"), "tasks", tasks),
                "new_quest_purchase_info", quest.get("newQuestCost"), "quest_status", task == null ? "completed" : "ongoing");
        if (task != null)
            info.add("player_progress", o("player_id", p.id, "quest_id", str(quest, "quest_id"), "tasknumber", String.valueOf(p.taskIndex + 1),
                    "taskaction", str(task, "action"), "progressrequired", task.get("progressrequired").getAsLong(),
                    "progress", p.questProgress, "taskdescription", str(task, "taskdescription")));
        if (reward != null) info.add("reward", reward);
        return info;
    }

    private JsonObject challenge(Player p, JsonObject c) {
        JsonObject j = c.deepCopy();
        j.remove("rewards");
        String id = str(c, "challenge_id");
        long progress = p.challengeProgress.getOrDefault(id, 0L);
        j.addProperty("progress", progress);
        j.addProperty("status", p.challengesClaimed.contains(id) ? "claimed" : progress >= c.get("progressrequired").getAsLong() ? "unclaimed" : "active");
        long now = System.currentTimeMillis() / 1000;
        j.addProperty("starttime", startedAt / 1000);
        j.addProperty("endtime", startedAt / 1000 + c.get("duration").getAsLong());
        j.addProperty("sectillexp", Math.max(0, startedAt / 1000 + c.get("duration").getAsLong() - now));
        return j;
    }

    private JsonObject favourites(Player p) {
        List<JsonObject> fav = new ArrayList<>(), featured = new ArrayList<>(), fresh = new ArrayList<>(), last = new ArrayList<>();
        for (String g : p.favourites) fav.add(favourite(g));
        for (JsonElement e : arr("featured")) featured.add(favourite(e.getAsString()));
        for (JsonElement e : arr("newGames")) fresh.add(favourite(e.getAsString()));
        if (p.lastPlayed != null) last.add(favourite(p.lastPlayed));
        return o("maxFavSlots", cfg().get("maxFavSlots").getAsInt(), "totalSlots", cfg().get("maxFavSlots").getAsInt(),
                "featured", indexed(featured), "new_games", indexed(fresh), "favourites", indexed(fav), "gameLastPlayed", indexed(last));
    }
    private JsonObject favourite(String gameId) { return o("game_id", gameId, "gamename", str(find("games", "id", gameId), "name")); }

    private JsonObject game(Player p, String id) {
        JsonObject g = find("games", "id", id);
        return o("0", id, "1", str(g, "name"), "2", str(g, "provider"), "3", str(g, "unlockLevel"),
                "4", g.get("unlockLevel").getAsInt() <= p.level, "5", str(g, "cornerText"), "6", str(g, "tournamentGame"));
    }
    private JsonObject rooms(Player p) {
        JsonObject all = new JsonObject(), rooms = data.getAsJsonObject("rooms");
        for (String type : new String[]{"slots", "table", "vip"}) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : rooms.getAsJsonArray(type)) {
                JsonObject r = e.getAsJsonObject();
                List<JsonObject> games = new ArrayList<>();
                for (JsonElement g : r.getAsJsonArray("games")) games.add(game(p, g.getAsString()));
                String threshold = str(r, "vipRoomThresholdAmount");
                list.add(o("room_id", str(r, "room_id"), "roomName", str(r, "roomName"), "backgroundImage", str(r, "backgroundImage"),
                        "vipRoomThresholdAmount", threshold, "vipRoomThresholdCurrency", str(r, "vipRoomThresholdCurrency"),
                        "vipStatus", threshold.isEmpty() || p.loyalty >= Long.parseLong(threshold), "games", indexed(games)));
            }
            all.add(type, indexed(list));
        }
        List<JsonObject> featured = new ArrayList<>(), fresh = new ArrayList<>();
        for (JsonElement e : arr("featured")) featured.add(game(p, e.getAsString()));
        for (JsonElement e : arr("newGames")) fresh.add(game(p, e.getAsString()));
        all.add("featured", indexed(featured));
        all.add("new_games", indexed(fresh));
        return all;
    }
    private static JsonObject bets(JsonObject g) {
        return o("increments", str(g, "increments"), "lines", str(g, "lines"), "defaultBet", str(g, "defaultBet"), "index", 0,
                "dontsetlines", "no", "bonusXPThreshold", 0, "bonusXPMultiplier", "1");
    }

    private JsonObject currencyPackage(JsonObject k) {
        long coins = k.get("coins").getAsLong(), bonus = coins * k.get("percentBonus").getAsLong() / 100;
        return o("0", str(k, "name"), "1", str(k, "flag"), "2", str(k, "image"), "3", str(k, "percentBonus"), "4", str(k, "originalPrice"),
                "5", str(k, "price"), "6", String.valueOf(coins + bonus), "7", String.valueOf(coins), "8", String.valueOf(bonus),
                "9", str(k, "loyaltyBonus"), "10", str(k, "id"), "11", str(k, "iabSku"), "12", k.get("order").getAsInt());
    }
    private JsonObject packages(Req q) {
        List<JsonObject> coins = new ArrayList<>();
        for (JsonElement e : arr("packages")) coins.add(currencyPackage(e.getAsJsonObject()));
        Player p = sessionPlayer(q);
        return o("0", o("0", o("2", cfg().get("storeBanner").getAsString())), "1", o("coins", indexed(coins)), "2", coinBoost(p),
                "3", cfg().get("storeTitle").getAsString());
    }
    private JsonObject purchase(Req q, Player p) {
        JsonObject d;
        try { d = JsonParser.parseString(q.get("data")).getAsJsonObject(); } catch (Exception e) { return status(false, "Purchase data missing"); }
        String sku = str(d, "sku"), order = str(d, "orderId");
        if (order.isEmpty() || !p.orders.add(order)) return status(false, "This order was already credited.");
        if (!q.get("saleid").isEmpty()) {
            JsonObject s = find("dynamicSales", "saleId", q.get("saleid"));
            if (s == null || !str(s, "sku").equals(sku)) { p.orders.remove(order); return status(false, "Unknown sale"); }
            JsonObject cur = s.getAsJsonObject("currOffering");
            credit(p, str(cur, "currency"), cur.get("amount").getAsLong());
            for (Map.Entry<String, JsonElement> b : s.getAsJsonObject("bonusOffering").entrySet())
                credit(p, str(b.getValue().getAsJsonObject(), "currency"), b.getValue().getAsJsonObject().get("amount").getAsLong());
            p.salesClosed.add(q.get("saleid"));
            return status(true, "Sale purchased");
        }
        JsonObject k = find("packages", "iabSku", sku);
        if (k == null) { p.orders.remove(order); return status(false, "Unknown product"); }
        JsonObject pkg = currencyPackage(k);
        p.coins += Long.parseLong(str(pkg, "6"));
        p.loyalty += k.get("loyaltyBonus").getAsLong();
        return status(true, "Credited " + str(pkg, "6") + " coins");
    }
    private JsonObject sales(Player p) {
        JsonObject j = new JsonObject();
        for (JsonElement e : arr("dynamicSales")) {
            JsonObject s = e.getAsJsonObject();
            if (p == null || !p.salesClosed.contains(str(s, "saleId"))) j.add(str(s, "saleId"), s);
        }
        return j;
    }
    private JsonObject boosts(Player p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("boosts")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            long left = Math.max(0, (p.boostEnds.getOrDefault(str(b, "boostId"), 0L) - System.currentTimeMillis()) / 1000);
            b.addProperty("boostLength", str(b, "boostLength"));
            b.addProperty("active", left > 0 ? "yes" : "no");
            b.addProperty("timeRemaining", String.valueOf(left));
            list.add(b);
        }
        return indexed(list);
    }

    private JsonObject rewardProfile(Req q, Player p) {
        int redeemed = 0;
        for (JsonObject pu : p.purchases) if (!"active".equals(str(pu, "state"))) redeemed++;
        return o("name", (p.firstname + " " + p.lastname).trim(), "linkedCasinoId", p.casinoId.isEmpty() ? "no" : "yes",
                "loyaltyExpiryDate", LocalDate.now().plusYears(1).toString(), "rewardProfileAction", "rewards",
                "displayRewardProfileScreen", "yes", "enableOrderCard", "no", "linkButtonAction", "linkcard", "linkButtonLabel", "Link card",
                "registerLoyaltyCardWebURL", base(q) + "/sso/register-card", "rewardsredeemed", String.valueOf(redeemed),
                "rewardsbought", String.valueOf(p.purchases.size()),
                "playerProfileInfo", o("success", "true", "msg", "", "memberLevel", p.level >= 10 ? "Gold" : "Member",
                        "balances", indexed(List.of(o("name", "loyalty", "currency", "loyalty", "displayName", "Loyalty points",
                                "balance", p.loyalty, "expiry", LocalDate.now().plusYears(1).toString())))));
    }
    private static JsonObject rewardDetail(JsonObject r) {
        JsonObject d = new JsonObject();
        d.addProperty("r_id", str(r, "rid"));
        d.addProperty("rewardname", str(r, "rname"));
        d.addProperty("pointsneeded", str(r, "lpts"));
        d.addProperty("thumbnail", str(r, "thumb"));
        for (String k : new String[]{"rdesc", "terms", "rewardtype", "amount", "rc_id", "featured", "img1", "img2", "img3",
                "redeemtime", "redeemamount", "exclusive", "cat_icon", "subtitle"}) d.addProperty(k, str(r, k));
        return d;
    }

    private int unread(Player p) {
        int n = 0;
        for (JsonElement e : data.getAsJsonObject("inbox").getAsJsonArray("messages"))
            if (!p.messagesRead.contains(str(e.getAsJsonObject(), "message_id"))) n++;
        return n;
    }
    private JsonObject message(Player p, String mid) {
        for (JsonElement e : data.getAsJsonObject("inbox").getAsJsonArray("messages"))
            if (str(e.getAsJsonObject(), "message_id").equals(mid)) return e.getAsJsonObject();
        return null;
    }
    /** One inbox message as the list shows it, with this player's read and redeemed flags. */
    private JsonObject message(Player p, JsonObject m) {
        String id = str(m, "message_id");
        List<JsonObject> rewards = new ArrayList<>();
        if (m.has("reward_info")) for (JsonElement e : m.getAsJsonArray("reward_info")) rewards.add(e.getAsJsonObject());
        JsonObject j = o("ic_id", m.get("ic_id").getAsInt(), "message_id", id, "order", m.get("order").getAsInt(), "title", str(m, "title"),
                "subject", str(m, "subject"), "preview", str(m, "preview"), "urgent", str(m, "urgent"), "type", str(m, "type"),
                "read_status", p.messagesRead.contains(id) ? "yes" : "no", "redeemed", p.messagesCollected.contains(id) ? "yes" : "no");
        j.add("reward_info", indexed(rewards));
        return j;
    }

    /** Leaderboards: the data file's other players and every real player, ranked by coin balance. */
    /** With payOut, the prizes of the player's ended periods are credited and reported (once). */
    private JsonObject leaderboards(Player me, boolean payOut) {
        List<Object[]> rows = new ArrayList<>();
        for (JsonElement e : arr("leaderboardPlayers")) rows.add(new Object[]{str(e.getAsJsonObject(), "name"), e.getAsJsonObject().get("credits").getAsLong(), null});
        for (Player x : players.values()) rows.add(new Object[]{(x.firstname + " " + (x.lastname.isEmpty() ? "" : x.lastname.charAt(0) + ".")).trim(), x.coins, x});
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        JsonArray prizes = cfg().getAsJsonArray("leaderboardPrizes");
        JsonObject lbs = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        long[] periods = {3600, 86400, 604800, 604800, 86400};
        String[] names = {"hourly", "daily", "weekly", "levelWeekly", "vipDaily"};
        JsonObject pending = new JsonObject();
        for (int n = 0; n < names.length; n++) {
            Long won = payOut ? me.leaderboardWins.remove(names[n]) : null;
            JsonObject prize = new JsonObject();
            if (won != null) {
                String amount = won <= prizes.size() ? prizes.get((int) (won - 1)).getAsString() : "0";
                prize = o("amount", amount, "currency", "coins", "finishDate", date(now - now % periods[n], "MM/dd/yyyy"), "rank", String.valueOf(won));
                me.coins += Long.parseLong(amount);
            }
            pending.add(names[n], o("currentLeaderboard", names[n] + "-" + (now / periods[n] - 1), "timeLeft", 0, "reward", prize));
            JsonObject rankings = new JsonObject(), mine = null;
            for (int i = 0; i < rows.size(); i++) {
                JsonObject reward = o("amount", i < prizes.size() ? prizes.get(i).getAsString() : "0", "currency", "coins",
                        "finishDate", date(now - now % periods[n] + periods[n], "MM/dd/yyyy"), "rank", String.valueOf(i + 1));
                JsonObject row = o("name", rows.get(i)[0], "credits", String.valueOf(rows.get(i)[1]), "rank", i + 1, "reward", reward);
                rankings.add(String.format("%03d", i + 1), row);
                if (rows.get(i)[2] == me) mine = o("credits", String.valueOf(me.coins), "name", rows.get(i)[0], "rank", String.valueOf(i + 1), "reward", reward);
            }
            lbs.add(names[n], o("timeLeft", periods[n] - now % periods[n], "currentLeaderboard", names[n] + "-" + now / periods[n],
                    "playerInfo", mine, "rankings", rankings, "numberOfTotalResults", rows.size()));
        }
        lbs.addProperty("numberOfResultsPerPage", rows.size());
        lbs.add("playerPendingLeaderboardRewards", pending);
        return lbs;
    }

    private JsonObject tournament(JsonObject t) {
        JsonObject j = new JsonObject();
        int joined = 0;
        for (Player x : players.values()) if (x.tournaments.containsKey(str(t, "tournament_id"))) joined++;
        int count = t.get("players").getAsInt() + joined;
        long elapsed = (System.currentTimeMillis() - startedAt) / 1000;
        String st = str(t, "status");
        if ("open".equals(st) && count >= t.get("maxPlayers").getAsInt()) st = "full";
        for (String k : new String[]{"tournamentName", "ttype", "tournament_id", "game_id", "gameName", "order", "buyIn", "prize"}) j.add(k, t.get(k));
        j.addProperty("status", st);
        j.addProperty("players", count);
        j.addProperty("registrationTimeRemaining", Math.max(0, t.get("registrationTimeRemaining").getAsLong() - elapsed));
        j.addProperty("startingIn", Math.max(0, t.get("startingIn").getAsLong() - elapsed));
        return j;
    }
    private long playLeft(Player p, String id) {
        long[] j = p.tournaments.get(id);
        return j == null ? 0 : Math.max(0, find("tournaments", "tournament_id", id).get("playTime").getAsLong() - (System.currentTimeMillis() - j[0]) / 1000);
    }
    private String runningTournament(Player p) {
        for (String id : p.tournaments.keySet()) if (playLeft(p, id) > 0) return id;
        return null;
    }
    private JsonObject playerTournament(Player p, String id) {
        JsonObject t = find("tournaments", "tournament_id", id);
        long[] j = p.tournaments.get(id);
        return o("tournament_id", id, "game_id", str(t, "game_id"), "balance", t.get("startingBalance").getAsLong() + j[1],
                "creditsWon", j[1], "playTimeRemaining", playLeft(p, id));
    }
    private JsonObject rankings(Player p, JsonObject t) {
        String id = str(t, "tournament_id");
        List<Object[]> rows = new ArrayList<>();
        for (Player x : players.values()) if (x.tournaments.containsKey(id)) rows.add(new Object[]{x, x.tournaments.get(id)[1]});
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        JsonObject r = new JsonObject();
        int mine = 0;
        for (int i = 0; i < rows.size(); i++) {
            Player x = (Player) rows.get(i)[0];
            if (x == p) mine = i + 1;
            r.add(String.valueOf(i + 1), o("order", i + 1, "rank", i + 1, "player_id", x.id, "name", x.firstname, "creditsWon", String.valueOf(rows.get(i)[1]), "isThisPlayer", x == p));
        }
        return o("numberOfPlayers", tournament(t).get("players").getAsInt(), "playerCreditsWon",
                String.valueOf(p.tournaments.containsKey(id) ? p.tournaments.get(id)[1] : 0), "playerCurrentRank", mine, "prize", t.get("prize"), "rankings", r);
    }
    private JsonObject history(Player p, String only) {
        JsonObject items = new JsonObject();
        int i = 0;
        for (String id : p.tournaments.keySet()) {
            JsonObject t = find("tournaments", "tournament_id", id), rk = rankings(p, t);
            boolean done = playLeft(p, id) == 0;
            JsonObject reward = o("amount", done && rk.get("playerCurrentRank").getAsInt() == 1 ? t.getAsJsonObject("prize").get("amount").getAsInt() : 0, "currency", "coins");
            if (id.equals(only)) {
                JsonObject ranks = new JsonObject();
                for (Map.Entry<String, JsonElement> e : rk.getAsJsonObject("rankings").entrySet()) {
                    JsonObject x = e.getValue().getAsJsonObject();
                    ranks.add(e.getKey(), o("name", str(x, "name"), "order", x.get("order").getAsInt(), "rank", str(x, "rank"), "creditsWon", str(x, "creditsWon"), "reward", o("amount", 0, "currency", "coins")));
                }
                return o("tournamentName", str(t, "tournamentName"), "tournament_id", id, "tournamentStartTime", date(p.tournaments.get(id)[0] / 1000, "MM/dd/yyyy HH:mm"),
                        "tournamentEndTime", date(p.tournaments.get(id)[0] / 1000 + t.get("playTime").getAsLong(), "MM/dd/yyyy HH:mm"), "numberOfTotalResults", ranks.size(),
                        "numberOfResultsPerPage", 20, "rankings", ranks,
                        "playerInfo", o("name", p.firstname, "rank", String.valueOf(rk.get("playerCurrentRank").getAsInt()), "creditsWon", str(rk, "playerCreditsWon"), "reward", reward));
            }
            items.add(String.valueOf(i), o("tournament_id", id, "game_id", str(t, "game_id"), "gameName", str(t, "gameName"), "tournamentName", str(t, "tournamentName"),
                    "order", i, "tournamentEndTime", date(p.tournaments.get(id)[0] / 1000 + t.get("playTime").getAsLong(), "MM/dd/yyyy HH:mm"),
                    "players", tournament(t).get("players").getAsInt(), "rank", String.valueOf(rk.get("playerCurrentRank").getAsInt()),
                    "status", done ? "Completed" : "In Progress", "reward", reward, "buyIn", t.get("buyIn"), "prize", t.get("prize")));
            i++;
        }
        if (only != null && !only.isEmpty()) return new JsonObject();
        return o("numberOfTotalResults", items.size(), "numberOfResultsPerPage", 20, "playerHistory", items);
    }

    private int videosLeft(Player p) { return Math.max(0, data.getAsJsonObject("video").get("count").getAsInt() - p.videosWatched); }
}
