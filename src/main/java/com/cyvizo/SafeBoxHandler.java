package com.cyvizo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cyberix.tvguand.CustomToast;

/**
 * Runs the safe-box dialog's UI work on the main thread: 1 shows the bank balance, 3 closes the
 * progress dialog, 4 shows the text in obj.
 */
final class SafeBoxHandler extends Handler {
	final SafeBoxDialog dialog;

	SafeBoxHandler(SafeBoxDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.moneyText.setText("" + dialog.savedMoney);
			break;
		case 3:
			dialog.dismissProgress();
			break;
		case 4:
			CustomToast.makeMessage(dialog.activity, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
