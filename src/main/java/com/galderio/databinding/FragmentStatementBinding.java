/*
 * Holds typed references to the views of the fragment_statement layout, which is rooted at a
 * ScrollView. The one-argument inflate delegates with no parent; the two-argument form builds the
 * tree and passes its root to bind. bind checks each child id in a fixed order and creates the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id. The views are final public fields set once, so a binding always refers to the views
 * of exactly one inflated tree.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galderio.R;

public final class FragmentStatementBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot. Its ScrollView type is enforced by the cast
   * in bind, not by any lookup.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final MaterialButton btnFetch;

  @NonNull
  public final MaterialButton btnFromDate;

  @NonNull
  public final MaterialButton btnToDate;

  @NonNull
  public final CardView cardBalanceSummary;

  @NonNull
  public final LinearLayout dateFilterLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCustNo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLoanBalance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSavingsBalance;

  @NonNull
  public final TextView tvStatementPreview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, with every argument already checked for null. The four MaterialButton
   * and eight TextView parameters depend on position alone, so their order must match the call in
   * bind.
   */
  private FragmentStatementBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnDownload, @NonNull MaterialButton btnFetch,
      @NonNull MaterialButton btnFromDate, @NonNull MaterialButton btnToDate,
      @NonNull CardView cardBalanceSummary, @NonNull LinearLayout dateFilterLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCustNo, @NonNull TextView tvEmail,
      @NonNull TextView tvLoanBalance, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvSavingsBalance, @NonNull TextView tvStatementPreview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnFetch = btnFetch;
    this.btnFromDate = btnFromDate;
    this.btnToDate = btnToDate;
    this.cardBalanceSummary = cardBalanceSummary;
    this.dateFilterLayout = dateFilterLayout;
    this.progressBar = progressBar;
    this.tvCustNo = tvCustNo;
    this.tvEmail = tvEmail;
    this.tvLoanBalance = tvLoanBalance;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSavingsBalance = tvSavingsBalance;
    this.tvStatementPreview = tvStatementPreview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no generated layout params and no attaching; the caller places the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here. Attaching stays false so the inflater returns
    // this layout's root for bind to search, not the parent.
    View root = inflater.inflate(R.layout.fragment_statement, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatementBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Each failed lookup jumps past this block with id still naming the view that was not found.
    // For example, if btnFetch is missing, btnDownload is discarded, the fourteen lookups after it
    // never run, and the message ends with com.galderio:id/btnFetch.
    missingId: {
      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnFetch;
      MaterialButton btnFetch = ViewBindings.findChildViewById(rootView, id);
      if (btnFetch == null) {
        break missingId;
      }

      id = R.id.btnFromDate;
      MaterialButton btnFromDate = ViewBindings.findChildViewById(rootView, id);
      if (btnFromDate == null) {
        break missingId;
      }

      id = R.id.btnToDate;
      MaterialButton btnToDate = ViewBindings.findChildViewById(rootView, id);
      if (btnToDate == null) {
        break missingId;
      }

      id = R.id.cardBalanceSummary;
      CardView cardBalanceSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceSummary == null) {
        break missingId;
      }

      id = R.id.dateFilterLayout;
      LinearLayout dateFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tvLoanBalance;
      TextView tvLoanBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanBalance == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSavingsBalance;
      TextView tvSavingsBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvSavingsBalance == null) {
        break missingId;
      }

      id = R.id.tvStatementPreview;
      TextView tvStatementPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvStatementPreview == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded. The root cast here throws ClassCastException
      // if the layout's top view is not a ScrollView.
      return new FragmentStatementBinding((ScrollView) rootView, btnDownload, btnFetch, btnFromDate,
          btnToDate, cardBalanceSummary, dateFilterLayout, progressBar, tvCustNo, tvEmail,
          tvLoanBalance, tvName, tvPhone, tvSavingsBalance, tvStatementPreview, tvTitle);
    }
    // Resolves the id kept from the failed lookup into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
