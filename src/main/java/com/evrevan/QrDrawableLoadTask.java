package com.evrevan;

import android.graphics.drawable.Drawable;

final class QrDrawableLoadTask implements Runnable {

	final WeiXinQRCPayActivity activity;

	Drawable drawable;

	QrDrawableLoadTask(WeiXinQRCPayActivity activity) {
		this.activity = activity;
		
	}

	public final void run() {

		// Download on the worker thread, then hand the image to the UI thread.
		drawable = WeiXinQRCPayActivity.downloadDrawable(activity.qrCodeUrl);
		activity.qrDrawable= drawable;
		this.activity.handler.sendEmptyMessage(1);
		
	}

}
