/*
 * Wraps the app's REST backend. Each endpoint method builds a relative path and query, then goes
 * through get or post into call. call makes a lazy RxJava Observable that, once subscribed, runs
 * request on the io scheduler and turns the JSON answer into the wanted type with Gson. Some
 * methods return that Observable. Others subscribe themselves and deliver the answer on the main
 * thread through the injected Otto bus or a callback, or only log it. request attaches the token
 * from the session preferences, which InitializationManager clears on sign-out.
 */
package com.zenribex.core.api;

import android.content.Context;
import android.preference.PreferenceManager;

import android.util.Log;

import com.zenribex.agent.model.HsAgentMapDots;
import com.zenribex.agent.model.HsMyListingAdminPanelTrackUserEventParams;
import com.zenribex.agent.model.HsTrackUserEventResult;
import com.zenribex.snap.api.event.ListingDetailResultEvent;
import com.zenribex.snap.api.event.PropertyAddressItemResultEvent;
import com.zenribex.snap.api.model.HsListingDetail;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.user.api.model.HsUserDetailsDelegate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenribex.ads.adunits.model.HsAdUnit;
import com.zenribex.ads.adunits.service.AdUnitListRequest;
import com.zenribex.citysnap.R;
import com.zenribex.explore.api.HSAreaItem;
import com.zenribex.messaging.model.HsConversation;
import com.zenribex.user.api.model.HsUserDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** The app's backend: HTTP + JSON under the base URL that the api_base_url setting holds. */
@Singleton
public class APIFacade {
  /**
   * Key in the default shared preferences. A value stored there overrides the api_base_url string
   * resource as the server root.
   */
  public static final String PREF_API_BASE_URL = "api_base_url";
  /**
   * Name of the preferences file that holds the session. InitializationManager clears the whole
   * file on sign-out.
   */
  public static final String SESSION_PREFS = "session";
  /**
   * Key of the bearer token in the session file. request reads it again for every call.
   */
  public static final String PREF_TOKEN = "token";

  private final Context context;
  private final Gson gson;

  @Inject
  public APIFacade(@ApplicationContext Context context, Gson gson) {
    this.context = context;
    this.gson = gson;
  }

