/*
 * Forwards a click on a goods grid cell to PayHallActivity.startPay, with the cell's position as
 * the goods index.
 */
package com.evrevan;

import android.view.View;
import android.widget.AdapterView;

final class PayItemClickListener implements AdapterView.OnItemClickListener {

	final PayHallActivity activity;

	PayItemClickListener(PayHallActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		activity.startPay(position);

	}

}
