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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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

    /** A game a bet can be placed on; kind says which numbers it takes. */
    static final class Game {
        final String id, name, slug, kind;
        final int betAmount, winAmount;

        Game(String id, String name, String slug, String kind, int betAmount, int winAmount) {
            this.id = id;
            this.name = name;
            this.slug = slug;
            this.kind = kind;
            this.betAmount = betAmount;
            this.winAmount = winAmount;
        }

        Map<String, Object> toJson() {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("id", id);
            game.put("game", name);
            game.put("game_slug", slug);
            game.put("bet_amount", String.valueOf(betAmount));
            game.put("win_amount", String.valueOf(winAmount));
            game.put("status", "1");
            game.put("date", today());
            return game;
        }
    }

    /** One accepted bet, kept for the histories. */
    public static final class Bet {
        public final String id, accountId, game, gameId, bazar, bazarType, digit, betDate, createdDate;
        public final int amount;

        Bet(String id, String accountId, Game game, String bazar, String bazarType, String digit, int amount, String betDate) {
            this.id = id;
            this.accountId = accountId;
            this.game = game.name;
            this.gameId = game.id;
            this.bazar = bazar;
            this.bazarType = bazarType;
            this.digit = digit;
            this.amount = amount;
            this.betDate = betDate;
            this.createdDate = now();
        }
    }

    public static final String SEEDED_USER = "demo";
    public static final String SEEDED_PASSWORD = "demo123";
    public static final String SEEDED_MOBILE = "9000000001";

    private final HttpServer http;
    private final Map<String, BiFunction<GameServer, Request, Map<String, Object>>> routes = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final List<Game> games = new ArrayList<>();
    private final List<Game> starlineGames = new ArrayList<>();
    private final List<Map<String, Object>> bazars = new ArrayList<>();
    private final List<Map<String, Object>> starlineSlots = new ArrayList<>();
    public final List<Map<String, Object>> posts = new ArrayList<>();
    public final List<Bet> bets = new ArrayList<>();
    private final List<Map<String, Object>> walletEntries = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final List<Map<String, Object>> offers = new ArrayList<>();
    public String notice = "<p>Results are declared on time. <b>Play responsibly.</b></p>";

    public String whatsapp = "919000000000";
    public String helpline = "9000000000";
    public String versionCurrent = "2";
    public String versionMin = "1";
    /** While set, every endpoint answers HTTP 503 with a JSON error body, as the backend does when it is down. */
    public volatile boolean down;

    private GameServer(int port) throws IOException {
        Account seeded = addAccount("Demo Player", SEEDED_USER, "demo@example.com", SEEDED_MOBILE, SEEDED_PASSWORD);
        seeded.point = 1000;
        seeded.extraPoint = 50;
        addWalletEntry(seeded.id, "Deposit", "Added to wallet", "+1000");

        games.add(new Game("1", "Single", "single", "single", 10, 95));
        games.add(new Game("2", "Jodi", "jodi", "jodi", 10, 950));
        games.add(new Game("3", "Single Patti", "single_patti", "singlepatti", 10, 1400));
        games.add(new Game("4", "Double Patti", "double_patti", "doublepatti", 10, 2800));
        games.add(new Game("5", "Tripple Patti", "tripple_patti", "triplepatti", 10, 7000));
        games.add(new Game("6", "Half Sangam", "half_sangam", "halfsangam", 10, 10000));
        games.add(new Game("7", "Full Sangam", "full_sangam", "fullsangam", 10, 100000));
        starlineGames.add(new Game("8", "Single", "starline_single", "single", 10, 90));
        starlineGames.add(new Game("9", "Single Patti", "starline_single_patti", "singlepatti", 10, 1400));
        starlineGames.add(new Game("10", "Double Patti", "starline_double_patti", "doublepatti", 10, 2800));

        addBazar("1", "MILAN DAY", "12:30:00", "14:30:00", "123", "6", "1", "490", "3", "1");
        addBazar("2", "KALYAN", "15:45:00", "17:45:00", "589", "2", "1", "", "", "0");
        addBazar("3", "MAIN BAZAR", "21:35:00", "23:55:00", "", "", "0", "", "", "0");
        addSlot("1", "10:00:00", "5", "140", "0");
        addSlot("2", "11:00:00", "8", "134", "0");
        addSlot("3", "12:00:00", "", "", "1");
        addSlot("4", "13:00:00", "", "", "1");

        addPost("1", "Demo Player", "Which bazar opens first today?", "MILAN DAY, at 12:30 PM");
        addPost("1", "Demo Player", "Good luck everyone!", "");

        addNotification("Welcome", "Welcome to Lorvimex. Play responsibly.");
        addNotification("MILAN DAY", "Result: 123 - 63 - 490");
        addOffer("<h3>Welcome bonus</h3><p>Get <b>50</b> bonus points on your first deposit.</p>");
        addOffer("<h3>Refer a friend</h3><p>Earn 100 points for every friend who joins.</p>");

        routes.put("static_data", GameServer::staticData);
        routes.put("login", GameServer::login);
        routes.put("social_login", GameServer::socialLogin);
        routes.put("register", GameServer::register);
        routes.put("forgetpassword", GameServer::forgetPassword);
        routes.put("checkotp", GameServer::checkOtp);
        routes.put("resetpass", GameServer::resetPass);
        routes.put("home_screen", GameServer::homeScreen);
        routes.put("starline", GameServer::starline);
        routes.put("starline_game", GameServer::starlineGame);
        routes.put("placed_starline_bet", GameServer::placedStarlineBet);
        routes.put("expert_forum", GameServer::expertForum);
        routes.put("submitPost", GameServer::submitPost);
        routes.put("bazar_list_get_status", GameServer::bazarListGetStatus);
        routes.put("placed_bet", GameServer::placedBet);
        routes.put("triple_patti_bet", GameServer::triplePattiBet);
        routes.put("half_sangam_bet", GameServer::halfSangamBet);
        routes.put("full_sangam_bet", GameServer::fullSangamBet);
        routes.put("jodi_chart", GameServer::jodiChart);
        routes.put("panel_chart", GameServer::panelChart);
        routes.put("game_history", GameServer::gameHistory);
        routes.put("point_history", GameServer::pointHistory);
        routes.put("notification_list", GameServer::notificationList);
        routes.put("offer", GameServer::offer);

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

    private Map<String, Object> homeScreen(Request request) {
        if (request.account == null) {
            return fail("Please login again");
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("today_time", now());
        List<Object> bazarRows = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> bazar : bazars) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "bazar", "open_time", "close_time", "status", "created_date"}) {
                row.put(key, bazar.get(key));
            }
            bazarRows.add(row);
            results.add(bazar);
        }
        home.put("bazar", bazarRows);
        home.put("starline_result", starlineSlots);
        home.put("bazar_result", results);
        List<Object> gameRows = new ArrayList<>();
        for (Game game : games) {
            gameRows.add(game.toJson());
        }
        home.put("game", gameRows);
        Map<String, Object> noticeBoard = new LinkedHashMap<>();
        noticeBoard.put("notice_board", notice);
        home.put("notice_board", noticeBoard);
        Map<String, Object> reply = ok("");
        reply.put("home_screen", home);
        return reply;
    }

    private Map<String, Object> starline(Request request) {
        Map<String, Object> serviceType = new LinkedHashMap<>();
        serviceType.put("id", "1");
        serviceType.put("title", "Starline");
        serviceType.put("created_date", today());
        List<Object> firstType = new ArrayList<>();
        for (Map<String, Object> slot : starlineSlots) {
            Map<String, Object> row = new LinkedHashMap<>(slot);
            row.put("service_result_type_id", "1");
            row.put("upload_date", today());
            row.put("created_date", today());
            firstType.add(row);
        }
        Map<String, Object> starline = new LinkedHashMap<>();
        starline.put("service_type", List.of(serviceType));
        starline.put("first_type", firstType);
        Map<String, Object> reply = ok("");
        reply.put("starline", starline);
        return reply;
    }

    private Map<String, Object> starlineGame(Request request) {
        List<Object> rows = new ArrayList<>();
        for (Game game : starlineGames) {
            rows.add(game.toJson());
        }
        Map<String, Object> reply = ok("");
        reply.put("starline_game", rows);
        return reply;
    }

    private Map<String, Object> placedStarlineBet(Request request) {
        Game game = find(starlineGames, request.get("game_id"));
        if (game == null) {
            return fail("Invalid game");
        }
        Map<String, Object> slot = byId(starlineSlots, request.get("starline_id"));
        if (slot == null) {
            return fail("Invalid starline time");
        }
        if (!"1".equals(slot.get("show"))) {
            return fail("Betting is closed for this time");
        }
        return placeBets(request, game, "Starline " + slot.get("service_time"), "starline", today(),
                betArray(request, "bet_array"));
    }

    private Map<String, Object> expertForum(Request request) {
        int start = toInt(request.get("start"), 0);
        int limit = toInt(request.get("limit"), 100);
        List<Object> rows = new ArrayList<>();
        for (int i = posts.size() - 1 - start; i >= 0 && rows.size() < limit; i--) {
            rows.add(posts.get(i));
        }
        Map<String, Object> reply = ok("");
        reply.put("forum", rows);
        return reply;
    }

    private Map<String, Object> submitPost(Request request) {
        if (request.account == null) {
            return fail("Please login again");
        }
        if (request.get("content").trim().isEmpty()) {
            return fail("Write something to post");
        }
        addPost(request.account.id, request.account.username, request.get("content"), "");
        return ok("Your comment has been posted");
    }

    private Map<String, Object> bazarListGetStatus(Request request) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> bazar : bazars) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "bazar", "open_time", "close_time", "status", "created_date"}) {
                row.put(key, bazar.get(key));
            }
            row.put("open_active_status", sessionStatus(bazar, "open"));
            row.put("close_active_status", sessionStatus(bazar, "close"));
            rows.add(row);
        }
        Map<String, Object> reply = ok("");
        reply.put("bazar_list", rows);
        return reply;
    }

    private Map<String, Object> placedBet(Request request) {
        Game game = find(games, request.get("game_id"));
        if (game == null || !List.of("1", "2", "3", "4").contains(game.id)) {
            return fail("Invalid game");
        }
        return marketBets(request, game, request.get("bazar_id"), request.get("bazar_type"), betArray(request, "bet_array"));
    }

    private Map<String, Object> triplePattiBet(Request request) {
        Map<String, String> numbers = new LinkedHashMap<>();
        for (Map.Entry<String, String> bet : betArray(request, "triple_patti").entrySet()) {
            // the index is the repeated digit: triple_patti[5] is a bet on 555
            numbers.put(bet.getKey().matches("[0-9]") ? bet.getKey().repeat(3) : bet.getKey(), bet.getValue());
        }
        return marketBets(request, find(games, "5"), request.get("bazar_id"), request.get("bazar_type"), numbers);
    }

    private Map<String, Object> halfSangamBet(Request request) {
        Map<String, String> numbers = new LinkedHashMap<>();
        sangams(numbers, betArray(request, "sangam_open_ank"), betArray(request, "sangam_close_patti"), betArray(request, "half_sangam_price"));
        sangams(numbers, betArray(request, "sangam_open_patti"), betArray(request, "sangam_close_ank"), betArray(request, "half_sangam_amount"));
        return marketBets(request, find(games, "6"), request.get("half_sangam_dropdown"), "open", numbers);
    }

    private Map<String, Object> fullSangamBet(Request request) {
        Map<String, String> numbers = new LinkedHashMap<>();
        sangams(numbers, betArray(request, "sangam_open"), betArray(request, "sangam_close"), betArray(request, "sangam_amount"));
        return marketBets(request, find(games, "7"), request.get("full_sangam_dropdown"), "open", numbers);
    }

    /** Joins the i-th entries of two number arrays as "open-close" with the i-th amount; a repeat adds up. */
    private static void sangams(Map<String, String> into, Map<String, String> open, Map<String, String> close, Map<String, String> amounts) {
        for (Map.Entry<String, String> amount : amounts.entrySet()) {
            String number = open.get(amount.getKey()) + "-" + close.get(amount.getKey());
            int before = toInt(into.getOrDefault(number, "0"), 0);
            into.put(number, String.valueOf(before + toInt(amount.getValue(), 0)));
        }
    }

    /** Bets on a bazar's open or close session, for a date from today on, while the session is open. */
    private Map<String, Object> marketBets(Request request, Game game, String bazarId, String session, Map<String, String> numbers) {
        Map<String, Object> bazar = byId(bazars, bazarId);
        if (bazar == null) {
            return fail("Select Market");
        }
        if (!session.equals("open") && !session.equals("close")) {
            return fail("Select Type");
        }
        String betDate = request.get("bet_date");
        if (!betDate.matches("\\d{4}-\\d{2}-\\d{2}") || betDate.compareTo(today()) < 0) {
            return fail("Select Date");
        }
        if (betDate.equals(today()) && sessionStatus(bazar, session).equals("disabled")) {
            return fail("Betting is closed for " + bazar.get("bazar") + " " + session);
        }
        return placeBets(request, game, (String) bazar.get("bazar"), session, betDate, numbers);
    }

    /** A session takes bets until its result is declared. */
    private static String sessionStatus(Map<String, Object> bazar, String session) {
        return "1".equals(bazar.get(session + "_stat")) ? "disabled" : "active";
    }

    private Map<String, Object> jodiChart(Request request) {
        List<Map<String, Object>> days = chartDays(request.get("bazar_id"));
        if (days == null) {
            return fail("Select Market");
        }
        List<Object> jodis = new ArrayList<>();
        for (int i = days.size() - 1; i >= 0; i--) {
            jodis.add("" + days.get(i).get("open_result") + days.get(i).get("close_result"));
        }
        Map<String, Object> reply = ok("");
        reply.put("jodi_chart", jodis);
        return reply;
    }

    private Map<String, Object> panelChart(Request request) {
        List<Map<String, Object>> days = chartDays(request.get("bazar_id"));
        if (days == null) {
            return fail("Select Market");
        }
        Map<String, Object> reply = ok("");
        reply.put("panel_chart", page(days, request));
        return reply;
    }

    private Map<String, Object> gameHistory(Request request) {
        if (request.account == null) {
            return fail("Please login again");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Bet bet : bets) {
            if (bet.accountId.equals(request.account.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("digit", bet.digit);
                row.put("amount", String.valueOf(bet.amount));
                row.put("is_win", "0");
                row.put("bazar_type", bet.bazarType);
                row.put("bet_date", bet.betDate + bet.createdDate.substring(10));
                row.put("bet_id", bet.id);
                row.put("id", bet.id);
                row.put("bazar", bet.bazar);
                row.put("status", "1");
                row.put("created_date", bet.createdDate);
                row.put("game", bet.game);
                row.put("game_id", bet.gameId);
                rows.add(0, row);
            }
        }
        Map<String, Object> reply = ok("");
        reply.put("game_history", page(rows, request));
        return reply;
    }

    private Map<String, Object> pointHistory(Request request) {
        if (request.account == null) {
            return fail("Please login again");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> entry : walletEntries) {
            if (entry.get("account").equals(request.account.id)) {
                Map<String, Object> row = new LinkedHashMap<>(entry);
                row.remove("account");
                rows.add(0, row);
            }
        }
        Map<String, Object> reply = ok("");
        reply.put("point_history", page(rows, request));
        return reply;
    }

    private Map<String, Object> notificationList(Request request) {
        Map<String, Object> reply = ok("");
        reply.put("notification_list", notifications);
        return reply;
    }

    private Map<String, Object> offer(Request request) {
        Map<String, Object> reply = ok("");
        reply.put("offer", offers);
        return reply;
    }

    /** The rows from the request's offset, at most its limit of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request) {
        int offset = Math.min(toInt(request.get("offset"), 0), rows.size());
        int limit = toInt(request.get("limit"), 20);
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + limit)));
    }

    /**
     * A bazar's declared results of the past 45 days, newest first. They are drawn from a random
     * generator seeded with the bazar's id, so every request sees the same past.
     */
    private List<Map<String, Object>> chartDays(String bazarId) {
        Map<String, Object> bazar = byId(bazars, bazarId);
        if (bazar == null) {
            return null;
        }
        Random draw = new Random(Long.parseLong(bazarId));
        List<Map<String, Object>> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 45; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            String open = patti(draw);
            String close = patti(draw);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("open_digit", open);
            row.put("close_digit", close);
            row.put("open_result", String.valueOf(digitSum(open) % 10));
            row.put("close_result", String.valueOf(digitSum(close) % 10));
            row.put("created_date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            days.add(row);
        }
        return days;
    }

    /** Three digits in a patti's order: rising, with 0 counted as 10. */
    private static String patti(Random draw) {
        int[] digits = {1 + draw.nextInt(10), 1 + draw.nextInt(10), 1 + draw.nextInt(10)};
        Arrays.sort(digits);
        StringBuilder patti = new StringBuilder();
        for (int digit : digits) {
            patti.append(digit % 10);
        }
        return patti.toString();
    }

    private static int digitSum(String number) {
        return number.chars().map(c -> c - '0').sum();
    }

    // ---------------------------------------------------------------- betting

    /** The bets of a form's array fields, e.g. bet_array[128]=50: number to amount, in order. */
    static Map<String, String> betArray(Request request, String field) {
        Map<String, String> bets = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            String name = param.getKey();
            if (name.startsWith(field + "[") && name.endsWith("]")) {
                bets.put(name.substring(field.length() + 1, name.length() - 1), param.getValue());
            }
        }
        return bets;
    }

    /** Checks each bet against its game and the account's wallet, then takes the total from it. */
    private Map<String, Object> placeBets(Request request, Game game, String bazar, String bazarType, String betDate,
                                          Map<String, String> numbers) {
        if (request.account == null) {
            return fail("Please login again");
        }
        if (numbers.isEmpty()) {
            return fail("Place at least one bet");
        }
        int total = 0;
        for (Map.Entry<String, String> bet : numbers.entrySet()) {
            int amount = toInt(bet.getValue(), 0);
            if (amount <= 0) {
                return fail("Invalid amount for " + bet.getKey());
            }
            if (!validNumber(game.kind, bet.getKey())) {
                return fail(bet.getKey() + " is not a " + game.name + " number");
            }
            total += amount;
        }
        Account account = request.account;
        if (total > account.point) {
            return fail("Insufficient balance: your wallet holds " + account.point + " points");
        }
        account.point -= total;
        addWalletEntry(account.id, "Bet", game.name + " - " + bazar + " " + bazarType, "-" + total);
        for (Map.Entry<String, String> bet : numbers.entrySet()) {
            bets.add(new Bet(String.valueOf(bets.size() + 1), account.id, game, bazar, bazarType, bet.getKey(),
                    toInt(bet.getValue(), 0), betDate));
        }
        Map<String, Object> reply = ok("Bet placed successfully");
        reply.put("point", String.valueOf(account.point));
        reply.put("extra_point", String.valueOf(account.extraPoint));
        return reply;
    }

    /** Whether a number fits a kind of game: a digit, a jodi 00-99, or a patti of three digits. */
    static boolean validNumber(String kind, String number) {
        switch (kind) {
            case "single":
                return number.matches("[0-9]");
            case "jodi":
                return number.matches("[0-9]{1,2}");
            case "halfsangam":
                return number.matches("[0-9]-[0-9]{3}|[0-9]{3}-[0-9]");
            case "fullsangam":
                return number.matches("[0-9]{3}-[0-9]{3}");
            case "singlepatti":
            case "doublepatti":
            case "triplepatti":
                if (!number.matches("[0-9]{3}")) {
                    return false;
                }
                long distinct = number.chars().distinct().count();
                return kind.equals("singlepatti") ? distinct == 3 : kind.equals("doublepatti") ? distinct == 2 : distinct == 1;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- helpers

    private void addBazar(String id, String name, String open, String close, String openDigit, String openResult,
                          String openStat, String closeDigit, String closeResult, String closeStat) {
        Map<String, Object> bazar = new LinkedHashMap<>();
        bazar.put("id", id);
        bazar.put("bazar", name);
        bazar.put("open_time", open);
        bazar.put("close_time", close);
        bazar.put("status", "1");
        bazar.put("created_date", today());
        bazar.put("open_digit", openDigit);
        bazar.put("open_result", openResult);
        bazar.put("open_stat", openStat);
        bazar.put("close_digit", closeDigit);
        bazar.put("close_result", closeResult);
        bazar.put("close_stat", closeStat);
        bazars.add(bazar);
    }

    private void addSlot(String id, String time, String digit, String result, String show) {
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("id", id);
        slot.put("service_time", time);
        slot.put("service_digit", digit);
        slot.put("service_result", result);
        slot.put("submit_status", show.equals("1") ? "0" : "1");
        slot.put("show", show);
        slot.put("show_result", show.equals("1") ? "0" : "1");
        starlineSlots.add(slot);
    }

    private void addPost(String userId, String username, String content, String reply) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", String.valueOf(posts.size() + 1));
        post.put("user_id", userId);
        post.put("content", content);
        post.put("created_date", now());
        post.put("username", username);
        // a post the admin has not answered has a null reply
        post.put("reply", reply.isEmpty() ? null : reply);
        posts.add(post);
    }

    private void addWalletEntry(String accountId, String action, String note, String point) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("account", accountId);
        entry.put("action", action);
        entry.put("note", note);
        entry.put("point", point);
        entry.put("created_date", now());
        walletEntries.add(entry);
    }

    private void addNotification(String title, String message) {
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("title", title);
        notification.put("message", message);
        notification.put("created_date", now());
        notifications.add(notification);
    }

    private void addOffer(String html) {
        offers.add(Map.of("offer", html));
    }

    /** The row of the list whose "id" is the one given, or null. */
    private static Map<String, Object> byId(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static Game find(List<Game> list, String id) {
        for (Game game : list) {
            if (game.id.equals(id)) {
                return game;
            }
        }
        return null;
    }

    static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }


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
            } else if (down) {
                code = 503;
                reply = json(fail("Service unavailable")).getBytes(StandardCharsets.UTF_8);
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
