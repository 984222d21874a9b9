/*
 * Runs the app under Robolectric, driven by system properties. launch starts ServerStandIn with a
 * data file and writes its base URL and an optional user's session into preferences. It then opens
 * an activity or hosts a fragment, replays the steps, and prints the top screen's texts and
 * screenshots. stack holds activity controllers in start order. start, host and step each end in
 * settle, which drains the main looper and turns activity start requests into new controllers, so
 * top() stays current. value turns JSON into Java objects for extras and factory parameters.
 */
package com.zenribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.stub.ServerStandIn;
import com.zenribex.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The start: runs the app under Robolectric against the server stand-in. See README.md.
 * -Dlaunch.data=file or folder (default stubs/data), -Dlaunch.user=id (none: signed out),
 * -Dlaunch.activity=class with -Dlaunch.extras={json}, or -Dlaunch.fragment=class[#factory] with
 * -Dlaunch.args=json (an object for the arguments, an array for the factory's parameters),
 * -Dlaunch.steps="click:id;type:id=text;menu:id;back;wait:ms".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  private static final Gson GSON = new Gson();
  /**
   * Set by startServer. signIn reads it, so startServer must run first.
   */
  public ServerStandIn server;
  /** Started activities, the one on top last. */
  public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

  @Test
  public void launch() throws Exception {
    String activity = System.getProperty("launch.activity"), fragment = System.getProperty("launch.fragment");
    if (activity == null && fragment == null) {
      return;   // a plain `mvn test` runs no start
    }
    // The server must be running before signIn, which looks up the user's token in its data.
    startServer(System.getProperty("launch.data", "stubs/data"));
    signIn(System.getProperty("launch.user"));
    // When both properties are set, the activity wins. Extras default to an empty JSON object.
    if (activity != null) {
      start(intent(Class.forName(activity), System.getProperty("launch.extras", "{}")));
    } else {
      host(fragment(fragment, System.getProperty("launch.args")));
    }
    String steps = System.getProperty("launch.steps", "");
    // The empty default splits into one blank entry, and so does a trailing ';'. Blank entries are
    // skipped.
    for (String step : steps.split(";")) {
      if (!step.isBlank()) step(step.trim());
    }
    print();
  }

  /** Starts the stand-in with a data file and points the app's API setting at it; io work runs in line. */
  public void startServer(String dataFile) throws Exception {
    // With io work on the trampoline scheduler, subscribeOn(Schedulers.io()) runs on the calling
    // thread. Fetches then finish inside the looper idling done here, not on a background pool.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    server = ServerStandIn.start(Paths.get(dataFile));
    // commit writes synchronously, so the URL is stored before any activity reads it.
    PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(APIFacade.PREF_API_BASE_URL, server.baseUrl()).commit();
    // As on a device: the normal permission INTERNET is granted at install.
    shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET);
  }

  /** What sign-in leaves behind: the user's id and token in the session. */
  public void signIn(String userId) throws Exception {
    // A missing or empty id leaves the session empty, so UserManager.isLoggedIn returns false.
    if (userId == null || userId.isEmpty()) return;
    // The token is the token field of the users record whose id matches.
    app().getSharedPreferences(APIFacade.SESSION_PREFS, Context.MODE_PRIVATE).edit()
        .putString(UserManager.PREF_USER_ID, userId)
        .putString(APIFacade.PREF_TOKEN, ServerStandIn.str(server.find("users", "id", userId), "token"))
        .commit();
  }

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static Intent intent(Class<?> cls, String extrasJson) throws Exception {
    Intent intent = new Intent(app(), cls);
    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(extrasJson).getAsJsonObject().entrySet()) {
      // No target type is given, so the JSON shape alone decides the Java type.
      Object v = value(e.getValue(), null);
      // Each branch picks the putExtra overload for the value's runtime type. Everything else goes
      // in as Serializable, including a JSON null, which is stored as a null extra.
      if (v instanceof String) intent.putExtra(e.getKey(), (String) v);
      else if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
      else if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
      else if (v instanceof Long) intent.putExtra(e.getKey(), (Long) v);
      else if (v instanceof Double) intent.putExtra(e.getKey(), (Double) v);
      else if (v instanceof Parcelable) intent.putExtra(e.getKey(), (Parcelable) v);
      else intent.putExtra(e.getKey(), (Serializable) v);
    }
    return intent;
  }

  /** A JSON value as Java: strings, numbers, booleans, and {"@class": ...} objects read by Gson. */
  static Object value(JsonElement e, java.lang.reflect.Type type) throws Exception {
    // An object with an @class key names its own Java type, and this beats any declared parameter
    // type.
    if (e.isJsonObject() && e.getAsJsonObject().has("@class")) {
      // The object is copied, so removing @class leaves the caller's JSON tree unchanged.
      JsonObject o = e.getAsJsonObject().deepCopy();
      Class<?> cls = Class.forName(o.remove("@class").getAsString());
      // For example, {"@class":"com.zenribex.user.LoggedOutActivity$Reason","name":"Favorite"}
      // yields Reason.Favorite. Classes that are not enums are read by Gson from the remaining
      // fields.
      return cls.isEnum() ? Enum.valueOf(cls.asSubclass(Enum.class), o.get("name").getAsString()) : GSON.fromJson(o, cls);
    }
    // With a known parameter type, Gson converts the JSON straight into that type.
    if (type != null && type != Object.class) return GSON.fromJson(e, type);
    // Null must be checked before getAsJsonPrimitive, which throws on JsonNull.
    if (e.isJsonNull()) return null;
    if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
    if (e.getAsJsonPrimitive().isString()) return e.getAsString();
    double d = e.getAsDouble();
    // 3 becomes Integer 3. 3000000000 is above Integer.MAX_VALUE, so it becomes Long. 2.5 fails
    // the rint test and stays a Double.
    if (d == Math.rint(d)) return Math.abs(d) <= Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
    return d;
  }

  /** A fragment by class (arguments from a JSON object) or class#factory (parameters from a JSON array). */
  public static Fragment fragment(String spec, String args) throws Exception {
    // For example, "pkg.ProfileFragment#getInstance" splits into the class and the factory
    // method's name.
    String[] p = spec.split("#");
    Class<?> cls = Class.forName(p[0]);
    if (p.length == 1) {
      Fragment f = (Fragment) cls.getConstructor().newInstance();
      // The arguments reuse intent()'s conversion and take the extras Bundle; the class only gives
      // the intent its component.
      if (args != null) f.setArguments(intent(cls, args).getExtras());
      return f;
    }
    List<JsonElement> values = new ArrayList<>();
    if (args != null) JsonParser.parseString(args).getAsJsonArray().forEach(values::add);
    for (Method m : cls.getMethods()) {
      // The first public method with this name and as many parameters as JSON values is used.
      // Overloads of equal arity are not told apart by type.
      if (m.getName().equals(p[1]) && m.getParameterCount() == values.size()) {
        Object[] params = new Object[values.size()];
        for (int i = 0; i < params.length; i++) params[i] = value(values.get(i), m.getGenericParameterTypes()[i]);
        // The method is invoked with a null target, so the factory has to be static.
        return (Fragment) m.invoke(null, params);
      }
    }
    throw new NoSuchMethodException(spec + " with " + values.size() + " parameters");
  }

  /** Starts an activity and returns it (what it starts in turn may be on top of it). */
  public Activity start(Intent intent) {
    // setup() takes the activity through create, start, resume and visible before it goes on the
    // stack.
    ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(intent), intent).setup();
    stack.add(c);
    settle();
    return c.get();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Hosts a fragment in HsSingleFragmentActivity. */
  public Activity host(Fragment fragment) {
    // The activity starts empty and receives the fragment afterwards. It is then settled again, so
    // start requests made by the fragment are followed.
    HsSingleFragmentActivity a = (HsSingleFragmentActivity) start(new Intent(app(), HsSingleFragmentActivity.class));
    a.setInitialMainFragment(fragment);
    settle();
    return a;
  }

  public Activity top() {
    // Null when nothing has started or every activity has finished.
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
  }

  /** Runs what is due on the main thread, then starts the app's activities that were asked for. */
  public void settle() {
    // Each round follows at most one start request. The cap of ten rounds stops activities that
    // keep starting others from looping forever.
    for (int round = 0; round < 10; round++) {
      // Runs every task already due on the main looper, including results that RxJava delivers on
      // the main thread.
      shadowOf(Looper.getMainLooper()).idle();
      // Takes the next pending start request, if any. Finished activities are then popped off the
      // top through pause, stop and destroy, so top() is a live activity.
      Intent next = shadowOf(app()).getNextStartedActivity();
      while (!stack.isEmpty() && top().isFinishing()) stack.remove(stack.size() - 1).pause().stop().destroy();
      // With no start request left the screen is stable, and this is the normal way out.
      if (next == null) return;
      // Only this app's own activities are built. Implicit intents without a component, and
      // activities of other packages, are just logged.
      if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
        stack.add(Robolectric.buildActivity(classOf(next), next).setup());
      } else {
        System.out.println("== started outside the app: " + next);
      }
    }
  }

  public void step(String step) {
    // The limit of 2 keeps every later ':' inside the argument.
    String[] p = step.split(":", 2);
    // A showing dialog covers the activity, so steps look up views in the dialog first.
    View root = Dialogs.showing() != null ? Dialogs.showing().getWindow().getDecorView() : top().getWindow().getDecorView();
    switch (p[0]) {
      case "click":
        root.findViewById(id(p[1])).performClick();
        break;
      case "type":
        // The split is only at the first '=', so "type:query=a=b" types "a=b" into the view with
        // id query.
        String[] kv = p[1].split("=", 2);
        ((TextView) root.findViewById(id(kv[0]))).setText(kv[1]);
        break;
      case "item":
        // "item:results=3" clicks position 3. An AdapterView gets performItemClick with a null
        // view. A RecyclerView needs a holder already laid out at that position.
        String[] lp = p[1].split("=", 2);
        View list = root.findViewById(id(lp[0]));
        int position = Integer.parseInt(lp[1]);
        if (list instanceof AdapterView) ((AdapterView<?>) list).performItemClick(null, position, 0);
        else ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        break;
      case "menu":
        // Menu items are clicked on the top activity, even while a dialog shows.
        shadowOf(top()).clickMenuItem(id(p[1]));
        break;
      case "back":
        // Back cancels a showing dialog before it reaches the activity, as the system back key
        // does.
        if (Dialogs.showing() != null) Dialogs.showing().cancel();
        else top().onBackPressed();
        break;
      case "wait":
        // "wait:500" moves the main looper's clock on by 500 ms and runs what falls due, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(p[1])));
        break;
      default:
        throw new IllegalArgumentException("unknown step " + step);
    }
    // Settling after each step lets the next step see any screen the step opened.
    settle();
  }

  public static int id(String name) {
    // Names resolve against the app's ids first, then android's, so "list" falls back to
    // android.R.id.list only when the app has no id of that name.
    int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
    if (id == 0) id = app().getResources().getIdentifier(name, "id", "android");
    if (id == 0) throw new IllegalArgumentException("no view id " + name);
    return id;
  }

  /** The texts on screen: the top activity's and the dialog's over it. */
  public List<String> texts() {
    List<String> out = new ArrayList<>(Screens.texts(top().getWindow().getDecorView()));
    // The dialog's texts follow the activity's.
    if (Dialogs.showing() != null) out.addAll(Screens.texts(Dialogs.showing().getWindow().getDecorView()));
    return out;
  }

  public void print() throws Exception {
    Activity a = top();
    // The suffix marks a top activity that is not an HsActivity.
    System.out.println("== activity on top: " + a.getClass().getName() + (a instanceof HsActivity ? "" : " (not an HsActivity)"));
    System.out.println("== texts:");
    for (String t : Screens.texts(a.getWindow().getDecorView())) System.out.println("  " + t);
    System.out.println("== screenshot: " + Screens.png(a.getWindow().getDecorView(), a.getClass().getSimpleName()));
    Dialog d = Dialogs.showing();
    if (d != null) {
      System.out.println("== dialog texts:");
      for (String t : Screens.texts(d.getWindow().getDecorView())) System.out.println("  " + t);
      System.out.println("== dialog screenshot: " + Screens.png(d.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog"));
    }
  }

  /** The dialog showing on top, if any. */
  public static final class Dialogs {
    private Dialogs() {
    }

    public static Dialog showing() {
      // Only the most recent dialog is checked. If it was dismissed, this returns null even when
      // an older dialog still shows.
      Dialog d = ShadowDialog.getLatestDialog();
      return d != null && d.isShowing() ? d : null;
    }
  }
}
