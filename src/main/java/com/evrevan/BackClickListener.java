/*
 * Closes the QR payment screen on click without calling setResult, so no data returns.
 */
package com.evrevan;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final WeiXinQRCPayActivity activity;

	BackClickListener(WeiXinQRCPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		this.activity.finish();
	}

}
