/*
 * Binds the first onboarding step's layout: a ScrollView root with a btnSendOtp button, etCustNo
 * and etEmail inputs, a progress bar, and tvCompanyHeader and tvLogin text views. inflate expands
 * the layout and hands its root to bind, which resolves the six views in a fixed order and passes
 * them to the private constructor. Screen code reads the public fields and shows getRoot(). If any
 * view is absent from the layout, bind throws a NullPointerException carrying that view's resource
 * name instead of returning a binding with null fields.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galderio.R;

public final class ActivityOnboardStep1Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(); bind casts the passed view to ScrollView, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSendOtp;

  @NonNull
  public final TextInputEditText etCustNo;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCompanyHeader;

  @NonNull
  public final TextView tvLogin;

  /**
   * Arguments arrive in the same order bind resolves them, each already checked as found.
   */
  private ActivityOnboardStep1Binding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSendOtp, @NonNull TextInputEditText etCustNo,
      @NonNull TextInputEditText etEmail, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCompanyHeader, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnSendOtp = btnSendOtp;
    this.etCustNo = etCustNo;
    this.etEmail = etEmail;
    this.progressBar = progressBar;
    this.tvCompanyHeader = tvCompanyHeader;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboard_step1, parent, false);
    // Attaching is done here, after inflating with attach false, because inflating with attach
    // true would return parent instead of the new root and bind would search and cast the wrong
    // view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardStep1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run top to bottom and stop at the first miss, e.g. a layout lacking both etEmail and
    // tvLogin reports etEmail.
    missingId: {
      id = R.id.btnSendOtp;
      MaterialButton btnSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOtp == null) {
        break missingId;
      }

      id = R.id.etCustNo;
      TextInputEditText etCustNo = ViewBindings.findChildViewById(rootView, id);
      if (etCustNo == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCompanyHeader;
      TextView tvCompanyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyHeader == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed.
      return new ActivityOnboardStep1Binding((ScrollView) rootView, btnSendOtp, etCustNo, etEmail,
          progressBar, tvCompanyHeader, tvLogin);
    }
    // Reached only via break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
