package app.payhall.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.evrevan.ShopItem;

import cyberix.tvguand.R;

/** The pay hall's goods grid: one cell per shop item with its icon, name and price. */
public class GoodsAdapter extends BaseAdapter {

	/** The goods loaded from the shop's XML; null until GoodsLoader has loaded them. */
	public static List<ShopItem> goods;
	/** The items the grid shows, in grid order; empty until the goods are loaded. */
	public static List<ShopItem> itemSource = new ArrayList<ShopItem>();

	// Icons by ShopItem.picId.
	private static final int[] ICONS = { R.drawable.shop_goods1,
			R.drawable.shop_goods2, R.drawable.shop_goods3,
			R.drawable.shop_goods4 };

	private final Context context;
	private final List<ShopItem> items;

	public GoodsAdapter(Context context, List<ShopItem> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.payhall_item, parent, false);
		}
		ShopItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.payhall_item_icon))
				.setImageResource(ICONS[item.picId % ICONS.length]);
		((TextView) convertView.findViewById(R.id.payhall_item_name))
				.setText(item.itemName);
		((TextView) convertView.findViewById(R.id.payhall_item_price))
				.setText(item.price + "元");
		return convertView;
	}
}
