// Stand-in for Google's native-ad template style (googleads-mobile-android-native-templates, not served).
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
