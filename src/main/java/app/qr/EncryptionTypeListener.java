package app.qr;

import android.content.DialogInterface;

import databinding.FragmentQrInputBinding;

/**
 * Wi-Fi encryption picker of the QR form: writes the chosen type into the encryption field.
 */
public final class EncryptionTypeListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentQrInputBinding binding;
    public final String[] types;

    public EncryptionTypeListener(FragmentQrInputBinding binding, String[] types, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.binding.wifiEncryption.setText(this.types[which]);
    }
}
