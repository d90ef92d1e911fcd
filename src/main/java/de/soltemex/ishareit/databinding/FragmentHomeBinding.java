/*
 * Binds the home fragment layout, the largest here, with twenty-two child views: text fields for
 * device and app details, three buttons, a guideline and eight images. inflate builds the tree
 * from R.layout.fragment_home and calls bind. bind finds each child under the root, stops at the
 * first missing one and throws a NullPointerException that names it. The private constructor
 * assigns every field once, so a binding always refers to a single inflated tree.
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.soltemex.ishareit.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each text view field is resolved from the ID with the matching snake_case name, e.g.
   * fragmentHomeBatteryLevelTv from R.id.fragment_home_battery_level_tv.
   */
  @NonNull
  public final TextView fragmentHomeAppVersion;

  @NonNull
  public final TextView fragmentHomeBatteryLevelTv;

  @NonNull
  public final Button fragmentHomeBtn;

  @NonNull
  public final TextView fragmentHomeDeviceNameTv;

  @NonNull
  public final TextView fragmentHomeDeviceTokenTv;

  @NonNull
  public final TextView fragmentHomeFirmwareVersionTv;

  @NonNull
  public final TextView fragmentHomeHardwareVersionTv;

  @NonNull
  public final TextView fragmentHomeMacAddressTv;

  /**
   * The close and open buttons come from fragment_home_undefined_close_btn and
   * fragment_home_undefined_open_btn; both IDs must exist in the layout or bind throws.
   */
  @NonNull
  public final Button fragmentHomeUndefinedCloseBtn;

  @NonNull
  public final Button fragmentHomeUndefinedOpenBtn;

  /**
   * Same ID name that the firmware update binding looks up, so both bindings search for the same
   * R.id constant, each only within its own tree.
   */
  @NonNull
  public final TextView fragmentSettingsPreAlarmTv;

  @NonNull
  public final Guideline guideline;

  /**
   * Image fields take their numbers from their IDs rather than counting up: imageView, 2, 22, 3,
   * 4, 5, 6 and 9 each need a matching ID in the layout.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentHomeAppVersion, @NonNull TextView fragmentHomeBatteryLevelTv,
      @NonNull Button fragmentHomeBtn, @NonNull TextView fragmentHomeDeviceNameTv,
      @NonNull TextView fragmentHomeDeviceTokenTv,
      @NonNull TextView fragmentHomeFirmwareVersionTv,
      @NonNull TextView fragmentHomeHardwareVersionTv,
      @NonNull TextView fragmentHomeMacAddressTv,
      @NonNull Button fragmentHomeUndefinedCloseBtn,
      @NonNull Button fragmentHomeUndefinedOpenBtn,
      @NonNull TextView fragmentSettingsPreAlarmTv, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView22,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull ImageView imageView9, @NonNull TextView textView3,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.fragmentHomeAppVersion = fragmentHomeAppVersion;
    this.fragmentHomeBatteryLevelTv = fragmentHomeBatteryLevelTv;
    this.fragmentHomeBtn = fragmentHomeBtn;
    this.fragmentHomeDeviceNameTv = fragmentHomeDeviceNameTv;
    this.fragmentHomeDeviceTokenTv = fragmentHomeDeviceTokenTv;
    this.fragmentHomeFirmwareVersionTv = fragmentHomeFirmwareVersionTv;
    this.fragmentHomeHardwareVersionTv = fragmentHomeHardwareVersionTv;
    this.fragmentHomeMacAddressTv = fragmentHomeMacAddressTv;
    this.fragmentHomeUndefinedCloseBtn = fragmentHomeUndefinedCloseBtn;
    this.fragmentHomeUndefinedOpenBtn = fragmentHomeUndefinedOpenBtn;
    this.fragmentSettingsPreAlarmTv = fragmentSettingsPreAlarmTv;
    this.guideline = guideline;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView22 = imageView22;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView9 = imageView9;
    this.textView3 = textView3;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and leaves the root detached; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent is honoured by the addView call below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the code after this block with id set to the ID that failed;
    // lookups follow field order, so the earliest missing view in that order is reported.
    missingId: {
      id = R.id.fragment_home_app_version;
      // findViewById checks rootView and then its descendants and returns the first match, so if
      // the layout repeated an ID, the field would get whichever view the search reaches first.
      TextView fragmentHomeAppVersion = rootView.findViewById(id);
      if (fragmentHomeAppVersion == null) {
        break missingId;
      }

      id = R.id.fragment_home_battery_level_tv;
      TextView fragmentHomeBatteryLevelTv = rootView.findViewById(id);
      if (fragmentHomeBatteryLevelTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_btn;
      Button fragmentHomeBtn = rootView.findViewById(id);
      if (fragmentHomeBtn == null) {
        break missingId;
      }

      id = R.id.fragment_home_device_name_tv;
      TextView fragmentHomeDeviceNameTv = rootView.findViewById(id);
      if (fragmentHomeDeviceNameTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_device_token_tv;
      TextView fragmentHomeDeviceTokenTv = rootView.findViewById(id);
      if (fragmentHomeDeviceTokenTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_firmware_version_tv;
      TextView fragmentHomeFirmwareVersionTv = rootView.findViewById(id);
      if (fragmentHomeFirmwareVersionTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_hardware_version_tv;
      TextView fragmentHomeHardwareVersionTv = rootView.findViewById(id);
      if (fragmentHomeHardwareVersionTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_mac_address_tv;
      TextView fragmentHomeMacAddressTv = rootView.findViewById(id);
      if (fragmentHomeMacAddressTv == null) {
        break missingId;
      }

      id = R.id.fragment_home_undefined_close_btn;
      Button fragmentHomeUndefinedCloseBtn = rootView.findViewById(id);
      if (fragmentHomeUndefinedCloseBtn == null) {
        break missingId;
      }

      id = R.id.fragment_home_undefined_open_btn;
      Button fragmentHomeUndefinedOpenBtn = rootView.findViewById(id);
      if (fragmentHomeUndefinedOpenBtn == null) {
        break missingId;
      }

      id = R.id.fragment_settings_pre_alarm_tv;
      TextView fragmentSettingsPreAlarmTv = rootView.findViewById(id);
      if (fragmentSettingsPreAlarmTv == null) {
        break missingId;
      }

      // The Guideline is required like any visible widget; removing it from the layout makes bind
      // throw.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = rootView.findViewById(id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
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

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all children are found, so a layout with
      // another root type fails here with a ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, fragmentHomeAppVersion,
          fragmentHomeBatteryLevelTv, fragmentHomeBtn, fragmentHomeDeviceNameTv,
          fragmentHomeDeviceTokenTv, fragmentHomeFirmwareVersionTv, fragmentHomeHardwareVersionTv,
          fragmentHomeMacAddressTv, fragmentHomeUndefinedCloseBtn, fragmentHomeUndefinedOpenBtn,
          fragmentSettingsPreAlarmTv, guideline, imageView, imageView2, imageView22, imageView3,
          imageView4, imageView5, imageView6, imageView9, textView3, textView5);
    }
    // Maps the failing numeric ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
