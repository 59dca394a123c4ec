/*
 * Builds a browser token whose layout depends only on whether the device is an iPhone or iPad. The
 * system part is passed through from the device set by setUserDevice.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.iPad;
import com.tallebex.useragency.UserDevice.iPhone;
import com.tallebex.useragency.UserDevice.UserDevice;

public class Safari implements UserApp {

    UserDevice userDevice;
    String version = "14.0.3";

    @Override
    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String getResultPlatform() {
        if (userDevice instanceof iPhone || userDevice instanceof iPad) {
            return String.format("AppleWebKit/605.1.15 (KHTML, like Gecko) Version/%s Mobile/15E148 Safari/604.1", version);
        }
        // Non-Apple devices, and a null device, take the desktop form ending in "Safari/605.1.15",
        // with no Mobile token.
        return String.format("AppleWebKit/605.1.15 (KHTML, like Gecko) Version/%s Safari/605.1.15", version);
    }

    @Override
    public String getResultSystemInformation() {
        return userDevice.getResultSystemInformation();
    }
}
