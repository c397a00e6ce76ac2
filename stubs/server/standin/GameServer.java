/*
 * Stand-in for the game's backend (the JSON API under /FinalApi/ that the app calls), which cannot
 * be had here. A small server on the JDK's com.sun.net.httpserver, with its state in memory: it
 * answers the app's endpoints in the shapes the app reads, status "1" on success and "0" with a
 * message otherwise.
 * Run on its own: java standin.GameServer <port>   (then point the app at
 * http://127.0.0.1:<port>/FinalApi/ with -Dlorvimex.base_url=...); tests start it with start(port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public final class GameServer {

    /** One player's account. */
    public static final class Account {
        public final String id;
        public String name, username, email, mobile, password;
        public String registerType = "normal", fbId = "", gpId = "";
        public String otp = "";
        public String token = "";
        public long point, extraPoint;
        public final String createdDate = now();

        Account(String id) {
            this.id = id;
        }

        Map<String, Object> toJson() {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", id);
            user.put("register_type", registerType);
            user.put("fb_id", fbId);
            user.put("gp_id", gpId);
            user.put("username", username);
            user.put("name", name);
            user.put("email", email);
            user.put("password", password);
            user.put("mobile", mobile);
            user.put("image", "");
            user.put("point", String.valueOf(point));
            user.put("created_date", createdDate);
            return user;
        }
    }

    /** A request: its parameters (query string and form body) and the account its token names. */
    public static final class Request {
        public final Map<String, String> params;
        public final Account account;

        Request(Map<String, String> params, Account account) {
            this.params = params;
            this.account = account;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final String SEEDED_USER = "demo";
    public static final String SEEDED_PASSWORD = "demo123";
    public static final String SEEDED_MOBILE = "9000000001";

    private final HttpServer http;
    private final Map<String, BiFunction<GameServer, Request, Map<String, Object>>> routes = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public String whatsapp = "919000000000";
    public String helpline = "9000000000";
    public String versionCurrent = "2";
    public String versionMin = "1";

    private GameServer(int port) throws IOException {
        Account seeded = addAccount("Demo Player", SEEDED_USER, "demo@example.com", SEEDED_MOBILE, SEEDED_PASSWORD);
        seeded.point = 1000;

        routes.put("static_data", GameServer::staticData);
        routes.put("login", GameServer::login);
        routes.put("social_login", GameServer::socialLogin);
        routes.put("register", GameServer::register);
        routes.put("forgetpassword", GameServer::forgetPassword);
        routes.put("checkotp", GameServer::checkOtp);
        routes.put("resetpass", GameServer::resetPass);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/FinalApi/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("stand-in game server on http://127.0.0.1:" + port + "/FinalApi/");
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account account(String username) {
        for (Account account : accounts) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> staticData(Request request) {
        Map<String, Object> reply = ok("");
        Map<String, Object> staticData = new LinkedHashMap<>();
        staticData.put("whatsapp", whatsapp);
        staticData.put("mobile", helpline);
        reply.put("static_data", staticData);
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("id", "1");
        setting.put("is_run_mode", "1");
        setting.put("name", "Lorvimex");
        setting.put("uri_current", "");
        setting.put("version_code_current", versionCurrent);
        setting.put("version_code_min", versionMin);
        setting.put("update_info", "A new version of the app is available.");
        setting.put("update_date", now());
        reply.put("app_setting", setting);
        return reply;
    }

    private Map<String, Object> login(Request request) {
        Account account = account(request.get("username"));
        if (account == null || !account.password.equals(request.get("password"))) {
            return fail("Invalid user name or password");
        }
        return signIn(account, "user", "Login successful");
    }

    private Map<String, Object> socialLogin(Request request) {
        String provider = request.get("provider");
        String providerId = request.get("provider_id");
        if (providerId.isEmpty() || !(provider.equals("fb") || provider.equals("google"))) {
            return fail("Invalid provider");
        }
        Account found = null;
        for (Account account : accounts) {
            if (providerId.equals(provider.equals("fb") ? account.fbId : account.gpId)) {
                found = account;
            }
        }
        if (found == null) {
            found = addAccount(request.get("username"), provider + "_" + providerId, request.get("email"), request.get("mobile"), "");
            found.registerType = provider;
            if (provider.equals("fb")) {
                found.fbId = providerId;
            } else {
                found.gpId = providerId;
            }
        }
        return signIn(found, "user_details", "Login successful");
    }

    private Map<String, Object> register(Request request) {
        for (String field : new String[]{"name", "username", "email", "mobile", "password"}) {
            if (request.get(field).isEmpty()) {
                return fail("Enter " + field);
            }
        }
        if (account(request.get("username")) != null) {
            return fail("User name already taken");
        }
        if (accountByMobile(request.get("mobile")) != null) {
            return fail("Mobile number already registered");
        }
        addAccount(request.get("name"), request.get("username"), request.get("email"), request.get("mobile"), request.get("password"));
        return ok("Registered successfully, please login");
    }

    private Map<String, Object> forgetPassword(Request request) {
        Account account = accountByMobile(request.get("mobile"));
        if (account == null) {
            return fail("Mobile number is not registered");
        }
        account.otp = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("stand-in: OTP for " + account.mobile + " is " + account.otp);
        Map<String, Object> reply = ok("OTP sent to your mobile number");
        reply.put("hash", account.otp);
        reply.put("id", account.id);
        return reply;
    }

    private Map<String, Object> checkOtp(Request request) {
        Account account = accountByMobile(request.get("mobile"));
        if (account == null || account.otp.isEmpty() || !account.otp.equals(request.get("hash"))) {
            return fail("Invalid OTP");
        }
        Map<String, Object> reply = ok("OTP verified");
        reply.put("id", account.id);
        return reply;
    }

    private Map<String, Object> resetPass(Request request) {
        Account account = accountById(request.get("id"));
        if (account == null || account.otp.isEmpty() || !account.otp.equals(request.get("hash"))) {
            return fail("Invalid OTP");
        }
        if (request.get("password").length() < 6) {
            return fail("Password must have at least 6 characters");
        }
        account.password = request.get("password");
        account.otp = "";
        return ok("Password changed successfully");
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> signIn(Account account, String userKey, String message) {
        account.token = UUID.randomUUID().toString();
        Map<String, Object> reply = ok(message);
        reply.put("token", account.token);
        reply.put(userKey, account.toJson());
        return reply;
    }

    public synchronized Account addAccount(String name, String username, String email, String mobile, String password) {
        Account account = new Account(String.valueOf(accounts.size() + 1));
        account.name = name;
        account.username = username;
        account.email = email;
        account.mobile = mobile;
        account.password = password;
        accounts.add(account);
        return account;
    }

    private Account accountByMobile(String mobile) {
        for (Account account : accounts) {
            if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private Account accountById(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    private Account accountByToken(String token) {
        for (Account account : accounts) {
            if (token != null && !account.token.isEmpty() && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    static Map<String, Object> ok(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        reply.put("message", message);
        return reply;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "0");
        reply.put("message", message);
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        BiFunction<GameServer, Request, Map<String, Object>> route = routes.get(endpoint);
        byte[] reply;
        int code;
        synchronized (this) {
            Request request = new Request(params, accountByToken(exchange.getRequestHeaders().getFirst("Authorization")));
            if (route == null) {
                code = 404;
                reply = json(fail("Unknown endpoint " + endpoint)).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 200;
                reply = json(route.apply(this, request)).getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("stand-in: " + exchange.getRequestMethod() + " " + endpoint + " " + params + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(value, out);
        return out.toString();
    }

    private static void writeJson(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                writeJson(String.valueOf(entry.getKey()), out);
                out.append(':');
                writeJson(entry.getValue(), out);
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                writeJson(item, out);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
