package net.cyberix.pk.exchange;

import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cyberix.tvguand.R;
import net.cyberix.pk.util.GameConfig;

/**
 * The order form popup for the chosen goods. The goods' level sets the fields asked for: 1 phone
 * credit (phone twice), 2 and 3 goods sent by post (phone, address, ID number, name), 4 a game item
 * (none). Submit sends the handler what 1-6 for the first missing or wrong field, else what 7 with
 * arg1 = level and the fields separated by spaces.
 */
final class OrderTask implements View.OnClickListener {

	final ExchangeActivity activity;
	final Handler handler;
	private final PopupWindow popupWindow;
	private final TextView nameText;
	private final TextView costText;
	private final TextView jadeText;
	private final EditText phoneEdit;
	private final EditText phoneConfirmEdit;
	private final EditText addressEdit;
	private final EditText idNumberEdit;
	private final EditText recipientEdit;
	private int level;

	OrderTask(ExchangeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		View view = LayoutInflater.from(activity).inflate(R.layout.exchange_order, null);
		Resources res = activity.getResources();
		popupWindow = new PopupWindow(view, (int) (GameConfig.scaleX * res.getDimension(R.dimen.exchange_order_width)),
				(int) (GameConfig.scaleY * res.getDimension(R.dimen.exchange_order_height)));
		nameText = (TextView) view.findViewById(R.id.exchange_order_name);
		costText = (TextView) view.findViewById(R.id.exchange_order_cost);
		jadeText = (TextView) view.findViewById(R.id.exchange_order_jade);
		phoneEdit = (EditText) view.findViewById(R.id.exchange_order_phone);
		phoneConfirmEdit = (EditText) view.findViewById(R.id.exchange_order_phone2);
		addressEdit = (EditText) view.findViewById(R.id.exchange_order_address);
		idNumberEdit = (EditText) view.findViewById(R.id.exchange_order_idnumber);
		recipientEdit = (EditText) view.findViewById(R.id.exchange_order_recipient);
		view.findViewById(R.id.exchange_order_submit).setOnClickListener(this);
		view.findViewById(R.id.exchange_order_close).setOnClickListener(this);
	}

	PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/** Shows the goods, its cost and stock, the player's jade and exchange count, and the level's fields. */
	void update(int jade, int exchangeNum, String goodsName, int cost, int stock, int level, int count) {
		this.level = level;
		nameText.setText(goodsName + " x" + count + "  (库存" + stock + ")");
		costText.setText("所需翡翠: " + cost);
		jadeText.setText("您的翡翠: " + jade + "  已兑换" + exchangeNum + "次");
		phoneEdit.setVisibility(level < 4 ? View.VISIBLE : View.GONE);
		phoneConfirmEdit.setVisibility(level == 1 ? View.VISIBLE : View.GONE);
		int postVisibility = (level == 2 || level == 3) ? View.VISIBLE : View.GONE;
		addressEdit.setVisibility(postVisibility);
		idNumberEdit.setVisibility(postVisibility);
		recipientEdit.setVisibility(postVisibility);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.exchange_order_close) {
			popupWindow.dismiss();
			return;
		}
		// Fields go out separated by spaces, so spaces are taken out of them.
		String phone = text(phoneEdit);
		String address = text(addressEdit);
		String idNumber = text(idNumberEdit);
		String name = text(recipientEdit);
		String order;
		if (level == 4) {
			order = activity.goodsId;
		} else if (phone.length() == 0) {
			handler.sendEmptyMessage(1);
			return;
		} else if (level == 1) {
			String phoneConfirm = text(phoneConfirmEdit);
			if (!phone.equals(phoneConfirm)) {
				handler.sendEmptyMessage(2);
				return;
			}
			order = activity.goodsId + " " + phone + " " + phoneConfirm;
		} else if (address.length() == 0) {
			handler.sendEmptyMessage(3);
			return;
		} else if (idNumber.length() == 0) {
			handler.sendEmptyMessage(4);
			return;
		} else if (name.length() == 0) {
			handler.sendEmptyMessage(5);
			return;
		} else if (!isName(name)) {
			handler.sendEmptyMessage(6);
			return;
		} else {
			order = activity.goodsId + " " + phone + " " + address + " " + idNumber + " " + name;
		}
		handler.obtainMessage(7, level, 0, order).sendToTarget();
	}

	private static String text(EditText edit) {
		return edit.getText().toString().replaceAll("\\s", "");
	}

	/** A name is two or more letters (any script), no digits or signs. */
	private static boolean isName(String name) {
		if (name.length() < 2) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (!Character.isLetter(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
