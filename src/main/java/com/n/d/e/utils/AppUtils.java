/*
 * Holds three helpers. ApkInfo is a mutable record of one app's details, compared and hashed over
 * all eight fields. killRunningApps starts the app search on the IO dispatcher, tied to the
 * caller's lifecycle. formatSize turns a byte count into a short number text and a unit, dividing
 * by 1024 while the value stays above 900.
 */
package com.n.d.e.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Locale;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Loads the installed user apps in parallel blocks (findRunningApps in AppUtils.kt) and formats sizes.
 */
public final class AppUtils {
    /**
     * formatSize is an instance method, so Java callers reach it through this shared instance;
     * killRunningApps is static and needs none.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    /**
     * Every field is public, mutable and nullable, so callers may fill or change an ApkInfo after
     * building it.
     */
    public static final class ApkInfo {
        public Long size;
        public String name;
        public String packageName;
        public Drawable icon;
        public Boolean hasInstalled;
        public Long versionCode;
        public String versionName;
        public File file;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("ApkInfo(name=");
            builder.append(this.name);
            builder.append(", pkgName=");
            builder.append(this.packageName);
            builder.append(", versionName=");
            builder.append(this.versionName);
            builder.append(", versionCode=");
            builder.append(this.versionCode);
            builder.append(", icon=");
            builder.append(this.icon);
            builder.append(", hasInstalled=");
            builder.append(this.hasInstalled);
            builder.append(", size=");
            builder.append(this.size);
            builder.append(", file=");
            builder.append(this.file);
            builder.append(')');
            return builder.toString();
        }

        public ApkInfo() {
            // The mask 255 sets the eight low bits, so every argument is replaced by its default.
            // That leaves all fields null except hasInstalled, which bit 32 turns to TRUE.
            this(null, null, null, null, null, null, null, null, 255);
        }

        // each set bit of mask replaces the matching argument with its default; the file argument is not stored
        public ApkInfo(String name, String pkgName, String versionName, Long versionCode, Drawable icon, Boolean hasInstalled, Long size, File file, int mask) {
            Boolean installed;
            name = (mask & 1) != 0 ? null : name;
            pkgName = (mask & 2) != 0 ? null : pkgName;
            versionName = (mask & 4) != 0 ? null : versionName;
            versionCode = (mask & 8) != 0 ? null : versionCode;
            icon = (mask & 16) != 0 ? null : icon;
            // Unlike the other fields, the default here is TRUE rather than null, so an ApkInfo
            // built with bit 32 reads as installed.
            installed = (mask & 32) != 0 ? Boolean.TRUE : hasInstalled;
            size = (mask & 64) != 0 ? null : size;
            this.name = name;
            this.packageName = pkgName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.icon = icon;
            this.hasInstalled = installed;
            this.size = size;
            this.file = null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ApkInfo)) {
                return false;
            }
            ApkInfo apkInfo = (ApkInfo) obj;
            // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals. Icon and
            // file therefore compare by their own equals, and two records differ as soon as any
            // one field differs.
            if (!Intrinsics.areEqual(this.name, apkInfo.name) || !Intrinsics.areEqual(this.packageName, apkInfo.packageName) || !Intrinsics.areEqual(this.versionName, apkInfo.versionName) || !Intrinsics.areEqual(this.versionCode, apkInfo.versionCode) || !Intrinsics.areEqual(this.icon, apkInfo.icon) || !Intrinsics.areEqual(this.hasInstalled, apkInfo.hasInstalled) || !Intrinsics.areEqual(this.size, apkInfo.size) || !Intrinsics.areEqual(this.file, apkInfo.file)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String name = this.name;
            int fileHash = 0;
            // Each field's hash, with 0 for null, is added and the running sum is multiplied by
            // 31. The last field, file, is added without a further multiply. This keeps hashCode
            // consistent with equals over the same eight fields.
            int nameHash = (name == null ? 0 : name.hashCode()) * 31;
            String pkgName = this.packageName;
            int pkgNameHash = (nameHash + (pkgName == null ? 0 : pkgName.hashCode())) * 31;
            String versionName = this.versionName;
            int versionNameHash = (pkgNameHash + (versionName == null ? 0 : versionName.hashCode())) * 31;
            Long versionCode = this.versionCode;
            int versionCodeHash = (versionNameHash + (versionCode == null ? 0 : versionCode.hashCode())) * 31;
            Drawable icon = this.icon;
            int iconHash = (versionCodeHash + (icon == null ? 0 : icon.hashCode())) * 31;
            Boolean hasInstalled = this.hasInstalled;
            int installedHash = (iconHash + (hasInstalled == null ? 0 : hasInstalled.hashCode())) * 31;
            Long size = this.size;
            int sizeHash = (installedHash + (size == null ? 0 : size.hashCode())) * 31;
            File file = this.file;
            if (file != null) {
                fileHash = file.hashCode();
            }
            return sizeHash + fileHash;
        }
    }

    // the booster asks for the default count of 3; failures are ignored
    public static void killRunningApps(Context context, int count, Function2<Integer, ApkInfo, Unit> runningAppCallback) {
        try {
            // A context that is not a LifecycleOwner launches nothing, and the callback is never
            // called. Otherwise the search runs on the IO dispatcher in the owner's
            // lifecycleScope, which cancels it when that owner is destroyed.
            if (context instanceof LifecycleOwner) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) context), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> AppUtilsKt.findRunningApps(context, count, runningAppCallback, continuation));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: 1,500,000 bytes gives 1464.84 KB, which is above 900, so it is divided again to
     * 1.4305 MB. The result is ("1.43", "MB"). Because the threshold is 900 rather than 1024, 950
     * bytes already becomes ("0.93", "KB").
     */
    public final Pair<String, String> formatSize(long bytes) {
        float floatValue = bytes;
        String unit = "B";
        if (floatValue > 900.0f) {
            floatValue /= (float) 1024;
            unit = "KB";
        }
        if (floatValue > 900.0f) {
            floatValue /= (float) 1024;
            unit = "MB";
        }
        if (floatValue > 900.0f) {
            floatValue /= (float) 1024;
            unit = "GB";
        }
        if (floatValue > 900.0f) {
            floatValue /= (float) 1024;
            unit = "TB";
        }
        // PB is the last unit, so larger values stay in PB and may exceed 900. A Long can reach
        // about 8192 PB.
        if (floatValue > 900.0f) {
            floatValue /= (float) 1024;
            unit = "PB";
        }
        // Locale.US fixes the decimal separator as a dot, whatever the device's language.
        Locale locale = Locale.US;
        String formatted;
        // values of 100 and above are shown without decimals
        if (floatValue < 1.0f) {
            // Values below 1 keep two decimals, so 0.93 KB does not round down to "1" or "0".
            formatted = String.format(locale, "%.2f", Float.valueOf(floatValue));
        } else if (floatValue < 10.0f) {
            formatted = String.format(locale, "%.2f", Float.valueOf(floatValue));
        } else if (!(floatValue < 100.0f)) {
            // Example: 512 KB gives "512", while 99.5 falls to the next branch and gives "99.50".
            formatted = String.format(locale, "%.0f", Float.valueOf(floatValue));
        } else {
            formatted = String.format(locale, "%.2f", Float.valueOf(floatValue));
        }
        // The first part of the pair is the number text and the second is the unit, ready to be
        // shown side by side.
        return new Pair<>(formatted, unit);
    }
}
