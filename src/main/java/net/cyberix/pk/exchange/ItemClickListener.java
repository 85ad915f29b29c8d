package net.cyberix.pk.exchange;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/** A goods grid click: keeps the chosen goods in the activity and pops up the order form for it. */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final ExchangeActivity activity;

	ItemClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		ExchangeAdapter.Goods goods = (ExchangeAdapter.Goods) parent.getItemAtPosition(position);
		activity.goodsId = goods.id;
		activity.goodsName = goods.name;
		activity.cost = goods.cost;
		activity.stock = goods.stock;
		activity.level = goods.level;
		activity.count = goods.count;
		activity.exchangePopup.update(activity.jadeValue, activity.exchangeNumValue, activity.goodsName, activity.cost, activity.stock, activity.level, activity.count);
		activity.exchangePopup.getPopupWindow().showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
