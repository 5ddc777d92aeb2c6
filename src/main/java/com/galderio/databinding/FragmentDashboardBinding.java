/*
 * Holds typed references to the views of the fragment_dashboard layout, so callers don't repeat id
 * lookups. inflate builds the view tree from that layout and hands its root to bind. bind finds
 * each required child by id in a fixed order and calls the private constructor only after all are
 * found, so a binding never holds a null view. The root must be a SwipeRefreshLayout, and the
 * swipeRefresh field is that same root object, not a separate child. Every field is final and set
 * once, so one binding always describes one inflated tree.
 */
package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galderio.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and returned by getRoot. Its declared type lets getRoot
   * hand callers a SwipeRefreshLayout without a cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout btnApplyLoan;

  @NonNull
  public final LinearLayout btnDividendSlip;

  @NonNull
  public final LinearLayout btnPay;

  @NonNull
  public final LinearLayout btnStatement;

  @NonNull
  public final TextView btnToggleBalance;

  @NonNull
  public final LinearLayout btnTransactions;

  @NonNull
  public final LinearLayout btnWithdraw;

  @NonNull
  public final LinearLayout carouselIndicator;

  @NonNull
  public final ViewPager2 carouselPager;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Same object as rootView: bind takes it from the root cast rather than from an id lookup, so
   * refresh calls on it act on the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAccountLabel;

  @NonNull
  public final TextView tvCustNo;

  @NonNull
  public final TextView tvLoanBalance;

  @NonNull
  public final TextView tvSavingsBalance;

  @NonNull
  public final TextView tvTotalBalance;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * Arguments must stay in the order bind passes them: most parameters share a type, and a swap
   * would still compile but wire the wrong view into a field.
   */
  private FragmentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout btnApplyLoan, @NonNull LinearLayout btnDividendSlip,
      @NonNull LinearLayout btnPay, @NonNull LinearLayout btnStatement,
      @NonNull TextView btnToggleBalance, @NonNull LinearLayout btnTransactions,
      @NonNull LinearLayout btnWithdraw, @NonNull LinearLayout carouselIndicator,
      @NonNull ViewPager2 carouselPager, @NonNull LinearLayout contentLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAccountLabel, @NonNull TextView tvCustNo, @NonNull TextView tvLoanBalance,
      @NonNull TextView tvSavingsBalance, @NonNull TextView tvTotalBalance,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnApplyLoan = btnApplyLoan;
    this.btnDividendSlip = btnDividendSlip;
    this.btnPay = btnPay;
    this.btnStatement = btnStatement;
    this.btnToggleBalance = btnToggleBalance;
    this.btnTransactions = btnTransactions;
    this.btnWithdraw = btnWithdraw;
    this.carouselIndicator = carouselIndicator;
    this.carouselPager = carouselPager;
    this.contentLayout = contentLayout;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvAccountLabel = tvAccountLabel;
    this.tvCustNo = tvCustNo;
    this.tvLoanBalance = tvLoanBalance;
    this.tvSavingsBalance = tvSavingsBalance;
    this.tvTotalBalance = tvTotalBalance;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no container, so the root gets no layout params from a parent and is not attached;
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build matching layout params. Attaching stays
    // false so the inflater returns the layout's own root rather than the parent, which is what
    // bind needs to search.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's id, and
    // every later lookup is skipped. For example, if btnPay is absent, the views found before it
    // are discarded, id stays R.id.btnPay, and the message ends with a name such as
    // com.galderio:id/btnPay.
    missingId: {
      id = R.id.btnApplyLoan;
      LinearLayout btnApplyLoan = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyLoan == null) {
        break missingId;
      }

      id = R.id.btnDividendSlip;
      LinearLayout btnDividendSlip = ViewBindings.findChildViewById(rootView, id);
      if (btnDividendSlip == null) {
        break missingId;
      }

      id = R.id.btnPay;
      LinearLayout btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnStatement;
      LinearLayout btnStatement = ViewBindings.findChildViewById(rootView, id);
      if (btnStatement == null) {
        break missingId;
      }

      id = R.id.btnToggleBalance;
      TextView btnToggleBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleBalance == null) {
        break missingId;
      }

      id = R.id.btnTransactions;
      LinearLayout btnTransactions = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactions == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      LinearLayout btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.carouselIndicator;
      LinearLayout carouselIndicator = ViewBindings.findChildViewById(rootView, id);
      if (carouselIndicator == null) {
        break missingId;
      }

      id = R.id.carouselPager;
      ViewPager2 carouselPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselPager == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // No lookup or null check here, since the root itself is the swipe layout. This cast throws
      // ClassCastException if the layout's top view is any other type.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvAccountLabel;
      TextView tvAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLabel == null) {
        break missingId;
      }

      id = R.id.tvCustNo;
      TextView tvCustNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCustNo == null) {
        break missingId;
      }

      id = R.id.tvLoanBalance;
      TextView tvLoanBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanBalance == null) {
        break missingId;
      }

      id = R.id.tvSavingsBalance;
      TextView tvSavingsBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvSavingsBalance == null) {
        break missingId;
      }

      id = R.id.tvTotalBalance;
      TextView tvTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBalance == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the same root cast is repeated for
      // the rootView field.
      return new FragmentDashboardBinding((SwipeRefreshLayout) rootView, btnApplyLoan,
          btnDividendSlip, btnPay, btnStatement, btnToggleBalance, btnTransactions, btnWithdraw,
          carouselIndicator, carouselPager, contentLayout, shimmerLayout, swipeRefresh,
          tvAccountLabel, tvCustNo, tvLoanBalance, tvSavingsBalance, tvTotalBalance, tvWelcome);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the error names
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
