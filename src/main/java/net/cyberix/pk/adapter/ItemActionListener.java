/*
 * Receives ButtonListAdapter clicks by row position, split into button and whole-row callbacks.
 */
package net.cyberix.pk.adapter;

public interface ItemActionListener {
	void onButtonClick(int position);

	void onItemClick(int position);
}
