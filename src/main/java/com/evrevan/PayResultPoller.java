/*
 * On its own thread, repeatedly posts the order id to the shop's querysuc.php and stores each
 * reply in the activity's shared payResult. It stops when the reply is "1" or the activity marks
 * itself destroyed, and only the paid case sends message 2 to close the screen.
 */
package com.evrevan;

import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class PayResultPoller implements Runnable{

	final WeiXinQRCPayActivity activity;

	

	PayResultPoller(WeiXinQRCPayActivity activity) {
		this.activity = activity;
	
		
	}

	public final void run() {
		
		// Query the order state until it is reported paid or the activity is destroyed.
		while(activity.payResult.equals("1")==false&&activity.destroyed==false){

			Map<String, String> params = new HashMap<String, String>();
			params.put("do", "0");
			params.put("sdnum", this.activity.orderId);
			String url=GameConfig.shopUrl + "/tv_51pay/querysuc.php";
			
			String result = ByteUtil.readString(ByteUtil.post(url, params,"gb2312"));
			// This write is what the loop condition reads next, so a reply of "1" ends polling.
			this.activity.payResult=result;
			Logger.log("loadQRCPayView payresult= " + this.activity.payResult );
		}
		// When the loop ended because the activity was destroyed, no message is sent.
		if(this.activity.payResult.equals("1")){

			this.activity.handler.sendEmptyMessage(2);
		}
	}

}
