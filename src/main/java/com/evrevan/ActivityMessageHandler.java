/*
 * Turns messages from worker threads into UI work on the thread that built it: 1 shows the
 * downloaded QR image, and 2 and 3 close the screen as paid or unpaid.
 */
package com.evrevan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	final WeiXinQRCPayActivity activity;
	
	
	ActivityMessageHandler(WeiXinQRCPayActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:
			activity.qrCodeView.setImageDrawable(this.activity.qrDrawable);
			
			
			break;
		case 2:

			// PayHallActivity.onActivityResult decides the outcome from this "isPay" extra.
			Intent intent = new Intent();
			intent.putExtra("isPay", true);
			activity.setResult(1000, intent);
			activity.finish();
			break;
		case 3:

			intent = new Intent();
			intent.putExtra("isPay", false);
			activity.setResult(1000, intent);
			activity.finish();
			break;
		
		default:
			break;

		}
	}

}
