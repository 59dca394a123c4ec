/*
 * Supplies the macOS system text. Its app is held only through a WeakReference, so setUserApp must
 * run before getResultSystemInformation.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

import java.lang.ref.WeakReference;

public class Mac implements UserDevice {

    WeakReference<UserApp> userApp;
    String osVersion = "10_15_7";

    @Override
    public void setUserApp(UserApp userApp) {
        this.userApp = new WeakReference<UserApp>(userApp);
    }

    @Override
    public String getResultSystemInformation() {
        // Before setUserApp has run, userApp is null and this line throws. Once the app has been
        // collected, the result is "".
        if (this.userApp.get() == null) {
            return "";
        }
        return String.format("Macintosh; Intel Mac OS X %s", osVersion);
    }
}
