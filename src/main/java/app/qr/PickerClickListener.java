/*
 * Handles clicks that open pickers from two QR screens; kind decides what host and the two
 * arguments must be. Kinds 0 and 1 expect a QrInputFragment, a Calendar and the input binding, and
 * open a date dialog whose result DateSetListener writes into the birthday field. Any other kind
 * expects a QrScanFragment and two launchers, and either opens image selection or first asks for
 * storage read permission.
 */
package app.qr;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import checks.NullChecks;
import androidx.core.content.ContextCompat;
import databinding.FragmentQrInputBinding;

public final class PickerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Arguments are stored untyped and cast only in onClick. Objects that don't match the kind
     * therefore fail with ClassCastException at click time, not here.
     */
    public PickerClickListener(Fragment fragment, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.host = fragment;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                QrInputFragment qrInputFragment = (QrInputFragment) this.host;
                Calendar calendar = (Calendar) this.firstArg;
                FragmentQrInputBinding fragmentQrInputBinding = (FragmentQrInputBinding) this.secondArg;
                NullChecks.checkParameterNotNull(qrInputFragment, "this$0");
                NullChecks.checkParameterNotNull(fragmentQrInputBinding, "$this_apply");
                // The dialog opens on the calendar's YEAR (1), MONTH (2) and DAY_OF_MONTH (5)
                // fields, and the DateSetListener receives this branch's kind.
                DatePickerDialog datePickerDialog = new DatePickerDialog(qrInputFragment.requireActivity(), new DateSetListener(fragmentQrInputBinding, 0), calendar.get(1), calendar.get(2), calendar.get(5));
                datePickerDialog.show();
                // Both buttons are recolored white only after show(), because the dialog creates
                // its buttons when shown.
                datePickerDialog.getButton(-2).setTextColor(-1);
                datePickerDialog.getButton(-1).setTextColor(-1);
                break;
            case 1:
                QrInputFragment qrInputFragment2 = (QrInputFragment) this.host;
                Calendar calendar2 = (Calendar) this.firstArg;
                FragmentQrInputBinding fragmentQrInputBinding2 = (FragmentQrInputBinding) this.secondArg;
                NullChecks.checkParameterNotNull(qrInputFragment2, "this$0");
                NullChecks.checkParameterNotNull(fragmentQrInputBinding2, "$this_apply");
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(qrInputFragment2.requireActivity(), new DateSetListener(fragmentQrInputBinding2, 1), calendar2.get(1), calendar2.get(2), calendar2.get(5));
                datePickerDialog2.show();
                datePickerDialog2.getButton(-2).setTextColor(-1);
                datePickerDialog2.getButton(-1).setTextColor(-1);
                break;
            default:
                QrScanFragment qrScanFragment = (QrScanFragment) this.host;
                ActivityResultLauncher<String> launcherRetrieveImage = (ActivityResultLauncher<String>) this.firstArg;
                ActivityResultLauncher<String> launcherRequestPermission = (ActivityResultLauncher<String>) this.secondArg;
                NullChecks.checkParameterNotNull(qrScanFragment, "this$0");
                NullChecks.checkParameterNotNull(launcherRetrieveImage, "$launcherRetrieveImage");
                NullChecks.checkParameterNotNull(launcherRequestPermission, "$launcherRequestPermission");
                if (ContextCompat.checkSelfPermission(qrScanFragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    launcherRetrieveImage.launch("image/*", null);
                } else {
                    launcherRequestPermission.launch("android.permission.READ_EXTERNAL_STORAGE", null);
                }
                break;
        }
    }
}
