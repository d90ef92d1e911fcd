package de.soltemex.ishareit.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import de.soltemex.ishareit.bluetooth.BleDevice;

/**
 * Holds the lock the app is paired with and its token for every screen.
 */
public class App extends Application {
    private static BleDevice bleDevice;
    private static String deviceToken;

    public static BleDevice getBleDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        App.bleDevice = bleDevice;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        App.deviceToken = deviceToken;
    }

    /**
     * The version name from the manifest.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
