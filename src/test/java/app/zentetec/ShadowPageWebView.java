/*
 * Stand-in for the page's JavaScript engine: Robolectric's web view runs no script and keeps only
 * the last one. This shadow (set in robolectric.properties) also keeps, in order, every script the
 * app runs on the page with its callback, so that Page can find a reply or answer a callback.
 */
package app.zentetec;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
  public final List<String> scripts = new ArrayList<>();
  public final List<ValueCallback<String>> callbacks = new ArrayList<>();

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    super.evaluateJavascript(script, callback);
    scripts.add(script);
    callbacks.add(callback);
  }
}
