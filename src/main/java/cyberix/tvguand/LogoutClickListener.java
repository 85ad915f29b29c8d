/*
 * Handles a click in a logout dialog. The dialog always closes, and a type of 0 does nothing more.
 * Any other type sends a logout packet when a player is known and records a loginout analytics
 * event. It then releases and clears any GameView and releases the activity.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import net.cyberix.pk.handler.MessageBuilder;

/**
 * 
 * this class used for listening logout message
 * 
 */
final class LogoutClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;

	private final byte type;

	LogoutClickListener(PhoneMajiongActivity activity, byte type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		if (0 != this.type)// 退出游戏
		{
			if (activity.player != null)
			{
				activity.sendMessage(MessageBuilder.buildLogout(activity.player.uid)); // 通知服务器玩家下线
			}
			// 记录下线日志
			MobclickAgent.onEvent(activity, "loginout");
		}
		else
		{
			return;
		}
		// 清除GameView
		if (activity.gameView != null)
		{
			activity.gameView.release();
			activity.gameView = null;
		}
		activity.release();
	}
}
