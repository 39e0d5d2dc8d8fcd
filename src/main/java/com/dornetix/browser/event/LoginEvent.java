/*
 * Carries a login status flag; unlike most events here, it can be changed after construction
 * through setLoginStatus.
 */
package com.dornetix.browser.event;

public class LoginEvent {
    private boolean loginStatus;

    public LoginEvent(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
