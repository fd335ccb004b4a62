/*
 * STAND-IN for the app's server. The real server is not available; this small HTTP server answers, on localhost,
 * every call of app/api/ResidentApi.kt, written from the app's own code: the calls, the headers HeaderInterceptor
 * sends, and the models, mappers and parsers that read the answers (JSON names from their @SerializedName
 * annotations). Where the app's model is missing, the JSON names are this file's choice and say so below.
 *
 * State lives in memory, seeded from stubs/server/seed.json; every answer is computed from the request and that state.
 * Session errors are answered the way the app's error handling expects (app/usecase/SingleHttpErrorMapper.kt,
 * app/session/SessionException.kt, ui/base/BasePresenter.kt): HTTP 401 with {"message": "<a SessionException message>"},
 * which makes the app refresh the session with /2.0/remakeSessionID and, failing that, send the user to login.
 *
 * Start: java stubs.server.ResidentServer [port] [seed.json], or the system properties resident.port (default 8080)
 * and resident.seed (see README, "Server stand-in", which runs it through Maven's exec:java); in tests:
 * ResidentServer.start(0, null) picks a free port, baseUrl() gives the address, stop() ends it.
 *
 * JSON names chosen here for models the app does not have yet: ProfileResponse {elements:[{title, fields:[{key,value}]}]},
 * MetersResponse {message, messages:[{title,text,color,type}]}, NotificationPage {pushes, available_pages, amount_of_pushes},
 * push item {id, uuid, type, organization_id, account_id, title, description, date, is_new}, Notification2 {id, uuid,
 * type, title, body, sent_date, organization_id, account_id, parameters{}}, PushNotReadAmountResponse {amount},
 * PushIdsRequest {idNoty, idPush}, PushStatusResponse {edited}, VotingList {items, available_pages, amount},
 * VotingView (app.vote2.VoteView) {voteItem, buttons}, vote answer reply {result, errors:[{name,message}]}, vote results {voteId, theme,
 * questions}, Payments {settings, extras}, PaymentResult {isSuccess, link}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request arrives in exchange, which hands it to dispatch. Dispatch finds the first route
 * whose pattern and method fit, fills a Call, checks the session for non-open routes and runs the
 * handler. Handlers read and change db, which is the seed's own JSON tree, and the maps below.
 * They return a JSON element, a Raw reply or null. All of that state is touched only under
 * dispatch's lock, so one request runs at a time, and changes last only as long as this object.
 */
public final class ResidentServer {

    /** Messages the app itself knows (SessionException.messages, BasePresenter.onBaseError). */
    static final String NO_SESSION = "Session-Id can not be empty";
    static final String UNKNOWN_SESSION = "Session ID not be found";
    static final String NO_TOKEN = "Token not be empty";
    static final String UNEXPECTED_IDS = "rpc error: code = Unknown desc = Unexpected Organization-Id or Account-Id";
    /**
     * Resolved against the working directory, so start(port, null) and main need to run from the
     * folder that holds stubs/.
     */
    static final String DEFAULT_SEED = "stubs/server/seed.json";
    /**
     * Items per page for payment history, news and pushes, and the default page size of documents.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Without HTML escaping, characters such as & and = in links (the done page's query, for one)
     * reach the app as they are, not as Unicode escapes. serializeNulls is left off, so an object
     * member holding JSON null is dropped from the reply; examples are a meter value with no
     * reading yet or the null link of a refused payment. Nulls inside arrays are still written.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Gives the Russian month names the receipts list shows.
     */
    private static final Locale RU = new Locale("ru");

    /**
     * The parsed seed itself, changed in place by the handlers; nothing writes it back to the
     * file, so a restart returns to the seed.
     */
    private final JsonObject db;
    /**
     * Several sessions may share one token: each sign-in makes a token and a session, and each
     * renewal adds a session under the same token.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();   // Session-Id -> {token, user_id}
    /**
     * Keyed by the id nextId gave the upload; each entry is the FileInfo reply plus the uploader's
     * user_id and its download src.
     */
    private final Map<Long, JsonObject> files = new HashMap<>();        // uploaded files: FileInfo + owner
    private final Map<Long, byte[]> fileBytes = new HashMap<>();
    /**
     * Each key gets its config id once and keeps it; keys are built by settingsItems and
     * savePaperRefusal from a kind and an account id.
     */
    private final Map<String, Integer> configIds = new HashMap<>();     // settings config key -> config_id
    private final Map<Integer, Boolean> configValues = new HashMap<>();
    private final Map<Integer, Long> configOwners = new HashMap<>();    // config_id -> account id
    /**
     * Checked in order by dispatch: the first route whose pattern fits the whole path and whose
     * method fits wins.
     */
    private final List<Route> routes = new ArrayList<>();
    /**
     * nextId pre-increments, so the first id handed out is 1001; appeals, their messages,
     * requests, uploads, configs and ratings all draw from this one counter.
     */
    private long sequence = 1000;
    /**
     * Null until listen; port() and baseUrl() need it set.
     */
    private HttpServer http;

    /**
     * The seed object is kept, not copied, and the route table is built once here.
     */
    public ResidentServer(JsonObject seed) {
        this.db = seed;
        routes();
    }

