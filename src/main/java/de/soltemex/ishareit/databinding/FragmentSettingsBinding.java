/*
 * Connects the settings layout to typed fields, so callers reach its switches, seek bar, labels
 * and buttons without looking up ids. Either inflate overload inflates the layout and hands the
 * root to bind. bind finds each of the fourteen child views by id and passes them, with the root,
 * to the private constructor, so a binding exists only once all were found. The fields are final
 * and set once there, so a binding keeps pointing at the views of the one tree it was built from.
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.soltemex.ishareit.R;

/**
 * Binds fragment_settings. bind() either fills every field or throws.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other type fails with ClassCastException and no binding is
   * built.
   */
  @NonNull
  private final ConstraintLayout rootView;
  /**
   * Each public view field matches one id of the layout and is never null after construction,
   * because bind reaches the constructor only when every lookup found its view.
   */
  @NonNull
  public final SwitchCompat fragmentPreAlarmSw;
  @NonNull
  public final SeekBar fragmentSettingsAlarmSensSb;
  @NonNull
  public final TextView fragmentSettingsAlarmSensTv;
  @NonNull
  public final TextView fragmentSettingsAlarmSensibilityDescriptionHighTv;
  @NonNull
  public final TextView fragmentSettingsAlarmSensibilityDescriptionLowTv;
  @NonNull
  public final SwitchCompat fragmentSettingsAlarmSw;
  @NonNull
  public final TextView fragmentSettingsPreAlarmTv;
  @NonNull
  public final Button fragmentSettingsRestartLockBtn;
  @NonNull
  public final TextView fragmentSettingsSilentAlarmTv;
  @NonNull
  public final SwitchCompat fragmentSettingsSoundLockingSw;
  @NonNull
  public final SwitchCompat fragmentSettingsSoundUnlockingSw;
  @NonNull
  public final Button fragmentSettingsTriggerSignalBtn;
  @NonNull
  public final SwitchCompat fragmentSettingsWarningSoundsSw;
  @NonNull
  public final SwitchCompat fragmentSilentAlarmSw;
  /**
   * Only bind calls this constructor. Its argument order follows the field order and must stay in
   * step with the call at the end of bind, since swapping two arguments of the same type, such as
   * two SwitchCompat views, would still compile.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat fragmentPreAlarmSw,
      @NonNull SeekBar fragmentSettingsAlarmSensSb,
      @NonNull TextView fragmentSettingsAlarmSensTv,
      @NonNull TextView fragmentSettingsAlarmSensibilityDescriptionHighTv,
      @NonNull TextView fragmentSettingsAlarmSensibilityDescriptionLowTv,
      @NonNull SwitchCompat fragmentSettingsAlarmSw,
      @NonNull TextView fragmentSettingsPreAlarmTv,
      @NonNull Button fragmentSettingsRestartLockBtn,
      @NonNull TextView fragmentSettingsSilentAlarmTv,
      @NonNull SwitchCompat fragmentSettingsSoundLockingSw,
      @NonNull SwitchCompat fragmentSettingsSoundUnlockingSw,
      @NonNull Button fragmentSettingsTriggerSignalBtn,
      @NonNull SwitchCompat fragmentSettingsWarningSoundsSw,
      @NonNull SwitchCompat fragmentSilentAlarmSw) {
    this.rootView = rootView;
    this.fragmentPreAlarmSw = fragmentPreAlarmSw;
    this.fragmentSettingsAlarmSensSb = fragmentSettingsAlarmSensSb;
    this.fragmentSettingsAlarmSensTv = fragmentSettingsAlarmSensTv;
    this.fragmentSettingsAlarmSensibilityDescriptionHighTv = fragmentSettingsAlarmSensibilityDescriptionHighTv;
    this.fragmentSettingsAlarmSensibilityDescriptionLowTv = fragmentSettingsAlarmSensibilityDescriptionLowTv;
    this.fragmentSettingsAlarmSw = fragmentSettingsAlarmSw;
    this.fragmentSettingsPreAlarmTv = fragmentSettingsPreAlarmTv;
    this.fragmentSettingsRestartLockBtn = fragmentSettingsRestartLockBtn;
    this.fragmentSettingsSilentAlarmTv = fragmentSettingsSilentAlarmTv;
    this.fragmentSettingsSoundLockingSw = fragmentSettingsSoundLockingSw;
    this.fragmentSettingsSoundUnlockingSw = fragmentSettingsSoundUnlockingSw;
    this.fragmentSettingsTriggerSignalBtn = fragmentSettingsTriggerSignalBtn;
    this.fragmentSettingsWarningSoundsSw = fragmentSettingsWarningSoundsSw;
    this.fragmentSilentAlarmSw = fragmentSilentAlarmSw;
  }

  /**
   * This is the same view bind was given, so every field lies inside its tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view is attached nowhere until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, which bind needs in order to search under it and cast it. A non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching is done by hand afterwards. Asking for it with a null parent ends in a
    // NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails, the code after the
    // block knows which view was missing.
    int id;
    // A break leaves the labelled block at the first null lookup. Only when all fourteen lookups
    // succeed does the return at its end run, so the throw below is reached only for a missing
    // view.
    missingId: {
      id = R.id.fragment_pre_alarm_sw;
      // findViewById searches the root itself and all of its descendants, so the view may sit at
      // any depth of the layout.
      SwitchCompat fragmentPreAlarmSw = rootView.findViewById(id);
      if (fragmentPreAlarmSw == null) {
        break missingId;
      }

      id = R.id.fragment_settings_alarm_sens_sb;
      SeekBar fragmentSettingsAlarmSensSb = rootView.findViewById(id);
      if (fragmentSettingsAlarmSensSb == null) {
        break missingId;
      }

      id = R.id.fragment_settings_alarm_sens_tv;
      TextView fragmentSettingsAlarmSensTv = rootView.findViewById(id);
      if (fragmentSettingsAlarmSensTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_alarm_sensibility_description_high_tv;
      TextView fragmentSettingsAlarmSensibilityDescriptionHighTv = rootView.findViewById(id);
      if (fragmentSettingsAlarmSensibilityDescriptionHighTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_alarm_sensibility_description_low_tv;
      TextView fragmentSettingsAlarmSensibilityDescriptionLowTv = rootView.findViewById(id);
      if (fragmentSettingsAlarmSensibilityDescriptionLowTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_alarm_sw;
      SwitchCompat fragmentSettingsAlarmSw = rootView.findViewById(id);
      if (fragmentSettingsAlarmSw == null) {
        break missingId;
      }

      id = R.id.fragment_settings_pre_alarm_tv;
      TextView fragmentSettingsPreAlarmTv = rootView.findViewById(id);
      if (fragmentSettingsPreAlarmTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_restart_lock_btn;
      Button fragmentSettingsRestartLockBtn = rootView.findViewById(id);
      if (fragmentSettingsRestartLockBtn == null) {
        break missingId;
      }

      id = R.id.fragment_settings_silent_alarm_tv;
      TextView fragmentSettingsSilentAlarmTv = rootView.findViewById(id);
      if (fragmentSettingsSilentAlarmTv == null) {
        break missingId;
      }

      id = R.id.fragment_settings_sound_locking_sw;
      SwitchCompat fragmentSettingsSoundLockingSw = rootView.findViewById(id);
      if (fragmentSettingsSoundLockingSw == null) {
        break missingId;
      }

      id = R.id.fragment_settings_sound_unlocking_sw;
      SwitchCompat fragmentSettingsSoundUnlockingSw = rootView.findViewById(id);
      if (fragmentSettingsSoundUnlockingSw == null) {
        break missingId;
      }

      id = R.id.fragment_settings_trigger_signal_btn;
      Button fragmentSettingsTriggerSignalBtn = rootView.findViewById(id);
      if (fragmentSettingsTriggerSignalBtn == null) {
        break missingId;
      }

      id = R.id.fragment_settings_warning_sounds_sw;
      SwitchCompat fragmentSettingsWarningSoundsSw = rootView.findViewById(id);
      if (fragmentSettingsWarningSoundsSw == null) {
        break missingId;
      }

      id = R.id.fragment_silent_alarm_sw;
      SwitchCompat fragmentSilentAlarmSw = rootView.findViewById(id);
      if (fragmentSilentAlarmSw == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((ConstraintLayout) rootView, fragmentPreAlarmSw, fragmentSettingsAlarmSensSb, fragmentSettingsAlarmSensTv, fragmentSettingsAlarmSensibilityDescriptionHighTv, fragmentSettingsAlarmSensibilityDescriptionLowTv, fragmentSettingsAlarmSw, fragmentSettingsPreAlarmTv, fragmentSettingsRestartLockBtn, fragmentSettingsSilentAlarmTv, fragmentSettingsSoundLockingSw, fragmentSettingsSoundUnlockingSw, fragmentSettingsTriggerSignalBtn, fragmentSettingsWarningSoundsSw, fragmentSilentAlarmSw);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing alarm switch gives de.soltemex.ishareit:id/fragment_settings_alarm_sw, so the
    // message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; the ids after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
