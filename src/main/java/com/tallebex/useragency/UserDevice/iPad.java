/*
 * iPad device that reports a fixed iPad OS string while its linked app remains reachable.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

import java.lang.ref.WeakReference;

public class iPad implements UserDevice {

    WeakReference<UserApp> userApp;
    String osVersion = "14_3";

    @Override
    public void setUserApp(UserApp userApp) {
        this.userApp = new WeakReference<UserApp>(userApp);
    }

    @Override
    public String getResultSystemInformation() {
        // setUserApp must run first, because the reference field starts out null; an empty result
        // means the app was set as null or collected.
        if (this.userApp.get() == null) {
            return "";
        }
        return String.format("iPad; CPU OS %s like Mac OS X", osVersion);
    }
}
