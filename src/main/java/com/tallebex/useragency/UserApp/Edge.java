/*
 * Picks one of four browser-token layouts by device class. iPhone and iPad get an iOS form. Every
 * other device gets a shared Chrome-style prefix followed by a mobile Android, tablet Android or
 * desktop tail. The system part comes unchanged from the device set through setUserDevice.
 */
package com.tallebex.useragency.UserApp;

import com.tallebex.useragency.UserDevice.AndroidPad;
import com.tallebex.useragency.UserDevice.AndroidPhone;
import com.tallebex.useragency.UserDevice.iPad;
import com.tallebex.useragency.UserDevice.iPhone;
import com.tallebex.useragency.UserDevice.UserDevice;

public class Edge implements UserApp {

    UserDevice userDevice;
    String version = "120.0.2210.91";

    @Override
    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String getResultPlatform() {
        if (userDevice instanceof iPhone || userDevice instanceof iPad) {
            return String.format("AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.0 EdgiOS/%s Mobile/15E148 Safari/605.1.15", version);
        }
        // This Chrome version is fixed and separate from version, so changing version alters only
        // the EdgiOS, EdgA or Edg token.
        String chrome = "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 ";
        if (userDevice instanceof AndroidPhone) {
            return String.format("%sMobile Safari/537.36 EdgA/%s", chrome, version);
        }
        if (userDevice instanceof AndroidPad) {
            return String.format("%sSafari/537.36 EdgA/%s", chrome, version);
        }
        // Any device that is not iPhone, iPad, AndroidPhone or AndroidPad ends here with the
        // desktop "Edg/" tail, and so does a null device, since instanceof is false for null.
        return String.format("%sSafari/537.36 Edg/%s", chrome, version);
    }

    @Override
    public String getResultSystemInformation() {
        return userDevice.getResultSystemInformation();
    }
}
