/*
 * Holds the fq_speed_test views: a SpeedometerDialog gauge from the speedometer library, its
 * number and unit texts, upload and download values each with a unit text, a speed-ok text, a
 * title, a back image and a native ad container. The root is public and getRoot returns it.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;
import com.afra55.speedometer.SpeedometerDialog;

/** Hand-written view binding for layout fq_speed_test. */
public final class FragmentSpeedTestBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView meterNumber;
    public final TextView meterUnit;
    public final FrameLayout nativeContainer;
    public final ImageView navBack;
    public final TextView speedDownTv;
    public final TextView speedDownTvUnit;
    public final TextView speedOk;
    public final TextView speedUpTv;
    public final TextView speedUpTvUnit;
    /**
     * A custom view type from com.afra55.speedometer, not an android.widget class.
     */
    public final SpeedometerDialog testSpeedometer;
    public final TextView title;

    /**
     * Most of the parameters are TextView, so value and unit texts can be swapped without a
     * compile error; pass them in field order.
     */
    public FragmentSpeedTestBinding(FrameLayout root, TextView meterNumber, TextView meterUnit, FrameLayout nativeContainer, ImageView navBack, TextView speedDownTv, TextView speedDownTvUnit, TextView speedOk, TextView speedUpTv, TextView speedUpTvUnit, SpeedometerDialog testSpeedometer, TextView title) {
        this.root = root;
        this.meterNumber = meterNumber;
        this.meterUnit = meterUnit;
        this.nativeContainer = nativeContainer;
        this.navBack = navBack;
        this.speedDownTv = speedDownTv;
        this.speedDownTvUnit = speedDownTvUnit;
        this.speedOk = speedOk;
        this.speedUpTv = speedUpTv;
        this.speedUpTvUnit = speedUpTvUnit;
        this.testSpeedometer = testSpeedometer;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
