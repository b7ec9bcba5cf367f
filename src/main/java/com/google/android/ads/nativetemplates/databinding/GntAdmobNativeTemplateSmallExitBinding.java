/*
 * Gives typed access to the small exit native-ad template layout, whose single root view is a
 * TemplateView exposed as both getRoot() and myTemplate. Callers either inflate the layout here,
 * optionally adding it to a parent, or pass an existing root to bind, where the cast and
 * construction happen.
 */
package com.google.android.ads.nativetemplates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fastproxyvpn.speedgoodnice.R;
import com.google.android.ads.nativetemplates.TemplateView;

public final class GntAdmobNativeTemplateSmallExitBinding implements ViewBinding {
  @NonNull
  private final TemplateView rootView;

  @NonNull
  public final TemplateView myTemplate;

  private GntAdmobNativeTemplateSmallExitBinding(@NonNull TemplateView rootView,
      @NonNull TemplateView myTemplate) {
    this.rootView = rootView;
    this.myTemplate = myTemplate;
  }

  @Override
  @NonNull
  public TemplateView getRoot() {
    return rootView;
  }

  @NonNull
  public static GntAdmobNativeTemplateSmallExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GntAdmobNativeTemplateSmallExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; with attachToRoot false the call returns the
    // inflated root, which is what bind must receive.
    View root = inflater.inflate(R.layout.gnt_admob_native_template_small_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GntAdmobNativeTemplateSmallExitBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, before the cast, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TemplateView myTemplate = (TemplateView) rootView;

    return new GntAdmobNativeTemplateSmallExitBinding((TemplateView) rootView, myTemplate);
  }
}
