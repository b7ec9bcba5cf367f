/*
 * Wraps the small native-ad template layout in a ViewBinding whose root, and only field view, is a
 * TemplateView. inflate creates the view from the layout resource, adds it to the parent when
 * asked, then defers to bind, which casts the root and builds the binding.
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

public final class GntAdmobNativeTemplateSmallBinding implements ViewBinding {
  @NonNull
  private final TemplateView rootView;

  @NonNull
  public final TemplateView myTemplate;

  private GntAdmobNativeTemplateSmallBinding(@NonNull TemplateView rootView,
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
  public static GntAdmobNativeTemplateSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GntAdmobNativeTemplateSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnt_admob_native_template_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GntAdmobNativeTemplateSmallBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TemplateView makes this cast throw ClassCastException.
    TemplateView myTemplate = (TemplateView) rootView;

    return new GntAdmobNativeTemplateSmallBinding((TemplateView) rootView, myTemplate);
  }
}
