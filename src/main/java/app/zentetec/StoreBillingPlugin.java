/*
 * Exposes configure, purchase and consume to JavaScript, but each one rejects with the same
 * message, so every caller gets an error and no purchase flow ever starts.
 */
package app.zentetec;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "StoreBilling")
public class StoreBillingPlugin extends Plugin {
  @PluginMethod
  public void configure(PluginCall call) {
    call.reject("store billing unavailable");
  }

  @PluginMethod
  public void purchase(PluginCall call) {
    call.reject("store billing unavailable");
  }

  @PluginMethod
  public void consume(PluginCall call) {
    call.reject("store billing unavailable");
  }
}
