/*
 * Puts a LandingScreenView into a plain AppCompatActivity, records each listener call by name in
 * clicks, and checks which texts each variant shows and which callback each element fires. Texts
 * are read after 100 ms of main looper time. Clicks go through Compose semantics: root takes the
 * unmerged semantics tree from the view's first child, and click finds the clickable node whose
 * subtree shows the text and invokes its click action. The order of the names in clicks ties each
 * label to its listener.
 */
package com.zenribex.centralAuth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.zenribex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandingScreenViewTest {
  private AppCompatActivity activity;
  private LandingScreenView view;
  private final List<String> clicks = new ArrayList<>();

  @Before
  public void setUp() {
    // The loading indicator turns for ever; with animations off it stands still.
    android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
        android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    view = new LandingScreenView(activity);
    activity.setContentView(view);
    view.setOnTopButtonClickListener(() -> record("top"));
    view.setOnBottomButtonClickListener(() -> record("bottom"));
    view.setOnSignInClickListener(() -> record("signIn"));
    view.setOnDoneClickListener(() -> record("done"));
    view.setOnTermOfUseClickListener(() -> record("terms"));
  }

  /**
   * The listeners are Kotlin function types, so the Java lambdas must return Unit.INSTANCE.
   */
  private Unit record(String what) {
    clicks.add(what);
    return Unit.INSTANCE;
  }

  private List<String> texts() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return Screens.texts(activity.getWindow().getDecorView());
  }

  private SemanticsNode root() {
    // Reading the texts first idles the looper, so pending composition has run before the
    // semantics tree is taken.
    texts();
    return ((ViewRootForTest) view.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode();
  }

  /** Clicks the clickable node that shows the text. */
  @SuppressWarnings("unchecked")
  private boolean click(SemanticsNode node, String text) {
    // The search is depth first and tests a node before its children, so the outermost clickable
    // node containing the text wins. If no node matches, the method returns false and the caller's
    // assertTrue fails.
    if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
      List<String> shown = new ArrayList<>();
      collect(node, shown);
      if (shown.contains(text)) {
        ((AccessibilityAction<Function0<Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        return true;
      }
    }
    for (SemanticsNode child : node.getChildren()) {
      if (click(child, text)) return true;
    }
    return false;
  }

  private static void collect(SemanticsNode n, List<String> out) {
    // A node's Text property holds a list of annotated strings, and each one's plain text is
    // added.
    if (n.getConfig().contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
      n.getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText()).forEach(s -> out.add(s.getText()));
    }
    for (SemanticsNode c : n.getChildren()) collect(c, out);
  }

  @Test
  public void brandedShowsTheLogoBrowseAndAgentButtons() {
    view.setState(LandingScreenVariant.Branded.INSTANCE);
    List<String> texts = texts();
    assertTrue(texts.contains("I'm just browsing"));
    assertTrue(texts.contains("I'm a real estate agent"));
    // The branded variant offers no sign-in link.
    assertFalse(texts.contains("Already have an account? Sign in"));
    assertTrue(click(root(), "I'm just browsing"));
    assertTrue(click(root(), "I'm a real estate agent"));
    assertTrue(click(root(), "Terms of use"));
    // The browsing button fires the top listener and the agent button fires the bottom listener.
    assertEquals(List.of("top", "bottom", "terms"), clicks);
    view.setTopButtonText("Browse homes");
    assertTrue(texts().contains("Browse homes"));
  }

  @Test
  public void registeredOffersSignUpAndSignIn() {
    view.setState(LandingScreenVariant.Registered.INSTANCE);
    List<String> texts = texts();
    assertTrue(texts.contains("Sign up free"));
    assertTrue(texts.contains("Sign up"));
    assertTrue(click(root(), "Already have an account? Sign in"));
    assertEquals(List.of("signIn"), clicks);
  }

  @Test
  public void confirmedMlsNamesTheMlsWithDoneAndAnother() {
    view.setState(LandingScreenVariant.Branded.INSTANCE);
    // Branded is set first, so the missing browse text shows that ConfirmedMls replaces the
    // earlier buttons rather than adding to them.
    view.setState(new LandingScreenVariant.ConfirmedMls("NWMLS"));
    List<String> texts = texts();
    assertTrue(texts.contains("Confirm your MLS"));
    assertTrue(texts.contains("NWMLS"));
    assertFalse(texts.contains("I'm just browsing"));
    assertTrue(click(root(), "Done"));
    assertTrue(click(root(), "Choose another MLS"));
    // "Choose another MLS" reuses the bottom button listener.
    assertEquals(List.of("done", "bottom"), clicks);
  }

  @Test
  public void loadingHidesTheButtons() {
    view.setState(LandingScreenVariant.Registered.INSTANCE);
    // While loading, the action buttons disappear but the terms link stays.
    view.setLoading(true);
    assertTrue(view.isLoading());
    List<String> texts = texts();
    assertFalse(texts.contains("Sign up"));
    assertTrue(texts.contains("Terms of use"));
    view.setLoading(false);
    assertTrue(texts().contains("Sign up"));
  }
}
