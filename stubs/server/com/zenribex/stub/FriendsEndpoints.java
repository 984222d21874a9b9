/*
 * The server stand-in's friend and MLS-vendor endpoints: users looked up by hashed email, friend
 * (or client) requests and invitations, a user's friends, and an MLS account's saved searches at
 * its outside vendor (Paragon), which it shows only after the account signed in to the vendor with
 * the user name and password stored for it.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

final class FriendsEndpoints {
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

  private FriendsEndpoints() {
  }

  static void register(ServerStandIn s) {
    // The users (other than the caller) whose email hashes are among those given.
    s.route("POST", "users/byEmails", c -> {
      Set<String> hashes = new HashSet<>();
      for (JsonElement h : c.body.getAsJsonObject().getAsJsonArray("hashedEmails")) {
        if (!h.isJsonNull()) hashes.add(h.getAsString());
      }
      JsonArray items = new JsonArray();
      for (JsonObject u : s.all("users")) {
        String email = u.has("user") ? str(u.getAsJsonObject("user"), "email") : null;
        if (email != null && hashes.contains(hash(email)) && (c.user == null || !u.get("id").equals(c.user.get("id")))) {
          items.add(details(u, c));
        }
      }
      return list(items);
    });
    // A friend (or client) request to a user, or an invitation to an email address: refused for
    // oneself, an invalid address, or a request already made.
    s.route("POST", "friends/requests", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "not signed in");
      JsonObject body = c.body.getAsJsonObject();
      String userId = str(body, "userId"), email = str(body, "email"), type = str(body, "type");
      if (userId != null) {
        s.find("users", "id", userId);
        if (userId.equals(str(c.user, "id"))) return false;
      } else if (email == null || !EMAIL.matcher(email).matches()) {
        return false;
      }
      String to = userId != null ? userId : email.toLowerCase(Locale.US);
      for (JsonObject r : s.all("friendRequests")) {
        if (str(c.user, "id").equals(str(r, "from")) && to.equals(str(r, "to")) && type.equals(str(r, "type"))) return false;
      }
      JsonObject request = new JsonObject();
      request.addProperty("from", str(c.user, "id"));
      request.addProperty("to", to);
      request.addProperty("type", type);
      if (!s.data.has("friendRequests")) s.data.add("friendRequests", new JsonArray());
      s.data.getAsJsonArray("friendRequests").add(request);
      return true;
    });
    // A user's friends (both sides of each friendship), by last name.
    s.route("GET", "users/([^/]+)/friends", c -> {
      String id = c.path.group(1);
      s.find("users", "id", id);
      JsonArray items = new JsonArray();
      s.all("friendships").stream()
          .filter(f -> id.equals(str(f, "a")) || id.equals(str(f, "b")))
          .map(f -> id.equals(str(f, "a")) ? str(f, "b") : str(f, "a"))
          .map(other -> s.all("users").stream().filter(u -> other.equals(str(u, "id"))).findFirst().orElse(null))
          .filter(u -> u != null)
          .sorted(java.util.Comparator.comparing(u -> str(u.getAsJsonObject("user"), "lastName")))
          .forEach(u -> items.add(details(u, c)));
      return list(items);
    });
    // The saved searches of the caller's MLS account, once it is signed in to its vendor.
    s.route("GET", "mlsAccounts/(\\d+)/savedSearches", c -> savedSearches(s, account(s, c), null));
    // Signs the account in to its vendor when the user name and password are the stored ones.
    s.route("POST", "mlsAccounts/(\\d+)/vendorLogin", c -> {
      JsonObject account = account(s, c);
      JsonObject login = account.getAsJsonObject("vendorLogin");
      JsonObject body = c.body.getAsJsonObject();
      boolean ok = str(login, "username").equals(str(body, "username")) && str(login, "password").equals(str(body, "password"));
      if (ok) account.addProperty("signedIn", true);
      return savedSearches(s, account, ok ? null : "Wrong user name or password for " + str(account, "vendorType") + ".");
    });
  }

  private static JsonObject account(ServerStandIn s, ServerStandIn.Call c) throws ServerStandIn.HttpError {
    JsonObject account = s.find("mlsAccounts", "id", c.path.group(1));
    if (c.user == null || !str(c.user, "id").equals(str(account, "userId"))) throw new ServerStandIn.HttpError(404, "no such account");
    return account;
  }

  private static JsonObject savedSearches(ServerStandIn s, JsonObject account, String message) {
    JsonObject answer = new JsonObject();
    boolean signedIn = account.has("signedIn") && account.get("signedIn").getAsBoolean();
    answer.addProperty("signedIn", signedIn);
    if (message != null) answer.addProperty("message", message);
    JsonArray searches = new JsonArray();
    if (signedIn) {
      for (JsonObject search : s.all("vendorSavedSearches")) {
        if (str(account, "id").equals(str(search, "accountId"))) {
          JsonObject out = search.deepCopy();
          out.addProperty("listingCount", search.getAsJsonArray("listingIds").size());
          searches.add(out);
        }
      }
    }
    answer.add("savedSearches", searches);
    return answer;
  }

  private static JsonObject details(JsonObject u, ServerStandIn.Call c) {
    JsonObject d = u.deepCopy();
    d.remove("token");
    d.remove("currentDetails");
    d.getAsJsonObject("user").addProperty("me", c.user != null && u.get("id").equals(c.user.get("id")));
    return d;
  }

  private static JsonObject list(JsonArray items) {
    JsonObject o = new JsonObject();
    o.add("items", items);
    return o;
  }

  /** SHA-256 of the trimmed, lower-case email, in hex (as the app hashes it). */
  static String hash(String email) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(email.trim().toLowerCase(Locale.US).getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
