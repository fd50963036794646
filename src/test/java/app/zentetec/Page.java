/*
 * Plays the device's and the web page's part for MainActivity under Robolectric, the host here:
 * gives the device a WebView package, launches the activity, posts plugin messages to the bridge
 * as the page's Capacitor JavaScript does and reads the reply that comes back to the web view,
 * and plays the web view's first paint.
 */
package app.zentetec;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

public class Page {
  private static final String REPLY = "window.Capacitor.fromNative(";
  public final ActivityController<MainActivity> controller;
  public final MainActivity activity;
  public final WebView webView;
  private int callbacks;

  public Page() {
    final PackageInfo webViewPackage = new PackageInfo();
    webViewPackage.packageName = "com.google.android.webview";
    webViewPackage.versionName = "131.0.6778.39";
    ShadowWebView.setCurrentWebViewPackage(webViewPackage);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    webView = activity.getBridge().getWebView();
  }

  /** Sends what the page sends for pluginId.methodName(options); returns the reply, or null. */
  public JSONObject call(String pluginId, String methodName, JSONObject options) throws JSONException {
    final String callbackId = String.valueOf(++callbacks);
    final JSONObject message = new JSONObject().put("type", "message").put("callbackId", callbackId)
      .put("pluginId", pluginId).put("methodName", methodName).put("options", options);
    ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(message.toString());
    for (int i = 0; i < 3; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idle();
      }
    }
    for (String script : page().scripts) {
      if (!script.startsWith(REPLY)) continue;
      final JSONObject reply = new JSONObject(script.substring(REPLY.length(), script.length() - 1));
      if (callbackId.equals(reply.getString("callbackId"))) return reply;
    }
    return null;
  }

  /** The web view paints the page: commit-visible, and the app's dusk script answers true. */
  public void paint() {
    final int before = page().scripts.size();
    shadowOf(webView).getWebViewClient().onPageCommitVisible(webView, "https://localhost/app");
    for (int i = before; i < page().scripts.size(); i++) {
      if (page().scripts.get(i).contains("data-launch-dusk")) page().callbacks.get(i).onReceiveValue("true");
    }
  }

  public void passTime(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The last script run on the page that holds the given text, or null. */
  public String lastScript(String text) {
    final List<String> scripts = page().scripts;
    for (int i = scripts.size() - 1; i >= 0; i--) {
      if (scripts.get(i).contains(text)) return scripts.get(i);
    }
    return null;
  }

  private ShadowPageWebView page() {
    return Shadow.extract(webView);
  }

  /** The launch cover, the view on top of the content that holds the pulse animator, or null. */
  public View cover() {
    final ViewGroup content = activity.findViewById(android.R.id.content);
    final View top = content.getChildAt(content.getChildCount() - 1);
    return top.getTag() instanceof ObjectAnimator ? top : null;
  }
}
