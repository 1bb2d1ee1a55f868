// Stand-in for com.npaw.core.options.AnalyticsOptions (NPAW/Youbora SDK), which Maven does not
// serve: the app and device values that NPAW attaches to every view.
package com.npaw.core.options;

public class AnalyticsOptions {
    /** When set, errors are reported with code and message in NPAW's older order. */
    private Boolean legacyErrorNames;
    private String appName;
    private String appReleaseVersion;
    private String username;
    private String userId;
    private String userType;
    private String deviceId;
    private String deviceModel;
    private String deviceOsName;
    private String deviceOsVersion;
    private String deviceType;
    private String deviceBrand;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppReleaseVersion() { return appReleaseVersion; }
    public void setAppReleaseVersion(String appReleaseVersion) { this.appReleaseVersion = appReleaseVersion; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceOsName() { return deviceOsName; }
    public void setDeviceOsName(String deviceOsName) { this.deviceOsName = deviceOsName; }
    public String getDeviceOsVersion() { return deviceOsVersion; }
    public void setDeviceOsVersion(String deviceOsVersion) { this.deviceOsVersion = deviceOsVersion; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceBrand() { return deviceBrand; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }

    public Boolean getLegacyErrorNames() { return legacyErrorNames; }
    public void setLegacyErrorNames(Boolean legacyErrorNames) { this.legacyErrorNames = legacyErrorNames; }
}
