// Stand-in for the YouTube Data API v3 (https://www.googleapis.com/youtube/v3), which can't be
// reached here. It answers the two calls the app makes, GET /search by channelId and by q
// (type=video), in the real API's JSON shape (items[].id.videoId, items[].snippet.title,
// items[].snippet.thumbnails.high.url, nextPageToken), from a small data file
// (stubs/youtube-data.tsv: channelId, videoId, title a line). It filters for real (channelId
// equal; every word of q found among the title's words, case-insensitive) and pages for real
// with pageToken/nextPageToken; a page holds min(maxResults, the page cap given at its start).
// It listens on 127.0.0.1 at a free port; the app reaches it with -Dyoutube.api.url=<url()>.
// Thumbnail addresses point back at it and answer 404 (it serves no images).
package com.googleapis.youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers any request path that ends in /search with a page of results and every other path with a
 * JSON 404 body, whereas the real API serves search only under /youtube/v3/search; it also counts
 * the search calls it answers, which the real service does not report to a client.
 */
public class YouTubeDataServer {

    private final List<String[]> videos = new ArrayList<>();
    private final int pageCap;
    private final HttpServer server;
    private final AtomicInteger searches = new AtomicInteger();

    public YouTubeDataServer(Path dataFile, int pageCap) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                videos.add(line.split("\t"));
            }
        }
        this.pageCap = pageCap;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API address to give the app, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many search calls it has answered. */
    public int searches() {
        return searches.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject body;
        if (!exchange.getRequestURI().getPath().endsWith("/search")) {
            status = 404;
            body = error(404, "Not Found");
        } else {
            searches.incrementAndGet();
            // Only channelId, q, pageToken and maxResults are read; key, part and type are
            // ignored, so a request that has no key or no part still gets results here, while the
            // real API refuses it with an error.
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = search(params);
            if (body.has("error")) {
                status = 400;
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject search(Map<String, String> params) {
        String channelId = params.get("channelId");
        String q = params.get("q");
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            if (channelId != null && !channelId.equals(video[0])) {
                continue;
            }
            if (q != null && !words(video[2]).containsAll(words(q))) {
                continue;
            }
            found.add(video);
        }
        int offset, maxResults;
        try {
            String token = params.get("pageToken");
            offset = token == null || token.isEmpty() ? 0 : Integer.parseInt(token.substring(1));
            maxResults = params.containsKey("maxResults") ? Integer.parseInt(params.get("maxResults")) : 5;
        } catch (RuntimeException e) {
            return error(400, "Invalid value: pageToken or maxResults");
        }
        if (offset < 0 || offset > found.size() || maxResults < 0 || maxResults > 50) {
            return error(400, "Invalid value: pageToken or maxResults");
        }
        int end = Math.min(found.size(), offset + Math.min(maxResults, pageCap));
        JsonArray items = new JsonArray();
        for (String[] video : found.subList(offset, end)) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video[1]);
            JsonObject high = new JsonObject();
            high.addProperty("url", url() + "/vi/" + video[1] + "/hqdefault.jpg");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("high", high);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("channelId", video[0]);
            snippet.addProperty("title", video[2]);
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", end - offset);
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#searchListResponse");
        if (end < found.size()) {
            response.addProperty("nextPageToken", "P" + end);
        }
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        return response;
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /** Arguments: [page cap, default 5] [data file, default stubs/youtube-data.tsv]. */
    public static void main(String[] args) throws IOException {
        int cap = args.length > 0 ? Integer.parseInt(args[0]) : 5;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/youtube-data.tsv");
        YouTubeDataServer stub = new YouTubeDataServer(data, cap);
        System.out.println("YouTube Data API stand-in at " + stub.url() + " (" + stub.videos.size()
                + " videos, pages of at most " + cap + "); stop it with Ctrl-C");
    }
}
