package com.zenribex.core.api;

import android.content.Context;
import android.preference.PreferenceManager;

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
  public static final String PREF_API_BASE_URL = "api_base_url";
  public static final String SESSION_PREFS = "session";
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
    return get("conversations", new TypeToken<List<HsConversation>>() {}.getType());
  }

  // MLS selection, agent search and account validation: the answers come as events on the bus.
  @Inject public com.squareup.otto.Bus bus;

  /** Posts the call's answer on the bus on the main thread (the failure's event when it fails). */
  private <T> void postMlsAnswer(Observable<T> call, io.reactivex.functions.Function<T, Object> event, Object failure) {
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
    postMlsAnswer(this.<com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult>get("mlss/" + mlsId + "/agents?q=" + encode(searchText)
            + "&offset=" + (previous == null ? 0 : previous.getCount()) + "&includeInactive=" + includeInactive,
        com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult.class),
        r -> new com.zenribex.mls.event.SearchAgentsByMLSIDEvent(r.after(previous)), new com.zenribex.mls.event.SearchAgentsByMLSIDEvent(null));
  }

  public void mlssListValidationItemsByAgent(Byte entityType, Integer entityID) {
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
    postMlsAnswer(this.<Integer>post("validations/pin", body, Integer.class),
        com.zenribex.core.event.IntegerResultEvent::new, new com.zenribex.core.event.IntegerResultEvent(null));
  }

  /** Asks whether these validations are done; with sendEmail, sends their message again. */
  public void viCheckByIDs(Integer[] ids, boolean sendEmail) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("ids", ids);
    body.put("sendEmail", sendEmail);
    postMlsAnswer(this.<Integer>post("validations/check", body, Integer.class),
        com.zenribex.core.event.IntegerResultEvent::new, new com.zenribex.core.event.IntegerResultEvent(null));
  }

  private static String encode(String text) {
    try {
      return java.net.URLEncoder.encode(text == null ? "" : text, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  // Friend finder, friends lists and MLS vendor accounts.
  /** Looks the app's users up by hashed emails; UsersGetByEmailsEvent follows on the bus. */
  public void usersGetByEmails(List<String> hashedEmails) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("hashedEmails", hashedEmails);
    postMlsAnswer(this.<com.zenribex.user.api.model.HsUserDetailsList>post("users/byEmails", body, com.zenribex.user.api.model.HsUserDetailsList.class),
        com.zenribex.friends.events.UsersGetByEmailsEvent::new, new com.zenribex.friends.events.UsersGetByEmailsEvent(null));
  }

  /** A friend (or client) request to a user, or an invitation by email; FriendsCreateRelationshipEvent follows. */
  public void friendsCreateRelationship(String userId, String email, String type) {
    java.util.Map<String, Object> body = new java.util.HashMap<>();
    body.put("userId", userId);
    body.put("email", email);
    body.put("type", type);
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
    return post("mlsAccounts/" + accountId + "/vendorLogin", body, com.zenribex.blackknight.ui.model.MLSVendorSavedSearches.class);
  }

  protected <T> Observable<T> get(String path, Type type) {
    return call("GET", path, null, type);
  }

  protected <T> Observable<T> post(String path, Object body, Type type) {
    return call("POST", path, body, type);
  }

  private <T> Observable<T> call(String method, String path, Object body, Type type) {
    return Observable.<T>fromCallable(() -> gson.fromJson(request(method, path, body == null ? null : gson.toJson(body)), type))
        .subscribeOn(Schedulers.io());
  }

  private String request(String method, String path, String body) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
    c.setRequestMethod(method);
    String token = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE).getString(PREF_TOKEN, null);
    if (token != null) {
      c.setRequestProperty("Authorization", "Bearer " + token);
    }
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream os = c.getOutputStream()) {
        os.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int code = c.getResponseCode();
    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null) {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
      }
      String text = out.toString("UTF-8");
      if (code >= 400) {
        throw new IOException("HTTP " + code + " for " + path + ": " + text);
      }
      return text;
    } finally {
      c.disconnect();
    }
  }
}
