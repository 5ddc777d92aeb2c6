/*
 * Binds the main screen's layout: a LinearLayout root holding a BottomNavigationView, a
 * companyHeader LinearLayout with its tvCompanyHeader text view, and a FrameLayout named
 * fragmentContainer. inflate expands the layout and passes the root to bind, which looks up the
 * four child views in turn and builds the binding only when all are found; otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galderio.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a layout whose top element is not a LinearLayout makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final LinearLayout companyHeader;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView tvCompanyHeader;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull LinearLayout companyHeader,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView tvCompanyHeader) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.companyHeader = companyHeader;
    this.fragmentContainer = fragmentContainer;
    this.tvCompanyHeader = tvCompanyHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so root is the layout's own top view; attaching happens through
    // addView only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each break leaves id set to the lookup that failed, which the code after the block turns
    // into the error message.
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.companyHeader;
      LinearLayout companyHeader = ViewBindings.findChildViewById(rootView, id);
      if (companyHeader == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tvCompanyHeader;
      TextView tvCompanyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyHeader == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, bottomNav, companyHeader,
          fragmentContainer, tvCompanyHeader);
    }
    // getResourceName gives the readable name for id, e.g. a layout without the header text view
    // is reported by its tvCompanyHeader entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
