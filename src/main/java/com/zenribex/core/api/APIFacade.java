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

  /** The user's subscription ad set-up, for the campaign that brought them (may be null). */
  public Observable<com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig> subscriptionAdConfig(
      com.zenribex.ads.subscriptionAd.api.model.HsUtm utm) {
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
