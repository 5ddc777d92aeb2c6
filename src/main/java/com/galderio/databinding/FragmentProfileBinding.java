/*
 * Holds typed references to the views of the fragment_profile layout, whose root must be a
 * ScrollView. inflate creates the tree and passes its root to bind, which looks up each required
 * child by id. The binding is built only after every lookup succeeds; the first missing id stops
 * the search and raises a NullPointerException naming it. Every public field comes from an id
 * lookup, and the root is reachable only through getRoot. The fields are final and set once by the
 * private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galderio.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Top of the inflated tree, reachable only through getRoot. bind casts the given view to
   * ScrollView only when it builds the binding, so a root of another type throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvGuarantees;

  @NonNull
  public final RecyclerView rvGuarantors;

  @NonNull
  public final RecyclerView rvKins;

  @NonNull
  public final TextView tvCustNo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvGuaranteesHeader;

  @NonNull
  public final TextView tvGuarantorsHeader;

  @NonNull
  public final TextView tvKinsHeader;

  @NonNull
  public final TextView tvMemberSince;

  @NonNull
  public final TextView tvNoGuarantees;

  @NonNull
  public final TextView tvNoGuarantors;

  @NonNull
  public final TextView tvNoKins;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, always with non-null views. The three RecyclerView and thirteen TextView
   * parameters must stay in the order bind passes them; a swap would still compile and silently
   * attach the wrong view to a field.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvGuarantees,
      @NonNull RecyclerView rvGuarantors, @NonNull RecyclerView rvKins, @NonNull TextView tvCustNo,
      @NonNull TextView tvEmail, @NonNull TextView tvFullName, @NonNull TextView tvGuaranteesHeader,
      @NonNull TextView tvGuarantorsHeader, @NonNull TextView tvKinsHeader,
      @NonNull TextView tvMemberSince, @NonNull TextView tvNoGuarantees,
      @NonNull TextView tvNoGuarantors, @NonNull TextView tvNoKins, @NonNull TextView tvPhone,
      @NonNull TextView tvRole, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.progressBar = progressBar;
    this.rvGuarantees = rvGuarantees;
    this.rvGuarantors = rvGuarantors;
    this.rvKins = rvKins;
    this.tvCustNo = tvCustNo;
    this.tvEmail = tvEmail;
    this.tvFullName = tvFullName;
    this.tvGuaranteesHeader = tvGuaranteesHeader;
    this.tvGuarantorsHeader = tvGuarantorsHeader;
    this.tvKinsHeader = tvKinsHeader;
    this.tvMemberSince = tvMemberSince;
    this.tvNoGuarantees = tvNoGuarantees;
    this.tvNoGuarantors = tvNoGuarantors;
    this.tvNoKins = tvNoKins;
    this.tvPhone = tvPhone;
    this.tvRole = tvRole;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the returned root has no parent and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it. Attaching is always false,
    // so the call returns the layout's root, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // On the first null result, the break leaves this block with id set to the view that was not
    // found, and the remaining lookups never run. For example, if rvKins is missing, btnLogout
    // through rvGuarantors are discarded, tvCustNo onward is not checked, and the message names
    // com.galderio:id/rvKins.
    missingId: {
      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvGuarantees;
      RecyclerView rvGuarantees = ViewBindings.findChildViewById(rootView, id);
      if (rvGuarantees == null) {
        break missingId;
      }

      id = R.id.rvGuarantors;
      RecyclerView rvGuarantors = ViewBindings.findChildViewById(rootView, id);
      if (rvGuarantors == null) {
        break missingId;
      }

      id = R.id.rvKins;
      RecyclerView rvKins = ViewBindings.findChildViewById(rootView, id);
      if (rvKins == null) {
        break missingId;
      }

      id = R.id.tvCustNo;
      TextView tvCustNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCustNo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvGuaranteesHeader;
      TextView tvGuaranteesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvGuaranteesHeader == null) {
        break missingId;
      }

      id = R.id.tvGuarantorsHeader;
      TextView tvGuarantorsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvGuarantorsHeader == null) {
        break missingId;
      }

      id = R.id.tvKinsHeader;
      TextView tvKinsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvKinsHeader == null) {
        break missingId;
      }

      id = R.id.tvMemberSince;
      TextView tvMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberSince == null) {
        break missingId;
      }

      id = R.id.tvNoGuarantees;
      TextView tvNoGuarantees = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGuarantees == null) {
        break missingId;
      }

      id = R.id.tvNoGuarantors;
      TextView tvNoGuarantors = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGuarantors == null) {
        break missingId;
      }

      id = R.id.tvNoKins;
      TextView tvNoKins = ViewBindings.findChildViewById(rootView, id);
      if (tvNoKins == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The ScrollView cast happens here, so a
      // missing child is reported before a root of the wrong type.
      return new FragmentProfileBinding((ScrollView) rootView, btnLogout, progressBar, rvGuarantees,
          rvGuarantors, rvKins, tvCustNo, tvEmail, tvFullName, tvGuaranteesHeader,
          tvGuarantorsHeader, tvKinsHeader, tvMemberSince, tvNoGuarantees, tvNoGuarantors,
          tvNoKins, tvPhone, tvRole, tvUsername);
    }
    // Converts the id left behind by the failed lookup into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
