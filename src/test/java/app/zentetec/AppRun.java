/*
 * Starts the app as a device would, with Robolectric as the host and Page as the web page, sends
 * the page's plugin calls from -Dcalls and prints what the app does:
 *   mvn -q test -Dtest=AppRun -Dcalls='[{"pluginId":"AppStore","methodName":"getInfo"}]'
 * Surefire does not pick this class up by itself, so the plain test run leaves it out.
 */
package app.zentetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
  @Test
  public void run() throws Exception {
    final Page page = new Page();
    report(page, "started");
    final JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
    for (int i = 0; i < calls.length(); i++) {
      final JSONObject call = calls.getJSONObject(i);
      final String name = call.getString("pluginId") + "." + call.getString("methodName");
      System.out.println(name + " replied " + page.call(call.getString("pluginId"),
        call.getString("methodName"), call.optJSONObject("options")));
      report(page, "after " + name);
    }
    page.paint();
    System.out.println("first paint, the app ran on the page: " + page.lastScript("data-launch-dusk"));
    page.passTime(3000);
    report(page, "3 s later");
    System.out.println("the app ran on the page: " + page.lastScript("data-launch-dusk"));
    page.controller.pause().stop().destroy();
    System.out.println("paused and destroyed");
  }

  private static void report(Page page, String when) {
    final Window window = page.activity.getWindow();
    final Intent started = shadowOf(page.activity).getNextStartedActivity();
    System.out.printf("%s: cover %s, status bar #%08x, navigation bar #%08x%s%n", when,
      page.cover() != null ? "up" : "gone", window.getStatusBarColor(), window.getNavigationBarColor(),
      started == null ? "" : ", started " + started.toUri(0));
  }
}
