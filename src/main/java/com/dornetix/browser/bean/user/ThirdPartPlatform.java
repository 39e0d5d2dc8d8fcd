/*
 * Describes one platform entry by a name, two icon resource ids and a flag that says which icon to
 * use; only the flag can change after construction.
 */
package com.dornetix.browser.bean.user;

public class ThirdPartPlatform {

    private String platformName;
    private int smallIconRes, largeIconRes;
    private boolean isSmallIcon;

    public ThirdPartPlatform(String platformName, int smallIconRes, int largeIconRes, boolean isSmallIcon) {
        this.platformName = platformName;
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
        this.isSmallIcon = isSmallIcon;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getSmallIconRes() {
        return smallIconRes;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public boolean isSmallIcon() {
        return isSmallIcon;
    }

    /**
     * This is the only setter, so the same instance can switch between its small and large icon.
     */
    public void setSmallIcon(boolean smallIcon) {
        isSmallIcon = smallIcon;
    }
}
