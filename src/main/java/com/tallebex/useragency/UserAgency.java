/*
 * Builds a user agent string from an app and a device description set through chained setters.
 */
package com.tallebex.useragency;

import com.tallebex.useragency.UserApp.UserApp;
import com.tallebex.useragency.UserDevice.UserDevice;

public class UserAgency {

    UserApp userApp;
    UserDevice userDevice;

    public UserAgency setApp(UserApp userApp) {
        this.userApp = userApp;
        return this;
    }

    public UserAgency setDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
        return this;
    }

    /**
     * Both setters must be called first, since the links below dereference both fields.
     */
    public String getString() {
        // Links app and device both ways, whichever was set first.
        userApp.setUserDevice(userDevice);
        userDevice.setUserApp(userApp);
        // System information goes in the parentheses, followed by the platform text.
        return String.format("Mozilla/5.0 (%s) %s", userApp.getResultSystemInformation(), userApp.getResultPlatform());
    }
}
