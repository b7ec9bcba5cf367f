/*
 * Binds the medium native-ad template layout, whose root view is itself a TemplateView, so one
 * object exposes that view as both getRoot() and myTemplate. Both inflate overloads build the view
 * from the layout resource and pass it to bind, which casts it and constructs the binding; bind
 * alone can wrap a view inflated elsewhere.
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

public final class GntAdmobNativeTemplateMediumBinding implements ViewBinding {
  @NonNull
  private final TemplateView rootView;

  /**
   * Refers to the same TemplateView as rootView, because the layout root is the template.
   */
  @NonNull
  public final TemplateView myTemplate;

  private GntAdmobNativeTemplateMediumBinding(@NonNull TemplateView rootView,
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
  public static GntAdmobNativeTemplateMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GntAdmobNativeTemplateMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.gnt_admob_native_template_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GntAdmobNativeTemplateMediumBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TemplateView myTemplate = (TemplateView) rootView;

    return new GntAdmobNativeTemplateMediumBinding((TemplateView) rootView, myTemplate);
  }
}
