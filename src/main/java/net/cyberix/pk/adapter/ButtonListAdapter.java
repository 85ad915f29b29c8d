/*
 * Shows a list of strings as rows inflated from vlist2, with each string in the row's name view. A
 * click on the row calls the listener's onItemClick, and a click on its button calls
 * onButtonClick, both with the row position. setListener must therefore run before the first
 * click.
 */
package net.cyberix.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import cyberix.tvguand.R;

public final class ButtonListAdapter extends BaseAdapter
{
	ItemActionListener listener;
	private LayoutInflater inflater;
	public List items;

	public ButtonListAdapter(Context context, List items)
	{
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setListener(ItemActionListener listener)
	{
		this.listener = listener;
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Every call inflates a fresh row, and convertView is not reused.
		View itemView = this.inflater.inflate(R.layout.vlist2, null);
		TextView nameText = (TextView) itemView.findViewById(R.id.name);
		Button viewButton = (Button) itemView.findViewById(R.id.view_btn);
		// Items must be Strings.
		nameText.setText((String) this.items.get(position));
		itemView.setOnClickListener(new ItemClickListener(this, position));
		viewButton.setOnClickListener(new ButtonClickListener(this, position));
		return itemView;
	}
}
