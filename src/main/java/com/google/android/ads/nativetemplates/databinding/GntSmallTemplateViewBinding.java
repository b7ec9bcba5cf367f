/*
 * Binds the small native-ad template view layout, resolving nine child views by ID into typed
 * final fields kept beside the root. inflate places the layout inside a caller-supplied parent and
 * binds that parent, so all lookups run beneath it. bind resolves background, cta, headline, icon,
 * native_ad_view, primary, rating_bar, row_two and secondary in that order; the first one absent
 * aborts with a NullPointerException carrying its resource name, and otherwise the constructor
 * receives every view.
 */
package com.google.android.ads.nativetemplates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fastproxyvpn.speedgoodnice.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBindings;

public final class GntSmallTemplateViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView cta;

  @NonNull
  public final LinearLayout headline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView primary;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final TextView secondary;

  private GntSmallTemplateViewBinding(@NonNull View rootView,
      @NonNull LinearLayout background, @NonNull TextView cta, @NonNull LinearLayout headline,
      @NonNull ImageView icon, @NonNull NativeAdView nativeAdView, @NonNull TextView primary,
      @NonNull RatingBar ratingBar, @NonNull LinearLayout rowTwo, @NonNull TextView secondary) {
    this.rootView = rootView;
    this.background = background;
    this.cta = cta;
    this.headline = headline;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
    this.primary = primary;
    this.ratingBar = ratingBar;
    this.rowTwo = rowTwo;
    this.secondary = secondary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GntSmallTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused at once, since the two-argument inflate below needs a container to
    // attach into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This form attaches the inflated views to parent; its return value is parent and is not used.
    inflater.inflate(R.layout.gnt_small_template_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GntSmallTemplateViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the block is left early, it identifies the view
    // that failed.
    int id;
    missingId: {
      id = R.id.background;
      // ViewBindings.findChildViewById searches the views beneath rootView and yields null when
      // the ID is not there, which triggers the break.
      LinearLayout background = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cta;
      TextView cta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.headline;
      LinearLayout headline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.secondary;
      TextView secondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every field is non-null.
      return new GntSmallTemplateViewBinding(rootView, background, cta, headline, icon,
          nativeAdView, primary, ratingBar, rowTwo, secondary);
    }
    // Example: a layout lacking row_two passes the first seven checks, leaves id at R.id.row_two,
    // and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