    /**
     * The whole file is read as UTF-8; a file whose top level is not a JSON object makes
     * getAsJsonObject throw.
     */
    public static ResidentServer fromFile(Path seed) throws IOException {
        return new ResidentServer(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. A null seed reads stubs/server/seed.json under the working directory. */
    public static ResidentServer start(int port, Path seed) throws IOException {
        ResidentServer server = fromFile(seed != null ? seed : Paths.get(DEFAULT_SEED));
        server.listen(port);
        return server;
    }

    public synchronized void listen(int port) throws IOException {
        // Bound to the loopback address only, so only this machine can connect; backlog 0 leaves
        // the queue length to the system. With no executor set, the JDK server handles exchanges
        // on the single thread that start() creates.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context for every path: routing is done by dispatch, not by the server's contexts.
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        // With port 0 this reports the port the system actually chose; it throws if listen was
        // never called.
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        // Ends with a slash so relative paths such as 2.0/menu can be appended to it.
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // Delay 0: open exchanges are not waited for.
        if (http != null) http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // A command-line argument wins over the system property, which wins over the default; a
        // non-numeric port ends main with NumberFormatException.
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("resident.port", "8080"));
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty("resident.seed", DEFAULT_SEED));
        ResidentServer server = start(port, seed);
        System.out.println("Resident server stand-in: " + server.baseUrl() + " (seed " + seed.toAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ route table

    private void routes() {
        // open routes skip the session check; auth routes need a valid Session-Id and get their
        // account chosen before the handler runs. A path registered for two methods, such as
        // /2.0/meters, is two routes, and dispatch keeps looking past the one whose method
        // differs.
        open("POST", "/2.0/authentication", this::authenticate);
        open("POST", "/2.0/remakeSessionID", this::remakeSession);
        open("GET", "/2.0/logout", this::logout);
        open("GET", "/2.0/version/{os}", this::version);
        auth("POST", "/2.0/changePassword", this::changePassword);
        auth("POST", "/2.0/delete_user", this::deleteUser);

        auth("GET", "/2.0/profile", this::profile);
        // c.account is passed as the selected account, so the one the headers picked is flagged.
        auth("GET", "/2.0/profile/accounts", c -> o("accounts", personalAccounts(c.user, c.account)));
        auth("GET", "/2.0/menu", this::menu);
        // The house comes from the selected account's house_id.
        auth("GET", "/2.0/house", c -> o("cells", byId("houses", l(c.account, "house_id")).get("cells")));
        auth("GET", "/2.0/organization", c -> o("cells", organization(c.account).get("cells")));
        auth("GET", "/2.0/apartment", this::apartment);
        auth("GET", "/2.0/accounts", this::accounts);
        auth("GET", "/2.0/accounts/{id}", this::account);

        auth("GET", "/2.0/meters", this::meters);
        auth("POST", "/2.0/meters", c -> saveReadings(c, false));
        auth("GET", "/2.0/meters/history", this::meterHistory);
        // Consumption shares the history reply; its flow fields carry the consumption.
        auth("GET", "/2.0/meters/consumption", this::meterHistory);
        auth("GET", "/2.0/reduced-meters", this::reducedMeters);
        auth("POST", "/2.0/reduced-meters", c -> saveReadings(c, true));
        auth("GET", "/2.0/reduced-meters/history", this::meterHistory);

        auth("GET", "/3.0/receipts", this::receipts);
        auth("GET", "/3.0/receipts/{year}/receipt/{month}", this::receiptDetails);
        auth("GET", "/2.0/payments", this::payments);
        auth("POST", "/2.0/payments/pay", this::pay);
        // Opened as a page after paying, without the app's headers, so no session is asked for;
        // the same holds for the other open payment pages and the document files below.
        open("GET", "/2.0/payments/done", this::paymentDone);
        auth("GET", "/2.0/payment-history", this::paymentTabs);
        auth("GET", "/2.0/payment-history/{type}/page/{page}", this::paymentHistory);
        auth("GET", "/2.0/paid-services", this::paidServices);
        auth("GET", "/2.0/paid-services/{id}", this::paidService);
        open("POST", "/2.0/paid-services/{id}/pay", this::payPaidService);
        auth("GET", "/files/paid-services/{id}/offer", this::paidServiceOffer);
        open("POST", "/2.0/payments/bank-form", this::bankForm);

        auth("GET", "/2.0/appeals", this::appeals);
        auth("GET", "/2.0/appeals/view/{id}", this::appealView);
        auth("GET", "/2.0/appeals/create", c -> appealForm(null));
        auth("GET", "/2.0/appeals/update/{id}", c -> appealForm(ownAppeal(c)));
        auth("POST", "/2.0/appeals/create", c -> saveAppeal(c, null));
        auth("POST", "/2.0/appeals/update/{id}", c -> saveAppeal(c, ownAppeal(c)));
        auth("POST", "/2.0/appeals/delete", this::deleteAppeal);
        auth("POST", "/2.0/appeals/add-message/{id}", this::addAppealMessage);
        auth("GET", "/2.0/requests", this::requests);
        auth("GET", "/2.0/requests/create", c -> requestForm(c, null));
        auth("GET", "/2.0/requests/view/{id}", this::requestView);
        auth("GET", "/2.0/requests/edit/{id}", this::requestEdit);
        auth("POST", "/2.0/requests", c -> saveRequest(c, null));
        auth("POST", "/2.0/requests/update/{id}", c -> saveRequest(c, ownRequest(c, "id")));
        auth("POST", "/2.0/requests/recall/{request}", this::recallRequest);
        auth("POST", "/2.0/requests/feedback/{id}", this::requestFeedback);
        auth("POST", "/2.0/files/upload", this::upload);
        auth("GET", "/2.0/files/{id}", this::download);

        auth("GET", "/2.0/marketplace/list", this::marketplace);
        auth("GET", "/2.0/marketplace/form", c -> contactForm(c.user));
        auth("GET", "/2.0/marketplace/service/{id}", this::marketService);
        auth("GET", "/2.0/marketplace/service/{id}/image/{n}", this::marketImage);
        auth("POST", "/2.0/marketplace/save", this::marketOrder);

        auth("GET", "/2.0/documents", this::documents);
        open("GET", "/2.0/documents/file/{id}", this::documentFile);
        auth("GET", "/2.0/cameras", this::cameras);
        auth("GET", "/2.0/cameras/{id}", this::camera);

        auth("GET", "/2.0/voting/list/{page}/{onPage}", this::votes);
        auth("GET", "/2.0/voting/view/{id}", this::voteView);
        auth("GET", "/2.0/voting/form/{id}", this::voteForm);
        auth("POST", "/2.0/voting/answer/{id}", this::voteAnswer);
        auth("GET", "/2.0/voting/results/{id}", this::voteResults);
        auth("GET", "/2.0/voting/file/{id}/{file}", this::voteFile);

        auth("GET", "/2.0/news_list/{page}", c -> newsPage(c, false));
        auth("GET", "/2.0/news_list/from-page/{page}", c -> newsPage(c, true));
        auth("GET", "/2.0/news/{id}", this::newsItem);
        auth("POST", "/2.0/news/make_read", this::newsRead);
        auth("GET", "/2.0/push-history/pushes/{deviceToken}/page/{page}", c -> pushPage(c, false));
        auth("GET", "/2.0/push-history/pushes/{deviceToken}/from-page/{page}", c -> pushPage(c, true));
        auth("GET", "/2.0/push-history/push/{type}/{id}", this::push);
        auth("GET", "/2.0/push-history/amount/{deviceToken}", c -> o("amount", unreadPushes(c.user)));
        auth("POST", "/2.0/push-history/push/status", this::pushStatus);

        auth("GET", "/2.0/settings", c -> o("items", db.get("settings")));
        auth("GET", "/2.0/settings/notification_settings_categories", c -> o("items", db.get("notification_categories")));
        auth("GET", "/2.0/settings/notification_settings", this::notificationSettings);
        auth("POST", "/2.0/settings/notification_settings", this::saveNotificationSettings);
        auth("GET", "/2.0/settings/refusal_of_paper_receipts", this::paperRefusal);
        auth("POST", "/2.0/settings/refusal_of_paper_receipts", this::savePaperRefusal);

        auth("POST", "/2.0/app-rating/save", this::saveRating);
        auth("POST", "/2.0/app-rating/update", this::updateRating);
        auth("POST", "/2.0/device-registration/register", this::registerDevice);
        auth("DELETE", "/2.0/device-registration/token", this::removeDevice);
    }

    /**
     * A handler returns a JsonElement, a Raw reply, or null for a 200 with no body; it reports
     * failures by throwing ApiError.
     */
    interface Handler {
        Object handle(Call c) throws IOException;
    }

    /**
     * A path such as /3.0/receipts/{year}/receipt/{month} becomes the regex
     * /3.0/receipts/([^/]+)/receipt/([^/]+) with names [year, month], so group i+1 of a match
     * holds the value for names[i].
     */
    static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            // Placeholder names are word characters only.
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                // The replacement holds no $ or backslash, which appendReplacement would treat as
                // a group reference or an escape.
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void auth(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    /** One request: path parameters, query, headers, body, and the session's user and account. */
    static final class Call {
        final String method;
        final String base;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> query;
        /**
         * user and account are filled by signedIn, so they stay null in handlers of open routes
         * unless the handler sets them.
         */
        JsonObject user;
        JsonObject account;

        Call(String method, String base, Headers headers, byte[] body, Map<String, List<String>> query) {
            this.method = method;
            this.base = base;
            this.headers = headers;
            this.body = body;
            this.query = query;
        }

        String header(String name) {
            // A missing header reads as an empty string, never null, so callers test isEmpty.
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        /**
         * Only the first value of a repeated name counts; a name given without = reads as the
         * empty string.
         */
        String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String param(String name) {
            return params.get(name);
        }

        /**
         * A path id that is not a whole number, for example files/abc, answers 404 rather than
         * 400, as no such item can exist.
         */
        long id(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw fail(404, "Not found");
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * Parses again on every call, so each handler reads the body once and keeps the result.
         */
        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                // An empty body, or the text null, parses as JSON null and is refused here.
                if (e.isJsonNull()) throw fail(400, "Empty body");
                return e;
            } catch (RuntimeException e) {
                // fail is thrown inside the try, so without this the empty-body error would be
                // turned into the not-JSON one.
                if (e instanceof ApiError) throw e;
                throw fail(400, "Body is not JSON");
            }
        }

        /**
         * Arrays and bare values are refused with 400.
         */
        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw fail(400, "Body is not a JSON object");
            return e.getAsJsonObject();
        }

        /**
         * path must begin with a slash, as base has none at its end; base carries the Host header,
         * so links point at whatever address the client used to reach the server.
         */
        String url(String path) {
            return base + path;
        }
    }

    /**
     * The status and JSON body that exchange sends back; the exception message is the body's text.
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement body;

        ApiError(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /**
     * Builds the {"message": ...} body the app's error handling reads.
     */
    static ApiError fail(int status, String message) {
        return new ApiError(status, o("message", message));
    }

    /** A reply other than JSON (files, pages). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        // Every outcome becomes one reply. ApiError keeps its own status and body. A
        // NumberFormatException from parsing request text, such as a page query or an id list,
        // becomes 400. Any other runtime failure becomes 500 with the exception's text.
        // IOExceptions propagate out of exchange.
        int status = 200;
        Object result;
        try {
            result = dispatch(ex);
        } catch (ApiError e) {
            status = e.status;
            result = e.body;
        } catch (NumberFormatException e) {
            status = 400;
            result = o("message", "Not a number: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            result = o("message", String.valueOf(e));
        }
        // A null result, as from the handlers that return nothing, leaves bytes null and sends 200
        // with an empty body.
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        if (result instanceof Raw) {
            bytes = ((Raw) result).bytes;
            type = ((Raw) result).type;
        } else if (result instanceof JsonElement) {
            bytes = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // No route is registered for HEAD, so a HEAD request to a known path meets the 405 error
        // and gets its headers only.
        if (bytes == null || "HEAD".equals(ex.getRequestMethod())) {
            // -1 tells the server no body follows; a length makes it send exactly that many bytes.
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private synchronized Object dispatch(HttpExchange ex) throws IOException {
        // Synchronized, so the handlers never run for two requests at once, and neither do the
        // plain HashMaps and JSON tree they change.
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        // The raw path keeps %2F inside a segment, so an encoded slash cannot split a parameter;
        // values are decoded only after matching.
        String path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        // The body is read in full before routing, also for requests that end in 404 or 405.
        Call c = new Call(method, base, ex.getRequestHeaders(), readAll(ex.getRequestBody()), parseQuery(ex.getRequestURI().getRawQuery()));
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            // Set on a path match whatever the method, so a wrong method answers 405 and an
            // unknown path 404.
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            // A plus is first turned into %2B because URLDecoder reads + as a space, which is a
            // form-encoding rule and not a path rule: a segment a+b stays a+b, while a%20b becomes
            // "a b".
            for (int i = 0; i < r.names.size(); i++) c.params.put(r.names.get(i), decode(m.group(i + 1).replace("+", "%2B")));
            // Runs after the parameters are filled and before the handler, so every auth handler
            // can rely on c.user and c.account.
            if (!r.open) signedIn(c);
            return r.handler.handle(c);
        }
        throw pathKnown ? fail(405, "Method not allowed") : fail(404, "Not found");
    }

    /** Finds the session's user and the account the Account-Id / Organization-Id headers select. */
    private void signedIn(Call c) {
        String sid = c.header("Session-Id");
        if (sid.isEmpty()) throw fail(401, NO_SESSION);
        JsonObject session = sessions.get(sid);
        if (session == null) throw fail(401, UNKNOWN_SESSION);
        // The session holds only the user id; a user deleted since the session began answers 401
        // like an unknown session.
        c.user = byId("users", l(session, "user_id"));
        if (c.user == null) throw fail(401, UNKNOWN_SESSION);
        String accountId = c.header("Account-Id");
        String orgId = c.header("Organization-Id");
        // The first of the user's accounts, in the order of the user's accounts list, that fits
        // both headers wins, and a header unset() counts as absent fits any account. With no
        // Account-Id and Organization-Id 5, the first account of organisation 5 is taken; a user
        // with no accounts gets 400 on every auth route.
        for (JsonObject a : accountsOf(c.user)) {
            if ((unset(accountId) || accountId.equals(s(a, "id"))) && (unset(orgId) || orgId.equals(s(a, "organization_id")))) {
                c.account = a;
                return;
            }
        }
        throw fail(400, UNEXPECTED_IDS);
    }

    /**
     * -1, 0 and the text null count as absent just like the empty string, so with any of them
     * every account fits.
     */
    private static boolean unset(String header) {
        return header.isEmpty() || header.equals("-1") || header.equals("0") || header.equals("null");
    }

    /**
     * Reads until end of stream; with this non-empty buffer read never returns 0, so only -1 ends
     * the loop.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Splits before decoding so an encoded & or = inside a value stays data: a=1&a=2&b&c=x%26y
     * gives {a:[1,2], b:[""], c:[x&y]} in order of first appearance. It also reads form bodies
     * (bankForm, payPaidService, recallRequest), where + decodes to a space.
     */
    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    /**
     * A malformed escape such as a lone % makes URLDecoder throw IllegalArgumentException, and the
     * text is then kept undecoded; the encoding exception cannot occur for UTF-8 but is checked,
     * so it must be caught.
     */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject o(Object... kv) {
        // Arguments come in key, value pairs: o("id", 5, "ok", true) gives {"id":5,"ok":true}. A
        // trailing key without a value is ignored. A Java null value becomes JSON null, which the
        // reply then leaves out.
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) r.add((String) kv[i], el(kv[i + 1]));
        return r;
    }

    /**
     * a() with no arguments gives an empty array; each argument goes through el, so a JsonArray
     * argument becomes one nested element.
     */
    static JsonArray a(Object... items) {
        return el(Arrays.asList(items)).getAsJsonArray();
    }

    /**
     * Collections are converted element by element, as for the list of service titles; a Map or
     * any other type throws IllegalArgumentException, which exchange answers with 500.
     */
    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray arr = new JsonArray();
            for (Object x : (Collection<?>) v) arr.add(el(x));
            return arr;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    /**
     * Missing members and JSON null both read as "", numbers as their text (a seed 7 reads "7",
     * 7.0 reads "7.0"), and objects or arrays as their JSON text.
     */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Tries a whole number first and falls back to d, which truncates: "12" gives 12, "12.9" gives
     * 12, and missing or non-numeric text gives 0.
     */
    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k).trim());
        } catch (NumberFormatException e) {
            return (long) d(o, k);
        }
    }

    /**
     * Missing or non-numeric values read as 0, so a receipt without paid counts as nothing paid.
     */
    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only true and 1 count: "yes", false, 0 or a missing member give false.
     */
    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v.equals("true") || v.equals("1");
    }

    /** The live objects of an array in the state (or in o); changes to them stay. */
    static List<JsonObject> list(JsonObject o, String k) {
        // The list is new but its objects are the state's own, so sorting the list leaves the
        // state's order alone, while property changes on an item persist.
        List<JsonObject> r = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) r.add(x.getAsJsonObject());
        return r;
    }

    /**
     * An absent or non-array member is replaced by a new empty array attached to o, so additions
     * to the result are kept in o.
     */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    /**
     * Same as arr, for objects.
     */
    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(k, e);
        }
        return e.getAsJsonObject();
    }

    /**
     * Nulls are skipped and numbers come back as their text; an element that is an object or array
     * makes getAsString throw.
     */
    static List<String> strings(JsonElement e) {
        List<String> r = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) r.add(x.getAsString());
        return r;
    }

    /**
     * A linear scan giving the first item whose id matches, the same live object on every call,
     * which personalAccounts relies on when it compares by identity.
     */
    JsonObject byId(String table, long id) {
        for (JsonObject x : list(db, table)) if (l(x, "id") == id) return x;
        return null;
    }

    /**
     * account_id and the account's id are compared as numbers, so 7 and "7" match.
     */
    List<JsonObject> ofAccount(String table, JsonObject account) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : list(db, table)) if (l(x, "account_id") == l(account, "id")) r.add(x);
        return r;
    }

    long nextId() {
        return ++sequence;
    }

    /**
     * Always a dot and two decimals, whatever the default locale: 1234.5 gives 1234.50.
     */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /**
     * Two decimals by Math.round: 1.236 gives 1.24 and 1.234 gives 1.23.
     */
    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * ISO yyyy-MM-dd in the system's default time zone.
     */
    static String today() {
        return LocalDate.now().toString();
    }

    static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Pages count from 1, and 0 or a negative page reads as page 1. With 23 items and size 10,
     * page 3 gives items 20 to 22 and page 4 an empty list. The result is a view of all, not a
     * copy.
     */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * Ceiling division: 23 items of 10 make 3 pages, 0 items make 0.
     */
    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /**
     * A path number that is not an int answers 400, unlike id, which answers 404.
     */
    static int intParam(Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            throw fail(400, "Bad " + name);
        }
    }

    // ------------------------------------------------------------------ sign-in and session

    private JsonObject newSession(JsonObject user, String token) {
        // A new random session id every time; the token is the caller's, so several sessions can
        // carry it.
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, o("token", token, "user_id", l(user, "id")));
        return o("token", token, "sessionID", sid);
    }

    /**
     * Ends every session of the user, on all devices, including the one making the request.
     */
    private void dropSessions(long userId) {
        sessions.values().removeIf(x -> l(x, "user_id") == userId);
    }

    private Object authenticate(Call c) {
        JsonObject body = c.object();
        for (JsonObject u : list(db, "users")) {
            // The login is trimmed and compared without case, the password exactly; the first user
            // that fits wins.
            if (s(u, "login").equalsIgnoreCase(s(body, "login").trim()) && s(u, "password").equals(s(body, "password"))) {
                // Every sign-in also makes a fresh token, so earlier tokens keep working only
                // while a session of theirs remains.
                JsonObject reply = newSession(u, UUID.randomUUID().toString());
                // No account is selected yet, so every isSelected is false.
                reply.add("accounts", personalAccounts(u, null));
                return reply;
            }
        }
        throw fail(400, "Неверный логин или пароль");
    }

    private Object remakeSession(Call c) {
        String token = s(c.object(), "token");
        if (token.isEmpty()) throw fail(401, NO_TOKEN);
        // Iterates a copy because newSession adds to sessions inside the loop, which would break
        // iteration over the map itself.
        for (Map.Entry<String, JsonObject> e : new ArrayList<>(sessions.entrySet())) {
            if (s(e.getValue(), "token").equals(token)) {
                // the token's other sessions stay: requests that met an expired session may each renew
                JsonObject user = byId("users", l(e.getValue(), "user_id"));
                // A deleted user's token ends here in the same 401 as an unknown token.
                if (user == null) break;
                // Only the new session id is returned; the token stays the one the app already
                // holds. Once a password change or an account deletion has dropped every session,
                // no session carries the old token and renewal fails with 401.
                return o("sessionID", s(newSession(user, token), "sessionID"));
            }
        }
        throw fail(401, "Token not be found");
    }

    /** Ends the session of the Session-Id header; the app passes its push (device) token, which is unregistered too. */
    private Object logout(Call c) {
        // Logout is an open route and does not go through signedIn, so it checks the session
        // itself and needs no account headers.
        String sid = c.header("Session-Id");
        if (sid.isEmpty()) throw fail(401, NO_SESSION);
        // The session is removed before anything else, so logging out twice answers 401 the second
        // time.
        JsonObject session = sessions.remove(sid);
        if (session == null) throw fail(401, UNKNOWN_SESSION);
        JsonObject user = byId("users", l(session, "user_id"));
        String device = c.query("token");
        // The device token comes from the query; an unknown one is simply not there to remove.
        if (user != null && device != null && !device.isEmpty()) obj(user, "devices").remove(device);
        return null;
    }

    private Object changePassword(Call c) {
        JsonObject body = c.object();
        String login = s(body, "login");
        // The login is optional; when sent it must be the user's own.
        if (!login.isEmpty() && !login.equalsIgnoreCase(s(c.user, "login"))) throw fail(400, "Неверный логин");
        if (!s(c.user, "password").equals(s(body, "oldPassword"))) throw fail(400, "Неверный текущий пароль");
        String newPassword = s(body, "newPassword");
        // The only rule on a new password is a minimum length of six characters.
        if (newPassword.length() < 6) throw fail(400, "Пароль должен быть не короче 6 символов");
        c.user.addProperty("password", newPassword);
        // All the user's sessions end, the requesting one too, and the reply's new token and
        // session replace them; this reply carries no account list.
        dropSessions(l(c.user, "id"));
        return newSession(c.user, UUID.randomUUID().toString());
    }

    /** The answer's own status is what the app reads (app/account/DeleteUserStatus.kt): 0 success, 1 validation error. */
    private Object deleteUser(Call c) {
        // A wrong password is answered with HTTP 200 and status 1, as the app reads the outcome
        // from the body.
        if (!s(c.user, "password").equals(s(c.object(), "password"))) {
            return o("status", 1, "result", "error", "message", "Неверный пароль", "error", "wrong_password");
        }
        // The user leaves the state and its sessions end; its accounts and their data stay.
        arr(db, "users").remove(c.user);
        dropSessions(l(c.user, "id"));
        return o("status", 0, "result", "ok", "message", "Учётная запись удалена", "error", "");
    }

    private Object version(Call c) {
        // The os value is lowercased, so Android and android find the same entry; obj makes an
        // empty versions object if the seed has none, which then answers 404.
        JsonObject v = obj(db, "versions").getAsJsonObject(c.param("os").toLowerCase(Locale.ROOT));
        if (v == null) throw fail(404, "Unknown os " + c.param("os"));
        return v;
    }

    // ------------------------------------------------------------------ profile, menu, property

    List<JsonObject> accountsOf(JsonObject user) {
        // The user's accounts list holds ids as strings or numbers; ids with no account are
        // skipped, and a non-numeric one throws NumberFormatException, which answers 400.
        List<JsonObject> r = new ArrayList<>();
        for (String id : strings(user.get("accounts"))) {
            JsonObject a = byId("accounts", Long.parseLong(id));
            if (a != null) r.add(a);
        }
        return r;
    }

    /**
     * Null when the account names no known organisation; s() reads "" from null, so names then
     * show empty.
     */
    JsonObject organization(JsonObject account) {
        return byId("organizations", l(account, "organization_id"));
    }

    /** The user's accounts; the one the request runs on (Account-Id/Organization-Id headers) is flagged selected. */
    private JsonArray personalAccounts(JsonObject user, JsonObject selected) {
        JsonArray r = new JsonArray();
        for (JsonObject a : accountsOf(user)) {
            // isSelected compares object identity, which works because byId returns the same live
            // objects that signedIn chose from.
            r.add(o("ID", l(a, "id"), "account", s(a, "account"), "organizationID", l(a, "organization_id"),
                    "address", s(a, "address"), "organizationName", s(organization(a), "name"), "isSelected", a == selected));
        }
        return r;
    }

    private Object profile(Call c) {
        JsonArray accounts = new JsonArray();
        for (JsonObject a : accountsOf(c.user)) accounts.add(o("key", s(a, "account"), "value", s(a, "address")));
        // Two groups: the user's own fields, then one row per account with its number and address.
        return o("elements", a(
                o("title", "Пользователь", "fields", a(o("key", "ФИО", "value", s(c.user, "name")), o("key", "Логин", "value", s(c.user, "login")),
                        o("key", "E-mail", "value", s(c.user, "email")), o("key", "Телефон", "value", s(c.user, "cell_phone")))),
                o("title", "Лицевые счета", "fields", accounts)));
    }

    private Object menu(Call c) {
        return o("menu", menuItems(c, list(db, "menu")));
    }

    private JsonArray menuItems(Call c, List<JsonObject> items) {
        JsonArray r = new JsonArray();
        for (JsonObject m : items) {
            String id = s(m, "ID");
            // Badges are counted live: unread news, unread appeals and votes not yet answered;
            // every other item gets 0.
            int badge = id.equals("news") ? unreadNews(c) : id.equals("appeals") ? unreadAppeals(c.account) : id.equals("vote") ? openVotes(c) : 0;
            // Nested items are built the same way; an item without items gets null, which the
            // reply leaves out.
            r.add(o("ID", id, "badge", badge, "title", s(m, "title"), "items", m.has("items") ? menuItems(c, list(m, "items")) : null));
        }
        return r;
    }

    private Object apartment(Call c) {
        JsonObject a = c.account;
        return o("cells", a(o("text", "Адрес", "detailText", s(a, "address")), o("text", "Тип помещения", "detailText", s(a, "flat_type")),
                o("text", "Площадь, м²", "detailText", s(a, "area")), o("text", "Проживает", "detailText", s(a, "residents")),
                o("text", "Этаж", "detailText", s(a, "floor")), o("text", "Лицевой счет", "detailText", s(a, "account"))));
    }

    private JsonArray accountInfo(JsonObject a) {
        return a(o("title", "Лицевой счёт", "value", s(a, "account"), "type", "account_number"),
                o("title", "Адрес", "value", s(a, "address"), "type", "flat_address"),
                o("title", "Тип помещения", "value", s(a, "flat_type"), "type", "flat_type"),
                o("title", "Организация", "value", s(organization(a), "name"), "type", "organization_short_title"));
    }

    private Object accounts(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject a : accountsOf(c.user)) {
            // Each account's action carries a relative url plus the organisation and account ids.
            list.add(o("info", accountInfo(a), "actions", a(o("title", "Подробнее", "disabled", false, "action_info", "accounts.view",
                    "url", "accounts/" + l(a, "id"), "data", o("organization_id", l(a, "organization_id"), "account_id", l(a, "id"))))));
        }
        return o("accounts", list, "actions", new JsonArray());
    }

    private Object account(Call c) {
        JsonObject a = null;
        // The path id is compared as text with the account's id, so only the user's own accounts
        // are found, and 07 does not match 7.
        for (JsonObject x : accountsOf(c.user)) if (s(x, "id").equals(c.param("id"))) a = x;
        if (a == null) throw fail(404, "Лицевой счёт не найден");
        JsonArray org = new JsonArray();
        // The organisation's cells are renamed from text/detailText to the title/value pairs of
        // this reply.
        for (JsonObject cell : list(organization(a), "cells")) org.add(o("title", s(cell, "text"), "value", s(cell, "detailText"), "type", s(cell, "type")));
        return o("list", accountInfo(a), "details", o("object_characteristics", a(
                        o("title", "Площадь, м²", "value", s(a, "area"), "type", "area"),
                        o("title", "Проживает", "value", s(a, "residents"), "type", "residents"),
                        o("title", "Этаж", "value", s(a, "floor"), "type", "floor")), "service_organization", org),
                "actions", new JsonArray());
    }

    // ------------------------------------------------------------------ meters

    /** The last reading of a bet (by period, then by order of arrival), or null. */
    static JsonObject lastReading(JsonObject meter, long bet) {
        JsonObject last = null;
        for (JsonObject h : list(meter, "history")) {
            // Periods in yyyy-MM form compare as text in time order; with >=, a later entry of the
            // same period wins over an earlier one in the array.
            if (l(h, "bet") == bet && (last == null || s(h, "period").compareTo(s(last, "period")) >= 0)) last = h;
        }
        return last;
    }

    private Object meters(Call c) {
        JsonArray meters = new JsonArray();
        for (JsonObject m : ofAccount("meters", c.account)) {
            JsonArray values = new JsonArray();
            for (JsonObject bet : list(m, "bets")) {
                JsonObject last = lastReading(m, l(bet, "id"));
                // value and details are null before the first reading, so the reply leaves them
                // out.
                values.add(o("systemCatalogBetID", l(bet, "id"), "title", s(bet, "title"), "value", last == null ? null : d(last, "value"),
                        "details", last == null ? null : "Последнее показание " + s(last, "fixDate")));
            }
            // Colours are hex without a leading #.
            meters.add(o("ID", s(m, "ID"), "type", s(m, "type"), "number", s(m, "number"), "unit", s(m, "unit"), "lock", b(m, "lock"),
                    "lockType", s(m, "lockType"), "lockMessages", m.get("lockMessages"),
                    "requestBtn", o("title", "Заявка", "color", "2196F3"), "appealsBtn", o("title", "Обращение", "color", "FF9800"),
                    "values", values));
        }
        // The account's message rows go out as the seed holds them.
        return o("messages", el(ofAccount("meter_messages", c.account)), "meters", meters, "requestData", o("description", "Заявка по счётчику", "type", "meters"),
                "appealsData", o("appeals_types_id", 2, "theme", "Счётчики", "message", ""));
    }

    private Object reducedMeters(Call c) {
        JsonArray meters = new JsonArray();
        for (JsonObject m : ofAccount("meters", c.account)) {
            JsonArray values = new JsonArray();
            for (JsonObject bet : list(m, "bets")) {
                JsonObject last = lastReading(m, l(bet, "id"));
                // Unlike the meters reply, the tariff id and the value go out as strings.
                values.add(o("bet", s(bet, "id"), "title", s(bet, "title"), "value", last == null ? null : s(last, "value"),
                        "details", last == null ? null : "Последнее показание " + s(last, "fixDate")));
            }
            // A locked meter's footer is its lock messages joined with spaces; an unlocked one
            // gets none.
            meters.add(o("ID", s(m, "ID"), "type", s(m, "type"), "number", s(m, "number"), "unit", s(m, "unit"), "lock", b(m, "lock"),
                    "footer", b(m, "lock") ? String.join(" ", strings(m.get("lockMessages"))) : null, "values", values));
        }
        return o("messages", el(ofAccount("meter_messages", c.account)), "meters", meters);
    }

    /** POST /2.0/meters ({ID, values:[{systemCatalogBetID, newValue}]}) and /2.0/reduced-meters ({ID, values:[{bet, newValue}]}). */
    private Object saveReadings(Call c, boolean reduced) {
        // Two passes: every posted value is checked first and nothing is written until all pass,
        // so one bad value saves none of the others.
        JsonObject body = c.object();
        // confirm lets a value below the last reading through; a negative value is refused either
        // way.
        boolean confirm = b(body, "confirm");
        List<Object[]> accepted = new ArrayList<>();
        for (JsonObject posted : list(body, "meters")) {
            JsonObject meter = null;
            // Only the selected account's meters are searched, so another account's meter ID
            // answers 400.
            for (JsonObject m : ofAccount("meters", c.account)) if (s(m, "ID").equals(s(posted, "ID"))) meter = m;
            if (meter == null) throw fail(400, "Счётчик " + s(posted, "ID") + " не найден");
            for (JsonObject v : list(posted, "values")) {
                // A value left out or null is skipped rather than refused, so a meter can be
                // posted with only some tariffs filled.
                if (!v.has("newValue") || v.get("newValue").isJsonNull()) continue;
                // A locked meter refuses any value; its lock messages and number make up the
                // error.
                if (b(meter, "lock")) throw fail(400, String.join(" ", strings(meter.get("lockMessages"))) + " (" + s(meter, "number") + ")");
                // The tariff id's field name differs between the two endpoints.
                long bet = l(v, reduced ? "bet" : "systemCatalogBetID");
                boolean known = false;
                for (JsonObject x : list(meter, "bets")) known |= l(x, "id") == bet;
                if (!known) throw fail(400, "Неизвестный тариф " + bet + " счётчика " + s(meter, "number"));
                double value = d(v, "newValue");
                JsonObject last = lastReading(meter, bet);
                // Example: with a last reading of 120, 115 answers 400 unless confirm is true, 120
                // or more passes, and -1 always answers 400.
                if (value < 0 || (last != null && value < d(last, "value") && !confirm)) {
                    throw fail(400, "Показание " + value + " счётчика " + s(meter, "number") + " меньше предыдущего");
                }
                accepted.add(new Object[]{meter, bet, value});
            }
        }
        // A body in which every value is empty answers 400.
        if (accepted.isEmpty()) throw fail(400, "Нет показаний для передачи");
        // Readings are filed under the current year and month, whatever month they were taken in.
        String period = now("yyyy-MM");
        for (Object[] r : accepted) {
            JsonObject meter = (JsonObject) r[0];
            JsonObject entry = null;
            // One entry per tariff per month: a second submission in the same month overwrites the
            // first and moves its fixDate to today.
            for (JsonObject h : list(meter, "history")) if (l(h, "bet") == (Long) r[1] && s(h, "period").equals(period)) entry = h;
            if (entry == null) {
                entry = o("bet", r[1], "period", period);
                arr(meter, "history").add(entry);
            }
            entry.addProperty("value", (Double) r[2]);
            entry.addProperty("fixDate", today());
        }
        String text = "Принято показаний: " + accepted.size();
        return o("message", text, "messages", a(o("title", "Показания переданы", "text", text, "type", "success")));
    }

    /** {years, counters:{year:{counterData:[...]}}} as CountersMapper and CounterRepository read it; flow is the rise since the reading before. */
    private Object meterHistory(Call c) {
        // Years run newest first, taken from the first four characters of each period.
        Set<String> years = new TreeSet<>(Comparator.reverseOrder());
        List<JsonObject> meters = ofAccount("meters", c.account);
        for (JsonObject m : meters) for (JsonObject h : list(m, "history")) years.add(s(h, "period").substring(0, 4));
        JsonObject counters = new JsonObject();
        for (String year : years) {
            JsonArray data = new JsonArray();
            for (JsonObject m : meters) {
                // Each meter's whole history, sorted by period, is walked for every year, so the
                // reading before the first one of a year still supplies its flow.
                List<JsonObject> history = new ArrayList<>(list(m, "history"));
                history.sort(Comparator.comparing(h -> s(h, "period")));
                JsonArray items = new JsonArray();
                Map<Long, Double> previous = new HashMap<>();
                for (JsonObject h : history) {
                    long bet = l(h, "bet");
                    // put returns the tariff's previous value and stores this one before the year
                    // filter, so readings of other years keep the chain. With 100 as the last
                    // reading of one year and 130 as the first of the next, the latter's flow is
                    // 30. A tariff's first reading has a null flow, which the reply leaves out.
                    Double before = previous.put(bet, d(h, "value"));
                    if (!s(h, "period").startsWith(year)) continue;
                    String title = "";
                    for (JsonObject x : list(m, "bets")) if (l(x, "id") == bet) title = s(x, "title");
                    items.add(o("systemCatalogBetTitle", title, "systemCatalogBetId", bet, "value", d(h, "value"),
                            "flow", before == null ? null : round(d(h, "value") - before), "period", s(h, "period"), "fixDate", s(h, "fixDate"),
                            "monthNumber", Integer.parseInt(s(h, "period").substring(5, 7)), "isReset", false));
                }
                // A meter with no readings in this year is left out of that year.
                if (items.size() > 0) {
                    data.add(o("counterType", s(m, "type"), "counterSerial", s(m, "number"), "replaced", false, "stampDate", "", "counterHistory", items));
                }
            }
            counters.add(year, o("counterData", data));
        }
        return o("years", new ArrayList<>(years), "counters", counters);
    }

    // ------------------------------------------------------------------ receipts and payments

    static double accrued(JsonObject r) {
        // Penalty plus every accrual, rounded: accruals 1000.10 and 250.25 with penalty 12.50 give
        // 1262.85.
        double sum = d(r, "penalty");
        for (JsonObject x : list(r, "accruals")) sum += d(x, "sum");
        return round(sum);
    }

    static double debt(JsonObject r) {
        // Never negative: with 1262.85 accrued and 1300 paid the debt is 0, not -37.15.
        return Math.max(0, round(accrued(r) - d(r, "paid")));
    }

    static String period(JsonObject r) {
        // Two-digit month, slash, then the year: month 3 gives 03/ followed by the year.
        return String.format(Locale.ROOT, "%02d/%d", l(r, "month"), l(r, "year"));
    }

    private List<JsonObject> receiptsOf(JsonObject account) {
        List<JsonObject> r = ofAccount("receipts", account);
        // year*100+month orders by time, so month 12 of one year sorts below month 1 of the next;
        // reversed puts the newest first.
        r.sort(Comparator.comparing((JsonObject x) -> l(x, "year") * 100 + l(x, "month")).reversed());
        return r;
    }

    private JsonObject payAction(JsonObject account, JsonObject receipt, double amount) {
        // Disabled when nothing is owed; the amount goes out as money text.
        return o("title", "Оплатить", "disabled", amount <= 0, "action_info", "payments.pay_form", "url", "payments",
                "data", o("type", "gku", "organization_id", l(account, "organization_id"), "account_id", l(account, "id"),
                        "period", receipt == null ? "" : period(receipt), "pay_amount", money(amount)));
    }

    private JsonObject receiptInfo(JsonObject account) {
        double total = 0;
        int unpaid = 0;
        JsonObject oldest = null;
        // Receipts come newest first, so the last unpaid one seen, kept in oldest, is the oldest
        // unpaid receipt.
        for (JsonObject r : receiptsOf(account)) {
            if (debt(r) > 0) {
                total += debt(r);
                unpaid++;
                oldest = r;
            }
        }
        JsonArray alerts = new JsonArray();
        if (unpaid > 0) alerts.add(o("title", "Задолженность", "text", "Неоплаченных квитанций: " + unpaid, "status", "warning"));
        // The pay button names the oldest unpaid period but offers the total of all debts; with no
        // debt it names no period and is disabled.
        return o("total_pay_amount", o("title", "Итого к оплате", "value", money(total), "type", "pay_amount"),
                "actions", a(payAction(account, oldest, round(total))), "alerts", alerts, "summary", new JsonArray());
    }

    private Object receipts(Call c) {
        String year = c.query("year");
        String month = c.query("month");
        List<JsonObject> all = receiptsOf(c.account);
        // Year and month together ask for one month's detail; an unknown month answers 404.
        if (year != null && month != null) return receiptForMonth(c, find(all, year, month));
        // The set keeps the newest-first order of the receipts, so without a year query the newest
        // year is shown.
        Set<String> years = new LinkedHashSet<>();
        for (JsonObject r : all) years.add(s(r, "year"));
        if (year == null && !years.isEmpty()) year = years.iterator().next();
        JsonArray yearList = new JsonArray();
        for (String y : years) yearList.add(o("title", y, "value", y));
        JsonArray list = new JsonArray();
        for (JsonObject r : all) {
            // Only the chosen year's receipts are listed; with no receipts at all, year stays null
            // and the empty message names no year.
            if (!s(r, "year").equals(year)) continue;
            double debt = debt(r);
            // The standalone form is the month name as used alone; its first letter is then raised
            // to upper case.
            String monthName = Month.of((int) l(r, "month")).getDisplayName(TextStyle.FULL_STANDALONE, RU);
            JsonArray summary = a(o("title", Character.toUpperCase(monthName.charAt(0)) + monthName.substring(1) + " " + s(r, "year"), "value", s(r, "month"), "type", "month"));
            summary.addAll(receiptSummary(r));
            // Only a receipt with a debt gets a pay button, for that receipt's own debt.
            list.add(o("summary", summary, "alerts", new JsonArray(), "actions", debt > 0 ? a(payAction(c.account, r, debt)) : new JsonArray()));
        }
        return o("info", receiptInfo(c.account), "years", yearList, "receipts", list,
                "empty_message", list.size() > 0 ? null : o("title", "Квитанций нет", "subtitle", year == null ? "" : "За " + year + " год квитанций нет", "type", "info"));
    }

    /** Status, amount to pay, accruals, penalty, paid and due date of one receipt. */
    static JsonArray receiptSummary(JsonObject r) {
        // The accruals row shows accrued minus penalty, i.e. the accruals alone; the amount to pay
        // is the debt, never below 0.
        double debt = debt(r);
        return a(o("title", "Статус", "value", debt > 0 ? "Не оплачено" : "Оплачено", "status", debt > 0 ? "error" : "success", "type", "pay_status"),
                o("title", "К оплате", "value", money(debt), "type", "pay_amount"),
                o("title", "Начислено", "value", money(accrued(r) - d(r, "penalty")), "type", "accruals"),
                o("title", "Пени", "value", money(d(r, "penalty")), "type", "penalty"),
                o("title", "Оплачено", "value", money(d(r, "paid")), "type", "paid"),
                o("title", "Оплатить до", "value", s(r, "date_to_pay"), "type", "date_to_pay"));
    }

    private static JsonObject find(List<JsonObject> receipts, String year, String month) {
        // The year is compared as text, the month as a number, so month 3 and 03 both match; a
        // month that is not a number answers 400 once a receipt of that year exists.
        for (JsonObject r : receipts) if (s(r, "year").equals(year.trim()) && l(r, "month") == Long.parseLong(month.trim())) return r;
        throw fail(404, "Квитанция за " + month + "/" + year + " не найдена");
    }

    private Object receiptForMonth(Call c, JsonObject r) {
        JsonArray details = new JsonArray();
        for (JsonObject x : list(r, "accruals")) {
            // One row pair per accrual: its name, then its sum.
            details.add(a(o("title", s(x, "name"), "value", s(x, "name"), "type", "utilities_name"), o("title", "Сумма", "value", money(d(x, "sum")), "type", "sum")));
        }
        // The penalty row appears only when there is a penalty; the total below includes it.
        if (d(r, "penalty") > 0) details.add(a(o("title", "Пени", "value", "Пени", "type", "utilities_name"), o("title", "Сумма", "value", money(d(r, "penalty")), "type", "sum")));
        double debt = debt(r);
        JsonObject info = o("total_pay_amount", o("title", "К оплате", "value", money(debt), "type", "pay_amount"),
                "actions", debt > 0 ? a(payAction(c.account, r, debt)) : new JsonArray(), "alerts", new JsonArray(), "summary", receiptSummary(r));
        return o("info", info, "details", details, "total", a(o("title", "Итого", "value", money(accrued(r)), "type", "total_sum")));
    }

    private Object receiptDetails(Call c) {
        // The path's year and month select the receipt, and its payment form covers only this
        // receipt.
        JsonObject r = find(receiptsOf(c.account), c.param("year"), c.param("month"));
        JsonArray cells = new JsonArray();
        for (JsonObject x : list(r, "accruals")) cells.add(o("text", s(x, "name"), "detailText", money(d(x, "sum"))));
        if (d(r, "penalty") > 0) cells.add(o("text", "Пени", "detailText", money(d(r, "penalty"))));
        cells.add(o("text", "ИТОГО", "detailText", money(accrued(r))));
        return o("summary", o("cells", a(o("text", "Лицевой счёт", "detailText", s(c.account, "account")), o("text", "Период", "detailText", period(r)),
                        o("text", "Оплатить до", "detailText", s(r, "date_to_pay")), o("text", "Оплачено", "detailText", money(d(r, "paid"))),
                        o("text", "Сумма к оплате", "detailText", money(debt(r)))), "payment", payForm(c, Collections.singletonList(r))),
                "accruals", o("header", "Начисления", "cells", cells));
    }

    /**
     * The pay form (app/model2 and ConverterImpl): periods with their debts and penalties; the sum and surcharge shown are
     * values[value==table.value].update[field==sum.param / surcharge.param]; rate is the organisation's commission (%).
     */
    private Object payments(Call c) {
        return payForm(c, receiptsOf(c.account));
    }

    /** The pay form over these receipts (newest first): the oldest unpaid one is preselected. */
    private JsonObject payForm(Call c, List<JsonObject> receipts) {
        // Walks newest first: each unpaid receipt adds its period to the table, and current, sum
        // and surcharge end on the last one walked, the oldest. Example: a newer receipt owing 500
        // with penalty 5 and an older one owing 300 with none give both periods, current the
        // older, sum 300, surcharge 0 and total 800.
        JsonArray values = new JsonArray();
        String current = null;
        double total = 0, sum = 0, surcharge = 0;
        for (JsonObject r : receipts) {
            // Fully paid receipts do not appear in the table at all.
            if (debt(r) <= 0) continue;
            // Each period carries the sum and surcharge to show when it is the table's value.
            values.add(o("value", period(r), "update", a(o("field", "sum", "value", debt(r)), o("field", "surcharge", "value", d(r, "penalty")))));
            current = period(r);
            sum = debt(r);
            surcharge = d(r, "penalty");
            total += debt(r);
        }
        // The pay button shows only when something is owed; rate is the organisation's commission,
        // 0 when the seed gives none.
        return o("settings", o("label", o("payer", s(c.user, "name")), "account", o("field", "account", "value", s(c.account, "account")),
                        "table", o("value", current == null ? "" : current, "values", values), "unit", o("value", "₽"),
                        "sum", o("value", sum, "param", "sum"), "surcharge", o("value", surcharge, "param", "surcharge"), "rate", o("value", d(organization(c.account), "commission")),
                        "showPayBtn", total > 0 ? 1 : 0,
                        "meta", total > 0 ? o("title", "Задолженность", "text", "К оплате " + money(total) + " ₽", "type", "warning")
                                : o("title", "Задолженности нет", "text", "Все квитанции оплачены", "type", "info"),
                        "notes", a("visa", "mastercard", "mir")),
                "extras", o("url", c.url("/2.0/payments/pay"), "tags", a(o("key", "account_id", "value", s(c.account, "id"))), "params", new JsonObject()));
    }

    /** The pay URL PayClickHandler builds: ?payment_type=ZHKU&...&account=..&month=..&year=..&sum=..&surcharge=.. */
    private Object pay(Call c) {
        // All three are required. account, when present, is the account number, not its id, and
        // must be the selected account's.
        String month = c.query("month"), year = c.query("year"), sumText = c.query("sum");
        if (month == null || year == null || sumText == null) throw fail(400, "month, year and sum are required");
        if (c.query("account") != null && !c.query("account").equals(s(c.account, "account"))) throw fail(400, UNEXPECTED_IDS);
        JsonObject r = find(receiptsOf(c.account), year, month);
        double sum;
        try {
            // Rounded before the checks, so a sum of 800.004 against a debt of 800 passes as 800.
            sum = round(Double.parseDouble(sumText));
        } catch (NumberFormatException e) {
            throw fail(400, "Bad sum");
        }
        // The sum must be above 0 and at most this receipt's debt; this error is a
        // PaymentResult-shaped body with status 400.
        if (sum <= 0 || sum > debt(r)) throw new ApiError(400, o("isSuccess", false, "link", null, "message", "Сумма должна быть от 0,01 до " + money(debt(r))));
        // The organisation's acquiring setting chooses between booking now and waiting for the
        // bank form.
        if (s(organization(c.account), "acquiring").equals("bank_form")) {
            // this organisation takes payments on its bank's form: the order waits there until the app posts it (bankForm)
            long order = arr(db, "bank_orders").size() + 1;
            // The order's number is the count of waiting orders plus one, taken before this one is
            // added.
            arr(db, "bank_orders").add(o("id", order, "account_id", l(c.account, "id"), "year", s(r, "year"), "month", s(r, "month"), "sum", sum));
            // isSuccess is false because nothing is booked yet; payment_link tells the app where
            // to post the order and with what fields.
            return o("isSuccess", false, "link", "", "payment_link", o("url", c.url("/2.0/payments/bank-form"), "params", o("order", String.valueOf(order), "sum", money(sum))));
        }
        // Without a bank form the payment is booked at once and the reply links to the done page.
        book(c.account, r, sum);
        return o("isSuccess", true, "link", c.url("/2.0/payments/done?year=" + s(r, "year") + "&month=" + s(r, "month") + "&account=" + l(c.account, "id")));
    }

    private void book(JsonObject account, JsonObject r, double sum) {
        // The receipt's paid grows by the sum, and a gku row is added to the account's payment
        // history.
        r.addProperty("paid", round(d(r, "paid") + sum));
        arr(db, "payments").add(o("account_id", l(account, "id"), "date", today(), "sum", sum, "purpose", "ЖКУ за " + period(r),
                "source", "Банковская карта", "destination", s(organization(account), "name"), "type", "gku"));
    }

    /** The bank's page the app posts a bank-form order to (order=..&sum=..&device=..): books the order's payment once. */
    private Object bankForm(Call c) {
        // The body is form-encoded and read with parseQuery; only order is used, and the booked
        // amount is the order's stored sum, not a posted one.
        Map<String, List<String>> form = parseQuery(c.text());
        JsonObject order = null;
        for (JsonObject x : list(db, "bank_orders")) if (form.containsKey("order") && s(x, "id").equals(form.get("order").get(0))) order = x;
        if (order == null) throw fail(404, "Заказ не найден");
        // The order is removed before booking, so posting the same order again answers 404 and
        // books nothing twice.
        arr(db, "bank_orders").remove(order);
        JsonObject account = byId("accounts", l(order, "account_id"));
        JsonObject r = find(receiptsOf(account), s(order, "year"), s(order, "month"));
        book(account, r, d(order, "sum"));
        return new Raw("text/html; charset=utf-8", ("<html><body><p>Квитанция за " + period(r) + ": оплачено " + money(d(order, "sum"))
                + " ₽</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The page PaymentResult.link opens after a payment (a page, so without a session): what the receipt now shows. */
    private Object paymentDone(Call c) {
        // A missing account or month becomes the text null, whose parsing fails and answers 400; a
        // missing year finds no receipt and answers 404.
        JsonObject r = find(receiptsOf(byId("accounts", Long.parseLong(String.valueOf(c.query("account"))))), String.valueOf(c.query("year")), String.valueOf(c.query("month")));
        return new Raw("text/html; charset=utf-8", ("<html><body><p>Квитанция за " + period(r) + ": оплачено " + money(d(r, "paid"))
                + " ₽, к оплате " + money(debt(r)) + " ₽</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Object paymentTabs(Call c) {
        JsonArray tabs = new JsonArray();
        // Always these two tabs in this order, with sort numbering them from 1.
        String[][] kinds = {{"gku", "ЖКУ"}, {"paid_services", "Платные услуги"}};
        for (int i = 0; i < kinds.length; i++) {
            boolean any = false;
            for (JsonObject p : ofAccount("payments", c.account)) any |= s(p, "type").equals(kinds[i][0]);
            // A kind with no payments gets the empty-history message instead of empty texts.
            tabs.add(o("key", kinds[i][0], "title", kinds[i][1], "sort", i + 1,
                    "message", any ? o("title", "", "text", "", "type", "info") : o("title", "Платежей нет", "text", "Платежей этого вида ещё не было", "type", "info")));
        }
        return o("tabs", tabs);
    }

    private Object paymentHistory(Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : ofAccount("payments", c.account)) if (s(p, "type").equals(c.param("type"))) mine.add(p);
        // Dates are yyyy-MM-dd text, so the reversed text order puts the newest first.
        mine.sort(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed());
        // Keeps dates in the order first met, so items stay newest first; the app's page 0 reads
        // as page 1 below, giving the ten newest payments.
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        // the app counts these pages from 0 (PaymentHistoryPresenterImpl)
        for (JsonObject p : page(mine, intParam(c, "page") + 1, PAGE_SIZE)) {
            byDate.computeIfAbsent(s(p, "date"), k -> new JsonArray()).add(o("sum", d(p, "sum"), "purpose", s(p, "purpose"),
                    "source", s(p, "source"), "destination", s(p, "destination"), "type", s(p, "type")));
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) items.add(o("date", e.getKey(), "payments", e.getValue()));
        return o("items", items);
    }

    private double paidFor(JsonObject service) {
        double paid = 0;
        // Counts payments of any account whose accruals_id matches the invoice's.
        for (JsonObject p : list(db, "payments")) if (l(p, "accruals_id") == l(service, "accruals_id")) paid += d(p, "sum");
        return round(paid);
    }

    static double total(JsonObject service) {
        double sum = 0;
        // Each row costs cost times count: rows 2 × 150 and 1 × 99.99 total 399.99.
        for (JsonObject row : list(service, "rows")) sum += d(row, "cost") * d(row, "count");
        return round(sum);
    }

    private JsonObject serviceStatus(JsonObject service) {
        double paid = paidFor(service), total = total(service);
        // Paying at least the total counts as paid (so does an invoice totalling 0), some payment
        // as partly paid, none as unpaid.
        return paid >= total ? o("title", "Оплачен", "color", "4CAF50") : paid > 0 ? o("title", "Частично оплачен", "color", "FF9800")
                : o("title", "Не оплачен", "color", "F44336");
    }

    private JsonObject ownService(Call c) {
        // The path id is the invoice's accruals_id, searched among the selected account's invoices
        // only.
        for (JsonObject x : ofAccount("paid_services", c.account)) if (l(x, "accruals_id") == c.id("id")) return x;
        throw fail(404, "Счёт не найден");
    }

    private Object paidServices(Call c) {
        JsonArray items = new JsonArray();
        for (JsonObject x : ofAccount("paid_services", c.account)) {
            List<String> titles = new ArrayList<>();
            for (JsonObject row : list(x, "rows")) titles.add(s(row, "title"));
            JsonObject status = serviceStatus(x);
            // ReportID repeats accruals_id, and RequestStatus repeats the status title.
            items.add(o("accruals_id", l(x, "accruals_id"), "number", l(x, "number"), "services", titles, "status", status, "date", s(x, "date"),
                    "RequestStatus", s(status, "title"), "OrganizationName", s(organization(c.account), "name"), "Description", s(x, "description"),
                    "ReportID", l(x, "accruals_id")));
        }
        return o("items", items);
    }

    private Object paidService(Call c) {
        JsonObject x = ownService(c);
        // toPay is never below 0, and the pay link is disabled once it reaches 0.
        double total = total(x), paid = paidFor(x), toPay = Math.max(0, round(total - paid));
        JsonArray rows = new JsonArray();
        for (JsonObject row : list(x, "rows")) {
            rows.add(o("title", s(row, "title"), "sum", money(d(row, "cost") * d(row, "count")), "cost", money(d(row, "cost")), "count", s(row, "count"), "unit", s(row, "unit")));
        }
        return o("current_status", serviceStatus(x), "number", o("title", "Счёт №", "number", l(x, "number")), "date", o("title", "Дата", "date", s(x, "date")),
                "accrual_sum", o("title", "Начислено", "sum", money(total)), "paid_sum", o("title", "Оплачено", "sum", money(paid)),
                "to_pay", o("title", "К оплате", "sum", money(toPay)), "accruals_rows", o("title", "Услуги", "items", rows),
                "link", o("title", "Оплатить", "url", c.url("/2.0/paid-services/" + l(x, "accruals_id") + "/pay"),
                        "form_data", a(o("key", "sum", "value", money(toPay))), "method", 2, "is_disable", toPay <= 0),
                "message", toPay <= 0 ? o("title", "Счёт оплачен", "text", "Счёт оплачен полностью", "type", "success") : null,
                // the app asks for what follows "/2.0" in this address, so the file lives outside /2.0 and its address reaches the app whole
                "offer_agreement_file", o("file_name", "Договор оферты № " + l(x, "number") + ".pdf",
                        "url", c.url("/files/paid-services/" + l(x, "accruals_id") + "/offer")));
    }

    /** The offer agreement of an invoice: a one-page PDF naming the invoice and its services' total. */
    private Object paidServiceOffer(Call c) {
        JsonObject x = ownService(c);
        // The text is ASCII only, currency included, because pdf writes its output as US-ASCII.
        return new Raw("application/pdf", pdf("Public offer agreement", "Invoice No " + l(x, "number") + " of " + s(x, "date"),
                "Services total: " + money(total(x)) + " RUB"));
    }

    /** A valid one-page PDF showing these ASCII lines (Helvetica), with the cross-reference offsets it needs. */
    static byte[] pdf(String... lines) {
        // Text starts at x 20, y 170 on a 300×200 point page with 16-point leading; each '
        // operator moves to the next line before showing, so the first line sits at y 154 and the
        // next at 138.
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 170 Td 16 TL");
        // Backslashes and parentheses are escaped because parentheses delimit PDF string literals
        // and the backslash escapes within them.
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        // Objects 1 to 5: catalog, page tree, page, font and content stream; the stream's Length
        // is the text's length, which equals its byte count as the text is ASCII.
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Offsets are character counts, which equal byte offsets because the output is written
            // as US-ASCII, one byte per character.
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        // Entry 0 is the free-list head with generation 65535.
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        // Each entry is exactly 20 bytes: a ten-digit offset, the generation, n, and a space
        // before the newline, as cross-reference entries must be.
        for (int offset : offsets) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        // startxref gives the byte offset of the xref keyword, so a reader can find the table from
        // the file's end.
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The pay page of a paid-services invoice (DetailsMiraDex.link, method 2 = POST with form_data sum=...); a page, so without a session. */
    private Object payPaidService(Call c) {
        // There is no session, so the account is taken from the invoice itself before ownService
        // looks the invoice up among that account's invoices.
        for (JsonObject x : list(db, "paid_services")) if (l(x, "accruals_id") == c.id("id")) c.account = byId("accounts", l(x, "account_id"));
        JsonObject x = ownService(c);
        Map<String, List<String>> form = parseQuery(c.text());
        double toPay = Math.max(0, round(total(x) - paidFor(x)));
        // A posted sum is read through d, so non-numeric text reads 0 and is refused; without a
        // sum the whole remainder is paid. Example: total 399.99 with 100 paid leaves 299.99, so
        // sum=300 answers 400.
        double sum = form.containsKey("sum") ? d(o("v", form.get("sum").get(0)), "v") : toPay;
        if (sum <= 0 || sum > toPay) throw fail(400, "Сумма должна быть от 0,01 до " + money(toPay));
        // The row carries accruals_id, which is how paidFor counts it toward the invoice.
        arr(db, "payments").add(o("account_id", l(c.account, "id"), "date", today(), "sum", sum, "purpose", "Счёт № " + l(x, "number"),
                "source", "Банковская карта", "destination", s(organization(c.account), "name"), "type", "paid_services", "accruals_id", l(x, "accruals_id")));
        return new Raw("text/html; charset=utf-8", ("<html><body><p>Оплачено " + money(sum) + " ₽ по счёту № " + l(x, "number") + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ appeals

    JsonObject status(String key) {
        // An unknown key gets a grey fallback titled with the key itself, so the seed may use keys
        // that have no status entry.
        JsonObject st = obj(db, "statuses").getAsJsonObject(key);
        return st != null ? st : o("id", 0, "title", key, "label", key, "color", "9E9E9E");
    }

    int unreadAppeals(JsonObject account) {
        int n = 0;
        // An appeal without is_read counts as unread.
        for (JsonObject x : ofAccount("appeals", account)) if (!b(x, "is_read")) n++;
        return n;
    }

    private JsonObject ownAppeal(Call c) {
        long id = c.id("id");
        for (JsonObject x : ofAccount("appeals", c.account)) if (l(x, "id") == id) return x;
        throw fail(404, "Обращение не найдено");
    }

    private Object appeals(Call c) {
        List<JsonObject> mine = ofAccount("appeals", c.account);
        // Highest id first.
        mine.sort(Comparator.comparing((JsonObject x) -> l(x, "id")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject x : mine) {
            data.add(o("id", l(x, "id"), "number", l(x, "number"), "created", s(x, "created"), "author", s(x, "author"),
                    "author_type", s(x, "author_type"), "theme", s(x, "theme"), "status", status(s(x, "status")),
                    "buttons", new JsonArray(), "is_read", b(x, "is_read")));
        }
        return o("data", data, "addButton", o("text", "Новое обращение", "action", "appeals/create"));
    }

    static String option(JsonObject db, String table, String value) {
        // Maps a stored value to its option text; unknown values give "", which saveAppeal reads
        // as nothing chosen.
        for (JsonObject x : list(db, table)) if (s(x, "value").equals(value)) return s(x, "text");
        return "";
    }

    private JsonArray fileList(JsonElement ids) {
        JsonArray r = new JsonArray();
        for (String id : strings(ids)) {
            // Ids that name no stored file are dropped; a non-numeric id throws
            // NumberFormatException and answers 400.
            JsonObject f = storedFile(Long.parseLong(id));
            if (f != null) {
                String name = s(f, "Filename");
                // The extension is what follows the last dot, or "" for a name without one.
                r.add(o("id", l(f, "ID"), "title", name, "size", l(f, "Size"),
                        "extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", "src", s(f, "src")));
            }
        }
        return r;
    }

    static JsonObject fileInput(String name) {
        // Allows up to five files of the listed types, each sent to the upload route under the
        // part name file.
        return o("type", "file", "name", name, "header", "Файлы", "placeholder", "Прикрепить файл", "label", "",
                "params", o("multiple", true, "max_count", 5, "placeholder", "Прикрепить файл", "storage_url", "/2.0/files/upload", "names", "file",
                        "mime-types", a("image/jpeg", "image/png", "application/pdf", "text/plain")));
    }

    static JsonObject button(String action, String text) {
        return o("action", action, "method", "POST", "type", "button", "name", "submit", "text", text, "label", "");
    }

    private Object appealView(Call c) {
        JsonObject x = ownAppeal(c);
        // Opening an appeal marks it read, which lowers the menu's appeals badge.
        x.addProperty("is_read", true);
        JsonArray messages = new JsonArray();
        for (JsonObject m : list(x, "messages")) {
            messages.add(o("id", l(m, "id"), "author", s(m, "author"), "author_type", s(m, "author_type"), "message", s(m, "message"),
                    "date", s(m, "date"), "time", s(m, "time"), "files", fileList(m.get("files"))));
        }
        // Editing and deleting are offered only while the appeal is new.
        boolean isNew = s(x, "status").equals("new");
        JsonObject parameters = o("title", "Обращение № " + l(x, "number"),
                "buttons", isNew ? a(o("text", "Редактировать", "action", "appeals/update/" + l(x, "id")), o("text", "Удалить", "action", "appeals/delete"))
                        : new JsonArray());
        // A done appeal gets no form for new messages.
        if (!s(x, "status").equals("done")) {
            parameters.add("add_message_form", a(o("rows", 3, "type", "textarea", "name", "message", "header", "", "placeholder", "Сообщение", "value", "", "label", ""),
                    fileInput("files"), button("appeals/add-message/" + l(x, "id"), "Отправить")));
        }
        return o("data", o("id", l(x, "id"), "number", l(x, "number"), "department", option(db, "departments", s(x, "department")),
                "status", status(s(x, "status")), "appeals_type", option(db, "appeal_types", s(x, "type")), "theme", s(x, "theme"),
                "messages", messages), "parameters", parameters);
    }

    /** The create / edit form (AppealFormState: selects, theme, message, file input, attached files, button). */
    private Object appealForm(JsonObject x) {
        JsonArray form = new JsonArray();
        form.add(o("type", "select", "name", "departments_id", "header", "Куда", "value", x == null ? "" : s(x, "department"), "label", "Отдел",
                "options", db.get("departments")));
        form.add(o("type", "select", "name", "appeals_types_id", "header", "Тип", "value", x == null ? "" : s(x, "type"), "label", "Тип обращения",
                "options", db.get("appeal_types")));
        form.add(o("type", "text", "name", "theme", "header", "Тема", "value", x == null ? "" : s(x, "theme"), "placeholder", "Тема", "label", "Тема"));
        // When editing, the first message holds the appeal's text and files.
        String message = x == null || list(x, "messages").isEmpty() ? "" : s(list(x, "messages").get(0), "message");
        form.add(o("rows", 5, "type", "textarea", "name", "message", "header", "Сообщение", "placeholder", "Опишите вопрос", "value", message, "label", "Сообщение"));
        form.add(fileInput("files"));
        if (x != null && !list(x, "messages").isEmpty()) attachedFiles(form, list(x, "messages").get(0).get("files"));
        form.add(button(x == null ? "appeals/create" : "appeals/update/" + l(x, "id"), x == null ? "Отправить" : "Сохранить"));
        return o("data", o("form", form));
    }

    /** The rows of files already attached to an edited form (type "file" with a value), which the app lists and sends back. */
    private void attachedFiles(JsonArray form, JsonElement ids) {
        // The array is wrapped in a throwaway object only so that list() can read it as objects.
        for (JsonObject f : list(o("f", fileList(ids)), "f")) {
            form.add(o("type", "file", "file", s(f, "src"), "name", "files[]", "value", s(f, "id"),
                    "params", o("filename", s(f, "title"), "filesize", s(f, "size"), "file-ext", s(f, "extension")), "label", s(f, "title")));
        }
    }

    /** Checks that every file id was uploaded by this user (or is the seed's file of this user). */
    private JsonArray ownFiles(Call c, JsonElement ids) {
        JsonArray r = new JsonArray();
        for (String id : strings(ids)) {
            // Ids are parsed as doubles, so 12 and 12.0 both name file 12. An unknown id, another
            // user's file or a seed file lacking this user's id answers 400 for the whole request.
            JsonObject f = storedFile((long) Double.parseDouble(id));
            if (f == null || l(f, "user_id") != l(c.user, "id")) throw fail(400, "Файл " + id + " не найден");
            r.add(l(f, "ID"));
        }
        return r;
    }

    private Object saveAppeal(Call c, JsonObject x) {
        // The fields come under AppealsForm; without it the reply is 422.
        JsonObject form = c.object().getAsJsonObject("AppealsForm");
        if (form == null) throw new ApiError(422, o("errors", o("AppealsForm", a("Нет данных формы"))));
        JsonObject errors = new JsonObject();
        if (option(db, "departments", s(form, "departments_id")).isEmpty()) errors.add("departments_id", a("Выберите отдел"));
        if (option(db, "appeal_types", s(form, "appeals_types_id")).isEmpty()) errors.add("appeals_types_id", a("Выберите тип обращения"));
        if (s(form, "theme").trim().isEmpty()) errors.add("theme", a("Укажите тему"));
        if (s(form, "message").trim().isEmpty()) errors.add("message", a("Напишите сообщение"));
        // All field errors are gathered into one 422 reply keyed by field name before anything
        // else is checked.
        if (errors.size() > 0) throw new ApiError(422, o("errors", errors));
        JsonArray fileIds = ownFiles(c, form.get("files"));
        // Validation and file ownership come first, so a bad form for an appeal already in work
        // answers 422 rather than 400.
        if (x != null && !s(x, "status").equals("new")) throw fail(400, "Обращение уже в работе, изменить его нельзя");
        if (x == null) {
            long id = nextId();
            // Example: with the counter at 1000 the appeal gets id 1001 and number 2001, and its
            // first message id 1002; the message text is filled in just below.
            x = o("id", id, "number", id + 1000, "account_id", l(c.account, "id"), "status", "new", "is_read", true,
                    "created", now("yyyy-MM-dd HH:mm"), "author", s(c.user, "name"), "author_type", "user",
                    "messages", a(o("id", nextId(), "author", s(c.user, "name"), "author_type", "user", "message", "",
                            "date", today(), "time", now("HH:mm"), "files", new JsonArray())));
            arr(db, "appeals").add(x);
        }
        x.addProperty("department", s(form, "departments_id"));
        x.addProperty("type", s(form, "appeals_types_id"));
        x.addProperty("theme", s(form, "theme").trim());
        // Saving replaces the first message's text and files, whether the appeal is new or edited.
        JsonObject first = list(x, "messages").get(0);
        first.addProperty("message", s(form, "message").trim());
        first.add("files", fileIds);
        return null;
    }

    private static long idIn(JsonObject body) {
        // The first of these keys present wins.
        for (String k : new String[]{"id", "appeal_id", "appeals_id", "appealId"}) if (body.has(k)) return l(body, k);
        throw fail(400, "id is required");
    }

    private Object deleteAppeal(Call c) {
        long id = idIn(c.object());
        for (JsonObject x : ofAccount("appeals", c.account)) {
            if (l(x, "id") != id) continue;
            // Only a new appeal may be deleted; it leaves the state, and its files stay.
            if (!s(x, "status").equals("new")) throw fail(400, "Обращение уже в работе, удалить его нельзя");
            arr(db, "appeals").remove(x);
            return null;
        }
        throw fail(404, "Обращение не найдено");
    }

    private Object addAppealMessage(Call c) {
        JsonObject x = ownAppeal(c);
        JsonObject body = c.object();
        // The text may come as message or as text.
        String text = s(body, body.has("message") ? "message" : "text").trim();
        JsonArray fileIds = ownFiles(c, body.get("files"));
        // An empty text is allowed when files are attached.
        if (text.isEmpty() && fileIds.size() == 0) throw new ApiError(422, o("errors", o("message", a("Напишите сообщение"))));
        // Checked after validation, so an empty message to a done appeal answers 422.
        if (s(x, "status").equals("done")) throw fail(400, "Обращение закрыто");
        arr(x, "messages").add(o("id", nextId(), "author", s(c.user, "name"), "author_type", "user", "message", text,
                "date", today(), "time", now("HH:mm"), "files", fileIds));
        return null;
    }

    // ------------------------------------------------------------------ requests

    private JsonObject ownRequest(Call c, String param) {
        long id = c.id(param);
        for (JsonObject x : ofAccount("requests", c.account)) if (l(x, "id") == id) return x;
        throw fail(404, "Заявка не найдена");
    }

    private JsonArray requestButtons(JsonObject x) {
        String st = s(x, "status");
        long id = l(x, "id");
        // New requests can be edited or refused; done ones rated, or re-rated once a control
        // exists; others get no buttons.
        if (st.equals("new")) return a(o("text", "Редактировать", "action", "requests/edit/" + id), o("text", "Отозвать", "action", "requests/refuse/" + id));
        if (st.equals("done")) return a(o("text", x.has("control") ? "Изменить оценку" : "Оценить", "action", x.has("control") ? "feedback_update" : "feedback"));
        return new JsonArray();
    }

    private Object requests(Call c) {
        List<JsonObject> mine = ofAccount("requests", c.account);
        // Highest id first.
        mine.sort(Comparator.comparing((JsonObject x) -> l(x, "id")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject x : mine) {
            data.add(o("id", l(x, "id"), "title", s(x, "title"), "request_date", s(x, "request_date"), "description", s(x, "description"),
                    "requester", s(x, "requester"), "status", status(s(x, "status")),
                    "parameters", o("title", s(x, "title"), "buttons", requestButtons(x))));
        }
        return o("data", data, "addButton", o("text", "Новая заявка", "action", "requests/create"));
    }

    private Object requestView(Call c) {
        JsonObject x = ownRequest(c, "id");
        JsonObject parameters = o("title", s(x, "title"), "buttons", requestButtons(x));
        if (s(x, "status").equals("done")) {
            // The feedback form is prefilled from the saved control, if any.
            JsonObject control = x.has("control") ? x.getAsJsonObject("control") : new JsonObject();
            parameters.add("feedback", o("form", a(
                    o("type", "select", "name", "executed", "header", "Заявка выполнена?", "value", s(control, "executed"), "label", "",
                            "options", a(o("value", "yes", "text", "Да"), o("value", "no", "text", "Нет"), o("value", "partial", "text", "Частично"))),
                    o("type", "rate", "name", "rating", "header", "Оценка", "value", control.has("rating") ? control.get("rating") : null, "label", ""),
                    o("rows", 3, "type", "textarea", "name", "comment", "header", "Комментарий", "placeholder", "Комментарий", "value", s(control, "comment"), "label", ""),
                    button("requests/feedback/" + l(x, "id"), "Оценить"))));
        }
        // execute_date, control and paid_accruals_btn are null when absent and so left out of the
        // reply.
        return o("id", l(x, "id"), "title", s(x, "title"), "request_date", s(x, "request_date"), "description", s(x, "description"),
                "requester", s(x, "requester"), "answer", o("label", "Ответ", "text", s(x, "answer")),
                "execute_date", x.has("execute_date") ? s(x, "execute_date") : null, "status", status(s(x, "status")), "parameters", parameters,
                "control", x.get("control"), "files", o("data", fileList(x.get("files"))), "paid_accruals_btn", requestInvoice(c, x));
    }

    /** The paid-services invoice a request led to (its seed "accruals_id"): number, sum and payment status; null without one. */
    private JsonObject requestInvoice(Call c, JsonObject x) {
        for (JsonObject sv : ofAccount("paid_services", c.account)) {
            // The request's accruals_id links it to one of the account's invoices; a request
            // without one gets null.
            if (!x.has("accruals_id") || l(sv, "accruals_id") != l(x, "accruals_id")) continue;
            JsonObject status = serviceStatus(sv);
            return o("title", "Подробнее", "id", l(sv, "accruals_id"), "number", l(sv, "number"), "sum", total(sv),
                    "status", o("status", s(status, "title"), "color", s(status, "color")));
        }
        return null;
    }

    /** GET /2.0/requests/edit/{id}: the request's values in the form the app reads for a form by URL. */
    private Object requestEdit(Call c) {
        return requestForm(c, ownRequest(c, "id"));
    }

    /**
     * PHONES and PHONE_TITLES pair by index.
     */
    static final String[] PHONES = {"cell_phone", "mobile_phone", "home_phone", "work_phone"};
    static final String[] PHONE_TITLES = {"Сотовый телефон", "Мобильный телефон", "Домашний телефон", "Рабочий телефон"};

    /** GET /2.0/requests/create: the form SurveyFormRepository.parseForm reads ({data:{form:[...]}}). */
    private Object requestForm(Call c, JsonObject x) {
        JsonArray form = new JsonArray();
        for (int i = 0; i < PHONES.length; i++) {
            // A new form prefills only the cell phone, from the user; an edit shows the request's
            // four phones.
            String value = x != null ? s(x, PHONES[i]) : i == 0 ? s(c.user, "cell_phone") : "";
            form.add(o("type", "text", "name", PHONES[i], "header", PHONE_TITLES[i], "value", value, "placeholder", "+7", "label", PHONE_TITLES[i]));
        }
        form.add(o("rows", 5, "type", "textarea", "name", "description", "header", "Описание", "placeholder", "Опишите проблему", "value", x == null ? "" : s(x, "description"), "label", "Описание"));
        form.add(fileInput("files"));
        if (x != null) attachedFiles(form, x.get("files"));
        form.add(x == null ? button("requests", "Отправить") : button("requests/update/" + l(x, "id"), "Сохранить"));
        return o("data", o("form", form));
    }

    private JsonObject newRequest(Call c, String description) {
        long id = nextId();
        // The title uses the request's own id.
        JsonObject x = o("id", id, "account_id", l(c.account, "id"), "title", "Заявка № " + id, "request_date", today(), "description", description,
                "requester", s(c.user, "name"), "status", "new", "files", new JsonArray());
        for (String p : PHONES) x.addProperty(p, "");
        arr(db, "requests").add(x);
        return x;
    }

    private Object saveRequest(Call c, JsonObject x) {
        JsonObject body = c.object();
        String description = s(body, "description").trim();
        // Errors here are keyed by field at the top level, without the errors wrapper saveAppeal
        // uses.
        if (description.isEmpty()) throw new ApiError(422, o("description", a("Опишите проблему")));
        boolean phone = false;
        // At least one of the four phones must be filled.
        for (String p : PHONES) phone |= !s(body, p).trim().isEmpty();
        if (!phone) throw new ApiError(422, o("cell_phone", a("Укажите хотя бы один телефон")));
        JsonArray fileIds = ownFiles(c, body.get("files"));
        // Only a new request may be changed; the checks above come first.
        if (x != null && !s(x, "status").equals("new")) throw fail(400, "Заявка уже в работе, изменить её нельзя");
        if (x == null) x = newRequest(c, description);
        x.addProperty("description", description);
        // All four phones are overwritten, so a phone left out of the body becomes empty.
        for (String p : PHONES) x.addProperty(p, s(body, p).trim());
        x.add("files", fileIds);
        return null;
    }

    private Object recallRequest(Call c) {
        JsonObject x = ownRequest(c, "request");
        // The reason comes form-encoded as answer; only its first value is used.
        List<String> answer = parseQuery(c.text()).get("answer");
        if (answer == null || answer.get(0).trim().isEmpty()) throw new ApiError(422, o("answer", a("Укажите причину")));
        if (!s(x, "status").equals("new")) throw fail(400, "Отозвать можно только новую заявку");
        // Recalling stores the reason as the request's answer.
        x.addProperty("status", "recalled");
        x.addProperty("answer", answer.get(0).trim());
        return null;
    }

    private Object requestFeedback(Call c) {
        JsonObject x = ownRequest(c, "id");
        JsonObject body = c.object();
        // A missing or non-numeric rating reads as 0; the status is checked before the range, so
        // rating a request that is not done answers 400 whatever the rating.
        long rating = l(body, "rating");
        if (!s(x, "status").equals("done")) throw fail(400, "Оценить можно только выполненную заявку");
        if (rating < 1 || rating > 5) throw new ApiError(422, o("rating", a("Оценка от 1 до 5")));
        // Ratings 3 to 5 record executed as yes, 1 and 2 as partial, so rating 2 gives partial; a
        // second feedback replaces the first.
        x.add("control", o("executed", rating >= 3 ? "yes" : "partial", "comment", s(body, "comment"), "rating", rating));
        return null;
    }

    // ------------------------------------------------------------------ files

    /** multipart/form-data with one part "file" (SurveyFormRepository.uploadFile) -> FileInfo. */
    private Object upload(Call c) {
        String type = c.header("Content-Type");
        // The header form is multipart/form-data; boundary=abc. boundary= is nine characters,
        // quotes and anything after a ; are dropped, and -- is put before it, giving the delimiter
        // --abc.
        int at = type.indexOf("boundary=");
        // ISO-8859-1 maps each byte to one character, so indexes in raw are byte offsets into
        // c.body and the file's bytes can be copied from there unchanged.
        String raw = new String(c.body, StandardCharsets.ISO_8859_1);
        // Without a boundary in the header, the body's first line ("--<boundary>") gives it.
        String boundary = at >= 0 ? "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()
                : raw.startsWith("--") && raw.contains("\r\n") ? raw.substring(0, raw.indexOf("\r\n")) : null;
        if (boundary == null) throw fail(400, "multipart/form-data expected");
        int start = raw.indexOf(boundary);
        while (start >= 0) {
            int headEnd = raw.indexOf("\r\n\r\n", start);
            // A part's content ends at the CRLF before the next delimiter; a part with no header
            // end or no following delimiter ends the scan.
            int next = raw.indexOf("\r\n" + boundary, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            // The part's headers are decoded again as UTF-8 so a non-ASCII filename reads
            // correctly.
            String head = new String(raw.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            // The first part with a filename is the one stored; parts without one are skipped.
            if (name.find()) {
                Matcher mime = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
                byte[] bytes = Arrays.copyOfRange(c.body, headEnd + 4, next);
                // Only images, PDF and plain text are accepted; a part with no Content-Type counts
                // as application/octet-stream and is refused.
                String mimeType = mime.find() ? mime.group(1).trim() : "application/octet-stream";
                if (!mimeType.startsWith("image/") && !mimeType.equals("application/pdf") && !mimeType.equals("text/plain")) {
                    throw fail(400, "file type is not allowed");
                }
                long id = nextId();
                JsonObject info = o("ID", id, "MimeType", mimeType, "Filename", name.group(1), "Title", name.group(1), "Description", "",
                        "Size", bytes.length, "ClientID", l(c.user, "id"));
                // The stored copy also carries the owner and the download address; the reply sent
                // back has neither.
                files.put(id, info.deepCopy());
                files.get(id).addProperty("user_id", l(c.user, "id"));
                files.get(id).addProperty("src", c.url("/2.0/files/" + id));
                fileBytes.put(id, bytes);
                return info;
            }
            // Moves past the CRLF to the next delimiter.
            start = next + 2;
        }
        throw fail(400, "No file part");
    }

    private Object download(Call c) {
        JsonObject f = storedFile(c.id("id"));
        // Another user's file answers 404, as if it did not exist.
        if (f == null || l(f, "user_id") != l(c.user, "id")) throw fail(404, "Файл не найден");
        byte[] bytes = fileBytes.get(l(f, "ID"));
        // Seed files have no stored bytes and send their content text as UTF-8.
        return new Raw(s(f, "MimeType"), bytes != null ? bytes : s(f, "content").getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, or one of the seed's "files" (stored the same way, its bytes given as the text "content"). */
    private JsonObject storedFile(long id) {
        // Seed files are searched first, so an upload whose id equals a seed file's id is hidden
        // behind it.
        for (JsonObject f : list(db, "files")) if (l(f, "ID") == id) return f;
        return files.get(id);
    }

    // ------------------------------------------------------------------ marketplace, documents, cameras

    private List<JsonObject> services() {
        List<JsonObject> r = new ArrayList<>();
        // Services sit under marketplace.subCategories.<name>.category[].services[]; each
        // subcategory value must be an object.
        JsonObject subs = obj(obj(db, "marketplace"), "subCategories");
        for (Map.Entry<String, JsonElement> e : subs.entrySet()) {
            for (JsonObject cat : list(e.getValue().getAsJsonObject(), "category")) r.addAll(list(cat, "services"));
        }
        return r;
    }

    private Object contactForm(JsonObject user) {
        JsonArray fields = new JsonArray();
        for (int i = 0; i < PHONES.length; i++) {
            // Only the cell phone is prefilled.
            fields.add(o("name", PHONES[i], "title", PHONE_TITLES[i], "placeHolder", "+7", "value", i == 0 ? s(user, "cell_phone") : ""));
        }
        return o("fieldGroup", a(o("title", "Контакты для связи"), o("title", "Телефоны", "fields", fields)));
    }

    private Object marketplace(Call c) {
        // Works on a deep copy, so dropping descriptions and adding detailsUrl leaves the state as
        // it is.
        JsonObject market = obj(db, "marketplace").deepCopy();
        for (Map.Entry<String, JsonElement> e : obj(market, "subCategories").entrySet()) {
            for (JsonObject cat : list(e.getValue().getAsJsonObject(), "category")) {
                for (JsonObject sv : list(cat, "services")) {
                    sv.remove("description");
                    sv.addProperty("detailsUrl", "marketplace/service/" + l(sv, "id"));
                }
            }
        }
        return o("servicesList", market, "form", contactForm(c.user));
    }

    private Object marketService(Call c) {
        for (JsonObject sv : services()) {
            if (l(sv, "id") == c.id("id")) {
                JsonArray images = new JsonArray();
                // Seed image paths are made absolute with c.url, so they must begin with a slash.
                for (JsonObject im : list(sv, "images")) images.add(o("preview", c.url(s(im, "preview")), "original", c.url(s(im, "original"))));
                return o("title", s(sv, "title"), "unit", s(sv, "unit"), "cost", s(sv, "cost"),
                        "description", sv.has("description") ? s(sv, "description") : null, "images", images);
            }
        }
        throw fail(404, "Услуга не найдена");
    }

    /** GET /2.0/marketplace/service/{id}/image/{n}: the service's n-th picture, a plain PNG placeholder (smaller for ?size=preview). */
    private Object marketImage(Call c) throws IOException {
        for (JsonObject sv : services()) {
            // n counts from 1 and must be within the service's image count; otherwise the loop
            // goes on and ends in 404.
            if (l(sv, "id") != c.id("id") || c.id("n") < 1 || c.id("n") > list(sv, "images").size()) continue;
            boolean preview = "preview".equals(c.query("size"));
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(preview ? 160 : 640, preview ? 120 : 480,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            // One solid colour, 640×480, or 160×120 for a preview.
            for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, 0x90CAF9);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return new Raw("image/png", png.toByteArray());
        }
        throw fail(404, "Изображение не найдено");
    }

    /** ContactRequest -> a new request of the account listing the ordered services, or of a contact request's description alone; MessageResponse {title, text, type}. */
    private Object marketOrder(Call c) {
        JsonObject body = c.object();
        List<String> titles = new ArrayList<>();
        for (String id : strings(body.get("services_ids"))) {
            String title = null;
            // Ids are parsed as doubles, so 3 and 3.0 name the same service; an unknown id answers
            // 400.
            for (JsonObject sv : services()) if (l(sv, "id") == (long) Double.parseDouble(id)) title = s(sv, "title");
            if (title == null) throw fail(400, "Услуга " + id + " не найдена");
            titles.add(title);
        }
        if (titles.isEmpty() && s(body, "description").trim().isEmpty()) throw fail(400, "Выберите услугу");
        boolean phone = false;
        for (String p : PHONES) phone |= !s(body, p).trim().isEmpty();
        if (!phone) throw fail(400, "Укажите хотя бы один телефон");
        // The description is the sentence listing the ordered services followed by the user's
        // text, trimmed; either part may be empty but not both.
        String description = ((titles.isEmpty() ? "" : "Заказ услуг: " + String.join(", ", titles) + ". ") + s(body, "description")).trim();
        // The order becomes a new request of the selected account, carrying the posted phones.
        JsonObject x = newRequest(c, description);
        for (String p : PHONES) x.addProperty(p, s(body, p).trim());
        return o("title", "Заказ принят", "text", "Номер заявки: " + l(x, "id"), "type", "success");
    }

    private Object documents(Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : list(db, "documents")) if (l(x, "organization_id") == l(c.account, "organization_id")) mine.add(x);
        // Pages count from 1 here, unlike payment history and votes; a page_size below 1 becomes
        // 1, and a non-numeric value answers 400.
        int size = c.query("page_size") == null ? PAGE_SIZE : Math.max(1, Integer.parseInt(c.query("page_size")));
        int page = c.query("page") == null ? 1 : Integer.parseInt(c.query("page"));
        JsonArray docs = new JsonArray();
        for (JsonObject x : page(mine, page, size)) {
            // size is the content's byte count in UTF-8.
            docs.add(o("id", l(x, "id"), "title", s(x, "title"), "download_link", c.url("/2.0/documents/file/" + l(x, "id")),
                    "mime_type", s(x, "mime_type"), "size", s(x, "content").getBytes(StandardCharsets.UTF_8).length));
        }
        return o("documents", docs, "total_pages", pages(mine.size(), size));
    }

    /** A document's download link, given to an outside viewer (so without a session). */
    private Object documentFile(Call c) {
        // There is no session, so any document id is served whatever its organisation.
        JsonObject x = byId("documents", c.id("id"));
        if (x == null) throw fail(404, "Документ не найден");
        return new Raw(s(x, "mime_type"), s(x, "content").getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject cameraItem(JsonObject cam) {
        return o("camera", a(o("title", "Камера", "value", s(cam, "title"), "type", "title"), o("title", "ID", "value", s(cam, "id"), "type", "camera_id"),
                o("title", "Видеопоток", "value", s(cam, "stream"), "type", "stream")));
    }

    private Object cameras(Call c) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : list(db, "cameras")) {
            // Only camera groups of the selected account's house; empty_message is sent whether
            // groups exist or not.
            if (l(g, "house_id") != l(c.account, "house_id")) continue;
            JsonArray cams = new JsonArray();
            for (JsonObject cam : list(g, "cameras")) cams.add(cameraItem(cam));
            groups.add(o("title", s(g, "title"), "value", String.valueOf(cams.size()), "type", "house", "cameras", cams));
        }
        return o("list", groups, "empty_message", o("title", "Камер нет", "subtitle", "К вашему дому не подключены камеры", "type", "info"));
    }

    private Object camera(Call c) {
        for (JsonObject g : list(db, "cameras")) {
            if (l(g, "house_id") != l(c.account, "house_id")) continue;
            // Camera ids are compared as text.
            for (JsonObject cam : list(g, "cameras")) if (s(cam, "id").equals(c.param("id"))) return cameraItem(cam);
        }
        throw fail(404, "Камера не найдена");
    }

    // ------------------------------------------------------------------ votes

    private List<JsonObject> votesOf(Call c) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject v : list(db, "votes")) if (l(v, "organization_id") == l(c.account, "organization_id")) r.add(v);
        return r;
    }

    private JsonObject ownVote(Call c) {
        for (JsonObject v : votesOf(c)) if (s(v, "id").equals(c.param("id"))) return v;
        throw fail(404, "Голосование не найдено");
    }

    private JsonObject myAnswer(Call c, JsonObject vote) {
        // Answers belong to the account, so users sharing an account share one vote.
        for (JsonObject ans : list(vote, "answers")) if (l(ans, "account_id") == l(c.account, "id")) return ans;
        return null;
    }

    int openVotes(Call c) {
        int n = 0;
        // Active votes the account has not answered yet; this is the menu's vote badge.
        for (JsonObject v : votesOf(c)) if (b(v, "active") && myAnswer(c, v) == null) n++;
        return n;
    }

    private JsonObject voteItem(Call c, JsonObject v) {
        boolean active = b(v, "active"), answered = myAnswer(c, v) != null;
        // Finished comes before voted, and voted before new.
        JsonObject status = !active ? o("title", "Завершено", "style", "donesurvey")
                : answered ? o("title", "Вы проголосовали", "style", "completesurvey") : o("title", "Новое", "style", "newsurvey");
        JsonArray files = new JsonArray();
        for (JsonObject f : list(v, "files")) {
            // size is the content's byte count, sent as text.
            files.add(o("id", s(f, "id"), "name", s(f, "name"), "size", String.valueOf(s(f, "content").getBytes(StandardCharsets.UTF_8).length),
                    "type", s(f, "type"), "url", c.url("/2.0/voting/file/" + s(v, "id") + "/" + s(f, "id"))));
        }
        return o("id", s(v, "id"), "theme", s(v, "theme"), "discription", s(v, "discription"), "period", s(v, "period"),
                "finishText", s(v, "finishText"), "status", status, "files", files);
    }

    /** A file of a vote, as the seed holds it (name, type, mime_type, content). */
    private Object voteFile(Call c) {
        for (JsonObject f : list(ownVote(c), "files")) {
            if (s(f, "id").equals(c.param("file"))) return new Raw(s(f, "mime_type"), s(f, "content").getBytes(StandardCharsets.UTF_8));
        }
        throw fail(404, "Файл не найден");
    }

    private Object votes(Call c) {
        List<JsonObject> mine = votesOf(c);
        // onPage below 1 becomes 1; with the app's page 0 read as page 1 and onPage 5, items 0 to
        // 4 are sent.
        int size = Math.max(1, intParam(c, "onPage"));
        JsonArray items = new JsonArray();
        // the app counts these pages from 0 (votes.VotePresenter's Pagination(0))
        for (JsonObject v : page(mine, intParam(c, "page") + 1, size)) items.add(voteItem(c, v));
        return o("items", items, "available_pages", pages(mine.size(), size), "amount", mine.size());
    }

    /** Form and answer urls are full addresses (the app keeps their path from "/2.0" on); results go by their path under /2.0/. */
    static JsonObject voteButton(String name, String label, String method, String url, String group) {
        return o("type", "button", "name", name, "label", label, "style", "", "do", o("method", method, "url", url, "action", new JsonArray()),
                "visible", true, "lock", false, "destName", group);
    }

    private Object voteView(Call c) {
        JsonObject v = ownVote(c);
        String id = s(v, "id");
        JsonArray buttons = new JsonArray();
        boolean answered = myAnswer(c, v) != null;
        if (b(v, "active")) {
            // An active vote offers my vote and revote once answered, or vote otherwise; results
            // are offered in every case.
            buttons.add(answered ? voteButton("client_vote_my", "Мой голос", "GET", c.url("/2.0/voting/form/" + id), "grp_top")
                    : voteButton("client_vote_start", "Голосовать", "GET", c.url("/2.0/voting/form/" + id), "grp_foot"));
            if (answered) buttons.add(voteButton("revote", "Переголосовать", "GET", c.url("/2.0/voting/form/" + id), "grp_foot"));
        }
        // The results url is a path under /2.0/, not a full address.
        buttons.add(voteButton("client_vote_result", "Результаты", "GET", "voting/results/" + id, "grp_foot"));
        return o("voteItem", voteItem(c, v), "buttons", buttons);
    }

    /** form_v2.Form: one group per question with a radio field, and a send_result button. */
    private Object voteForm(Call c) {
        JsonObject v = ownVote(c);
        JsonObject mine = myAnswer(c, v);
        // an answer already given shows locked, with a revote button that asks for the form open again (?revote=1)
        boolean lock = !b(v, "active") || (mine != null && c.query("revote") == null);
        JsonArray groups = new JsonArray();
        for (JsonObject q : list(v, "questions")) {
            // The account's saved answer is keyed by question id.
            String chosen = mine == null ? "" : s(mine, s(q, "id"));
            JsonArray options = new JsonArray();
            // each option's label carries its own field (form_v2.Label.field): "empty", as a plain answer has no input of its own
            for (JsonObject opt : list(q, "options")) {
                JsonObject own = o("type", "empty", "name", s(q, "id") + "_" + s(opt, "id"), "label", s(opt, "option"), "style", "", "description", "",
                        "placeholder", "", "prepend", "", "append", "", "mask", "", "value", "", "values", a(), "error", "", "rows", "",
                        "visible", true, "lock", lock, "destName", "", "src", "", "required", false);
                // Option values are the option ids, which voteAnswer checks against.
                options.add(o("value", s(opt, "id"), "label", o("text", s(opt, "option"), "field", own)));
            }
            JsonObject field = o("type", "radio", "name", s(q, "id"), "label", s(q, "question"), "style", "", "description", "", "placeholder", "",
                    "prepend", "", "append", "", "mask", "", "value", chosen, "values", chosen.isEmpty() ? a() : a(chosen), "error", "", "rows", "",
                    "options", options, "visible", true, "lock", lock, "destName", "", "src", "", "required", true);
            groups.add(o("type", "group", "name", "grp_" + s(q, "id"), "label", s(q, "question"), "style", "", "description", "",
                    "fields", a(field), "buttons", a(), "destName", "", "visible", true, "lock", lock));
        }
        // A finished vote gets no footer group and so no buttons.
        if (b(v, "active")) {
            groups.add(o("type", "group", "name", "grp_foot", "label", "", "style", "", "description", "", "fields", a(),
                    "buttons", a(lock ? voteButton("revote", "Переголосовать", "GET", c.url("/2.0/voting/form/" + s(v, "id") + "?revote=1"), "grp_foot")
                            : voteButton("send_result", "Отправить", "POST", c.url("/2.0/voting/answer/" + s(v, "id")), "grp_foot")),
                    "destName", "", "visible", true, "lock", false));
        }
        return o("type", "form", "name", "vote_" + s(v, "id"), "label", s(v, "theme"), "style", "", "description", s(v, "discription"), "groups", groups);
    }

    /** Body: [{name, value}] (VoteParam list) or {vote:{...}} / {name: value}; reply FormError-like {result, errors:[{name, message}]}. */
    private Object voteAnswer(Call c) {
        JsonObject v = ownVote(c);
        JsonElement body = c.json();
        // Accepts [{name, value}], {vote: ...} wrapping either, or a plain {question id: option
        // id} object; values pass through s(), so a number 2 matches option id "2".
        if (body.isJsonObject() && body.getAsJsonObject().has("vote")) body = body.getAsJsonObject().get("vote");
        Map<String, String> given = new HashMap<>();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) if (e.isJsonObject()) given.put(s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "value"));
        } else if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) given.put(e.getKey(), s(body.getAsJsonObject(), e.getKey()));
        }
        // The body is parsed first, so invalid JSON answers 400 even for a finished vote; a
        // finished vote itself answers 200 with one error entry.
        if (!b(v, "active")) return o("result", "Голосование завершено", "errors", a(o("name", "", "message", "Голосование завершено")));
        JsonArray errors = new JsonArray();
        JsonObject answer = o("user_id", l(c.user, "id"), "account_id", l(c.account, "id"));
        for (JsonObject q : list(v, "questions")) {
            String value = given.get(s(q, "id"));
            boolean valid = false;
            // Example: question q1 with options a and b; a value c, or none, adds an error for q1,
            // and nothing is saved.
            for (JsonObject opt : list(q, "options")) valid |= s(opt, "id").equals(value);
            if (!valid) errors.add(o("name", s(q, "id"), "message", "Выберите ответ"));
            else answer.addProperty(s(q, "id"), value);
        }
        if (errors.size() > 0) return o("result", "errors", "errors", errors);
        JsonObject old = myAnswer(c, v);
        // A new answer replaces the account's earlier one.
        if (old != null) arr(v, "answers").remove(old);
        arr(v, "answers").add(answer);
        return o("result", "Ваш голос принят", "errors", a());
    }

    private Object voteResults(Call c) {
        JsonObject v = ownVote(c);
        JsonObject mine = myAnswer(c, v);
        JsonArray questions = new JsonArray();
        for (JsonObject q : list(v, "questions")) {
            String qid = s(q, "id");
            int total = 0;
            double totalArea = 0;
            Map<String, double[]> counts = new LinkedHashMap<>();
            for (JsonObject opt : list(q, "options")) counts.put(s(opt, "id"), new double[2]);
            for (JsonObject ans : list(v, "answers")) {
                // Answers whose value for this question is not one of its options are skipped.
                double[] n = counts.get(s(ans, qid));
                if (n == null) continue;
                // Each answer is also weighed by its account's area, 0 when the account or area is
                // missing.
                double area = d(byId("accounts", l(ans, "account_id")), "area");
                n[0]++;
                n[1] += area;
                total++;
                totalArea += area;
            }
            JsonArray options = new JsonArray();
            for (JsonObject opt : list(q, "options")) {
                double[] n = counts.get(s(opt, "id"));
                // percent is a fraction rounded to four places: 1 of 3 answers gives 0.3333, and
                // no answers give 0. isMyAnswer is null for an account that has not voted, which
                // the reply leaves out.
                options.add(o("questionId", qid, "optionId", s(opt, "id"), "percent", total == 0 ? 0.0 : Math.round(10000.0 * n[0] / total) / 10000.0,
                        "option", s(opt, "option"), "optImage", "", "counts", String.valueOf((int) n[0]), "squares", round(n[1]),
                        "isMyAnswer", mine == null ? null : s(mine, qid).equals(s(opt, "id"))));
            }
            questions.add(o("questionResult", o("questionId", qid, "question", s(q, "question"), "totalCounts", String.valueOf(total),
                    "totalSquare", round(totalArea), "urls", a(), "files", a(), "type", "radio"), "options", options));
        }
        return o("voteId", s(v, "id"), "theme", s(v, "theme"), "questions", questions);
    }

    // ------------------------------------------------------------------ news and pushes

    private List<JsonObject> newsOf(Call c) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : list(db, "news")) if (l(x, "organization_id") == l(c.account, "organization_id")) r.add(x);
        // Dates compare as text, newest first.
        r.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
        return r;
    }

    private boolean newsRead(JsonObject user, JsonObject item) {
        // read_news holds news ids as strings, so ids are compared as text.
        return strings(user.get("read_news")).contains(s(item, "id"));
    }

    int unreadNews(Call c) {
        int n = 0;
        for (JsonObject x : newsOf(c)) if (!newsRead(c.user, x)) n++;
        return n;
    }

    private JsonObject newsJson(Call c, JsonObject x, boolean withContent) {
        // content is sent only for a single item; in lists it is null and left out.
        return o("id", l(x, "id"), "date", s(x, "date"), "organizationName", s(organization(c.account), "name"), "title", s(x, "title"),
                "not_read", !newsRead(c.user, x), "file", null, "content", withContent ? s(x, "content") : null);
    }

    /** from-page gives pages 1..page at once (a refresh); otherwise that page alone. */
    private Object newsPage(Call c, boolean upTo) {
        List<JsonObject> all = newsOf(c);
        int page = intParam(c, "page");
        // from-page 3 gives items 0 to 29, a plain page 3 items 20 to 29; page 0 reads as page 1
        // either way.
        List<JsonObject> shown = upTo ? page(all, 1, Math.max(page, 1) * PAGE_SIZE) : page(all, page, PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (JsonObject x : shown) items.add(newsJson(c, x, false));
        return o("news", items, "available_pages", pages(all.size(), PAGE_SIZE), "amount_of_news", all.size());
    }

    private Object newsItem(Call c) {
        for (JsonObject x : newsOf(c)) if (l(x, "id") == c.id("id")) return newsJson(c, x, true);
        throw fail(404, "Новость не найдена");
    }

    private Object newsRead(Call c) {
        // ads_ids may hold news ids as numbers or text.
        List<String> ids = strings(c.object().get("ads_ids"));
        if (ids.isEmpty()) throw fail(400, "ads_ids is empty");
        JsonArray read = arr(c.user, "read_news");
        boolean changed = false;
        for (String id : ids) {
            // Any news id is accepted, not only the organisation's; an unknown id answers 404, but
            // ids earlier in the list stay marked read.
            JsonObject item = byId("news", (long) Double.parseDouble(id));
            if (item == null) throw fail(404, "Новость " + id + " не найдена");
            if (!newsRead(c.user, item)) {
                read.add(s(item, "id"));
                changed = true;
            }
        }
        // Result is true only when at least one item was newly marked.
        return o("Result", changed);
    }

    private List<JsonObject> pushesOf(JsonObject user) {
        List<JsonObject> r = new ArrayList<>();
        // Pushes belong to the user, across all the user's accounts.
        for (JsonObject p : list(db, "pushes")) if (l(p, "user_id") == l(user, "id")) r.add(p);
        r.sort(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed());
        return r;
    }

    int unreadPushes(JsonObject user) {
        int n = 0;
        for (JsonObject p : pushesOf(user)) if (!b(p, "read")) n++;
        return n;
    }

    private Object pushPage(Call c, boolean upTo) {
        List<JsonObject> all = pushesOf(c.user);
        int page = intParam(c, "page");
        // Paged the same way as newsPage.
        List<JsonObject> shown = upTo ? page(all, 1, Math.max(page, 1) * PAGE_SIZE) : page(all, page, PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (JsonObject p : shown) {
            items.add(o("id", s(p, "id"), "uuid", s(p, "uuid"), "type", s(p, "type"), "organization_id", l(p, "organization_id"),
                    "account_id", l(p, "account_id"), "title", s(p, "title"), "description", s(p, "body"), "date", s(p, "date"), "is_new", !b(p, "read")));
        }
        return o("pushes", items, "available_pages", pages(all.size(), PAGE_SIZE), "amount_of_pushes", all.size());
    }

    private Object push(Call c) {
        String key = c.param("type");
        // type names the field the id is matched against.
        if (!key.equals("id") && !key.equals("uuid")) throw fail(400, "type must be id or uuid");
        for (JsonObject p : pushesOf(c.user)) {
            if (s(p, key).equals(c.param("id"))) {
                // the push's data as it was sent: its own parameters with the type and ids under the data keys
                JsonObject parameters = p.has("parameters") ? p.getAsJsonObject("parameters").deepCopy() : new JsonObject();
                // parameters is a deep copy, so the keys added here do not stay in the state.
                parameters.addProperty("notify_type", s(p, "type"));
                parameters.addProperty("organization_id", s(p, "organization_id"));
                parameters.addProperty("accounts_id", s(p, "account_id"));
                return o("id", s(p, "id"), "uuid", s(p, "uuid"), "type", s(p, "type"), "title", s(p, "title"), "body", s(p, "body"),
                        "sent_date", s(p, "date"), "organization_id", l(p, "organization_id"), "account_id", l(p, "account_id"),
                        "parameters", parameters);
            }
        }
        throw fail(404, "Уведомление не найдено");
    }

    private Object pushStatus(Call c) {
        JsonObject body = c.object();
        List<String> ids = strings(body.get("idNoty"));
        List<String> uuids = strings(body.get("idPush"));
        boolean edited = false;
        for (JsonObject p : pushesOf(c.user)) {
            // A push is hit by its uuid in idPush or its id in idNoty; ids are parsed as doubles,
            // so 5 and 5.0 both match id 5.
            boolean hit = uuids.contains(s(p, "uuid"));
            for (String id : ids) hit |= s(p, "id").equals(String.valueOf((long) Double.parseDouble(id)));
            // Pushes already read do not count, so edited is false when nothing was newly read.
            if (hit && !b(p, "read")) {
                p.addProperty("read", true);
                edited = true;
            }
        }
        return o("edited", edited);
    }

    // ------------------------------------------------------------------ settings, rating, devices

    private int config(String key, long accountId, boolean initial) {
        // Each key gets an id once, from the shared counter, with its initial value and owner;
        // later calls return that id and leave the value alone.
        Integer id = configIds.get(key);
        if (id == null) {
            id = (int) nextId();
            configIds.put(key, id);
            configValues.put(id, initial);
            configOwners.put(id, accountId);
        }
        return id;
    }

    private Object settingsItems(Call c, String title, String kind, boolean initial) {
        JsonArray items = new JsonArray();
        for (JsonObject acc : accountsOf(c.user)) {
            // One config per account of the user; the ids go out as text.
            int id = config(kind + "|" + l(acc, "id"), l(acc, "id"), initial);
            items.add(o("address", s(acc, "address"), "account", s(acc, "account"), "organizationName", s(organization(acc), "name"),
                    "data", o("value", configValues.get(id), "accountId", s(acc, "id"), "organizationId", s(acc, "organization_id"),
                            "lkUserId", s(c.user, "id"), "configId", String.valueOf(id))));
        }
        return o("title", title, "items", items);
    }

    private Object notificationSettings(Call c) {
        String category = c.query("category_id");
        if (category == null) throw fail(400, "category_id is required");
        String title = null;
        for (JsonObject cat : list(db, "notification_categories")) {
            if (s(cat.getAsJsonObject("category"), "categoryId").equals(category)) title = s(cat.getAsJsonObject("category"), "categoryTitle");
        }
        if (title == null) throw fail(404, "Категория не найдена");
        List<String> ids = c.query.containsKey("notification_ids") ? c.query.get("notification_ids") : Collections.<String>emptyList();
        List<String> channels = c.query.containsKey("delivery_channels") ? c.query.get("delivery_channels") : Collections.<String>emptyList();
        // The key holds the category and the id and channel lists as given: for account 7 it
        // becomes notify|3|[1, 2]|[push]|7, so another id list means another config. Notification
        // configs start true, paper-refusal ones false.
        return settingsItems(c, title, "notify|" + category + "|" + ids + "|" + channels, true);
    }

    private void applySettings(Call c, JsonObject body, String kind) {
        List<JsonObject> data = list(body, "data");
        Set<Long> mine = new LinkedHashSet<>();
        for (JsonObject a : accountsOf(c.user)) mine.add(l(a, "id"));
        // Two forms: a data list of {config_id, value} sets those configs, while a bare value sets
        // every config of this kind owned by the user's accounts. The bare form reaches only
        // configs a GET has already made.
        if (data.isEmpty() && body.has("value")) {
            for (Map.Entry<String, Integer> e : configIds.entrySet()) {
                if (e.getKey().startsWith(kind) && mine.contains(configOwners.get(e.getValue()))) configValues.put(e.getValue(), b(body, "value"));
            }
            return;
        }
        for (JsonObject x : data) {
            int id = (int) l(x, "config_id");
            // Every config_id is checked before any is written, so one unknown or foreign id
            // changes nothing.
            if (!configOwners.containsKey(id) || !mine.contains(configOwners.get(id))) throw fail(400, "Настройка " + id + " не найдена");
        }
        for (JsonObject x : data) configValues.put((int) l(x, "config_id"), b(x, "value"));
    }

    private Object saveNotificationSettings(Call c) {
        applySettings(c, c.object(), "notify|");
        return null;
    }

    private Object paperRefusal(Call c) {
        return settingsItems(c, "Отказ от бумажных квитанций", "paper", false);
    }

    private Object savePaperRefusal(Call c) {
        String userId = c.header("User-Id");
        // User-Id, when set, must be the signed-in user's id.
        if (!unset(userId) && !userId.equals(s(c.user, "id"))) throw fail(400, "Unexpected User-Id");
        JsonObject body = c.object();
        if (list(body, "data").isEmpty() && body.has("value")) {
            // A bare value sets only the selected account's config, making it if no GET has yet.
            configValues.put(config("paper|" + l(c.account, "id"), l(c.account, "id"), false), b(body, "value"));
        } else {
            applySettings(c, body, "paper|");
        }
        return null;
    }

    private Object saveRating(Call c) {
        JsonObject body = c.object();
        if (!body.has("like") && !body.has("rating")) throw fail(400, "like or rating is required");
        long id = nextId();
        // The whole body is stored, with the new id and the user id added.
        JsonObject rating = body.deepCopy();
        rating.addProperty("rating_id", id);
        rating.addProperty("user_id", l(c.user, "id"));
        arr(db, "ratings").add(rating);
        return o("rating_id", String.valueOf(id));
    }

    private Object updateRating(Call c) {
        JsonObject body = c.object();
        for (JsonObject r : list(db, "ratings")) {
            // Only the rating's owner can update it, and only its comment changes.
            if (l(r, "rating_id") == l(body, "rating_id") && l(r, "user_id") == l(c.user, "id")) {
                r.addProperty("comment", s(body, "comment"));
                return null;
            }
        }
        throw fail(404, "Оценка не найдена");
    }

    private Object registerDevice(Call c) {
        JsonObject body = c.object();
        String token = s(body, "device_token").trim();
        if (token.isEmpty()) throw fail(400, "device_token is required");
        JsonObject devices = obj(c.user, "devices");
        // The token is a key of the user's devices object, so registering it again replaces its
        // data.
        devices.add(token, body.has("device_data") ? body.get("device_data") : new JsonObject());
        return null;
    }

    private Object removeDevice(Call c) {
        String token = s(c.object(), "device_token").trim();
        // The token comes from the DELETE request's JSON body; an unknown one answers 404.
        if (obj(c.user, "devices").remove(token) == null) throw fail(404, "Устройство не зарегистрировано");
        return null;
    }
}
