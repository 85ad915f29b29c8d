package com.login.qrcode;

import android.os.Handler;
import android.os.Message;

/**
 * Handles LoginQrDialog.scheduleRefresh (message 1): draws a new code with a new random part and
 * shows the dialog.
 */
final class QrHandler extends Handler {
	final LoginQrDialog dialog;

	QrHandler(LoginQrDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			dialog.randomCode = LoginQrDialog.generateRandomCode();
			dialog.qrImage.setImageBitmap(dialog.createQrBitmap());
			dialog.showIfNeeded();
		}
	}
}
