/*
 * Holds the app_fragment root and its inner appFragmentLayout, the FrameLayout that pages are
 * placed into.
 */
package com.fastproxyvpn.speedgoodnice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fastproxyvpn.speedgoodnice.R;

/** Hand-written view binding for layout app_fragment (AppFragment's page container). */
public final class AppFragmentBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout appFragmentLayout;

    public AppFragmentBinding(FrameLayout rootView, FrameLayout appFragmentLayout) {
        this.rootView = rootView;
        this.appFragmentLayout = appFragmentLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AppFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root gets no layout params from one; the caller
        // decides where it goes.
        View root = inflater.inflate(R.layout.app_fragment, null, false);
        // findViewById returns null if the layout lacks app_fragment_layout, leaving the field
        // null; a root that is not a FrameLayout throws ClassCastException.
        return new AppFragmentBinding((FrameLayout) root, root.findViewById(R.id.app_fragment_layout));
    }
}
