/*
 * Paints the activity window, status bar and navigation bar in one color sent from JavaScript, and
 * picks light or dark bar icons to suit it. Input is checked on the calling thread, while every
 * window change and the call's resolution happen on the UI thread.
 */
package app.zentetec;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AppChrome")
public class AppChromePlugin extends Plugin {
  @PluginMethod
  public void setChrome(PluginCall call) {
    String colorStr = call.getString("color");
    if (colorStr == null || colorStr.isEmpty()) {
      call.reject("color required");
      return;
    }
    final int color;
    try {
      color = Color.parseColor(colorStr);
    } catch (IllegalArgumentException error) {
      call.reject("invalid color");
      return;
    }
    // A missing or null lightIcons counts as false, which gives dark icons.
    final boolean lightIcons = Boolean.TRUE.equals(call.getBoolean("lightIcons", false));
    final Activity activity = getActivity();
    // With no activity the call still succeeds, but nothing is repainted.
    if (activity == null) {
      call.resolve();
      return;
    }
    activity.runOnUiThread(() -> {
      final Window window = activity.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(color));
      window.getDecorView().setBackgroundColor(color);
      window.setStatusBarColor(color);
      window.setNavigationBarColor(color);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.setNavigationBarContrastEnforced(false);
        window.setStatusBarContrastEnforced(false);
      }
      final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
      // A light appearance means dark icons, hence the negation: lightIcons true passes false here
      // and so shows light icons.
      controller.setAppearanceLightStatusBars(!lightIcons);
      controller.setAppearanceLightNavigationBars(!lightIcons);
      call.resolve();
    });
  }
}
