/*
 * Runs the booster screen's timed steps on a FragmentBooster and its binding, with type choosing
 * the step. Any type other than 0 and 1 shows a random entry from the fragment's process list as
 * the app name and icon, then reposts itself every 300 ms until the result layout is visible. Type
 * 0 shows a banner, colors the status bar, reveals the result layout with the freed-memory
 * message, marks the fragment finished and posts type 1 after 500 ms. Type 1 starts the speed
 * layout animations once the fragment's lifecycle is started.
 */
package com.n.d.e.fragment;

import android.os.Build;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a.ad.PtnAdEventLiveData;
import com.fastproxyvpn.speedgoodnice.R;
import com.n.d.e.utils.AppAdHelper;
import com.n.d.e.utils.AppUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import checks.NullChecks;
import databinding.FragmentBoosterBinding;
import scopes.LifecycleScopes;
import ui.StatusBar;

public final class BoosterRunnable implements Runnable {
    // Selects which of the booster actions this runnable performs.
    public final int type;
    public final FragmentBooster fragment;
    public final FragmentBoosterBinding binding;

    public BoosterRunnable(FragmentBooster fragmentBooster, FragmentBoosterBinding fragmentBoosterBinding, int type) {
        this.type = type;
        this.fragment = fragmentBooster;
        this.binding = fragmentBoosterBinding;
    }

    @Override
    public final void run() {
        LinearLayout linearLayout;
        FrameLayout container;
        int type = this.type;
        // The two nested checks order the branches as type 0 last, type 1 middle and every other
        // value first.
        if (type != 0) {
            if (type != 1) {
                FragmentBooster booster = this.fragment;
                FragmentBoosterBinding binding = this.binding;
                NullChecks.checkNotNullParam(booster, "this$0");
                NullChecks.checkNotNullParam(binding, "$this_apply");
                try {
                    // Visibility 0 is View.VISIBLE, so once type 0 shows the result layout this
                    // loop stops posting.
                    if (!booster.isDetached() && binding.resultLayout.getVisibility() != 0) {
                        // With an empty process list the name and icon keep their last values, but
                        // the loop still reposts.
                        if (!booster.processes.isEmpty()) {
                            AppUtils.ApkInfo random = CollectionsKt.random(booster.processes, Random.Default);
                            binding.appName.setText(random.name);
                            binding.appIcon.setImageDrawable(random.icon);
                        }
                        // The fragment's binding is read again so each tick posts on the current
                        // view; a null binding ends the loop.
                        FragmentBoosterBinding currentBinding = booster.binding;
                        if (currentBinding != null) {
                            currentBinding.appIcon.postDelayed(new BoosterRunnable(booster, currentBinding, 2), 300L);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            FragmentBooster booster = this.fragment;
            FragmentBoosterBinding binding = this.binding;
            NullChecks.checkNotNullParam(booster, "this$0");
            NullChecks.checkNotNullParam(binding, "$this_ff");
            // launchWhenStarted holds the animation until the fragment is at least started.
            LifecycleScopes.lifecycleScope(booster).launchWhenStarted((scope, continuation) -> {
                SpeedAnimationsKt.animateSpeedLayouts(binding);
                return Unit.INSTANCE;
            });
            return;
        }
        FragmentBooster booster = this.fragment;
        FragmentBoosterBinding binding = this.binding;
        NullChecks.checkNotNullParam(booster, "this$0");
        NullChecks.checkNotNullParam(binding, "$this_apply");
        // finished keeps the result from being shown twice by a second type 0 run.
        if (booster.finished || booster.isDetached()) {
            return;
        }
        try {
            AppAdHelper appAdHelper = AppAdHelper.INSTANCE;
            FragmentActivity activity = booster.requireActivity();
            NullChecks.checkExpressionValue(activity, "requireActivity()");
            FrameLayout frameLayout = binding.nativeAdContainer;
            NullChecks.checkExpressionValue(frameLayout, "nativeAdContainer");
            appAdHelper.showBanner(activity, frameLayout, "\u3010collapsible\u3011");
            FragmentActivity barActivity = booster.requireActivity();
            NullChecks.checkExpressionValue(barActivity, "requireActivity()");
            StatusBar.setStatusBarColorRes(barActivity, R.color.booster_bar_color);
            FragmentBoosterBinding currentBinding = booster.binding;
            if (currentBinding != null && (linearLayout = currentBinding.resultLayout) != null) {
                // Setting it visible here also stops any running type 2 loop at its next tick.
                linearLayout.setVisibility(0);
            }
            PtnAdEventLiveData.INSTANCE.sendEvent("show_inter");
            long freedBytes = booster.freedBytes;
            // Zero or negative freed bytes show a fixed message with no size.
            if (freedBytes <= 0) {
                binding.resultMsg.setText("Phone Boosting Successful!");
            } else {
                // The size's two parts from formatSize are joined and wrapped in large white HTML
                // ahead of the fixed suffix.
                Pair<String, String> formatSize = AppUtils.INSTANCE.formatSize(freedBytes);
                TextView memoryText = binding.resultMsg;
                String str = NullChecks.concat(formatSize.getFirst(), formatSize.getSecond());
                NullChecks.checkNotNullParam(str, "str");
                String html = NullChecks.concat("<big><font color='#FFFFFF'>" + str + "</font></big>", " memory has been released");
                // Html.fromHtml with a flags argument exists from API 24; older versions take the
                // single-argument form.
                memoryText.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html));
            }
            // Set only after the message is shown, so an exception above leaves it false.
            booster.finished = true;
            FragmentBoosterBinding laterBinding = booster.binding;
            if (laterBinding != null && (container = laterBinding.nativeAdContainer) != null) {
                // The delay runs on this container's handler, but the posted runnable carries this
                // run's binding rather than laterBinding.
                container.postDelayed(new BoosterRunnable(booster, binding, 1), 500L);
            }
        } catch (Exception ignored) {
        }
    }
}
