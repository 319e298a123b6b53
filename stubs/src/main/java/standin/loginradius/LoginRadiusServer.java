// Stand-in for the LoginRadius identity API and for the news proxy API the app reaches it through (SOTT,
// refresh token, delete account), which no registry serves: a local HTTP server on 127.0.0.1 that keeps
// accounts in memory. It answers the LoginRadius SDK stand-in (com.loginradius.androidsdk.api) and the app's
// Retrofit interface LoginRadiusRemoteService; routing() sends an OkHttp client's requests here. Mails are not
// sent: the last link mailed to each address is kept (lastMailLink). Errors are LoginRadius JSON error bodies.
package standin.loginradius;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public final class LoginRadiusServer implements Closeable {
    /** The consent every registration must accept, and the event it is given under. */
    public static final String CONSENT_ID = "terms";
    private static volatile LoginRadiusServer current;

    private final HttpServer http;
    private final long tokenLifetimeMillis;
    private final Map<String, Account> accounts = new HashMap<>();           // by uid
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();       // token -> uid
    private final Map<String, String> verificationTokens = new HashMap<>();  // token -> uid
    private final Map<String, String> resetTokens = new HashMap<>();         // token -> uid
    private final Set<String> sotts = new HashSet<>();
    private final Map<String, String> mails = new HashMap<>();               // address -> last link

    private static final class Account {
        String uid, email, passwordHash, firstName, lastName, userName = "";
        boolean verified;
    }

    private static final class Token {
        final String uid;
        final long expiresAt;
        Token(String uid, long expiresAt) { this.uid = uid; this.expiresAt = expiresAt; }
    }

    private static final class Failure extends Exception {
        final int status, code;
        final JsonArray errors;
        Failure(int status, int code, String description) { this(status, code, description, null); }
        Failure(int status, int code, String description, JsonArray errors) {
            super(description);
            this.status = status;
            this.code = code;
            this.errors = errors;
        }
    }

    private LoginRadiusServer(long tokenLifetimeMillis) throws IOException {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server whose access tokens live tokenLifetimeMillis; the SDK stand-in talks to it from now on. */
    public static LoginRadiusServer start(long tokenLifetimeMillis) throws IOException {
        LoginRadiusServer server = new LoginRadiusServer(tokenLifetimeMillis);
        current = server;
        return server;
    }

    /** The base URL of the running server, or null. */
    public static String current() {
        LoginRadiusServer server = current;
        return server == null ? null : server.url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** An OkHttp interceptor that sends each request here, keeping its path and query. */
    public Interceptor routing() {
        HttpUrl base = HttpUrl.get(url());
        return chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(base.host()).port(base.port()).build())
                .build());
    }

    /** The link in the last mail sent to the address (verification or password reset), or null. */
    public synchronized String lastMailLink(String email) {
        return mails.get(email.toLowerCase());
    }

    @Override
    public void close() {
        if (current == this) current = null;
        http.stop(0);
    }

    /**
     * Requests are matched by method and path alone, so the apikey query parameter, which the
     * LoginRadius identity API requires on its calls, is never read or checked here: a request
     * with any key, or with none, gets the same answer.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        int status = 200;
        JsonElement answer;
        try {
            synchronized (this) {
                answer = answer(route, query, body);
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("ErrorCode", f.code);
            error.addProperty("Description", f.getMessage());
            error.addProperty("Message", f.getMessage());
            error.add("Errors", f.errors);
            answer = error;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String route, Map<String, String> q, JsonObject body) throws Failure {
        switch (route) {
            case "POST /identity/v2/auth/register": return register(q, body);
            case "PUT /identity/v2/auth/register": return resendVerification(q, body);
            case "GET /identity/v2/auth/email": return verifyEmail(q);
            case "POST /identity/v2/auth/login": return login(body);
            case "GET /identity/v2/auth/account": return fullProfile(user(q.get("access_token")));
            case "GET /identity/v2/auth/username": return posted("isExist", byUserName(q.get("username")) != null);
            case "PUT /identity/v2/auth/username": return updateUserName(user(q.get("access_token")), body);
            case "POST /identity/v2/auth/password": return forgotPassword(q, body);
            case "PUT /identity/v2/auth/password/reset": return resetPassword(body);
            case "GET /identity/v2/auth/access_token/invalidate":
                accessTokens.remove(q.get("access_token"));
                return posted("IsPosted", true);
            case "GET /ciam/consent": return consentForms();
            case "PUT /identity/v2/auth/consent/profile":
                user(q.get("access_token"));
                return posted("IsPosted", true);
            case "GET /ciam/appInfo": return appInfo();
            case "POST /proxy/sott": return sott();
            case "POST /proxy/refresh": return refresh(body);
            case "POST /proxy/account/delete": return delete(body);
            default: throw new Failure(404, 1114, "No route " + route);
        }
    }

    private JsonElement register(Map<String, String> q, JsonObject body) throws Failure {
        if (!sotts.remove(q.getOrDefault("sott", ""))) throw new Failure(403, 1134, "The SOTT is invalid");
        String email = primaryEmail(body);
        String password = string(body, "password");
        if (email.isEmpty() || password.isEmpty()) throw new Failure(400, 908, "A required parameter is missing");
        if (byEmail(email) != null) throw new Failure(400, 936, "This email already exists");
        if (password.length() < 6) {
            JsonArray errors = new JsonArray();
            JsonObject error = new JsonObject();
            error.addProperty("FieldName", "password");
            error.addProperty("ErrorMessage", "The password must be at least 6 characters");
            errors.add(error);
            throw new Failure(400, 1134, "The password is too short", errors);
        }
        if (!acceptsConsent(body)) throw new Failure(400, 1226, "The consents were not submitted");
        Account account = new Account();
        account.uid = UUID.randomUUID().toString();
        account.email = email;
        account.passwordHash = hash(password);
        account.firstName = string(body, "firstname");
        account.lastName = string(body, "lastname");
        accounts.put(account.uid, account);
        mailVerification(account, q.get("verificationurl"));
        return posted("IsPosted", true);
    }

    private JsonElement resendVerification(Map<String, String> q, JsonObject body) throws Failure {
        Account account = byEmail(string(body, "email"));
        if (account == null) throw new Failure(404, 938, "The account does not exist");
        if (account.verified) throw new Failure(400, 1025, "The email is already verified");
        mailVerification(account, q.get("verificationurl"));
        return posted("IsPosted", true);
    }

    private JsonElement verifyEmail(Map<String, String> q) throws Failure {
        String uid = verificationTokens.remove(q.getOrDefault("verificationtoken", ""));
        if (uid == null || !accounts.containsKey(uid)) throw new Failure(400, 973, "The verification link is invalid");
        Account account = accounts.get(uid);
        account.verified = true;
        JsonObject answer = new JsonObject();
        answer.add("data", loginData(account));
        return answer;
    }

    private JsonElement login(JsonObject body) throws Failure {
        Account account = byEmail(string(body, "email"));
        if (account == null || !account.passwordHash.equals(hash(string(body, "password")))) {
            throw new Failure(401, 966, "The email or password is wrong");
        }
        if (!account.verified) throw new Failure(403, 970, "The email is not verified");
        return loginData(account);
    }

    private JsonElement updateUserName(Account account, JsonObject body) throws Failure {
        String userName = string(body, "username");
        if (userName.isEmpty()) throw new Failure(400, 908, "A required parameter is missing");
        Account holder = byUserName(userName);
        if (holder != null && holder != account) throw new Failure(400, 1017, "The username is already taken");
        account.userName = userName;
        return posted("IsPosted", true);
    }

    private JsonElement forgotPassword(Map<String, String> q, JsonObject body) throws Failure {
        Account account = byEmail(string(body, "email"));
        if (account == null) throw new Failure(404, 938, "The account does not exist");
        String token = UUID.randomUUID().toString();
        resetTokens.put(token, account.uid);
        mails.put(account.email.toLowerCase(), link(q.get("resetpasswordurl"), "reset", token));
        return posted("IsPosted", true);
    }

    private JsonElement resetPassword(JsonObject body) throws Failure {
        String password = string(body, "password");
        if (!password.equals(string(body, "confirmpassword"))) throw new Failure(400, 1134, "The passwords differ");
        String uid = resetTokens.remove(string(body, "resettoken"));
        if (uid == null || !accounts.containsKey(uid)) throw new Failure(400, 975, "The reset link is invalid");
        Account account = accounts.get(uid);
        if (account.passwordHash.equals(hash(password))) throw new Failure(400, 1015, "The password is the old one");
        account.passwordHash = hash(password);
        return posted("IsPosted", true);
    }

    private JsonElement consentForms() {
        JsonObject consent = new JsonObject();
        consent.addProperty("ConsentId", CONSENT_ID);
        JsonObject form = new JsonObject();
        form.add("Consents", array(consent));
        JsonObject event = new JsonObject();
        event.addProperty("Name", "Register");
        event.addProperty("IsCustom", false);
        JsonObject config = new JsonObject();
        config.add("ConsentForms", array(form));
        config.add("Events", array(event));
        return array(config);
    }

    private JsonElement appInfo() {
        JsonObject schema = new JsonObject();
        schema.add("providers", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("socialSchema", schema);
        return answer;
    }

    private JsonElement sott() {
        String sott = UUID.randomUUID().toString();
        sotts.add(sott);
        JsonObject answer = new JsonObject();
        answer.addProperty("Sott", sott);
        return answer;
    }

    private JsonElement refresh(JsonObject body) throws Failure {
        String uid = refreshTokens.remove(string(body, "refresh_token"));
        if (uid == null || !accounts.containsKey(uid)) throw new Failure(401, 906, "The refresh token is invalid");
        JsonObject data = loginData(accounts.get(uid));
        data.remove("profile");
        return data;
    }

    private JsonElement delete(JsonObject body) throws Failure {
        Account account = user(string(body, "access_token"));
        boolean deleted = account.uid.equals(string(body, "uid"));
        if (deleted) {
            accounts.remove(account.uid);
            accessTokens.values().removeIf(t -> t.uid.equals(account.uid));
            refreshTokens.values().removeIf(account.uid::equals);
        }
        return posted("IsDeleted", deleted);
    }

    private Account user(String accessToken) throws Failure {
        Token token = accessTokens.get(accessToken == null ? "" : accessToken);
        if (token == null || !accounts.containsKey(token.uid)) throw new Failure(401, 938, "The account does not exist");
        if (token.expiresAt < System.currentTimeMillis()) throw new Failure(401, 906, "The access token has expired");
        return accounts.get(token.uid);
    }

    private JsonObject loginData(Account account) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(account.uid, System.currentTimeMillis() + tokenLifetimeMillis));
        refreshTokens.put(refresh, account.uid);
        JsonObject email = new JsonObject();
        email.addProperty("type", "Primary");
        email.addProperty("value", account.email);
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", account.uid);
        profile.addProperty("firstName", account.firstName);
        profile.addProperty("lastName", account.lastName);
        profile.add("email", array(email));
        profile.addProperty("httpsImageUrl", "");
        profile.addProperty("userName", account.userName);
        profile.addProperty("provider", "Email");
        profile.add("identities", new JsonArray());
        profile.addProperty("emailVerified", account.verified);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", access);
        data.addProperty("refresh_token", refresh);
        data.add("profile", profile);
        return data;
    }

    private JsonElement fullProfile(Account account) {
        JsonObject email = new JsonObject();
        email.addProperty("Type", "Primary");
        email.addProperty("Value", account.email);
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", account.uid);
        profile.addProperty("FirstName", account.firstName);
        profile.addProperty("LastName", account.lastName);
        profile.add("Email", array(email));
        profile.addProperty("HttpsImageUrl", "");
        profile.addProperty("userName", account.userName);
        profile.addProperty("Provider", "Email");
        profile.add("identities", new JsonArray());
        profile.addProperty("emailVerified", account.verified);
        return profile;
    }

    private void mailVerification(Account account, String pageUrl) {
        String token = UUID.randomUUID().toString();
        verificationTokens.put(token, account.uid);
        mails.put(account.email.toLowerCase(), link(pageUrl, "emailverification", token));
    }

    private static String link(String pageUrl, String type, String token) {
        String page = pageUrl == null || pageUrl.isEmpty() ? "" : pageUrl;
        return page + (page.contains("?") ? "&" : "?") + "vtype=" + type + "&vtoken=" + token;
    }

    private static boolean acceptsConsent(JsonObject body) {
        if (!body.has("Consents")) return false;
        for (JsonElement item : body.getAsJsonObject("Consents").getAsJsonArray("Data")) {
            JsonObject data = item.getAsJsonObject();
            if (CONSENT_ID.equals(string(data, "ConsentOptionId")) && "true".equals(string(data, "IsAccepted"))) {
                return true;
            }
        }
        return false;
    }

    private static String primaryEmail(JsonObject body) {
        if (!body.has("Email")) return "";
        for (JsonElement item : body.getAsJsonArray("Email")) {
            if ("Primary".equalsIgnoreCase(string(item.getAsJsonObject(), "Type"))) {
                return string(item.getAsJsonObject(), "Value");
            }
        }
        return "";
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) if (account.email.equalsIgnoreCase(email)) return account;
        return null;
    }

    private Account byUserName(String userName) {
        if (userName == null || userName.isEmpty()) return null;
        for (Account account : accounts.values()) if (account.userName.equalsIgnoreCase(userName)) return account;
        return null;
    }

    private static JsonObject posted(String name, boolean value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(name, value);
        return answer;
    }

    private static JsonArray array(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
