/*
 * Shows the user this app's own page of the system notification settings, where its
 * notifications are turned on or off, and resolves once the screen has been asked for.
 */
package app.zentetec;

import android.content.Intent;
import android.provider.Settings;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AppNotificationSettings")
public class AppNotificationSettingsPlugin extends Plugin {
  @PluginMethod
  public void open(PluginCall call) {
    final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
    getActivity().startActivity(intent);
    call.resolve();
  }
}
