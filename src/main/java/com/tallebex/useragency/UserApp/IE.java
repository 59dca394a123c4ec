/*
 * Returns the fixed token "like Gecko" and puts the Trident and rv markers after the device's
 * system text. It has no branch per device, so every device gets the same layout.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.UserDevice;

public class IE implements UserApp {

    UserDevice userDevice;
    String version = "11.0";

    @Override
    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String getResultPlatform() {
        return "like Gecko";
    }

    @Override
    public String getResultSystemInformation() {
        // When the device returns "", the result starts with "; Trident/7.0".
        return String.format("%s; Trident/7.0; rv:%s", userDevice.getResultSystemInformation(), version);
    }
}
