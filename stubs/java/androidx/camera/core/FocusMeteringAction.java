// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (camera-core is not served): a tap-to-focus
// request on one MeteringPoint, as zxing-lite builds it.
package androidx.camera.core;

public final class FocusMeteringAction {
    final MeteringPoint point;

    private FocusMeteringAction(MeteringPoint point) {
        this.point = point;
    }

    public static final class Builder {
        private final MeteringPoint point;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point);
        }
    }
}
