/*
 * Lets JavaScript ask the main activity to remove its launch cover. The request runs on the UI
 * thread, still waits out the minimum display time, and resolves even when no cover exists.
 */
package app.zentetec;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "LaunchCover")
public class LaunchCoverPlugin extends Plugin {
  @PluginMethod
  public void hide(PluginCall call) {
    final AppCompatActivity activity = getActivity();
    if (activity instanceof MainActivity) {
      final MainActivity mainActivity = (MainActivity) activity;
      mainActivity.runOnUiThread(mainActivity::hideLaunchCover);
    }
    call.resolve();
  }
}
