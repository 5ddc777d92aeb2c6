/*
 * Binds the login screen's layout to typed fields. inflate expands the login layout resource and
 * hands its root to bind, which looks up eleven required child views by ID and passes them, with
 * the root, to the private constructor. Callers reach the views through the public final fields
 * and place getRoot() in their window or parent. Any view the layout lacks stops binding with a
 * NullPointerException naming that ID, so an instance never holds a partial set of views.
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
import com.google.android.material.textfield.TextInputLayout;
import com.galderio.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ScrollView, so a layout whose top
   * element is another type makes bind throw ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * refuses to build the object when any lookup fails.
   */
  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etCustNo;

  @NonNull
  public final TextInputEditText etPin;

  @NonNull
  public final TextInputLayout tilCustNo;

  @NonNull
  public final TextInputLayout tilPin;

  @NonNull
  public final TextView tvChangeMember;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvForgotPin;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvToggleMode;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * was found.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etCustNo, @NonNull TextInputEditText etPin,
      @NonNull TextInputLayout tilCustNo, @NonNull TextInputLayout tilPin,
      @NonNull TextView tvChangeMember, @NonNull TextView tvCompanyName,
      @NonNull TextView tvForgotPin, @NonNull TextView tvLoginTitle, @NonNull TextView tvRegister,
      @NonNull TextView tvToggleMode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etCustNo = etCustNo;
    this.etPin = etPin;
    this.tilCustNo = tilCustNo;
    this.tilPin = tilPin;
    this.tvChangeMember = tvChangeMember;
    this.tvCompanyName = tvCompanyName;
    this.tvForgotPin = tvForgotPin;
    this.tvLoginTitle = tvLoginTitle;
    this.tvRegister = tvRegister;
    this.tvToggleMode = tvToggleMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root comes back unattached and the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root below, so root is the layout's own top
    // view rather than parent; bind relies on that to search the right subtree and cast the root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that was not found,
    // and reaching the return means all eleven views exist.
    missingId: {
      id = R.id.btnLogin;
      // findChildViewById returns null when nothing under rootView has this ID; a view that has
      // the ID but is not a MaterialButton fails at this assignment with ClassCastException.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etCustNo;
      TextInputEditText etCustNo = ViewBindings.findChildViewById(rootView, id);
      if (etCustNo == null) {
        break missingId;
      }

      id = R.id.etPin;
      TextInputEditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.tilCustNo;
      TextInputLayout tilCustNo = ViewBindings.findChildViewById(rootView, id);
      if (tilCustNo == null) {
        break missingId;
      }

      id = R.id.tilPin;
      TextInputLayout tilPin = ViewBindings.findChildViewById(rootView, id);
      if (tilPin == null) {
        break missingId;
      }

      id = R.id.tvChangeMember;
      TextView tvChangeMember = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeMember == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvForgotPin;
      TextView tvForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPin == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Last check; lookups run in field order, so the exception names the first missing view in
      // that order, e.g. a layout lacking both etPin and tvRegister reports etPin.
      id = R.id.tvToggleMode;
      TextView tvToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleMode == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, etCustNo, etPin, tilCustNo,
          tilPin, tvChangeMember, tvCompanyName, tvForgotPin, tvLoginTitle, tvRegister,
          tvToggleMode);
    }
    // Reached only after a break; converts the numeric id to its resource name so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
