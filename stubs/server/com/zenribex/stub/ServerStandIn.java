/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's) on this
 * machine's loopback that serves the endpoints the app calls. Each answer is computed from the data
 * it loads (the files of stubs/data/, or another given file or folder): found, filtered, paged, counted, and
 * changed where the app changes something. Images are plain placeholders drawn on request; "{base}/"
 * in the data stands for this server's own address.
 */
package com.zenribex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

public class ServerStandIn {
  /** One call: the path's groups, the query, the body and the signed-in user (null when none). */
  public static class Call {
    public final Matcher path;
    public final Map<String, String> query;
    public final JsonElement body;
    public final JsonObject user;

    Call(Matcher path, Map<String, String> query, JsonElement body, JsonObject user) {
      this.path = path;
      this.query = query;
      this.body = body;
      this.user = user;
    }

    public String q(String name, String fallback) {
      return query.getOrDefault(name, fallback);
    }
  }

  public interface Handler {
    Object handle(Call call) throws HttpError;
  }

  public static class HttpError extends Exception {
    final int code;

    public HttpError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private static class Route {
    final String method;
    final Pattern pattern;
    final Handler handler;

    Route(String method, String pattern, Handler handler) {
      this.method = method;
      this.pattern = Pattern.compile(pattern);
      this.handler = handler;
    }
  }

  private final Gson gson = new Gson();
  private final List<Route> routes = new ArrayList<>();
  private final HttpServer server;
  /** The loaded data; handlers read and change it. */
  public final JsonObject data;

  /**
   * Starts on a free loopback port with the data of a file, or of every .json file in a folder: their
   * collections are joined, and records with the same id in one collection become one record.
   */
  public static ServerStandIn start(Path data) throws IOException {
    JsonObject all = new JsonObject();
    List<Path> files;
    try (Stream<Path> s = Files.isDirectory(data) ? Files.list(data) : Stream.of(data)) {
      files = s.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      for (Map.Entry<String, JsonElement> c : JsonParser.parseString(Files.readString(f)).getAsJsonObject().entrySet()) {
        if (!all.has(c.getKey())) all.add(c.getKey(), new JsonArray());
        JsonArray into = all.getAsJsonArray(c.getKey());
        for (JsonElement record : c.getValue().getAsJsonArray()) {
          JsonObject same = null;
          for (JsonElement o : into) {
            if (record.getAsJsonObject().has("id") && record.getAsJsonObject().get("id").equals(o.getAsJsonObject().get("id"))) same = o.getAsJsonObject();
          }
          if (same == null) into.add(record);
          else join(same, record.getAsJsonObject());
        }
      }
    }
    return new ServerStandIn(all);
  }

  private ServerStandIn(JsonObject data) throws IOException {
    this.data = data;
    Endpoints.register(this);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::serve);
    server.start();
  }

  /** Adds a record's fields to the same record of another file; objects in both are joined field by field. */
  private static void join(JsonObject into, JsonObject from) {
    for (Map.Entry<String, JsonElement> f : from.entrySet()) {
      JsonElement have = into.get(f.getKey());
      if (have != null && have.isJsonObject() && f.getValue().isJsonObject()) join(have.getAsJsonObject(), f.getValue().getAsJsonObject());
      else into.add(f.getKey(), f.getValue());
    }
  }

  public String baseUrl() {
    return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  public void route(String method, String pattern, Handler handler) {
    routes.add(new Route(method, pattern, handler));
  }

  /** The records of a collection in the data file. */
  public List<JsonObject> all(String collection) {
    JsonArray a = data.has(collection) ? data.getAsJsonArray(collection) : new JsonArray();
    return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
  }

  /** The record of a collection whose field has this value. */
  public JsonObject find(String collection, String field, String value) throws HttpError {
    for (JsonObject o : all(collection)) {
      if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
    }
    throw new HttpError(404, collection + " " + value + " not found");
  }

  public static String str(JsonObject o, String field) {
    return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
  }

  /** A page of a list, as offset and count in the query ask. */
  public static <T> List<T> page(List<T> items, Call call) {
    int offset = Integer.parseInt(call.q("offset", "0")), count = Integer.parseInt(call.q("count", "25"));
    return items.subList(Math.min(offset, items.size()), Math.min(offset + count, items.size()));
  }

  private void serve(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().substring(1);
    Map<String, String> query = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String kv : raw.split("&")) {
        String[] p = kv.split("=", 2);
        query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
      }
    }
    try {
      if (path.startsWith("images/")) {
        send(ex, 200, "image/png", placeholder(path));
        return;
      }
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String auth = ex.getRequestHeaders().getFirst("Authorization");
      JsonObject user = null;
      if (auth != null && auth.startsWith("Bearer ")) {
        user = find("users", "token", auth.substring(7));
      }
      for (Route r : routes) {
        Matcher m = r.pattern.matcher(path);
        if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
          Object answer;
          synchronized (this) {
            answer = r.handler.handle(new Call(m, query, body.isEmpty() ? null : JsonParser.parseString(body), user));
          }
          send(ex, 200, "application/json", gson.toJson(answer).replace("{base}/", baseUrl()).getBytes(StandardCharsets.UTF_8));
          return;
        }
      }
      throw new HttpError(404, "no endpoint " + ex.getRequestMethod() + " " + path);
    } catch (HttpError e) {
      send(ex, e.code, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
    } catch (RuntimeException e) {
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  /** A plain image in a colour of its own name's. */
  private static byte[] placeholder(String name) throws IOException {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
    for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(bytes);
    }
  }
}
