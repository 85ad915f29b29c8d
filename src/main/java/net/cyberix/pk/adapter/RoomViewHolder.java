package net.cyberix.pk.adapter;

import android.widget.TextView;

/**
 * The views of one room cell, kept in the cell's tag.
 */
final class RoomViewHolder
{
	TextView roomName;

	TextView onlineNum;
}
