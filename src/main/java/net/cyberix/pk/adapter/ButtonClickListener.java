/*
 * Forwards a click on a row's button to the adapter's ItemActionListener as onButtonClick, with
 * the position fixed when the row was built.
 */
package net.cyberix.pk.adapter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
	private final int position;
	final ButtonListAdapter adapter;

	ButtonClickListener(ButtonListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		this.adapter.listener.onButtonClick(this.position);
	}
}
