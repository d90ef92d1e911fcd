/*
 * Builds the navigation action from the QR scan screen to the BLE connect screen, carrying a
 * device name and a device token. The static factory creates an action whose constructor rejects
 * nulls. The action keeps its values in a map and copies them into a Bundle when the navigation
 * component calls getArguments. Equality and hashing cover both values and the action id, so two
 * actions with the same strings compare equal.
 */
package de.soltemex.ishareit.screens.setup.qr_scan;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.soltemex.ishareit.R;

import java.util.HashMap;

public class QRScanFragmentDirections {
  private QRScanFragmentDirections() {
  }

  @NonNull
  public static ActionQRScanFragmentToBleConnectFragment actionQRScanFragmentToBleConnectFragment(
      @NonNull String deviceName, @NonNull String deviceToken) {
    return new ActionQRScanFragmentToBleConnectFragment(deviceName, deviceToken);
  }

  public static class ActionQRScanFragmentToBleConnectFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Checks nulls at runtime as well, since the annotations alone do not stop a null; a null name
     * throws before the token is checked.
     */
    private ActionQRScanFragmentToBleConnectFragment(@NonNull String deviceName,
        @NonNull String deviceToken) {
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
    public ActionQRScanFragmentToBleConnectFragment setDeviceName(@NonNull String deviceName) {
      if (deviceName == null) {
        throw new IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceName", deviceName);
      return this;
    }

    @NonNull
    public ActionQRScanFragmentToBleConnectFragment setDeviceToken(@NonNull String deviceToken) {
      if (deviceToken == null) {
        throw new IllegalArgumentException("Argument \"deviceToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceToken", deviceToken);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies only keys present in the map; the constructor always sets both and nothing removes
      // them, so the Bundle holds both strings.
      Bundle __result = new Bundle();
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQRScanFragmentToBleConnectFragment that = (ActionQRScanFragmentToBleConnectFragment) object;
      // Key presence is compared before values, so a missing key and a key mapped to null are told
      // apart.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: with name hash a, token hash b and action id c, the result is 31*(31*(31+a)+b)+c,
      // computed in int and allowed to overflow.
      int result = 1;
      result = 31 * result + (getDeviceName() != null ? getDeviceName().hashCode() : 0);
      result = 31 * result + (getDeviceToken() != null ? getDeviceToken().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionQRScanFragmentToBleConnectFragment(actionId=" + getActionId() + "){"
          + "deviceName=" + getDeviceName()
          + ", deviceToken=" + getDeviceToken()
          + "}";
    }

    @Override
    public int getActionId() {
      // Generated resource id of the navigation action; it also takes part in equals, hashCode and
      // toString.
      return R.id.action_QRScanFragment_to_bleConnectFragment;
    }
  }
}
