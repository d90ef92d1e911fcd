/*
 * Supplies the navigation action from this fragment to the home fragment as a NavDirections that
 * carries no arguments.
 */
package de.soltemex.ishareit.screens.setup.connect;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.soltemex.ishareit.R;

public class BleConnectFragmentDirections {
  private BleConnectFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBleConnectFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_bleConnectFragment_to_homeFragment);
  }
}