  public String getBaseUrl() {
    String url = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PREF_API_BASE_URL, context.getString(R.string.api_base_url));
    // Ends the base with a slash so that paths, written without a leading one, join cleanly. A
    // base ending in api becomes api/, and userDetails("7") then appends users/7 to it; without
    // the slash they would run together as apiusers/7.
    return url.endsWith("/") ? url : url + "/";
  }

  public Observable<HsUserDetails> userDetails(String userId) {
    return get("users/" + userId, HsUserDetails.class);
  }

  public Observable<HSAreaItem> currentArea() {
    return get("areas/current", HSAreaItem.class);
  }

  public Observable<List<HsAdUnit>> adUnitsList(AdUnitListRequest request) {
    return get("adunits?placement=" + request.getPlacement() + "&offset=" + request.getOffset()
        + "&count=" + request.getCount(), new TypeToken<List<HsAdUnit>>() {}.getType());
  }

  public Observable<List<HsConversation>> conversations() {
    // The TypeToken subclass carries the List element type past erasure, so Gson builds
    // HsConversation objects rather than maps.
    return get("conversations", new TypeToken<List<HsConversation>>() {}.getType());
  }

  /** Looks a listing up; the result comes on the bus as a ListingDetailResultEvent. */
  public void lookupListingInfo(Long listingId, String mlsId, String mlsNumber, String source) {
    // Without an mlsId the query is left off entirely. With one, mlsNumber is added beside it, and
    // a null mlsNumber becomes the text null.
    Observable<HsListingDetail> o = get("listings/" + listingId + "/detail"
        + (mlsId == null ? "" : "?mlsId=" + mlsId + "&mlsNumber=" + mlsNumber), HsListingDetail.class);
    // Nothing keeps the Disposable. The result is posted on the main thread, and a failure is only
    // logged, so no event reaches the bus for it.
    o.observeOn(AndroidSchedulers.mainThread())
        .subscribe(d -> bus.post(new ListingDetailResultEvent(d)), e -> Log.w("APIFacade", "listing lookup failed", e));
  }

  /** Looks a property up; the result comes on the bus as a PropertyAddressItemResultEvent. */
  public void lookupPropertyAddressItem(long propertyAddressId) {
    Observable<HsPropertyAddressItem> o = get("properties/" + propertyAddressId, HsPropertyAddressItem.class);
    // Same pattern as lookupListingInfo: success posts a PropertyAddressItemResultEvent on the
    // main thread, and failure only logs.
    o.observeOn(AndroidSchedulers.mainThread())
        .subscribe(p -> bus.post(new PropertyAddressItemResultEvent(p)), e -> Log.w("APIFacade", "property lookup failed", e));
  }

  /** An agent's listings on the map, with their properties. */
  public Observable<HsAgentMapDots> agentMapDots(String agentId) {
    return get("agents/" + agentId + "/mapdots", HsAgentMapDots.class);
  }

  public Observable<List<HsUserDetailsDelegate>> favoriteAgents() {
    return get("agents/favorites", new TypeToken<List<HsUserDetailsDelegate>>() {}.getType());
  }

  public Observable<List<HsUserDetailsDelegate>> recentlyViewedAgents() {
    return get("agents/recent", new TypeToken<List<HsUserDetailsDelegate>>() {}.getType());
  }

  public Observable<List<HsUserDetailsDelegate>> officeAgents(String mlsOfficeId) {
    return get("offices/" + mlsOfficeId + "/agents", new TypeToken<List<HsUserDetailsDelegate>>() {}.getType());
  }

  /** Records an interaction with one of the agent's listings; answers how many the listing has. */
  public Observable<HsTrackUserEventResult> trackListingAdminPanelEvent(HsMyListingAdminPanelTrackUserEventParams params) {
    // The listing id comes from the params, which also travel as the JSON body.
    return post("listings/" + params.getEntityId() + "/events", params, HsTrackUserEventResult.class);
  }

  /**
   * Dagger fills this after the constructor runs, since the constructor does not take it. Every
   * method here that posts on the bus depends on it.
   */
  @Inject com.squareup.otto.Bus bus;

  /** The areas that hold the point, on the main thread through the callback. */
  public void getAreasByLatLng(double lat, double lng, com.zenribex.core.api.task.GenericTask.Callback<List<HSAreaItem>> callback) {
    // The callback gets onSuccess with the list, or onFailure with the error, on the main thread.
    // The coordinates enter the query in Java's double-to-string form.
    this.<List<HSAreaItem>>get("areas/bylatlng?lat=" + lat + "&lng=" + lng, new TypeToken<List<HSAreaItem>>() {}.getType())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(callback::onSuccess, callback::onFailure);
  }

  /** The areas whose name holds the text. */
  public Observable<List<HSAreaItem>> searchAreas(String text) {
    // Uri.encode escapes the search text, so spaces or ampersands in it cannot split the query.
    return get("areas/search?q=" + android.net.Uri.encode(text), new TypeToken<List<HSAreaItem>>() {}.getType());
  }

  /** Posts the Rapid CMA's state on the bus (a Failure when the call fails). */
  public void getRapidCmaStatus(RapidCmaStatusRequest request) {
    // bus::post posts the RapidCmaStatusResult itself as the event. Any error, from the network or
    // from parsing, is wrapped in a Failure instead.
    this.<RapidCmaStatusResult>get("cma/" + request.getCmaId() + "/status", RapidCmaStatusResult.class)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(bus::post, e -> bus.post(new com.zenribex.core.api.model.Failure(e)));
  }

  /** The signed-in agent's saved broker report definitions. */
  public Observable<List<com.zenribex.broker.model.HsBrokerReportDefinition>> brokerReportDefinitions() {
    return get("broker/reports", new TypeToken<List<com.zenribex.broker.model.HsBrokerReportDefinition>>() {}.getType());
  }

  /** A saved definition by id. */
  public Observable<com.zenribex.broker.model.HsBrokerReportDefinition> brokerReportDefinition(int id) {
    return get("broker/reports/" + id, com.zenribex.broker.model.HsBrokerReportDefinition.class);
  }

  /** Runs a report (saving a new definition) and gives a page of its rows; officeId 0 for any office. */
  public Observable<com.zenribex.broker.model.HsBrokerReportInstance> runBrokerReport(
      com.zenribex.broker.model.HsBrokerReportDefinition definition, int officeId, int offset, int count) {
    // The definition is the JSON body. office, offset and count page the answer through the query.
    return post("broker/reports/run?office=" + officeId + "&offset=" + offset + "&count=" + count, definition,
        com.zenribex.broker.model.HsBrokerReportInstance.class);
  }

  public Observable<com.zenribex.showings.calendar.ShowingsCalendarUrl> showingsCalendarUrl() {
    return get("showings/calendar", com.zenribex.showings.calendar.ShowingsCalendarUrl.class);
  }

  public Observable<com.zenribex.showings.calendar.AgentOrigin> showingsAgentOrigin() {
    return get("showings/agent-origin", com.zenribex.showings.calendar.AgentOrigin.class);
  }

  public Observable<com.zenribex.concierge.repository.EntryPointState> conciergeEntryPoint() {
    return get("concierge/entry-point", com.zenribex.concierge.repository.EntryPointState.class);
  }

  public Observable<com.zenribex.snap.api.model.HsListingDetail> listingDetail(long listingId) {
    return get("listings/" + listingId + "/detail", com.zenribex.snap.api.model.HsListingDetail.class);
  }

  public Observable<com.zenribex.snap.api.model.HsPropertyDetail> propertyDetail(long propertyAddressId) {
    return get("properties/" + propertyAddressId + "/detail", com.zenribex.snap.api.model.HsPropertyDetail.class);
  }

  /** Turns the signed-in user's price-change notifications for a property address on or off. */
  public void followPropertyAddress(long propertyAddressId, long propertyId, boolean follow) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("propertyId", propertyId);
    body.put("follow", follow);
    // There is no observeOn here: the result and the error are logged on the io thread, and the
    // caller hears nothing of the outcome. JsonObject accepts any JSON object as the answer.
    post("properties/" + propertyAddressId + "/follow", body, com.google.gson.JsonObject.class)
        .subscribe(r -> timber.log.Timber.d("follow %d: %s", propertyAddressId, r),
            e -> timber.log.Timber.w(e, "follow %d failed", propertyAddressId));
  }

  public Observable<com.zenribex.core.api.model.HsStaticImage> staticImage(String type, ImageSize size, double latitude, double longitude) {
    // size enters the query through its string form.
    return get("staticimages?type=" + type + "&size=" + size + "&lat=" + latitude + "&lng=" + longitude,
        com.zenribex.core.api.model.HsStaticImage.class);
  }

  public Observable<com.zenribex.profile.frontend.views.AllProperties> profileProperties(String userId) {
    return get("users/" + userId + "/properties", com.zenribex.profile.frontend.views.AllProperties.class);
  }

  // MLS selection, agent search and account validation: the answers come as events on the bus.

  /** Posts the call's answer on the bus on the main thread (the failure's event when it fails). */
  private <T> void postMlsAnswer(Observable<T> call, io.reactivex.functions.Function<T, Object> event, Object failure) {
    // The same failure object is posted for every error. If event.apply throws, RxJava sends that
    // to the error handler too, so the failure event is posted after all.
    call.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(r -> bus.post(event.apply(r)), e -> bus.post(failure));
  }

  public void getMlsList(boolean includeHidden) {
    postMlsAnswer(this.<List<com.zenribex.mls.HsMlsItem>>get("mlss?includeHidden=" + includeHidden,
        new TypeToken<List<com.zenribex.mls.HsMlsItem>>() {}.getType()), com.zenribex.mls.MlsListEvent::new, new com.zenribex.mls.MlsListEvent(null));
  }

  public void mlssListByLatLng(double lat, double lng) {
    postMlsAnswer(this.<List<com.zenribex.mls.HsMlsItem>>get("mlss/near?lat=" + lat + "&lng=" + lng,
        new TypeToken<List<com.zenribex.mls.HsMlsItem>>() {}.getType()), com.zenribex.mls.MlsListEvent::new, new com.zenribex.mls.MlsListEvent(null));
  }

  /** A page of the MLS's agents whose name holds the text, after the ones already found (previous). */
  public void mlssSearchAgentsByMLSID(int mlsId, String searchText, com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult previous, boolean includeInactive) {
    // The offset is the number of results already held, 0 for the first page; with 25 agents in
    // previous, the next page starts at 25. The posted event carries r.after(previous).
    postMlsAnswer(this.<com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult>get("mlss/" + mlsId + "/agents?q=" + encode(searchText)
            + "&offset=" + (previous == null ? 0 : previous.getCount()) + "&includeInactive=" + includeInactive,
        com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult.class),
        r -> new com.zenribex.mls.event.SearchAgentsByMLSIDEvent(r.after(previous)), new com.zenribex.mls.event.SearchAgentsByMLSIDEvent(null));
  }

  public void mlssListValidationItemsByAgent(Byte entityType, Integer entityID) {
    // Short form: the first page (no previous) with includeDisabled false.
    mlssListValidationItemsByAgent(entityType, entityID, null, false);
  }

  public void mlssListValidationItemsByAgent(Byte entityType, Integer entityID, com.zenribex.mls.api.model.HsMlsGetValidationItemsForAgentResult previous, boolean includeDisabled) {
    postMlsAnswer(this.<com.zenribex.mls.api.model.HsMlsGetValidationItemsForAgentResult>get("mlss/agents/" + entityType + "/" + entityID
            + "/validationItems?offset=" + (previous == null ? 0 : previous.getCount()),
        com.zenribex.mls.api.model.HsMlsGetValidationItemsForAgentResult.class),
        com.zenribex.mls.event.GetValidationItemsForAgentEvent::new, new com.zenribex.mls.event.GetValidationItemsForAgentEvent(null));
  }

  /** Checks a typed code against the signed-in user's pending validations; the answer code follows. */
  public void viValidateByPinCode(String pin) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("pin", pin);
    // Gson reads the JSON number answer into an Integer, which IntegerResultEvent carries. The
    // failure event carries null instead.
    postMlsAnswer(this.<Integer>post("validations/pin", body, Integer.class),
        com.zenribex.core.event.IntegerResultEvent::new, new com.zenribex.core.event.IntegerResultEvent(null));
  }

  /** Asks whether these validations are done; with sendEmail, sends their message again. */
  public void viCheckByIDs(Integer[] ids, boolean sendEmail) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    // Gson writes the Integer array as a JSON array in the body.
    body.put("ids", ids);
    body.put("sendEmail", sendEmail);
    postMlsAnswer(this.<Integer>post("validations/check", body, Integer.class),
        com.zenribex.core.event.IntegerResultEvent::new, new com.zenribex.core.event.IntegerResultEvent(null));
  }

  /**
   * Null text becomes empty. URLEncoder writes a space as +, whereas Uri.encode, used by
   * searchAreas, writes it as %20.
   */
  private static String encode(String text) {
    try {
      return java.net.URLEncoder.encode(text == null ? "" : text, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java runtime must support UTF-8, so this branch is not reached in practice.
      throw new IllegalStateException(e);
    }
  }

  // Friend finder, friends lists and MLS vendor accounts.
  /** Looks the app's users up by hashed emails; UsersGetByEmailsEvent follows on the bus. */
  public void usersGetByEmails(List<String> hashedEmails) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("hashedEmails", hashedEmails);
    // The emails are sent already hashed, and in the body rather than the URL.
    postMlsAnswer(this.<com.zenribex.user.api.model.HsUserDetailsList>post("users/byEmails", body, com.zenribex.user.api.model.HsUserDetailsList.class),
        com.zenribex.friends.events.UsersGetByEmailsEvent::new, new com.zenribex.friends.events.UsersGetByEmailsEvent(null));
  }

  /** A friend (or client) request to a user, or an invitation by email; FriendsCreateRelationshipEvent follows. */
  public void friendsCreateRelationship(String userId, String email, String type) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("userId", userId);
    body.put("email", email);
    body.put("type", type);
    // Failure posts the event with false, so listeners get a plain boolean either way.
    postMlsAnswer(this.<Boolean>post("friends/requests", body, Boolean.class),
        com.zenribex.friends.events.FriendsCreateRelationshipEvent::new, new com.zenribex.friends.events.FriendsCreateRelationshipEvent(false));
  }

  public Observable<com.zenribex.user.api.model.HsUserDetailsList> friendsOf(String userId) {
    return get("users/" + userId + "/friends", com.zenribex.user.api.model.HsUserDetailsList.class);
  }

  /** An MLS account's saved searches at its vendor (or that it must be signed in first). */
  public Observable<com.zenribex.blackknight.ui.model.MLSVendorSavedSearches> mlsAccountSavedSearches(long accountId) {
    return get("mlsAccounts/" + accountId + "/savedSearches", com.zenribex.blackknight.ui.model.MLSVendorSavedSearches.class);
  }

  /** Signs an MLS account in to its vendor; answers as mlsAccountSavedSearches does. */
  public Observable<com.zenribex.blackknight.ui.model.MLSVendorSavedSearches> mlsVendorLogin(long accountId, String username, String password) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("username", username);
    body.put("password", password);
    // The vendor credentials travel in the JSON body, not in the URL.
    return post("mlsAccounts/" + accountId + "/vendorLogin", body, com.zenribex.blackknight.ui.model.MLSVendorSavedSearches.class);
  }

  /** The user's subscription ad set-up, for the campaign that brought them (may be null). */
  public Observable<com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig> subscriptionAdConfig(
      com.zenribex.ads.subscriptionAd.api.model.HsUtm utm) {
    // Without utm there is no query at all. With it, each of the three values is encoded
    // separately.
    return get("subscriptionads/config" + (utm == null ? "" : "?utm_campaign=" + android.net.Uri.encode(utm.getCampaign())
        + "&utm_source=" + android.net.Uri.encode(utm.getSource()) + "&utm_medium=" + android.net.Uri.encode(utm.getMedium())),
        com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig.class);
  }

  protected <T> Observable<T> get(String path, Type type) {
    return call("GET", path, null, type);
  }

  protected <T> Observable<T> post(String path, Object body, Type type) {
    return call("POST", path, body, type);
  }

  private <T> Observable<T> call(String method, String path, Object body, Type type) {
    // fromCallable defers the work to each subscription, so every subscriber sends its own
    // request, and subscribeOn keeps it off the main thread. An empty answer body makes Gson
    // return null, which RxJava 2 turns into a NullPointerException error.
    return Observable.<T>fromCallable(() -> gson.fromJson(request(method, path, body == null ? null : gson.toJson(body)), type))
        .subscribeOn(Schedulers.io());
  }

  private String request(String method, String path, String body) throws IOException {
    // The path is appended to the slash-ended base, so a path that starts with a slash would give
    // the URL two of them.
    HttpURLConnection c = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
    c.setRequestMethod(method);
    // Read on every request, so a token stored or cleared elsewhere applies to the next call.
    String token = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE).getString(PREF_TOKEN, null);
    if (token != null) {
      c.setRequestProperty("Authorization", "Bearer " + token);
    }
    if (body != null) {
      // Set before the body is written; HttpURLConnection does not allow output without it.
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream os = c.getOutputStream()) {
        os.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    // This sends the request, body included, and blocks until the status arrives.
    int code = c.getResponseCode();
    // A status of 400 or above carries its body on the error stream, which may be null; the check
    // below handles that.
    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null) {
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
      }
      String text = out.toString("UTF-8");
      if (code >= 400) {
        // Turns an error status into an exception that carries the path and the server's text, so
        // subscribers see it through onError.
        throw new IOException("HTTP " + code + " for " + path + ": " + text);
      }
      return text;
    } finally {
      // Runs after the stream is closed, on success and failure alike.
      c.disconnect();
    }
  }
}
