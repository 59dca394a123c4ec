/*
 * Contract for an app linked to a device, reporting platform and system-information strings.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.UserDevice;

public interface UserApp {

    public void setUserDevice(UserDevice userDevice);
    public String getResultPlatform();
    public String getResultSystemInformation();
}
