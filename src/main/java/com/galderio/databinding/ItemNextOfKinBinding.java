package com.galderio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderio.R;

/**
 * Binds item_next_of_kin: a LinearLayout root holding the kin's name, relationship and phone.
 */
public final class ItemNextOfKinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKinName;

  @NonNull
  public final TextView tvKinPhone;

  @NonNull
  public final TextView tvKinRelation;

  private ItemNextOfKinBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKinName,
      @NonNull TextView tvKinPhone, @NonNull TextView tvKinRelation) {
    this.rootView = rootView;
    this.tvKinName = tvKinName;
    this.tvKinPhone = tvKinPhone;
    this.tvKinRelation = tvKinRelation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNextOfKinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNextOfKinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView throws.
    View root = inflater.inflate(R.layout.item_next_of_kin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the three views not found.
   */
  @NonNull
  public static ItemNextOfKinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id on the view that was
    // missing.
    missingId: {
      id = R.id.tvKinName;
      TextView tvKinName = ViewBindings.findChildViewById(rootView, id);
      if (tvKinName == null) {
        break missingId;
      }

      id = R.id.tvKinPhone;
      TextView tvKinPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvKinPhone == null) {
        break missingId;
      }

      id = R.id.tvKinRelation;
      TextView tvKinRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvKinRelation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemNextOfKinBinding((LinearLayout) rootView, tvKinName, tvKinPhone,
          tvKinRelation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
