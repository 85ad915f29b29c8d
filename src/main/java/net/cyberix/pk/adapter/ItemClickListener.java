/*
 * Forwards a click anywhere on a row to the adapter's ItemActionListener as onItemClick, with the
 * position captured when the row was built.
 */
package net.cyberix.pk.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
	private final int position;
	final ButtonListAdapter adapter;

	ItemClickListener(ButtonListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		this.adapter.listener.onItemClick(this.position);
	}
}
