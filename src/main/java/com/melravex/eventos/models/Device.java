/*
 * Gathers the fields of a device registration through its setters, and getMap turns them into form
 * fields whose keys match the field names. A field that was never set goes into the map with a
 * null value. The static helpers read the values for those fields from the application's package
 * info, Settings.Secure and Build.
 */
package com.melravex.eventos.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.melravex.eventos.ApplicationContextProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The device as it is sent to the server for push messages; getMap gives its form fields.
 */
public class Device {

    private String appname;
    private String appversion;
    private String deviceuid;
    private String devicename;
    private String devicemodel;
    private String deviceversion;
    private String os;
    private String devicetoken;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDeviceuid(String deviceuid) {
        this.deviceuid = deviceuid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setDeviceversion(String deviceversion) {
        this.deviceversion = deviceversion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    /**
     * Builds a new HashMap on every call, so changing the result does not affect this object.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appname", appname);
        map.put("appversion", appversion);
        map.put("deviceuid", deviceuid);
        map.put("devicename", devicename);
        map.put("devicemodel", devicemodel);
        map.put("deviceversion", deviceversion);
        map.put("os", os);
        map.put("devicetoken", devicetoken);
        return map;
    }

    public static String getAppName() {
        Context context = ApplicationContextProvider.getContext();
        // This is the label shown for the app, loaded through the package manager and not taken
        // from the package name.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion() {
        Context context = ApplicationContextProvider.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty version instead of an exception.
            return "";
        }
    }

    public static String getUID() {
        Context context = ApplicationContextProvider.getContext();
        // This is the ANDROID_ID that Settings.Secure holds for the device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getName() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getModelVersion() {
        return Build.VERSION.RELEASE;
    }
}
