package com.login.qrcode;

/**
 * Implemented by the activity that owns the login QR dialog; the dialog keeps it as its listener.
 */
public interface QrDialogListener {
}
