/*
 * The server stand-in's MLS endpoints: the MLS list (all, or near a place), the agents of an MLS,
 * how an agent can be validated, and the signed-in user's pending validations (a typed code is
 * checked against the one stored for that item; a resend is counted; a confirmed item leaves the
 * pending list).
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.page;
import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class MlsEndpoints {
  /** Answer codes of the validation calls. */
  static final int SUCCESS = 0, ITEM_ALREADY_VALIDATED = 1, PENDING = 2, INVALID_CODE = 3;
  /** Answer codes of an agent's validation methods. */
  static final int METHODS = 0, NOT_REQUIRED = 1, EMAIL_EXISTS = 2;
  /** How far "near" reaches, in km. */
  static final double NEAR_KM = 150;

  private MlsEndpoints() {
  }

  static void register(ServerStandIn s) {
    // Every MLS (hidden ones only when asked), by state then name.
    s.route("GET", "mlss", c -> s.all("mlss").stream()
        .filter(m -> Boolean.parseBoolean(c.q("includeHidden", "false")) || !m.has("hidden") || !m.get("hidden").getAsBoolean())
        .sorted(Comparator.comparing((JsonObject m) -> str(m, "state")).thenComparing(m -> str(m, "shortName")))
        .collect(Collectors.toList()));
    // The MLSs within NEAR_KM of a place, nearest first.
    s.route("GET", "mlss/near", c -> {
      double lat = Double.parseDouble(c.q("lat", "0")), lng = Double.parseDouble(c.q("lng", "0"));
      return s.all("mlss").stream()
          .filter(m -> km(lat, lng, m) <= NEAR_KM)
          .sorted(Comparator.comparingDouble(m -> km(lat, lng, m)))
          .collect(Collectors.toList());
    });
    // A page of an MLS's agents whose first or last name holds the text, by last name.
    s.route("GET", "mlss/(\\d+)/agents", c -> {
      String mlsId = c.path.group(1), q = c.q("q", "").trim().toLowerCase(Locale.US);
      List<JsonObject> found = s.all("mlsAgents").stream()
          .filter(a -> mlsId.equals(str(a, "mlsId")))
          .filter(a -> (str(a, "firstName") + " " + str(a, "lastName")).toLowerCase(Locale.US).contains(q))
          .sorted(Comparator.comparing((JsonObject a) -> str(a, "lastName")).thenComparing(a -> str(a, "firstName")))
          .collect(Collectors.toList());
      JsonObject result = new JsonObject();
      JsonArray items = new JsonArray();
      page(found, c).forEach(items::add);
      result.add("items", items);
      return result;
    });
    // How an agent can be validated: by their email and phone on record, unless the email is
    // already a user's, or the agent needs no validation; no answer code when there is no way.
    // The answer is never paged: asking for more gives the whole answer again.
    s.route("GET", "mlss/agents/(\\d+)/(\\d+)/validationItems", c -> {
      JsonObject agent = s.all("mlsAgents").stream()
          .filter(a -> c.path.group(1).equals(str(a, "entityType")) && c.path.group(2).equals(str(a, "entityID")))
          .findFirst().orElseThrow(() -> new ServerStandIn.HttpError(404, "no agent " + c.path.group(2)));
      JsonObject result = new JsonObject();
      JsonArray items = new JsonArray();
      result.add("items", items);
      JsonArray methods = new JsonArray();
      String email = str(agent, "email"), phone = str(agent, "phone");
      if (email != null && !email.isEmpty()) methods.add(method(agent, 1, maskEmail(email), false));
      if (phone != null && !phone.isEmpty()) methods.add(method(agent, 2, "(***) ***-" + phone.substring(phone.length() - 4), true));
      JsonObject item = new JsonObject();
      boolean emailTaken = email != null && !email.isEmpty() && s.all("users").stream()
          .anyMatch(u -> u.has("user") && email.equalsIgnoreCase(str(u.getAsJsonObject("user"), "email")));
      if (agent.has("validationRequired") && !agent.get("validationRequired").getAsBoolean() && methods.size() > 0) item.addProperty("errorCode", NOT_REQUIRED);
      else if (emailTaken) item.addProperty("errorCode", EMAIL_EXISTS);
      else if (methods.size() > 0) item.addProperty("errorCode", METHODS);
      item.add("validationItems", methods);
      items.add(item);
      return result;
    });
    // A typed code: the pending item whose stored code it is becomes confirmed.
    s.route("POST", "validations/pin", c -> {
      JsonArray pending = pending(c);
      if (pending.size() == 0) return ITEM_ALREADY_VALIDATED;
      String pin = str(c.body.getAsJsonObject(), "pin");
      for (JsonElement e : pending) {
        JsonObject code = code(s, e);
        if (code != null && pin != null && pin.equals(str(code, "pin"))) {
          pending.remove(e);
          verifyWhenDone(c, pending);
          return SUCCESS;
        }
      }
      return INVALID_CODE;
    });
    // Are these items confirmed (by the link in their message)? With sendEmail the message is sent again.
    s.route("POST", "validations/check", c -> {
      JsonArray pending = pending(c);
      JsonObject body = c.body.getAsJsonObject();
      List<JsonElement> asked = new ArrayList<>();
      for (JsonElement id : body.getAsJsonArray("ids")) {
        for (JsonElement e : pending) {
          if (e.getAsJsonObject().get("id").equals(id)) asked.add(e);
        }
      }
      if (body.has("sendEmail") && body.get("sendEmail").getAsBoolean()) {
        for (JsonElement e : asked) {
          JsonObject code = code(s, e);
          if (code != null) code.addProperty("sent", (code.has("sent") ? code.get("sent").getAsInt() : 0) + 1);
        }
        return PENDING;
      }
      for (JsonElement e : asked) {
        JsonObject code = code(s, e);
        if (code != null && code.has("confirmed") && code.get("confirmed").getAsBoolean()) pending.remove(e);
      }
      verifyWhenDone(c, pending);
      return asked.stream().anyMatch(pending::contains) ? PENDING : SUCCESS;
    });
  }

  private static JsonArray pending(ServerStandIn.Call c) throws ServerStandIn.HttpError {
    if (c.user == null) throw new ServerStandIn.HttpError(401, "not signed in");
    if (!c.user.has("currentDetails")) c.user.add("currentDetails", new JsonObject());
    JsonObject current = c.user.getAsJsonObject("currentDetails");
    if (!current.has("pendingValidationItems")) current.add("pendingValidationItems", new JsonArray());
    return current.getAsJsonArray("pendingValidationItems");
  }

  /** The user is verified once nothing is pending. */
  private static void verifyWhenDone(ServerStandIn.Call c, JsonArray pending) {
    if (pending.size() == 0 && c.user.has("user")) c.user.getAsJsonObject("user").addProperty("verified", true);
  }

  private static JsonObject code(ServerStandIn s, JsonElement item) {
    String id = item.getAsJsonObject().get("id").getAsString();
    return s.all("validationCodes").stream().filter(v -> id.equals(str(v, "itemId"))).findFirst().orElse(null);
  }

  private static JsonObject method(JsonObject agent, int n, String text, boolean sms) {
    JsonObject m = new JsonObject();
    m.addProperty("id", agent.get("entityID").getAsInt() * 10 + n);
    m.addProperty("text", text);
    m.addProperty("status", 0);
    m.addProperty("phoneForSMS", sms);
    return m;
  }

  private static String maskEmail(String email) {
    int at = email.indexOf('@');
    return at <= 0 ? email : email.charAt(0) + "***" + email.substring(at);
  }

  private static double km(double lat, double lng, JsonObject m) {
    double la1 = Math.toRadians(lat), la2 = Math.toRadians(m.get("lat").getAsDouble());
    double dla = la2 - la1, dlo = Math.toRadians(m.get("lng").getAsDouble() - lng);
    double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
    return 2 * 6371 * Math.asin(Math.sqrt(h));
  }
}
