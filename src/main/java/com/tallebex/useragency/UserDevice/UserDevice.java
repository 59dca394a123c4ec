/*
 * Device contract: holds a linked app and reports its system-information string.
 */
package com.tallebex.useragency.UserDevice;

import com.tallebex.useragency.UserApp.UserApp;

public interface UserDevice {

    public void setUserApp(UserApp userApp);
    public String getResultSystemInformation();
}
