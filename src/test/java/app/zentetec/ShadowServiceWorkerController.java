/*
 * Stand-in for the device's WebView provider where the bridge asks it for the service worker
 * controller: Robolectric has no provider, so ServiceWorkerController.getInstance() would throw.
 * This shadow (set in robolectric.properties) hands out one controller that takes the client the
 * bridge gives it and does nothing with it; no service worker ever runs here.
 */
package app.zentetec;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
  private static final Controller CONTROLLER = new Controller();

  @Implementation
  protected static ServiceWorkerController getInstance() {
    return CONTROLLER;
  }

  static class Controller extends ServiceWorkerController {
    @Override
    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
      return null;
    }

    @Override
    public void setServiceWorkerClient(ServiceWorkerClient client) {
    }
  }
}
