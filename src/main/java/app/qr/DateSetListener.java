/*
 * Formats the date picked in a DatePickerDialog as year-month-day text and writes it into the
 * birthday field of the bound QR input layout. PickerClickListener creates it with kind 0 or 1,
 * matching its own kind.
 */
package app.qr;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import checks.NullChecks;
import databinding.FragmentQrInputBinding;

/**
 * Both kinds write the same text to mecardBirthday.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final FragmentQrInputBinding binding;

    public DateSetListener(FragmentQrInputBinding fragmentQrInputBinding, int kind) {
        this.kind = kind;
        this.binding = fragmentQrInputBinding;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0:
                FragmentQrInputBinding fragmentQrInputBinding = this.binding;
                NullChecks.checkParameterNotNull(fragmentQrInputBinding, "$this_apply");
                // DatePicker months are zero-based, so month 0 is written as 1. No zero padding is
                // added, so day 5 of month index 2 ends in "-3-5".
                fragmentQrInputBinding.mecardBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                break;
            default:
                FragmentQrInputBinding fragmentQrInputBinding2 = this.binding;
                NullChecks.checkParameterNotNull(fragmentQrInputBinding2, "$this_apply");
                fragmentQrInputBinding2.mecardBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                break;
        }
    }
}
