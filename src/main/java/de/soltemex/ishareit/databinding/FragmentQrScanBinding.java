/*
 * Binds the QR scan fragment layout, whose FrameLayout root holds one required child,
 * contentFrame. With a single lookup, bind checks it directly instead of through a labelled block.
 * It throws a NullPointerException naming the ID if that child is absent.
 */
package de.soltemex.ishareit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.soltemex.ishareit.R;

public final class FragmentQrScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by R.id.content_frame under the root; getRoot() returns the root FrameLayout, not
   * this field.
   */
  @NonNull
  public final FrameLayout contentFrame;

  private FragmentQrScanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand when asked, so parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrScanBinding bind(@NonNull View rootView) {
    int id = R.id.content_frame;
    FrameLayout contentFrame = rootView.findViewById(id);
    if (contentFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to FrameLayout, so the layout's top element must be a FrameLayout or this
    // line throws ClassCastException.
    return new FragmentQrScanBinding((FrameLayout) rootView, contentFrame);
  }
}
