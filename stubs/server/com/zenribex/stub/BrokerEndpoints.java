/*
 * The server stand-in's broker reports, area look-ups and Rapid CMA status, each answered from its
 * data: areas (bounds, ZIP or not), offices, brokerAgents (users, with their office), brokerTransactions,
 * brokerReports and rapidCmas.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.page;
import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class BrokerEndpoints {
  /**
   * Indexed by the definition's timePeriod: 0 looks back 3 months, 1 looks back 12 and 2 looks
   * back 24; any other index makes run throw ArrayIndexOutOfBoundsException.
   */
  private static final int[] PERIOD_MONTHS = {3, 12, 24};

  private BrokerEndpoints() {
  }

  static void register(ServerStandIn s) {
    // The areas whose bounds (south, west, north, east) hold the point.
    s.route("GET", "areas/bylatlng", c -> {
      // A missing lat or lng counts as 0, and text that is not a number makes parseDouble throw.
      // The bounds test is inclusive on every edge, so bounds [40, -74, 41, -73] hold the point
      // 40.5, -73.5 and also the corner 40, -74.
      double lat = Double.parseDouble(c.q("lat", "0")), lng = Double.parseDouble(c.q("lng", "0"));
      return s.all("areas").stream().filter(a -> a.has("bounds")).filter(a -> {
        JsonArray b = a.getAsJsonArray("bounds");
        return lat >= b.get(0).getAsDouble() && lng >= b.get(1).getAsDouble() && lat <= b.get(2).getAsDouble() && lng <= b.get(3).getAsDouble();
      }).collect(Collectors.toList());
    });
    // The areas whose name holds the text.
    s.route("GET", "areas/search", c -> s.all("areas").stream()
        .filter(a -> a.has("areaId") && str(a, "name").toLowerCase().contains(c.q("q", "").toLowerCase().trim()))
        .collect(Collectors.toList()));
    // The signed-in agent's saved report definitions, newest first.
    s.route("GET", "broker/reports", c -> {
      // signedIn answers 401 before any report is read, and gives the user's id for the filter.
      String userId = signedIn(c);
      return s.all("brokerReports").stream()
        .filter(r -> userId.equals(str(r, "userId")))
        .sorted(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed())
        .collect(Collectors.toList());
    });
    s.route("GET", "broker/reports/(\\d+)", c -> {
      JsonObject r = s.find("brokerReports", "id", c.path.group(1));
      // A report that belongs to another user gets the same 404 as one that does not exist.
      if (!signedIn(c).equals(str(r, "userId"))) throw new ServerStandIn.HttpError(404, "no such report");
      return r;
    });
    // Runs a report: rows per agent or office from the transactions that match, sorted and paged,
    // with the production of the area. A new definition (id 0) is saved for the agent.
    s.route("POST", "broker/reports/run", c -> run(s, c));
    // A Rapid CMA becomes ready once it has been asked about readyAfter times.
    s.route("GET", "cma/(\\d+)/status", c -> {
      JsonObject cma = s.find("rapidCmas", "id", c.path.group(1));
      // The counter lives on the object that s.find returns, and each status call raises it by
      // one. With readyAfter 3, the first two calls answer not ready and the third and later ones
      // answer ready with the pdfUrl.
      int checks = cma.has("checks") ? cma.get("checks").getAsInt() + 1 : 1;
      cma.addProperty("checks", checks);
      JsonObject status = new JsonObject();
      status.addProperty("ready", checks >= cma.get("readyAfter").getAsInt());
      if (checks >= cma.get("readyAfter").getAsInt()) status.addProperty("pdfUrl", str(cma, "pdf"));
      return status;
    });
  }

  /**
   * Gives only the id string, which every caller here compares against userId fields.
   */
  private static String signedIn(ServerStandIn.Call c) throws ServerStandIn.HttpError {
    if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
    return str(c.user, "id");
  }

  private static Object run(ServerStandIn s, ServerStandIn.Call c) throws ServerStandIn.HttpError {
    String userId = signedIn(c);
    JsonObject def = c.body.getAsJsonObject().deepCopy();
    // The key is spelled "areaID" in the posted definition, unlike the "areaId" in the areas
    // collection.
    long areaId = def.get("areaID").getAsLong();
    JsonObject area = s.all("areas").stream().filter(a -> a.has("areaId") && a.get("areaId").getAsLong() == areaId).findFirst().orElse(null);
    // Without an area of that id, the id is an office's MLS id and the area is that office's market.
    JsonObject market = area != null ? null : s.all("offices").stream()
        .filter(o -> o.get("mlsOfficeId").getAsLong() == areaId).findFirst().orElseThrow(() -> new ServerStandIn.HttpError(404, "no area " + areaId));
    // Collectors.toMap throws IllegalStateException if two entries share an id.
    Map<String, JsonObject> agents = s.all("brokerAgents").stream().collect(Collectors.toMap(a -> str(a, "id"), a -> a));
    Map<String, JsonObject> users = s.all("users").stream().collect(Collectors.toMap(u -> str(u, "id"), u -> u));
    Map<String, JsonObject> offices = s.all("offices").stream().collect(Collectors.toMap(o -> str(o, "id"), o -> o));
    // An office of 0, or no office parameter, means any office. Otherwise a transaction passes
    // only if its agent's office has that mlsOfficeId.
    int office = Integer.parseInt(c.q("office", "0"));

    List<JsonObject> all = s.all("brokerTransactions");
    // The reference date is the latest closeDate in the data, not today, so the same data always
    // yields the same report. It is today only when there are no transactions.
    LocalDate asOf = all.stream().map(BrokerEndpoints::date).max(Comparator.naturalOrder()).orElse(LocalDate.now());
    LocalDate from = asOf.minusMonths(PERIOD_MONTHS[def.get("timePeriod").getAsInt()]);
    // Role and type are bit masks matched with AND. A side of 1 passes a role of 3, but a side of
    // 2 fails a role of 1. The price bounds are inclusive at both ends.
    int role = def.get("agentRole").getAsInt(), type = def.get("propertyType").getAsInt();
    long min = def.get("priceMin").getAsLong(), max = def.get("priceMax").getAsLong();
    Predicate<JsonObject> kind = t -> (t.get("side").getAsInt() & role) != 0 && (t.get("propertyType").getAsInt() & type) != 0
        && t.get("price").getAsLong() >= min && t.get("price").getAsLong() <= max
        && (office == 0 || offices.get(str(agents.get(str(t, "agentId")), "officeId")).get("mlsOfficeId").getAsInt() == office);
    // For a real area the transaction's own areaId must match. For an office's market, the
    // transaction's agent must belong to that office.
    Predicate<JsonObject> inArea = t -> market == null
        ? String.valueOf(areaId).equals(str(t, "areaId"))
        : str(market, "id").equals(str(agents.get(str(t, "agentId")), "officeId"));
    // The period runs from just after from up to and including asOf.
    Predicate<JsonObject> inPeriod = t -> date(t).isAfter(from) && !date(t).isAfter(asOf);

    // An entityType of 1 groups by office; any other value groups by agent.
    boolean byOffice = def.get("entityType").getAsInt() == 1;
    Map<String, long[]> sums = new LinkedHashMap<>();   // area volume, area sides, total volume, total sides
    for (JsonObject t : all) {
      // A transaction outside the area still adds to the totals, provided it matches kind and
      // period. Only the area volume and area sides need inArea.
      if (!kind.test(t) || !inPeriod.test(t)) continue;
      JsonObject agent = agents.get(str(t, "agentId"));
      long[] sum = sums.computeIfAbsent(byOffice ? str(agent, "officeId") : str(agent, "id"), k -> new long[4]);
      if (inArea.test(t)) {
        sum[0] += t.get("price").getAsLong();
        sum[1]++;
      }
      sum[2] += t.get("price").getAsLong();
      sum[3]++;
    }
    int sort = def.get("sort").getAsInt();
    // Maps the sort code to an index in the sums array. A sort above 3 throws.
    int[] column = {2, 0, 3, 1};   // sort code: 0 total volume, 1 area volume, 2 total sides, 3 area sides
    List<JsonObject> rows = new ArrayList<>();
    // Entities with no area sides are dropped. Negating the value sorts in descending order, and
    // ties fall back to the key in ascending order. For example, with sort 1 and area volumes A
    // 500 and B 900, B comes first.
    sums.entrySet().stream().filter(e -> e.getValue()[1] > 0)
        .sorted(Comparator.comparingLong((Map.Entry<String, long[]> e) -> -e.getValue()[column[sort]]).thenComparing(Map.Entry::getKey))
        .forEach(e -> {
          JsonObject row = new JsonObject();
          // Rows grouped by office carry no agent block, only the office.
          JsonObject agent = byOffice ? null : agents.get(e.getKey());
          if (agent != null) {
            JsonObject details = new JsonObject();
            details.add("user", users.get(str(agent, "id")).get("user"));
            details.add("entityID", agent.get("entityID"));
            details.addProperty("entityType", 0);
            row.add("agent", details);
          }
          row.add("office", offices.get(byOffice ? e.getKey() : str(agent, "officeId")));
          row.addProperty("areaVolume", e.getValue()[0]);
          row.addProperty("areaSides", e.getValue()[1]);
          row.addProperty("totalVolume", e.getValue()[2]);
          row.addProperty("totalSides", e.getValue()[3]);
          rows.add(row);
        });

    String areaName = area != null ? str(area, "name") : str(market, "city");
    // An id of 0 marks a new definition. It gets the highest saved id plus one (1 if none are
    // saved), an areaItem and the userId, and is then appended. Definitions with any other id are
    // returned without being stored.
    if (def.get("id").getAsInt() == 0) {
      def.addProperty("id", s.all("brokerReports").stream().mapToInt(r -> r.get("id").getAsInt()).max().orElse(0) + 1);
      JsonObject item = new JsonObject();
      item.addProperty("name", areaName);
      item.addProperty("areaId", areaId);
      def.add("areaItem", item);
      def.addProperty("userId", userId);
      if (!s.data.has("brokerReports")) s.data.add("brokerReports", new JsonArray());
      s.data.getAsJsonArray("brokerReports").add(def);
    }
    JsonObject answer = new JsonObject();
    answer.add("definition", def);
    answer.addProperty("areaName", areaName);
    // Total counts every row before paging, while results holds only the page.
    answer.addProperty("total", rows.size());
    JsonArray results = new JsonArray();
    page(rows, c).forEach(results::add);
    answer.add("results", results);
    // Production applies kind and inArea but not the report period, since the quarters and the
    // year windows set their own ranges.
    answer.add("production", production(all.stream().filter(kind.and(inArea)).collect(Collectors.toList()), asOf));
    return answer;
  }

  /** The last eight quarters up to asOf (the last one partial until it ends), and 12 months against the 12 before. */
  private static JsonObject production(List<JsonObject> sales, LocalDate asOf) {
    JsonArray periods = new JsonArray();
    // This is the first day of asOf's quarter, moved back 21 months, which is seven quarters. With
    // asOf in month 5, (5 - 1) / 3 * 3 + 1 gives month 4, and the loop then walks eight quarters
    // ending with that one.
    LocalDate quarter = LocalDate.of(asOf.getYear(), (asOf.getMonthValue() - 1) / 3 * 3 + 1, 1).minusMonths(21);
    for (int i = 0; i < 8; i++, quarter = quarter.plusMonths(3)) {
      LocalDate start = quarter, end = quarter.plusMonths(3).minusDays(1);
      List<JsonObject> in = sales.stream().filter(t -> !date(t).isBefore(start) && !date(t).isAfter(end)).collect(Collectors.toList());
      JsonObject p = new JsonObject();
      p.addProperty("volume", in.stream().mapToLong(t -> t.get("price").getAsLong()).sum());
      p.addProperty("sides", in.size());
      p.addProperty("year", start.getYear());
      p.addProperty("ordinal", (start.getMonthValue() - 1) / 3 + 1);
      // Only the last quarter can be partial, and it is not partial when asOf falls on its final
      // day.
      p.addProperty("partial", asOf.isBefore(end));
      // Each bound is sent as epoch milliseconds at noon UTC on that day.
      p.addProperty("startDate", start.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
      p.addProperty("endDate", end.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
      periods.add(p);
    }
    long last = 0, prior = 0;
    int lastSides = 0, priorSides = 0;
    for (JsonObject t : sales) {
      LocalDate d = date(t);
      // The last year covers the twelve months up to and including asOf. The prior year covers the
      // twelve months before those.
      if (d.isAfter(asOf.minusMonths(12)) && !d.isAfter(asOf)) {
        last += t.get("price").getAsLong();
        lastSides++;
      } else if (d.isAfter(asOf.minusMonths(24)) && !d.isAfter(asOf.minusMonths(12))) {
        prior += t.get("price").getAsLong();
        priorSides++;
      }
    }
    JsonObject production = new JsonObject();
    production.add("timePeriods", periods);
    production.addProperty("volumeLastYear", last);
    production.addProperty("volumePriorYear", prior);
    production.addProperty("sidesLastYear", lastSides);
    production.addProperty("sidesPriorYear", priorSides);
    // This is a ratio, not a percentage: last 150 against prior 100 gives 0.5. When there is no
    // prior volume the result is 0.
    production.addProperty("volumePercentChange", prior == 0 ? 0f : (float) (last - prior) / prior);
    return production;
  }

  private static LocalDate date(JsonObject t) {
    // closeDate must be ISO year-month-day text, or LocalDate.parse throws.
    return LocalDate.parse(str(t, "closeDate"));
  }
}
