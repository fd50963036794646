/*
 * Reports to JavaScript, in one resolved object, which store this build targets and its version
 * code and name, all read from the generated build constants, plus the package name read at
 * runtime.
 */
package app.zentetec;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AppStore")
public class AppStorePlugin extends Plugin {
  @PluginMethod
  public void getInfo(PluginCall call) {
    final JSObject result = new JSObject();
    result.put("store", BuildConfig.STORE);
    result.put("applicationId", getContext().getPackageName());
    result.put("versionCode", BuildConfig.VERSION_CODE);
    result.put("versionName", BuildConfig.VERSION_NAME);
    call.resolve(result);
  }
}
