/*
 * Turns messages from the exchange tasks and popup into UI changes on ExchangeActivity. The
 * message's what field selects the action. Codes 1 to 6 show fixed validation toasts. Code 7
 * splits an order string into the activity's fields, starts ExchangeNumTask and shows the loading
 * dialog. Codes 8 to 10 close that dialog. Code 8 then reports an exchange, code 9 reports that
 * the balance is too low, and code 10 refreshes the displayed count. Within codes 7, 8 and 10,
 * arg1 picks the variant, and an arg1 no branch matches does nothing. The handler reads and writes
 * the activity's package fields directly, so both must agree on what each field means.
 */
package net.cyberix.pk.exchange;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cyberix.tvguand.CustomToast;
import net.cyberix.pk.util.Logger;

final class ExchangeHandler extends Handler {
    /**
     * The activity whose fields are written and whose dialog and views are updated. It is held for
     * the handler's whole life.
     */
    final ExchangeActivity activity ;

    ExchangeHandler(ExchangeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes 1 to 6 only show a short toast and change no state.
        switch (message.what) {
            case 1:
                CustomToast.makeMessage(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                CustomToast.makeMessage(activity, "两次输入手机号码不一致，请重新输入手机号码", Toast.LENGTH_SHORT).show();
                break;

            case 3:
                CustomToast.makeMessage(activity, "领奖地址不能为空", Toast.LENGTH_SHORT).show();
                break;

            case 4:
                CustomToast.makeMessage(activity, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                break;

            case 5:
                CustomToast.makeMessage(activity, "领奖姓名不能为空", Toast.LENGTH_SHORT).show();
                break;

            case 6:
                CustomToast.makeMessage(activity, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
                break;

            case 7:
                // message.obj must be a String. It is split on single spaces, so a value that
                // itself contains a space shifts every later token. For example, "G P C" with arg1
                // 1 sets goodsId G, phone P and phoneConfirm C. A string with fewer tokens than
                // its arg1 reads throws ArrayIndexOutOfBoundsException here.
                String parts[] = ((String) message.obj).split(" ");
                switch (message.arg1) {
                    // arg1 1 reads three tokens: goods, phone and phone again. It clears the
                    // address, ID and name fields.
                    case 1:
                    	activity.goodsId = parts[0];
                    	activity.phone = parts[1];
                    	activity.phoneConfirm = parts[2];
                    	activity.address = "";
                    	activity.idNumber = "";
                    	activity.recipientName = "";
                        Logger.log((new StringBuilder()).append("商品兑换1--> ").append(activity.goodsId).append(" telstr = ").append(activity.phone).append(" telagin = ").append(activity.phoneConfirm).append(" address = ").append(activity.address).append(" idstr = ").append(activity.idNumber).append(" namestr = ").append(activity.recipientName).toString());
                        // The task starts before the dialog is shown, but any message it posts
                        // here runs only after this method returns. So the dialog already exists
                        // when case 8, 9 or 10 closes it.
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            (new ExchangeNumTask(activity)).start();
                        }
                        catch (Exception exception) {
                            Logger.log((new StringBuilder()).append("in duihuanInfo thread err ").append(exception.toString()).toString());
                        }
                        activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;

                    // arg1 2 and 3 read five tokens in the same order, goods, phone, address, ID
                    // and name, and differ only in the log label.
                    case 2:
                    	activity.goodsId = parts[0];
                    	activity.phone = parts[1];
                    	activity.phoneConfirm = "";
                    	activity.address = parts[2];
                    	activity.idNumber = parts[3];
                    	activity.recipientName = parts[4];
                        Logger.log((new StringBuilder()).append("商品兑换2--> ").append(activity.goodsId).append(" telstr = ").append(activity.phone).append(" telagin = ").append(activity.phoneConfirm).append(" address = ").append(activity.address).append(" idstr = ").append(activity.idNumber).append(" namestr = ").append(activity.recipientName).toString());
                        
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            (new ExchangeNumTask(activity)).start();
                        }
                        catch (Exception exception) {
                            Logger.log((new StringBuilder()).append("in duihuanInfo thread err ").append(exception.toString()).toString());
                        }
                        activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;

                    case 3:
                    	activity.goodsId = parts[0];
                    	activity.phone = parts[1];
                    	activity.phoneConfirm = "";
                    	activity.address = parts[2];
                    	activity.idNumber = parts[3];
                    	activity.recipientName = parts[4];
                        Logger.log((new StringBuilder()).append("商品兑换3--> ").append(activity.goodsId).append(" telstr = ").append(activity.phone).append(" telagin = ").append(activity.phoneConfirm).append(" address = ").append(activity.address).append(" idstr = ").append(activity.idNumber).append(" namestr = ").append(activity.recipientName).toString());
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            (new ExchangeNumTask(activity)).start();
                        }
                        catch (Exception exception) {
                            Logger.log((new StringBuilder()).append("in duihuanInfo thread err ").append(exception.toString()).toString());
                        }
                        activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;
                    // arg1 4 reads only the goods token. The phone, address, ID and name fields
                    // keep their earlier values.
                    case 4: 
                    	activity.goodsId = parts[0];
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            (new ExchangeNumTask(activity)).start();
                        }
                        catch (Exception exception) {
                            Logger.log((new StringBuilder()).append("in duihuanInfo thread err ").append(exception.toString()).toString());
                        }
                        activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;
                }
                break;// end of  case 7

            case 8:
                switch (message.arg1) {
                    case 1:
                    	// Each closing step checks for null, so a reply that arrives after the
                    	// dialog has already closed is handled safely.
                    	if (activity.loadingDialog != null){
                    		activity.loadingDialog.cancel();
                    		activity.loadingDialog.dismiss();
                    		activity.loadingDialog = null;
                    	}
                        CustomToast.makeMessage(activity, (String) message.obj, Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                    	if (activity.loadingDialog != null){
                    		activity.loadingDialog.cancel();
                    		activity.loadingDialog.dismiss();
                    		activity.loadingDialog = null;
                    	}
                    	Logger.log((new StringBuilder()).append("兑换物品之后的翡翠数目case 8 :").append(activity.jadeCount).toString());
                        CustomToast.makeMessage(activity, (String) message.obj, Toast.LENGTH_LONG).show();
                        // The trimmed text is compared with the empty string, so a blank or
                        // all-space count displays as 0.
                        if (activity.jadeCount.trim().compareTo("") == 0) {
                        	activity.jadeCountText.setText("0");
                        } else {
                        	activity.jadeCountText.setText((new StringBuilder()).append("").append(activity.jadeCount).toString());
                        }
                        // jadeValue is not re-parsed here. ExchangeNumTask has set it from the
                        // reply.
                        activity.exchangePopup.update(activity.jadeValue, activity.exchangeNumValue, activity.goodsName, activity.cost, activity.stock, activity.level, activity.count);                        
                        break;
                }
                break;

            case 9:
            	if (activity.loadingDialog != null){
            		activity.loadingDialog.cancel();
            		activity.loadingDialog.dismiss();
            		activity.loadingDialog = null;
            	}
            	CustomToast.makeMessage(activity, "您的翡翠或道具不够,无法兑换物品，请购买使用香烟获得翡翠!", Toast.LENGTH_LONG).show();
                break;

            case 10:
                // arg1 1 only closes the dialog and shows the text in message.obj. arg1 2
                // refreshes the displayed count and parses the counts.
                switch (message.arg1) {
                    case 1:
                    	if (activity.loadingDialog != null){
                    		activity.loadingDialog.cancel();
                    		activity.loadingDialog.dismiss();
                    		activity.loadingDialog = null;
                    	}
                        CustomToast.makeMessage(activity, (String) message.obj, Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                    	if (activity.loadingDialog != null){
                    		activity.loadingDialog.cancel();
                    		activity.loadingDialog.dismiss();
                    		activity.loadingDialog = null;
                    	}
                        // The count is written by the task before this message is sent, and is
                        // displayed the same way as in case 8.
                        Logger.log((new StringBuilder()).append("请求的翡翠数目case 10 :").append(activity.jadeCount).toString());
                        if (activity.jadeCount.trim().compareTo("") == 0) {
                        	activity.jadeCountText.setText("0");
                        } else {
                        	activity.jadeCountText.setText((new StringBuilder()).append("").append(activity.jadeCount).toString());
                        }
                        // Blank text leaves the earlier int value unchanged. Text that is not a
                        // plain integer makes parseInt throw NumberFormatException, which is not
                        // caught here.
                        if (activity.jadeCount.trim().compareTo("") != 0) {
                        	activity.jadeValue = Integer.parseInt(activity.jadeCount);
                        }
                        if (activity.exchangeNumText.trim().compareTo("") != 0) {
                        	activity.exchangeNumValue = Integer.parseInt(activity.exchangeNumText);
                        }
                        break;
                }
                break; // end of case 10 
        }
    }
}
