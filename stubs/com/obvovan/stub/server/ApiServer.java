/*
 * Stand-in for the app's API server: an HTTP server on 127.0.0.1 (port chosen at start) that
 * answers the endpoints of ApiService, AccountApiService and UploadService from the in-memory
 * state of ApiState, serves uploaded images and the default avatar back by GET, and keeps the SMS
 * outbox.
 */
package com.obvovan.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Path prefixes the app's base URLs put before an endpoint. */
    private static final String[] PREFIXES = {"/pass/cosmic/", "/pass/amazing/", "/rest/amazing/", "/rest/", "/"};

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile ApiState state;

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        File outbox = new File(System.getProperty("java.io.tmpdir"),
                "doutian-sms-outbox-" + server.getAddress().getPort() + ".txt");
        state = new ApiState(baseUrl, outbox);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    /** Forgets everything the server holds (users, notes, messages, ...), as a freshly started one. */
    public void reset() {
        state = new ApiState(state.baseUrl, state.outboxFile);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", what the app's host setting points at. */
    public String getBaseUrl() {
        return state.baseUrl;
    }

    /** Every SMS sent so far, one line each: time, country code, phone, code. */
    public List<String> getSmsOutbox() {
        return state.smsOutbox();
    }

    /** The last code sent to this phone number, or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    /** Ends every service token ("..._st" cookie), as their lifetime running out would; pass tokens stay. */
    public void expireServiceTokens() {
        state.expireServiceTokens();
    }

    /** The series ids this user has liked (cv/series/like/batch), in the order they came. */
    public List<String> likedSeries(long userId) {
        return state.likedSeries(userId);
    }

    /** The client log batches received so far (serialized ClientLog.BatchReportEvent), oldest first. */
    public List<byte[]> getLogBatches() {
        return state.logBatches();
    }

    /**
     * From now on the startup and update-check answers offer this newer build, whose file is
     * served for download; a null apk withdraws the offer.
     */
    public void offerUpgrade(String versionName, int versionCode, byte[] apk) {
        state.offerUpgrade(versionName, versionCode, apk);
    }

    /** Makes the next count picture uploads (note/image/publish) fail with HTTP 500, as a network outage would; 0 ends it. */
    public void failImageUploads(int count) {
        synchronized (state) {
            state.failingImageUploads = count;
        }
    }

    /** The outbox file under java.io.tmpdir, with the same lines as getSmsOutbox. */
    public File getSmsOutboxFile() {
        return state.outboxFile;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(ApiState.IMAGE_PATH)) {
                ApiState.Blob blob = state.image(path.substring(ApiState.IMAGE_PATH.length()));
                if (blob == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, blob.type, blob.data);
                }
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(ApiState.DOWNLOAD_PATH)) {
                ApiState.Blob file = state.download(path.substring(ApiState.DOWNLOAD_PATH.length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.data);
                }
                return;
            }
            ApiRequest request = new ApiRequest(path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestHeaders().getFirst("Cookie"), exchange.getRequestBody());
            ApiState.Endpoint endpoint = null;
            for (String prefix : PREFIXES) {
                if (path.startsWith(prefix) && (endpoint = state.routes.get(path.substring(prefix.length()))) != null) {
                    break;
                }
            }
            JsonObject answer;
            int status = 200;
            if (endpoint == null) {
                status = 404;
                answer = error(ApiState.ERR_NOT_FOUND, "接口不存在");
            } else {
                try {
                    JsonObject data;
                    synchronized (state) {
                        data = endpoint.handle(request);
                    }
                    answer = success(data);
                } catch (ApiState.ApiException e) {
                    answer = error(e.code, e.getMessage());
                }
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject answer = error(ApiState.ERR_SERVER, "服务器错误");
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The app's envelope: result 1 and the data's fields beside it. */
    private static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        if (data != null) {
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                answer.add(entry.getKey(), entry.getValue());
            }
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", code);
        answer.addProperty("error_msg", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process ends, for a person trying the app by hand. */
    public static void main(String[] args) throws Exception {
        ApiServer apiServer = start();
        System.out.println("API server: " + apiServer.getBaseUrl());
        System.out.println("SMS outbox: " + apiServer.getSmsOutboxFile());
        Thread.currentThread().join();
    }
}
