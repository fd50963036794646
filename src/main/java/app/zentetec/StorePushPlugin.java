/*
 * Exposes one Capacitor call that resolves immediately with a fixed result, so callers always get
 * the same shape without contacting any push service.
 */
package app.zentetec;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import org.json.JSONObject;

/**
 * Store push plugin for direct APK builds; no push token is available,
 * so it always reports a null token with the "direct" provider.
 */
@CapacitorPlugin(name = "StorePush")
public class StorePushPlugin extends Plugin {

    @PluginMethod
    public void getToken(PluginCall call) {
        JSObject result = new JSObject();
        // Callers must handle a null token.
        result.put("token", JSONObject.NULL);
        result.put("provider", "direct");
        // The call is never rejected.
        call.resolve(result);
    }
}
