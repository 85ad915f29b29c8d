package net.cyberix.pk.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cyberix.tvguand.R;

/** The goods grid: image, name, cost in jade and stock of each goods ExchangeInfoTask fetched. */
final class ExchangeAdapter extends BaseAdapter {

	/** One line of the exchange service's goods list. level is the form it needs (what 7 arg1). */
	static final class Goods {
		String id;
		String name;
		int cost;
		int stock;
		int level;
		int count;
		String imageUrl;
	}

	final ExchangeActivity activity;
	private final List<Goods> goodsList = new ArrayList<Goods>();

	ExchangeAdapter(ExchangeActivity activity) {
		this.activity = activity;
	}

	/** Replaces the goods shown; UI thread. */
	void setGoods(List<Goods> goods) {
		goodsList.clear();
		goodsList.addAll(goods);
		notifyDataSetChanged();
	}

	/** Shows the stock the service reported after an exchange; UI thread. */
	void setStock(String goodsId, int stock) {
		for (Goods goods : goodsList) {
			if (goods.id.equals(goodsId)) {
				goods.stock = stock;
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return goodsList.size();
	}

	public Object getItem(int position) {
		return goodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.exchange_item, parent, false);
		}
		Goods goods = goodsList.get(position);
		((ImageView) view.findViewById(R.id.exchange_item_img)).setImageBitmap(ExchangeImageCache.getInstance(activity).get(goods.imageUrl));
		((TextView) view.findViewById(R.id.exchange_item_name)).setText(goods.count > 1 ? goods.name + " x" + goods.count : goods.name);
		((TextView) view.findViewById(R.id.exchange_item_cost)).setText("翡翠: " + goods.cost);
		((TextView) view.findViewById(R.id.exchange_item_stock)).setText("库存: " + goods.stock);
		return view;
	}

}
