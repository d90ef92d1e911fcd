/*
 * Holds the two required string navigation arguments, deviceName and deviceToken, in a raw HashMap
 * keyed by name. fromBundle reads them from a Bundle and rejects a missing or null value with
 * IllegalArgumentException, and toBundle writes back whichever keys are present. Builder starts
 * from an existing instance or from both values, and build copies its map into a new instance, so
 * later setter calls do not change args that were already built. Equality and hashing depend on
 * both strings.
 */
package de.soltemex.ishareit.screens.setup.connect;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BleConnectFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private BleConnectFragmentArgs() {
  }

  private BleConnectFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BleConnectFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BleConnectFragmentArgs __result = new BleConnectFragmentArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(BleConnectFragmentArgs.class.getClassLoader());
    // Each argument is checked twice: an absent key and a key mapped to null are separate failures
    // with different messages.
    if (bundle.containsKey("deviceName")) {
      String deviceName;
      deviceName = bundle.getString("deviceName");
      if (deviceName == null) {
        throw new IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceName", deviceName);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("deviceToken")) {
      String deviceToken;
      deviceToken = bundle.getString("deviceToken");
      if (deviceToken == null) {
        throw new IllegalArgumentException("Argument \"deviceToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceToken", deviceToken);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceToken\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceName() {
    // fromBundle and both Builder constructors always put both keys, so the cast value is never
    // null for an instance built through them.
    return (String) arguments.get("deviceName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceToken() {
    return (String) arguments.get("deviceToken");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Keys are written only if present, so a round trip through toBundle and fromBundle keeps both
    // values.
    if (arguments.containsKey("deviceName")) {
      String deviceName = (String) arguments.get("deviceName");
      __result.putString("deviceName", deviceName);
    }
    if (arguments.containsKey("deviceToken")) {
      String deviceToken = (String) arguments.get("deviceToken");
      __result.putString("deviceToken", deviceToken);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    BleConnectFragmentArgs that = (BleConnectFragmentArgs) object;
    // Compares key presence first and then values, treating two null values as equal.
    if (arguments.containsKey("deviceName") != that.arguments.containsKey("deviceName")) {
      return false;
    }
    if (getDeviceName() != null ? !getDeviceName().equals(that.getDeviceName()) : that.getDeviceName() != null) {
      return false;
    }
    if (arguments.containsKey("deviceToken") != that.arguments.containsKey("deviceToken")) {
      return false;
    }
    if (getDeviceToken() != null ? !getDeviceToken().equals(that.getDeviceToken()) : that.getDeviceToken() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, the result is 961 + 31·hash(name) + hash(token), with int overflow
    // wrapping. A null contributes 0, so a null name and a null token give 961.
    result = 31 * result + (getDeviceName() != null ? getDeviceName().hashCode() : 0);
    result = 31 * result + (getDeviceToken() != null ? getDeviceToken().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BleConnectFragmentArgs{"
        + "deviceName=" + getDeviceName()
        + ", deviceToken=" + getDeviceToken()
        + "}";
  }

  /**
   * Builds or modifies argument sets, keeping the same non-null rules as fromBundle.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BleConnectFragmentArgs original) {
      // Copies the entries of the original, so setters on this builder leave the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String deviceName, @NonNull String deviceToken) {
      // The name is checked and stored before the token is checked, but a null token still throws
      // before any builder is returned.
      if (deviceName == null) {
        throw new IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceName", deviceName);
      if (deviceToken == null) {
        throw new IllegalArgumentException("Argument \"deviceToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceToken", deviceToken);
    }

    @NonNull
    public BleConnectFragmentArgs build() {
      // The private constructor copies the map with putAll, so each built instance has its own
      // map.
      BleConnectFragmentArgs result = new BleConnectFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setDeviceName(@NonNull String deviceName) {
      if (deviceName == null) {
        throw new IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceName", deviceName);
      return this;
    }

    @NonNull
    public Builder setDeviceToken(@NonNull String deviceToken) {
      if (deviceToken == null) {
        throw new IllegalArgumentException("Argument \"deviceToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceToken", deviceToken);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceName() {
      return (String) arguments.get("deviceName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceToken() {
      return (String) arguments.get("deviceToken");
    }
  }
}
