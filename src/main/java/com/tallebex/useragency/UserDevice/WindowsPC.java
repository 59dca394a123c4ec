/*
 * Windows device that reports a fixed 64-bit Windows NT string while its linked app remains
 * reachable.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

import java.lang.ref.WeakReference;

public class WindowsPC implements UserDevice {

    WeakReference<UserApp> userApp;
    String osVersion = "10.0";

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
        return String.format("Windows NT %s; Win64; x64", osVersion);
    }
}
