/*
 * Wraps the inflated activity_onboard_step3 layout in one object that holds typed references to
 * its root and seven child views. The one-argument inflate delegates to the three-argument one,
 * which inflates and then calls bind. bind checks each child in order and constructs the binding
 * only when all seven exist. Callers then read the two PIN fields and the checkbox state, and wire
 * the set-PIN button and the links, through the public fields.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Binds activity_onboard_step3: a ScrollView root with the company header, the two PIN fields,
 * the privacy-policy checkbox and link, the set-PIN button and the skip link.
 */
public final class ActivityOnboardStep3Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSetPin;

  @NonNull
  public final CheckBox cbPrivacyPolicy;

  @NonNull
  public final TextInputEditText etPin;

  @NonNull
  public final TextInputEditText etPinConfirm;

  @NonNull
  public final TextView tvCompanyHeader;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvSkipPin;

  /**
   * Private, so construction only happens in bind once all seven lookups have returned non-null
   * views.
   */
  private ActivityOnboardStep3Binding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSetPin, @NonNull CheckBox cbPrivacyPolicy,
      @NonNull TextInputEditText etPin, @NonNull TextInputEditText etPinConfirm,
      @NonNull TextView tvCompanyHeader, @NonNull TextView tvPrivacyLink,
      @NonNull TextView tvSkipPin) {
    this.rootView = rootView;
    this.btnSetPin = btnSetPin;
    this.cbPrivacyPolicy = cbPrivacyPolicy;
    this.etPin = etPin;
    this.etPinConfirm = etPinConfirm;
    this.tvCompanyHeader = tvCompanyHeader;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvSkipPin = tvSkipPin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container, and
    // the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the root's layout params can be created. Attaching is left
    // false here and done by addView below, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_onboard_step3, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and in that case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the seven views not found.
   */
  @NonNull
  public static ActivityOnboardStep3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view's id. The checks
    // run from btnSetPin to tvSkipPin, so only the first missing view in that order is named.
    missingId: {
      id = R.id.btnSetPin;
      MaterialButton btnSetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPin == null) {
        break missingId;
      }

      id = R.id.cbPrivacyPolicy;
      CheckBox cbPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.etPin;
      TextInputEditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.etPinConfirm;
      TextInputEditText etPinConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPinConfirm == null) {
        break missingId;
      }

      id = R.id.tvCompanyHeader;
      TextView tvCompanyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyHeader == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvSkipPin;
      TextView tvSkipPin = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPin == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException for any other root type, after all the child
      // lookups have passed.
      return new ActivityOnboardStep3Binding((ScrollView) rootView, btnSetPin, cbPrivacyPolicy,
          etPin, etPinConfirm, tvCompanyHeader, tvPrivacyLink, tvSkipPin);
    }
    // The id's resource name turns the numeric id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
