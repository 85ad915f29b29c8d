/*
 * Builds grid cells for a list of RoomInfo objects. Each cell shows the room name with its
 * lowerLimit and 金, and the upperLimit with 人. A new cell gets a background bitmap and text
 * margins scaled by GameConfig's xZoom and yZoom, plus a RoomViewHolder stored as its tag, and a
 * recycled cell reuses that holder. Text colours and pixel sizes are applied on every bind.
 */
package net.cyberix.pk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cyberix.tvguand.R;

import net.cyberix.pk.card.RoomInfo;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 房间选择适配器
 * 
 */
public final class RoomListAdapter extends BaseAdapter
{
	Context context;
	/**
	 * The caller's list is kept by reference, so its later changes appear after
	 * notifyDataSetChanged.
	 */
	private List rooms;

	public RoomListAdapter(Context context, List rooms)
	{
		this.context = context;
		this.rooms = rooms;
	}

	@Override
	public final int getCount()
	{
		return rooms.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View result = null;
		RoomViewHolder holder = null;

		// An empty list logs the size and returns null.
		if (rooms.size() == 0)
		{
			Logger.log("roomLists.size(): " + rooms.size());
		}
		else
		{
			// Only a new cell pays for decoding and scaling the background. A recycled one keeps
			// its earlier background and margins.
			if (null == convertView)
			{
				// A new row's background is scaled to the item dimensions times xZoom and yZoom.
				// For example, 200px at scale 1.5 becomes 300px, with the cast truncating.
				result = RelativeLayout.inflate(this.context, R.layout.griditem, null);
				Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.fangjiankuai);
				int width = (int) (GameConfig.xZoom * this.context.getResources().getDimension(R.dimen.item_width));
				int height = (int) (GameConfig.yZoom * this.context.getResources().getDimension(R.dimen.item_height));
				Bitmap scaledBackground = Bitmap.createScaledBitmap(background, width, height, true);
				TextView onlineText = (TextView) result.findViewById(R.id.onlineNum);
				// The online-count text is offset from the cell's top-left by dimensions scaled
				// the same way as the background.
				RelativeLayout.LayoutParams onlineParams = (RelativeLayout.LayoutParams) onlineText.getLayoutParams();
				onlineParams
						.setMargins(
								(int) (GameConfig.xZoom * context.getResources().getDimension(R.dimen.itemtext2_left)),
								(int) (GameConfig.yZoom * context.getResources().getDimension(R.dimen.itemtext2_top)), 0,
								0);
				result.setBackgroundDrawable(new BitmapDrawable(scaledBackground));
				// Matching the scaled bitmap height keeps the cell at least as tall as its
				// background.
				result.setMinimumHeight(height);
				holder = new RoomViewHolder();
				holder.roomName = (TextView) result.findViewById(R.id.roomName);
				holder.onlineNum = (TextView) result.findViewById(R.id.onlineNum);
				// The holder in the tag lets a recycled cell skip findViewById.
				result.setTag(holder);
			}
			else
			{
				holder = (RoomViewHolder) convertView.getTag();
				result = convertView;
			}
			if (null != holder)
			{
				holder.roomName.setTextColor(Color.rgb(255, 255, 255));
				// Each bind rewrites the text, so a recycled cell shows the room at this position.
				holder.roomName.setText(((RoomInfo) this.rooms.get(position)).name
						+ "   " + ((RoomInfo) this.rooms.get(position)).lowerLimit + "金");
				holder.onlineNum.setTextColor(Color.rgb(255, 234, 0));
				holder.onlineNum.setText(((RoomInfo) this.rooms.get(position)).upperLimit + "人  ");
				Logger.log("BaseListAdapter: density1: " + context.getResources().getDisplayMetrics().density);
				// Sizes are in pixels. At a scale of exactly 1.0 they are fixed.
				// Otherwise, density 2 and xZoom 1.5 give 1.5 × (0.5 + 100) = 150.75px.
				if (1.0 == GameConfig.xZoom)
				{
					holder.roomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.5f * GameConfig.xZoom);
					holder.onlineNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46.5F * GameConfig.xZoom);
				}
				else
				{
					// The name uses 50 units per density step against 46 for the count, so the
					// name stays the larger text.
					holder.roomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.xZoom
							* (0.5F + 50.0F * context.getResources().getDisplayMetrics().density));
					holder.onlineNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.xZoom
							* (0.5F + 46.0F * context.getResources().getDisplayMetrics().density));
				}
			}
		}
		return result;
	}
}
