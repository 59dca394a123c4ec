/*
 * Supplies the Android tablet system text. Its app is held through a WeakReference, which does not
 * keep the app reachable.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

import java.lang.ref.WeakReference;

public class AndroidPad implements UserDevice {

    WeakReference<UserApp> userApp;
    String osVersion = "13";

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
        return String.format("Linux; Android %s; SM-X700", osVersion);
    }
}
