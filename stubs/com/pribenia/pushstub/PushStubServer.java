// Stand-in for the SDK's push server (PushManager's ".../wallpaperMarket/PushServlet?action="), which is not
// available: a small HTTP server on loopback. It answers the getPush POST (a MarketInfo JSON body) with the promo
// list of stubs/pushstub/promos.tsv, giving picture addresses on itself, and serves those pictures from
// stubs/pushstub/pics/. Run: java -cp target/classes:<gson> com.pribenia.pushstub.PushStubServer [port [folder]]
// (port 8089 is where the Umeng stand-in's online config points getenpath / getcnpath by default).
package com.pribenia.pushstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PushStubServer {
    public static final int DEFAULT_PORT = 8089;
    static final String SERVLET = "/wallpaperMarket/PushServlet";

    private final File folder;
    private final HttpServer server;

    private PushStubServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(SERVLET, this::push);
        server.createContext("/pics/", this::picture);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves folder (holding promos.tsv and pics/) on loopback; port 0 takes a free one. */
    public static PushStubServer start(File folder, int port) throws IOException {
        return new PushStubServer(folder, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the SDK as its server URL (the action name is appended to it). */
    public String pushUrl() {
        return "http://127.0.0.1:" + port() + SERVLET + "?action=";
    }

    public void stop() {
        server.stop(0);
    }

    private void push(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (!exchange.getRequestMethod().equals("POST") || query == null || !query.equals("action=getPush")) {
            send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject request;
        try {
            request = new Gson().fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                    JsonObject.class);
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null || !request.has("marketId")) {
            send(exchange, 400, "text/plain", "expected a MarketInfo body".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pics/";
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> fullScreen = new ArrayList<>();
        for (String line : Files.readAllLines(new File(folder, "promos.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("wallpaperPackageName", f[0]);
            app.put("wallpaperName", f[1]);
            app.put("wallpaperDesc", f[2]);
            app.put("wallpaperIconURL", address(base, f[3]));
            app.put("wallpaperApkName", address(base, f[4]));
            app.put("wallpaperFullScreenShowPic", address(base, f[5]));
            app.put("wallpaperDownloadURL", "market://details?id=" + f[0]);
            app.put("top", f[6].equals("top"));
            all.add(app);
            if (!f[5].equals("-")) {
                fullScreen.add(app);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pushModelList", all);
        answer.put("pushModelFullScreenShowPicList", fullScreen);
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String address(String base, String file) {
        return file.equals("-") ? "" : base + file;
    }

    private void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pics/".length());
        File file = new File(new File(folder, "pics"), name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/pushstub");
        PushStubServer server = start(folder, port);
        System.out.println("push stand-in at " + server.pushUrl() + "getPush, pictures from " + folder);
    }
}
