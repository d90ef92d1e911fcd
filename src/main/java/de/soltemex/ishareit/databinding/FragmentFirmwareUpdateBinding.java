/*
 * Binds the firmware update fragment layout, exposing its two progress bars, two buttons, status
 * texts and images as final fields. inflate turns R.layout.fragment_firmware_update into a view
 * tree and defers to bind. bind resolves twelve children by ID within that tree and throws a
 * NullPointerException naming the first one that is absent. The ConstraintLayout root is kept
 * separately and returned by getRoot().
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.soltemex.ishareit.R;

public final class FragmentFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from R.id.dfu_progressBar, a different ID from the one behind progressBar below;
   * swapping the two IDs would bind each field to the other widget.
   */
  @NonNull
  public final ProgressBar dfuProgressBar;

  @NonNull
  public final ImageView fragmentFirmwareCheckIv;

  @NonNull
  public final TextView fragmentFirmwareHardwareVersionTv;

  /**
   * The field name follows the layout ID fragment_firmware_update_donwload_btn letter for letter;
   * changing the ID in the layout without changing bind makes bind throw.
   */
  @NonNull
  public final Button fragmentFirmwareUpdateDonwloadBtn;

  @NonNull
  public final Button fragmentFirmwareUpdateStartBtn;

  @NonNull
  public final TextView fragmentFirmwareUpdateStateTv;

  @NonNull
  public final TextView fragmentFirmwareVersionTv;

  /**
   * The ID fragment_settings_pre_alarm_tv is also looked up by the home binding; since R.id holds
   * one constant per name, both search for the same number, each confined to its own root.
   */
  @NonNull
  public final TextView fragmentSettingsPreAlarmTv;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView10;

  /**
   * Stores views that bind has already checked for null; being private, it can only be reached
   * through bind.
   */
  private FragmentFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar dfuProgressBar, @NonNull ImageView fragmentFirmwareCheckIv,
      @NonNull TextView fragmentFirmwareHardwareVersionTv,
      @NonNull Button fragmentFirmwareUpdateDonwloadBtn,
      @NonNull Button fragmentFirmwareUpdateStartBtn,
      @NonNull TextView fragmentFirmwareUpdateStateTv, @NonNull TextView fragmentFirmwareVersionTv,
      @NonNull TextView fragmentSettingsPreAlarmTv, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ProgressBar progressBar,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.dfuProgressBar = dfuProgressBar;
    this.fragmentFirmwareCheckIv = fragmentFirmwareCheckIv;
    this.fragmentFirmwareHardwareVersionTv = fragmentFirmwareHardwareVersionTv;
    this.fragmentFirmwareUpdateDonwloadBtn = fragmentFirmwareUpdateDonwloadBtn;
    this.fragmentFirmwareUpdateStartBtn = fragmentFirmwareUpdateStartBtn;
    this.fragmentFirmwareUpdateStateTv = fragmentFirmwareUpdateStateTv;
    this.fragmentFirmwareVersionTv = fragmentFirmwareVersionTv;
    this.fragmentSettingsPreAlarmTv = fragmentSettingsPreAlarmTv;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.progressBar = progressBar;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attaching, so the caller places getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and attaching happens on
    // the next line when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves the missing view's ID in id for the
    // error message after this block.
    missingId: {
      id = R.id.dfu_progressBar;
      ProgressBar dfuProgressBar = rootView.findViewById(id);
      if (dfuProgressBar == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_check_iv;
      ImageView fragmentFirmwareCheckIv = rootView.findViewById(id);
      if (fragmentFirmwareCheckIv == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_hardware_version_tv;
      TextView fragmentFirmwareHardwareVersionTv = rootView.findViewById(id);
      if (fragmentFirmwareHardwareVersionTv == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_update_donwload_btn;
      Button fragmentFirmwareUpdateDonwloadBtn = rootView.findViewById(id);
      if (fragmentFirmwareUpdateDonwloadBtn == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_update_start_btn;
      Button fragmentFirmwareUpdateStartBtn = rootView.findViewById(id);
      if (fragmentFirmwareUpdateStartBtn == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_update_state_tv;
      TextView fragmentFirmwareUpdateStateTv = rootView.findViewById(id);
      if (fragmentFirmwareUpdateStateTv == null) {
        break missingId;
      }

      id = R.id.fragment_firmware_version_tv;
      TextView fragmentFirmwareVersionTv = rootView.findViewById(id);
      if (fragmentFirmwareVersionTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_pre_alarm_tv;
      TextView fragmentSettingsPreAlarmTv = rootView.findViewById(id);
      if (fragmentSettingsPreAlarmTv == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      // The generic name progressBar maps to R.id.progressBar; it is a separate widget from
      // dfuProgressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      // The cast of the root happens last, after all twelve lookups succeed; a root of another
      // type throws ClassCastException here.
      return new FragmentFirmwareUpdateBinding((ConstraintLayout) rootView, dfuProgressBar,
          fragmentFirmwareCheckIv, fragmentFirmwareHardwareVersionTv,
          fragmentFirmwareUpdateDonwloadBtn, fragmentFirmwareUpdateStartBtn,
          fragmentFirmwareUpdateStateTv, fragmentFirmwareVersionTv, fragmentSettingsPreAlarmTv,
          imageView4, imageView5, progressBar, textView10);
    }
    // Converts the ID recorded before the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
