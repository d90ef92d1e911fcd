/*
 * Binds the BLE connect fragment layout. inflate creates the view tree from
 * R.layout.fragment_ble_connect and passes it to bind, which fetches six child views by ID in a
 * fixed order and builds the binding only if all of them are found. The root must be a
 * ConstraintLayout, since bind casts it without a check. The constructor is private, so bind is
 * the only way to get an instance.
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.soltemex.ishareit.R;

public final class FragmentBleConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentBleConnectBackToQrCodeBtn;

  @NonNull
  public final ProgressBar fragmentBleConnectProgress;

  @NonNull
  public final Button fragmentBleConnectReBtn;

  @NonNull
  public final Button fragmentBleConnectReScanBtn;

  @NonNull
  public final TextView fragmentBleConnectStateTv;

  /**
   * A Guideline only positions other views, yet bind still requires it: a layout without
   * R.id.guideline2 makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  private FragmentBleConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentBleConnectBackToQrCodeBtn,
      @NonNull ProgressBar fragmentBleConnectProgress, @NonNull Button fragmentBleConnectReBtn,
      @NonNull Button fragmentBleConnectReScanBtn, @NonNull TextView fragmentBleConnectStateTv,
      @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.fragmentBleConnectBackToQrCodeBtn = fragmentBleConnectBackToQrCodeBtn;
    this.fragmentBleConnectProgress = fragmentBleConnectProgress;
    this.fragmentBleConnectReBtn = fragmentBleConnectReBtn;
    this.fragmentBleConnectReScanBtn = fragmentBleConnectReScanBtn;
    this.fragmentBleConnectStateTv = fragmentBleConnectStateTv;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand, so parent is used for layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_ble_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order from the back button to the guideline; the first null breaks out
    // of this block, so later IDs are never checked.
    missingId: {
      id = R.id.fragment_ble_connect_back_to_qr_code_btn;
      Button fragmentBleConnectBackToQrCodeBtn = rootView.findViewById(id);
      if (fragmentBleConnectBackToQrCodeBtn == null) {
        break missingId;
      }

      id = R.id.fragment_ble_connect_progress;
      ProgressBar fragmentBleConnectProgress = rootView.findViewById(id);
      if (fragmentBleConnectProgress == null) {
        break missingId;
      }

      id = R.id.fragment_ble_connect_re_btn;
      Button fragmentBleConnectReBtn = rootView.findViewById(id);
      if (fragmentBleConnectReBtn == null) {
        break missingId;
      }

      id = R.id.fragment_ble_connect_re_scan_btn;
      Button fragmentBleConnectReScanBtn = rootView.findViewById(id);
      if (fragmentBleConnectReScanBtn == null) {
        break missingId;
      }

      id = R.id.fragment_ble_connect_state_tv;
      TextView fragmentBleConnectStateTv = rootView.findViewById(id);
      if (fragmentBleConnectStateTv == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing child is reported
      // before a wrong root type would surface as a ClassCastException.
      return new FragmentBleConnectBinding((ConstraintLayout) rootView,
          fragmentBleConnectBackToQrCodeBtn, fragmentBleConnectProgress, fragmentBleConnectReBtn,
          fragmentBleConnectReScanBtn, fragmentBleConnectStateTv, guideline2);
    }
    // Resolves the failing ID to its resource name so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
