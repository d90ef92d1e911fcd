/*
 * Binds the main activity layout to typed fields. inflate builds the view tree from
 * R.layout.activity_main and hands it to bind, which looks up each required child by ID and fails
 * fast if one is missing. The root view is returned by getRoot() and also stored as mainContainer.
 * All fields are final, so a binding keeps the same view references for its whole life.
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.soltemex.ishareit.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView mainActivityBottomNav;

  /**
   * Same object as rootView: bind casts the root to fill this field instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView mainToolbarStateTv;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button toolbarReconnectBtn;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView mainActivityBottomNav,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView mainToolbarStateTv,
      @NonNull TextView textView9, @NonNull Toolbar toolbar, @NonNull Button toolbarReconnectBtn) {
    this.rootView = rootView;
    this.mainActivityBottomNav = mainActivityBottomNav;
    this.mainContainer = mainContainer;
    this.mainToolbarStateTv = mainToolbarStateTv;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    this.toolbarReconnectBtn = toolbarReconnectBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes get no parent to build params from,
    // and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards, so parent only supplies layout
    // params; when attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID that failed, so the
    // code after the block reports the first missing view in lookup order.
    missingId: {
      id = R.id.main_activity_bottom_nav;
      BottomNavigationView mainActivityBottomNav = rootView.findViewById(id);
      if (mainActivityBottomNav == null) {
        break missingId;
      }

      // Not looked up: the root itself is the container, and a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.main_toolbar_state_tv;
      TextView mainToolbarStateTv = rootView.findViewById(id);
      if (mainToolbarStateTv == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_reconnect_btn;
      Button toolbarReconnectBtn = rootView.findViewById(id);
      if (toolbarReconnectBtn == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, mainActivityBottomNav,
          mainContainer, mainToolbarStateTv, textView9, toolbar, toolbarReconnectBtn);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the exception
    // text names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
