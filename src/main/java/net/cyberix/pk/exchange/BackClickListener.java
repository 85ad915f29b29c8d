package net.cyberix.pk.exchange;

import android.view.View;

/** The exchange shop's back button: closes the shop and returns to the hall. */
final class BackClickListener implements View.OnClickListener {

	final ExchangeActivity activity;

	BackClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		this.activity.finish();
	}

}
