/*
 * Hosts the web app bridge, registers the native plugins, and lays a native cover over the web
 * view from launch until the first page paints. Web view events, the LaunchCover plugin and a
 * fallback timer all lead to scheduleCoverRelease, where the newest request wins and a minimum
 * display time is kept. releaseLaunchCoverNow then runs once: it fades the cover, recolors the
 * bars and later clears any backdrop the native script set on the page.
 */
package app.zentetec;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;

public class MainActivity extends BridgeActivity {
  /**
   * Minimum time in milliseconds the cover stays up, counted from showLaunchCover.
   */
  private static final int COVER_MIN_MS = 450;
  private static final int COVER_FALLBACK_MS = 12000;
  /**
   * Returns true at once if the page already set data-launch-dusk, and false on paths other than
   * /app or /app/.... Otherwise it marks the root with data-launch-dusk-native and sets the intro
   * image as its background.
   */
  private static final String ENSURE_DUSK_JS =
    "(function(){var r=document.documentElement;" +
    "if(r.getAttribute('data-launch-dusk')!=null)return true;" +
    "var p=location.pathname||'';" +
    "if(p!=='/app'&&p.indexOf('/app/')!==0)return false;" +
    "r.setAttribute('data-launch-dusk-native','');" +
    "r.style.backgroundColor='#241f18';" +
    "r.style.backgroundImage=\"url('/intro/dusk.webp')\";" +
    "r.style.backgroundPosition='center 42%';" +
    "r.style.backgroundSize='cover';" +
    "r.style.backgroundRepeat='no-repeat';" +
    "return true;})();";
  /**
   * Undoes only what ENSURE_DUSK_JS applied: without the native marker attribute it leaves the
   * page's styles untouched.
   */
  private static final String CLEAR_NATIVE_DUSK_JS =
    "(function(){var r=document.documentElement;" +
    "if(r.getAttribute('data-launch-dusk-native')==null)return;" +
    "r.removeAttribute('data-launch-dusk-native');" +
    "r.style.backgroundColor='';" +
    "r.style.backgroundImage='';" +
    "r.style.backgroundPosition='';" +
    "r.style.backgroundSize='';" +
    "r.style.backgroundRepeat='';})();";
  private FrameLayout launchCover;
  private Runnable launchCoverTimeout;
  /**
   * Holds the newest scheduled release; each new schedule cancels and replaces it.
   */
  private Runnable pendingRelease;
  private long coverShownAtMs;
  private boolean coverReleased;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    // Plugins and the listener are added before super.onCreate, which builds the bridge from
    // bridgeBuilder.
    registerPlugin(AppNotificationSettingsPlugin.class);
    registerPlugin(AppStorePlugin.class);
    registerPlugin(StoreBillingPlugin.class);
    registerPlugin(StorePushPlugin.class);
    registerPlugin(LaunchCoverPlugin.class);
    registerPlugin(AppChromePlugin.class);
    bridgeBuilder.addWebViewListener(new WebViewListener() {
      // Commit-visible and loaded can both fire for the same page; the second call only
      // reschedules the release.
      @Override
      public void onPageCommitVisible(WebView view, String url) {
        releaseCoverAfterPaint(view);
      }

      @Override
      public void onPageLoaded(WebView view) {
        releaseCoverAfterPaint(view);
      }

      // Load failures skip the JavaScript step and release as soon as the minimum time allows.
      @Override
      public void onReceivedError(WebView view) {
        scheduleCoverRelease(0);
      }

      @Override
      public void onReceivedHttpError(WebView view) {
        scheduleCoverRelease(0);
      }
    });
    super.onCreate(savedInstanceState);
    showLaunchCover();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Writes cookies to persistent storage so they survive if the process is killed in the
    // background.
    CookieManager.getInstance().flush();
  }

  @Override
  public void onDestroy() {
    // Drops pending cover runnables so none of them runs after the activity is destroyed.
    if (launchCover != null && launchCoverTimeout != null) {
      launchCover.removeCallbacks(launchCoverTimeout);
    }
    if (launchCover != null && pendingRelease != null) {
      launchCover.removeCallbacks(pendingRelease);
    }
    CookieManager.getInstance().flush();
    super.onDestroy();
  }

  private void showLaunchCover() {
    final ViewGroup rootView = findViewById(android.R.id.content);
    // With no content root no cover is created, launchCover stays null, and every release path
    // returns at once.
    if (rootView == null) return;
    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    getWindow().setStatusBarColor(0xffffc629);
    getWindow().setNavigationBarColor(0xff241f18);

    final FrameLayout cover = new FrameLayout(this);
    // Clickable, so touches stop at the cover and never reach the web view beneath.
    cover.setClickable(true);
    cover.setBackgroundColor(0xff241f18);

    final ImageView image = new ImageView(this);
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    image.setImageResource(R.drawable.splash);
    cover.addView(image, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ));

    cover.addView(brandLockup(), brandLockupParams());

    final View loader = new View(this);
    final GradientDrawable dot = new GradientDrawable();
    dot.setShape(GradientDrawable.OVAL);
    dot.setColor(0xffffc629);
    loader.setBackground(dot);

    final FrameLayout.LayoutParams loaderParams = new FrameLayout.LayoutParams(dp(6), dp(6));
    loaderParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    loaderParams.bottomMargin = dp(56);
    cover.addView(loader, loaderParams);

    final ObjectAnimator pulse = ObjectAnimator.ofFloat(loader, View.ALPHA, 0.28f, 1f);
    pulse.setDuration(780);
    pulse.setRepeatMode(ValueAnimator.REVERSE);
    pulse.setRepeatCount(ValueAnimator.INFINITE);
    pulse.start();
    // The animator is stored in the tag so releaseLaunchCoverNow can stop its infinite pulse.
    cover.setTag(pulse);

    rootView.addView(cover, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ));
    cover.bringToFront();
    launchCover = cover;
    coverShownAtMs = System.currentTimeMillis();
    coverReleased = false;
    launchCoverTimeout = this::releaseLaunchCoverNow;
    // Fallback: the cover leaves after COVER_FALLBACK_MS even if no page event or plugin call
    // arrives.
    cover.postDelayed(launchCoverTimeout, COVER_FALLBACK_MS);
  }

  public void hideLaunchCover() {
    // No settle time is added, but the minimum display time still applies.
    scheduleCoverRelease(0);
  }

  private void releaseCoverAfterPaint(WebView view) {
    if (coverReleased || view == null) return;
    // The script's result is ignored; the release is scheduled once the script has run, with 80 ms
    // of extra settle time.
    view.evaluateJavascript(ENSURE_DUSK_JS, result -> scheduleCoverRelease(80));
  }

  private void scheduleCoverRelease(int settleMs) {
    final FrameLayout cover = launchCover;
    if (coverReleased || cover == null) return;
    final long elapsed = System.currentTimeMillis() - coverShownAtMs;
    // Example: a request 100 ms after showing with settle 80 waits 350 + 80 = 430 ms; at 600 ms
    // the first term clamps to 0, so the wait is 80 ms.
    final long delay = Math.max(0, COVER_MIN_MS - elapsed) + Math.max(0, settleMs);
    // Only the newest request is kept, so a later event can postpone or bring forward the release.
    if (pendingRelease != null) {
      cover.removeCallbacks(pendingRelease);
    }
    pendingRelease = this::releaseLaunchCoverNow;
    cover.postDelayed(pendingRelease, delay);
  }

  private void releaseLaunchCoverNow() {
    if (coverReleased || launchCover == null) return;
    // The flag is set and the field cleared first, so a timer or event that arrives during the
    // fade returns at once.
    coverReleased = true;
    final FrameLayout cover = launchCover;
    launchCover = null;
    if (launchCoverTimeout != null) {
      cover.removeCallbacks(launchCoverTimeout);
    }
    if (pendingRelease != null) {
      cover.removeCallbacks(pendingRelease);
    }
    final Object pulse = cover.getTag();
    if (pulse instanceof ObjectAnimator) {
      ((ObjectAnimator) pulse).cancel();
    }
    // After a 240 ms fade the cover is detached and both bars are set to one shared color.
    cover.animate().alpha(0f).setDuration(240).withEndAction(() -> {
      final ViewGroup parent = (ViewGroup) cover.getParent();
      if (parent != null) {
        parent.removeView(cover);
      }
      WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
      getWindow().setStatusBarColor(0xfffff8e6);
      getWindow().setNavigationBarColor(0xfffff8e6);
      if (getBridge() != null && getBridge().getWebView() != null) {
        final WebView webView = getBridge().getWebView();
        // The native backdrop is cleared 1800 ms after the fade ends, and the null callback
        // discards the script's result.
        webView.postDelayed(() -> webView.evaluateJavascript(CLEAR_NATIVE_DUSK_JS, null), 1800);
      }
    });
  }

  private LinearLayout brandLockup() {
    final LinearLayout brand = new LinearLayout(this);
    brand.setOrientation(LinearLayout.VERTICAL);
    brand.setGravity(Gravity.CENTER_HORIZONTAL);

    final ImageView mark = new ImageView(this);
    mark.setImageResource(R.drawable.splash_brand_mark);
    brand.addView(mark, new LinearLayout.LayoutParams(dp(56), dp(56)));

    final TextView wordmark = new TextView(this);
    wordmark.setText("Zentetec");
    wordmark.setTextColor(0xfffff8e6);
    wordmark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.6f);
    wordmark.setIncludeFontPadding(false);
    // When getFont returns null, a bold system sans-serif is used instead.
    final Typeface font = ResourcesCompat.getFont(this, R.font.nunito_extrabold);
    if (font != null) {
      wordmark.setTypeface(font);
    } else {
      wordmark.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
    wordmark.setLetterSpacing(0.04f);

    final LinearLayout.LayoutParams wordmarkParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    wordmarkParams.topMargin = dp(12);
    brand.addView(wordmark, wordmarkParams);
    return brand;
  }

  private FrameLayout.LayoutParams brandLockupParams() {
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    params.topMargin = dp(56);
    return params;
  }

  private int dp(int value) {
    // Example: at density 2.75, dp(6) is 16.5, which rounds to 17 pixels, and dp(56) is 154.
    return Math.round(value * getResources().getDisplayMetrics().density);
  }
}
