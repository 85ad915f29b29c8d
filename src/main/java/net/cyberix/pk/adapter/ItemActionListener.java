package net.cyberix.pk.adapter;

/**
 * Receives the row clicks and button clicks from ButtonListAdapter, keyed by row position.
 */
public abstract interface ItemActionListener {
	public abstract void onButtonClick(final int position);

	public abstract void onItemClick(final int position);
}
