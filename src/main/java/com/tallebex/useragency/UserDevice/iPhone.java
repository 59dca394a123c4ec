/*
 * Supplies the iPhone system text. Its app is held only through a WeakReference, so setUserApp
 * must run before getResultSystemInformation.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

import java.lang.ref.WeakReference;

public class iPhone implements UserDevice {

    WeakReference<UserApp> userApp;
    String osVersion = "14_3";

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
        return String.format("iPhone; CPU iPhone OS %s like Mac OS X", osVersion);
    }
}
