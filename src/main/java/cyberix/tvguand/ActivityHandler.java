/*
 * Turns Message codes sent to this Handler into UI work on the PhoneMajiongActivity it holds:
 * closing the progress dialog, showing the GameView or hall, toggling popups, refreshing labels,
 * sending logout and chat packets, and passing safe-box replies on. The what field picks the case,
 * and arg1, arg2 and obj carry its data, with obj cast to the type each case expects. Cases read
 * and write the activity's fields directly, so they share that state with the activity. An
 * exception in any case is caught and logged.
 */
package cyberix.tvguand;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.handler.MessageBuilder;
import net.cyberix.pk.util.Logger;

/**
 * 
 * Handler of this activity
 * 
 */
final class ActivityHandler extends Handler
{
	/**
	 * Set once by the constructor, and every case works through it.
	 */
	final PhoneMajiongActivity activity;

	ActivityHandler(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
			case 122:
				// A pending progress dialog is closed and its reference cleared before the result
				// is shown. Cases 1, 130, 140, 160, 220 and 1000 repeat this step.
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				// obj must be a String. arg2 is narrowed to a byte, so only its low eight bits
				// pass, and 257 arrives as 1.
				activity.showMessage((String) msg.obj, (byte) msg.arg2);
				break;
			case 1:// 显示游戏界面
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				// The GameView is built once and kept, so later messages only put it back as the
				// content view.
				if (activity.gameView == null)
				{
					activity.gameView = new GameView(activity);
					activity.gameView.setListener(activity);
				}
				activity.setContentView(activity.gameView);
				break;
			case 2:
				if (activity.dialog != null && activity.dialog.isShowing())
				{
					activity.dialog.dismiss();
				}
				if (activity.touchPopup != null && activity.touchPopup.isShowing())
				{
					activity.touchPopup.dismiss();
				}
				PhoneMajiongActivity.showHall(activity);
				PhoneMajiongActivity.setHallState(activity);
				break;
			case 3:
				if (activity.touchPopup != null && activity.touchPopup.isShowing())
				{
					activity.touchPopup.dismiss();
				}
				break;

			case 200:
				// Only an arg1 of 1 applies the name in obj, and it goes to both the label and the
				// player.
				if (msg.arg1 == 1)
				{
					activity.usernameText.setText((String) msg.obj);
					activity.player.nickname = (String) msg.obj;
					PhoneMajiongActivity.resetTryAccount(activity);
				}
				break;
			case 201:
				// The logout packet needs a known player, but release runs either way.
				if (activity.player != null)
				{
					activity.sendMessage(MessageBuilder.buildLogout(activity.player.uid)); // 通知服务器玩家下线
				}
				Logger.log("退出整个程序!");
				if (LoginActivity.currentActivity != null)
				{
					// The process exits on destroy only when a LoginActivity is current.
					PhoneMajiongActivity.markExitOnDestroy(activity);
					LoginActivity.currentActivity.finish();
				}
				activity.release();
				break;

			case 203:
				if (activity.settingPopup != null)
				{
					// Each message flips the setting popup between shown, centred over
					// settingView, and hidden.
					if (!activity.settingPopup.isShowing())
					{
						activity.settingPopup.showAtLocation(activity.settingView, Gravity.CENTER, 0, 0);
					}
					else
					{
						activity.settingPopup.dismiss();
					}
				}
				break;

			case 208:
				if (activity.touchPopup.isShowing())
				{
					activity.touchPopup.dismiss();
				}
				break;

			case 400:
				// The chat index comes from arg1, and the sender seat is that of desk player 0.
				String chatLine = activity.player.nickname + "说道：" + msg.obj;
				int index = msg.arg1;
				Logger.log("发送聊天消息 :消息为" + chatLine + " chatindex=" + index);
				activity.sendMessage(MessageBuilder.buildChat(activity.gameView.gameManager.deskInfo.players[0].seatBit, chatLine, index));
				break;

			case 180:
				// The low-coin dialog appears only while clientState is 60. Otherwise the message
				// does nothing.
				if (60 == activity.clientState)
				{
					PhoneMajiongActivity.showLowCoinDialog(activity);
				}
				break;

			case 130:
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				// The adapter refresh runs before the count check. With rooms but no gridView,
				// nothing more is shown.
				activity.roomAdapter.notifyDataSetChanged();
				Logger.log("roomInfo = " + activity.roomList.roomCount);
				if (activity.roomList.roomCount > 0 && activity.gridView != null)
				{
					PhoneMajiongActivity.showRoomList(activity);
				}
				else if (activity.roomList.roomCount == 0)
				{
					// 没有获取到房间信息提示
					CustomToast.makeMessage(activity, "没有获取到房间信息,请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;

			case 123:
				PhoneMajiongActivity.showProgress(activity, (String) msg.obj);
				break;

			case 140:
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				CustomToast.makeMessage(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;

			case 150:
				// An arg1 of 1 or 2 picks the tip. Any other value shows no tip, yet the coin
				// label is still refreshed.
				if (1 == msg.arg1)
				{
					if (60 == activity.clientState)
					{
						CustomToast.makeMessage(activity, "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG).show();
					}
					else
					{
						PhoneMajiongActivity.showSystemTip(activity, "领取低保成功!");
					}
				}
				else if (2 == msg.arg1)
				{
					PhoneMajiongActivity.showSystemTip(activity, "领取金币成功!");
				}
				activity.coinsText.setText(Long.toString(activity.player.coins));
				break;

			case 220:
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				// The tip quotes pendingCoin, which is then added to the local balance, so 500
				// owned plus 200 pending shows 700.
				PhoneMajiongActivity.showSystemTip(activity, "您购买的" + activity.pendingCoin + "金币已经成功到账");
				activity.player.coins = activity.player.coins + activity.pendingCoin;// 直接更新
				activity.coinsText.setText(Long.toString(activity.player.coins));
				break;

			case 1000:
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				PhoneMajiongActivity.showSystemTip(activity, "领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!");
				break;
			case 309:
				PhoneMajiongActivity.showNotice(activity, (Packet) msg.obj);
				break;
				
			case 160:
				if (activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				CustomToast.makeMessage(activity, "功能暂未开放", Toast.LENGTH_LONG).show();
				break;
			case 1002:
				// Safe-box replies pass arg1, arg2 and obj on unchanged. They are dropped when no
				// safe-box dialog exists.
				if (activity.safeBoxDialog != null)
				{
					activity.safeBoxDialog.onSafeBoxMessage(msg.arg1, msg.arg2, msg.obj);
				}
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// A ClassCastException from an obj of the wrong type is also caught here, and that
			// message is dropped.
			Logger.log("Exception in initHandler err:" + e.toString());
		}
	}
}
