/*
 * Builds browser tokens for Apple devices in an iOS form and for every other device as a
 * Gecko/Firefox pair. On non-Apple devices it also appends "; rv:" and the version to the device's
 * system text, so both getters depend on the device set by setUserDevice.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.AndroidPad;
import com.tallebex.useragency.UserDevice.AndroidPhone;
import com.tallebex.useragency.UserDevice.iPad;
import com.tallebex.useragency.UserDevice.iPhone;
import com.tallebex.useragency.UserDevice.UserDevice;

public class Firefox implements UserApp {

    UserDevice userDevice;
    String version = "121.0";

    @Override
    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String getResultPlatform() {
        if (userDevice instanceof iPhone || userDevice instanceof iPad) {
            return String.format("AppleWebKit/605.1.15 (KHTML, like Gecko) FxiOS/%s Mobile/15E148 Safari/605.1.15", version);
        }
        // Firefox for Android names its Gecko version where desktop Firefox has a fixed date.
        String gecko = userDevice instanceof AndroidPhone || userDevice instanceof AndroidPad ? version : "20100101";
        // On AndroidPhone this yields "Gecko/121.0 Firefox/121.0"; on Mac or a null device it
        // yields "Gecko/20100101 Firefox/121.0".
        return String.format("Gecko/%s Firefox/%s", gecko, version);
    }

    @Override
    public String getResultSystemInformation() {
        if (userDevice instanceof iPhone || userDevice instanceof iPad) {
            return userDevice.getResultSystemInformation();
        }
        // A Mac whose app is still referenced gives "Macintosh; Intel Mac OS X 10_15_7; rv:121.0".
        // If the device returns "", the result is just "; rv:121.0".
        return String.format("%s; rv:%s", userDevice.getResultSystemInformation(), version);
    }
}
