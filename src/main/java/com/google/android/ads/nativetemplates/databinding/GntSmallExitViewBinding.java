/*
 * Binds the small exit native-ad view layout, looking up ten typed child views by ID and keeping
 * them as final fields next to the root. The layout is inflated straight into a required parent,
 * so the parent itself becomes the root that bind searches. bind checks the IDs one by one in a
 * fixed order and, at the first view it cannot find, stops and throws a NullPointerException
 * naming that ID, so a binding is only ever built with every field non-null.
 */
package com.google.android.ads.nativetemplates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fastproxyvpn.speedgoodnice.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBindings;

public final class GntSmallExitViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adNotificationView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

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

  private GntSmallExitViewBinding(@NonNull View rootView,
      @NonNull TextView adNotificationView, @NonNull FrameLayout background,
      @NonNull TextView body, @NonNull TextView cta, @NonNull ImageView icon,
      @NonNull NativeAdView nativeAdView, @NonNull TextView primary, @NonNull RatingBar ratingBar,
      @NonNull LinearLayout rowTwo, @NonNull TextView secondary) {
    this.rootView = rootView;
    this.adNotificationView = adNotificationView;
    this.background = background;
    this.body = body;
    this.cta = cta;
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
  public static GntSmallExitViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout is added directly into it and then serves as the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attachToRoot argument, inflate attaches the layout's views to
    // parent and returns parent.
    inflater.inflate(R.layout.gnt_small_exit_view, parent);
    // bind receives the parent, so getRoot() returns the caller's own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static GntSmallExitViewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break out of the block below it still names
    // the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on null, skipping the constructor. Example: if
    // ad_notification_view, background, body and cta are found but icon is not, id is left at
    // R.id.icon and the exception names icon's resource.
    missingId: {
      id = R.id.ad_notification_view;
      TextView adNotificationView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.cta;
      TextView cta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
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

      return new GntSmallExitViewBinding(rootView, adNotificationView, background, body, cta, icon,
          nativeAdView, primary, ratingBar, rowTwo, secondary);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
