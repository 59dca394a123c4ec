/*
 * Builds the browser part of a user-agent string in one of two layouts, chosen by the device's
 * class, and passes the system part straight through from the device. setUserDevice must run
 * before either getter, because both read userDevice.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.AndroidPhone;
import com.tallebex.useragency.UserDevice.iPad;
import com.tallebex.useragency.UserDevice.iPhone;
import com.tallebex.useragency.UserDevice.UserDevice;

public class Chrome implements UserApp {

    UserDevice userDevice;
    String version = "120.0.0.0";

    @Override
    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String getResultPlatform() {
        if (userDevice instanceof iPhone || userDevice instanceof iPad) {
            return String.format("AppleWebKit/605.1.15 (KHTML, like Gecko) CriOS/%s Mobile/15E148 Safari/604.1", version);
        }
        String mobile = userDevice instanceof AndroidPhone ? "Mobile " : "";
        return String.format("AppleWebKit/537.36 (KHTML, like Gecko) Chrome/%s %sSafari/537.36", version, mobile);
    }

    @Override
    public String getResultSystemInformation() {
        return userDevice.getResultSystemInformation();
    }
}
