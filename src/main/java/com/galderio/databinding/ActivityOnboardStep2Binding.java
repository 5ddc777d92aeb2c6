/*
 * Wraps the inflated activity_onboard_step2 layout in one object that holds typed references to
 * its root and five child views. Both inflate overloads end in bind, which looks up each child by
 * id in a fixed order and builds the binding only after every lookup has succeeded. Callers then
 * reach the code field, verify button and resend link through the public fields, and pass
 * getRoot() to the screen.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galderio.R;

/**
 * Binds activity_onboard_step2: a ScrollView root with the company header, the hint naming where
 * the code went, the code field, the verify button and the resend link.
 */
public final class ActivityOnboardStep2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnVerify;

  @NonNull
  public final TextInputEditText etOtp;

  @NonNull
  public final TextView tvCompanyHeader;

  @NonNull
  public final TextView tvEmailHint;

  @NonNull
  public final TextView tvResend;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private ActivityOnboardStep2Binding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnVerify, @NonNull TextInputEditText etOtp,
      @NonNull TextView tvCompanyHeader, @NonNull TextView tvEmailHint,
      @NonNull TextView tvResend) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etOtp = etOtp;
    this.tvCompanyHeader = tvCompanyHeader;
    this.tvEmailHint = tvEmailHint;
    this.tvResend = tvResend;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked, then adds the view itself, so the returned view
    // is the layout's own root and not the parent that bind would otherwise search. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboard_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the five views not found.
   */
  @NonNull
  public static ActivityOnboardStep2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id tried, so a break leaves it naming exactly the missing view;
    // with etOtp and tvResend both absent, etOtp is reported because it is checked first.
    missingId: {
      id = R.id.btnVerify;
      MaterialButton btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etOtp;
      TextInputEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.tvCompanyHeader;
      TextView tvCompanyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyHeader == null) {
        break missingId;
      }

      id = R.id.tvEmailHint;
      TextView tvEmailHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailHint == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView.
      return new ActivityOnboardStep2Binding((ScrollView) rootView, btnVerify, etOtp,
          tvCompanyHeader, tvEmailHint, tvResend);
    }
    // getResourceName returns the full package:type/entry name of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
