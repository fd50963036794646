/*
 * Each job of the app, reached as on a device: MainActivity launched by Robolectric, the page's
 * plugin calls posted to its bridge and the web view's events played by Page.
 */
package app.zentetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh activity from launch, so a released cover or a started intent never
 * carries over into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Part of the script that removes the native dusk attribute; lastScript matches with contains,
   * so any script holding this text counts.
   */
  private static final String CLEAR_DUSK = "removeAttribute('data-launch-dusk-native')";
  private Page page;
  private Window window;
  /**
   * Taken from the same window and decor view the activity uses, so the light-icon flags checked
   * below are the ones the activity set.
   */
  private WindowInsetsControllerCompat bars;

  @Before
  public void launch() {
    page = new Page();
    window = page.activity.getWindow();
    bars = WindowCompat.getInsetsController(window, window.getDecorView());
  }

  @Test
  public void startSecuresWindowRegistersPluginsAndCoversWebView() {
    // Masking with FLAG_SECURE tests that one bit only, whatever other flags the window carries.
    assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    for (String plugin : new String[] {"AppNotificationSettings", "AppStore", "StoreBilling", "StorePush",
      "LaunchCover", "AppChrome"}) {
      assertNotNull(plugin, page.activity.getBridge().getPlugin(plugin));
    }
    assertNotNull(page.cover());
    // These colours are read before any paint or passed time, so they are what the activity sets
    // at start while the cover is up.
    assertEquals(0xffffc629, window.getStatusBarColor());
    assertEquals(0xff241f18, window.getNavigationBarColor());
    assertTrue(bars.isAppearanceLightStatusBars());
    final Resources resources = page.activity.getResources();
    // getResourceEntryName throws if an id is not in the app's resources, so these lines also
    // prove the resources are packaged.
    assertEquals("splash", resources.getResourceEntryName(R.drawable.splash));
    assertEquals("splash_brand_mark", resources.getResourceEntryName(R.drawable.splash_brand_mark));
    assertEquals("nunito_extrabold", resources.getResourceEntryName(R.font.nunito_extrabold));
    assertNotNull(ResourcesCompat.getFont(page.activity, R.font.nunito_extrabold));
  }

  @Test
  public void firstPaintReleasesCoverThenClearsNativeDusk() {
    // Painting alone leaves the cover up, so the release is scheduled on the main looper rather
    // than run inline.
    page.paint();
    assertNotNull(page.cover());
    page.passTime(1000);
    assertNull(page.cover());
    assertEquals(0xfffff8e6, window.getStatusBarColor());
    assertEquals(0xfffff8e6, window.getNavigationBarColor());
    // The clearing script has not run at 1000 ms but has by 2800 ms in total, which bounds its
    // delay between those marks.
    assertNull(page.lastScript(CLEAR_DUSK));
    page.passTime(1800);
    assertNotNull(page.lastScript(CLEAR_DUSK));
  }

  @Test
  public void loadErrorReleasesCoverWithoutDuskScript() {
    // The error event is played with null request and response, so the activity's handling must
    // not read them for this test to pass.
    shadowOf(page.webView).getWebViewClient().onReceivedHttpError(page.webView, null, null);
    page.passTime(1000);
    assertNull(page.cover());
    // Matching the shorter attribute name rules out every dusk script, the native clearing one
    // included.
    assertNull(page.lastScript("data-launch-dusk"));
  }

  @Test
  public void coverLeavesAtFallbackWithNoEvent() {
    // With no paint or error, the cover is still up at 10 s and gone by 12.5 s, which brackets the
    // fallback timer.
    page.passTime(10000);
    assertNotNull(page.cover());
    page.passTime(2500);
    assertNull(page.cover());
  }

  @Test
  public void hideResolvesAndReleasesCoverAlsoWhenGone() throws JSONException {
    assertTrue(page.call("LaunchCover", "hide", null).getBoolean("success"));
    page.passTime(1000);
    assertNull(page.cover());
    // A second hide, after the cover is gone, must still resolve with success rather than reject.
    assertTrue(page.call("LaunchCover", "hide", null).getBoolean("success"));
  }

  @Test
  public void setChromePaintsWindowAndBarsOrRejects() throws JSONException {
    assertTrue(page.call("AppChrome", "setChrome", new JSONObject().put("color", "#336699").put("lightIcons", true))
      .getBoolean("success"));
    assertEquals(0xff336699, window.getStatusBarColor());
    assertEquals(0xff336699, window.getNavigationBarColor());
    assertEquals(0xff336699, ((ColorDrawable) window.getDecorView().getBackground()).getColor());
    // With lightIcons true both light-appearance flags end off; the next call, with a light colour
    // and no lightIcons, turns them on.
    assertFalse(bars.isAppearanceLightStatusBars());
    assertFalse(bars.isAppearanceLightNavigationBars());
    page.call("AppChrome", "setChrome", new JSONObject().put("color", "#fff8e6"));
    assertTrue(bars.isAppearanceLightStatusBars());
    assertTrue(bars.isAppearanceLightNavigationBars());
    // A missing options object and an empty colour give the same message; text that is not a
    // colour gives a different one.
    assertEquals("color required", error(page.call("AppChrome", "setChrome", null)));
    assertEquals("color required", error(page.call("AppChrome", "setChrome", new JSONObject().put("color", ""))));
    assertEquals("invalid color", error(page.call("AppChrome", "setChrome", new JSONObject().put("color", "dusk"))));
  }

  @Test
  public void getInfoRepliesStoreAndVersion() throws JSONException {
    final JSONObject info = page.call("AppStore", "getInfo", null).getJSONObject("data");
    assertEquals("direct", info.getString("store"));
    assertEquals("app.zentetec", info.getString("applicationId"));
    assertEquals(7, info.getInt("versionCode"));
    assertEquals("1.0.6", info.getString("versionName"));
  }

  @Test
  public void storeBillingRejectsEveryCall() throws JSONException {
    for (String method : new String[] {"configure", "purchase", "consume"}) {
      assertEquals("store billing unavailable", error(page.call("StoreBilling", method, null)));
    }
  }

  @Test
  public void getTokenRepliesDirectWithoutToken() throws JSONException {
    final JSONObject push = page.call("StorePush", "getToken", null).getJSONObject("data");
    assertEquals("direct", push.getString("provider"));
    // has together with isNull requires a token key holding JSON null, not a missing key.
    assertTrue(push.has("token") && push.isNull("token"));
  }

  @Test
  public void openShowsThisAppsNotificationSettings() throws JSONException {
    assertTrue(page.call("AppNotificationSettings", "open", null).getBoolean("success"));
    // getNextStartedActivity takes the intent off the shadow's queue, so a second read would not
    // return it.
    final Intent started = shadowOf(page.activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
    assertEquals("app.zentetec", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
  }

  @Test
  public void destroyDropsPendingCoverRelease() throws ReflectiveOperationException {
    page.paint();
    // Destroy comes before 13 s pass, more than the 12.5 s by which the fallback fires, so any
    // release left scheduled would be due.
    page.controller.pause().stop().destroy();
    page.passTime(13000);
    // The window is gone, so nothing shows a late release but the activity's own flag.
    final Field released = MainActivity.class.getDeclaredField("coverReleased");
    released.setAccessible(true);
    // Reflection on the private field: renaming coverReleased in MainActivity makes
    // getDeclaredField throw here.
    assertFalse(released.getBoolean(page.activity));
  }

  /**
   * The failure is asserted before the message is read, so a successful reply fails the test
   * instead of returning.
   */
  private static String error(JSONObject reply) throws JSONException {
    assertFalse(reply.getBoolean("success"));
    return reply.getJSONObject("error").getString("message");
  }
}
