/*
 * Paints the card table onto a Canvas: panels for seats 1 to 3, the own player's name and coins,
 * action buttons, tips, chat bubbles, the turn timer, the clock and multiplier, the card-record
 * panel, and alarm, bomb and rocket animations. Positions come from a TableDimens built once in
 * the constructor, and game state is read from the TableState passed to each call. Besides paints
 * and dimensions it keeps three frame counters, each moving one step per call, so animation speed
 * follows how often the caller draws. Many methods catch and log exceptions, so a failure skips
 * the rest of that element, not the frame.
 */
package cyberix.tvguand;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melsatia.DeskKeyHandler;

import net.cyberix.pk.card.OtherCardView;
import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableBackground;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.util.LoadingView;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.ui.TableButton;
import net.cyberix.pk.ui.RoundState;

import java.util.Calendar;

public final class TableDrawer {

	byte state = 0;
	
	/** 上下文 */
	private Context context;

	private Resources resources;
	private TableDimens dimens;

	/**
	 * Shared yellow anti-aliased paint for names, coin counts, the clock and the multiplier.
	 */
	private Paint textPaint;
	/**
	 * Set to 43 in the constructor; other paints are offsets from it: 39 for tips, 41 or 45 for
	 * chat, 47 for the timer and record text.
	 */
	private int baseTextSize = 0;

	/** 报警帧 */
	private int alarmFrame = 0;

	/** 炸弹帧 */
	private int zhadanFrame = 0;

	/** 火箭帧 */
	private int huojianFrame = 0;

	/**
	 * 初始化内容
	 * @param con 上下文
	 */
	public TableDrawer(Context con)
	{
		context = con;
		resources = con.getResources();

		// Every dimens position read by the drawing methods comes from this one object.
		dimens = new TableDimens(con);

		textPaint = new Paint();
		baseTextSize = 43;
		textPaint.setTextSize(baseTextSize);
		textPaint.setColor(Color.YELLOW);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	/**
	 * 绘制等待提示
	 * @param canvas 画布
	 * @param left 是否开局or离开
	 */
	public static final void drawWaitTip(Canvas canvas, boolean left,String text)
	{
		try
		{
			// Static and independent of dimens: white text at size 36 is drawn at fixed pixels, x
			// 620 when left is true and 820 otherwise, both on baseline y 540.
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setTextSize(36);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			if(left)
			{
				canvas.drawText(text,620,540,p);

			}
			else
			{
				canvas.drawText(text, 820,540,p);
			}
		}
		catch(Exception e)
		{
			Logger.log("Exception in drawWaitTip err:" + e.toString());
		}
	}

	/**
	 * 按座位绘制图片
	 * @param canvas 画布
	 * @param imageRes 图片资源
	 * @param seat 座位
	 */
	public final void drawSeatMark(Canvas canvas, int imageRes, int seat)
	{
		// Only seats 1, 2 and 3 have positions, so seat 0 or any other value draws nothing; every
		// sprite gets the same seatSpriteWidth by seatSpriteHeight size.
		if (seat == 1)
		{
			Sprite sprite = new Sprite(dimens.player1GangtoastLeft, dimens.player1GangtoastTop, imageRes);
			sprite.width = dimens.seatSpriteWidth;
			sprite.height = dimens.seatSpriteHeight;
			sprite.draw(canvas);
		}
		if (seat == 2)
		{
			Sprite sprite = new Sprite(dimens.player2GangtoastLeft, dimens.player2GangtoastTop, imageRes);
			sprite.width = dimens.seatSpriteWidth;
			sprite.height = dimens.seatSpriteHeight;
			sprite.draw(canvas);
		}
		if (seat == 3)
		{
			Sprite sprite = new Sprite(dimens.player3GangtoastLeft, dimens.player3GangtoastTop, imageRes);
			sprite.width = dimens.seatSpriteWidth;
			sprite.height = dimens.seatSpriteHeight;
			sprite.draw(canvas);
		}
	}

	/**
	 * 加载报警灯帧
	 * @param canvas 画布
	 * @param table 游戏逻辑管理
	 */
	public final void drawAlarmLights(Canvas canvas,TableState table)
	{
		// Stays 0 when no seat is low on cards, but then nothing below is drawn with it.
		int frameRes = 0;
		// 设置报警灯的帧
		if (table.lowCards[0] || table.lowCards[1] || table.lowCards[2]
				|| table.lowCards[3])
		{
			// alarmFrame runs 0 to 2, so the sequence is baojin_01, 02, 03, then 01 again.
			if (alarmFrame%3==0)
			{
				frameRes = R.drawable.baojin_01;
			}
			else if (alarmFrame%3==1)
			{
				frameRes = R.drawable.baojin_02;
			}
			else if (alarmFrame%3==2)
			{
				frameRes = R.drawable.baojin_03;
			}
		}

		// 依据帧绘制
		if (table.lowCards[0])
		{
			// lowCards and alarmImages must hold at least four entries.
			table.alarmImages[0].draw(canvas,frameRes);
		}
		if (table.lowCards[1])
		{
			table.alarmImages[1].draw(canvas,frameRes);
		}
		if (table.lowCards[2])
		{
			table.alarmImages[2].draw(canvas,frameRes);
		}
		if (table.lowCards[3])
		{
			table.alarmImages[3].draw(canvas,frameRes);
		}

		// Advances even when no seat is low on cards.
		alarmFrame++;
		if (alarmFrame > 2)
		{
			alarmFrame = 0;
		}
	}

	/**
	 * 绘制底部操作按钮
	 * @param canvas
	 * @param table
	 */
	public final void drawPlayButtons(Canvas canvas, TableState table, DeskKeyHandler deskKey)
	{
		// With the pass button visible, all four buttons sit at their own positions and deskKey is
		// drawn with no offset.
		if (table.passBtn.isVisible())
		{
			TableButton.draw(canvas, table.passBtn.getImage(),table.passBtn.getX(),table.passBtn.getY());
			TableButton.draw(canvas, table.reselectBtn.getImage(),table.reselectBtn.getX(),table.reselectBtn.getY());
			TableButton.draw(canvas,table.promptBtn.getImage(),table.promptBtn.getX(), table.promptBtn.getY());
			TableButton.draw(canvas,table.outCardBtn.getImage(),table.outCardBtn.getX(),table.outCardBtn.getY());
			deskKey.drawButtons(canvas, 0);
		}
		else
		{
			// Without pass, only reselect and play are drawn, shifted left by buttonMoveLeft, and
			// deskKey gets the same shift.
			TableButton.draw(canvas, table.reselectBtn.getImage(),table.reselectBtn.getX() - dimens.buttonMoveLeft,table.reselectBtn.getY());
			TableButton.draw(canvas,table.outCardBtn.getImage(),table.outCardBtn.getX() - dimens.buttonMoveLeft,table.outCardBtn.getY());
			deskKey.drawButtons(canvas, dimens.buttonMoveLeft);
		}
	}

	/**
	 * [第一]玩家状态
	 */
	public final void drawRightCards(Canvas canvas,TableState table,OtherCardView cardView)
	{
		if (table.players[1].nickname != null)// 没人了不绘制
		{
			// A filled seat draws its card view first, then the head on top of it.
			cardView.draw(canvas);

			// The head image is picked by gender 0 or 1; any other gender draws no head, while the
			// badge, icons and text below still appear.
			if (table.players[1].gender == 0)
			{
				// A disconnected player's head is drawn with drawGrayed, and the offline badge
				// is added below.
				if(table.players[1].disconnected == 1)
					table.womenImages[1].drawGrayed(canvas);
				else
					table.womenImages[1].draw(canvas);
			}
			else if (table.players[1].gender == 1)
			{
				if(table.players[1].disconnected == 1)
					table.menImages[1].drawGrayed(canvas);
				else
					table.menImages[1].draw(canvas);
			}

			// 离线状态
			if(table.players[1].disconnected== 1)
			{
				// disconnectedImage, nicknameIcon and coinIcon are single sprites shared by all
				// seats, so each seat sets x and y right before drawing them.
				table.disconnectedImage.x = dimens.player1HeadLeft;
				table.disconnectedImage.y = (short) (dimens.player1HeadTop + dimens.lixianTop);
				table.disconnectedImage.draw(canvas);
			}

			table.nicknameIcon.x = dimens.player1NicknameLeft;
			table.nicknameIcon.y = dimens.leftInfoNicknameTop;
			table.nicknameIcon.draw(canvas);
			table.coinIcon.x = dimens.player1NicknameLeft;
			table.coinIcon.y = dimens.leftInfoJinbiTop;
			table.coinIcon.draw(canvas);

			canvas.drawText(table.players[1].nickname, dimens.player1ShownicknameLeft,
					dimens.leftInfoNicknameshowTop, textPaint);
			// Coins become text by string concatenation, so 1500 shows as 1500 with no separators.
			canvas.drawText(((table.players[1].coins) + ""),
					dimens.player1ShownicknameLeft, dimens.leftInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * [第二]玩家状态
	 */
	public final void drawTopCards(Canvas canvas,TableState table,OtherCardView cardView)
	{
		if (table.players[2].nickname != null)// 没人了不绘制
		{
			// Same steps as drawRightCards for seat 2, placed with the upInfo positions.
			cardView.draw(canvas);

			if (table.players[2].gender == 0)
			{
				if(table.players[2].disconnected == 1)
					table.womenImages[2].drawGrayed(canvas);
				else
					table.womenImages[2].draw(canvas);
			}
			else if (table.players[2].gender == 1)
			{
				if(table.players[2].disconnected == 1)
					table.menImages[2].drawGrayed(canvas);
				else
					table.menImages[2].draw(canvas);
			}

			// 离线状态
			if(table.players[2].disconnected== 1)
			{
				table.disconnectedImage.x = dimens.player2HeadLeft;
				table.disconnectedImage.y = (short) (dimens.player2HeadTop + dimens.lixianTop);
				table.disconnectedImage.draw(canvas);
			}

			table.nicknameIcon.x = dimens.upInfoNicknameLeft;
			table.nicknameIcon.y = dimens.upInfoNicknameTop;
			table.nicknameIcon.draw(canvas);
			table.coinIcon.x = dimens.upInfoNicknameLeft;
			table.coinIcon.y = dimens.upInfoJinbiTop;
			table.coinIcon.draw(canvas);

			canvas.drawText(table.players[2].nickname, dimens.upInfoNicknameshowLeft,
					dimens.upInfoNicknameshowTop, textPaint);
			canvas.drawText(((table.players[2].coins) + ""),
					dimens.upInfoNicknameshowLeft, dimens.upInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * [第三]玩家状态
	 */
	public final void drawLeftCards(Canvas canvas,TableState table,OtherCardView cardView)
	{
		if (table.players[3].nickname != null)// 没人了不绘制
		{
			// Same steps for seat 3, which shares the leftInfo vertical positions with seat 1 but
			// uses the rightInfo horizontal ones.
			cardView.draw(canvas);

			if (table.players[3].gender == 0)
			{
				if(table.players[3].disconnected == 1)
					table.womenImages[3].drawGrayed(canvas);
				else
					table.womenImages[3].draw(canvas);
			}
			else if (table.players[3].gender == 1)
			{
				if(table.players[3].disconnected == 1)
					table.menImages[3].drawGrayed(canvas);
				else
					table.menImages[3].draw(canvas);
			}

			// 离线状态
			if(table.players[3].disconnected== 1)
			{
				table.disconnectedImage.x = dimens.player3HeadLeft;
				table.disconnectedImage.y = (short) (dimens.player3HeadTop + dimens.lixianTop);
				table.disconnectedImage.draw(canvas);
			}

			table.nicknameIcon.x = dimens.rightInfoNicknameLeft;
			table.nicknameIcon.y = dimens.leftInfoNicknameTop;
			table.nicknameIcon.draw(canvas);
			table.coinIcon.x = dimens.rightInfoNicknameLeft;
			table.coinIcon.y = dimens.leftInfoJinbiTop;
			table.coinIcon.draw(canvas);

			canvas.drawText(table.players[3].nickname, dimens.rightInfoNicknameshowLeft,
					dimens.leftInfoNicknameshowTop, textPaint);
			canvas.drawText(((table.players[3].coins) + ""),
					dimens.rightInfoNicknameshowLeft, dimens.leftInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * 绘制自己的个人信息
	 */
	public final void drawPlayerInfo(Canvas canvas,TableState table)
	{
		try
		{
			// Seat 0 has no nickname check; if the name draw throws, the coin line is skipped and
			// the error logged.
			canvas.drawText(table.players[0].nickname, dimens.player0ShownicknameLeft, dimens.player0ShownicknameTop, textPaint);
			canvas.drawText(table.players[0].coins + "", dimens.player0ShownicknameLeft, dimens.player0ShowcoinTop, textPaint);
		}

		catch(Exception e)
		{
			Logger.log("GameDeskDraw....showOwnInfo err: " + e.toString());
		}
	}

	/**
	 * 按座位类型绘制等待提示图
	 * @param canvas
	 * @param table
	 */
	public final void drawWaitTribute(Canvas canvas,TableState table, byte kind)
	{
		// Kind 1 shows the tribute wait image, kind 2 the return one, and any other value shows
		// nothing.
		if(1 == kind)
		{
			table.waitJingongImage.draw(canvas, dimens.tipsImageLeft, dimens.tipsImageTop);
		}
		else if(2 == kind)
		{
			table.waitHuangongImage.draw(canvas, dimens.tipsImageLeft, dimens.tipsImageTop);
		}
	}

	/**
	 * 标题txt部分
	 */
	public final void drawTableInfo(Canvas canvas,TableState table)
	{
		try
		{
			Calendar c = Calendar.getInstance();
			// Calendar hours run 0 to 23 and minutes 0 to 59, so both fit in a byte.
			byte h = (byte) c.get(Calendar.HOUR_OF_DAY);
			byte m = (byte) c.get(Calendar.MINUTE);

			// Built as HH:mm with leading zeros, so 9:05 gives 09:05 and 14:30 stays 14:30.
			String times = "";
			if (h < 10)
			{
				times += "0" + Byte.toString(h) + ":";
			}
			else
			{
				times += Byte.toString(h) + ":";
			}
			if (m < 10)
			{
				times += "0" + Byte.toString(m);
			}
			else
			{
				times += Byte.toString(m);
			}

			canvas.drawText(times, dimens.titleTimeLeft, dimens.titleTimeTop, textPaint);

			if (table.multiplierScore > 1)// 倍数大于1才显示
			{
				canvas.drawText((table.multiplierScore) + "",
						dimens.wealthMutipleShowLeft, dimens.wealthMutipleShowTop,
						textPaint);
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in draw\tTitle err:" + e.toString());
		}
	}

	/**
	 * 绘制炸弹特效
	 * @param table
	 */
	public final void drawZhaDanAnim(Canvas canvas,TableState table)
	{
		try
		{
			// A new sprite is made on each call, so zhadanFrame alone carries the animation's
			// progress between frames.
			Sprite zhadan = new Sprite(dimens.zhadanLeft, dimens.zhadanTop, 0);

			// The counter is raised before the checks, so calls 1 to 9 show zhadan_00 to
			// zhadan_08, one call each.
			zhadanFrame++;
			if(zhadanFrame < 2) zhadan.imageId = (R.drawable.zhadan_00);
			else if(zhadanFrame > 1 && zhadanFrame < 3) zhadan.imageId = (R.drawable.zhadan_01);
			else if(zhadanFrame > 2 && zhadanFrame < 4) zhadan.imageId = (R.drawable.zhadan_02);
			else if(zhadanFrame > 3 && zhadanFrame < 5) zhadan.imageId = (R.drawable.zhadan_03);
			else if(zhadanFrame > 4 && zhadanFrame < 6) zhadan.imageId = (R.drawable.zhadan_04);
			else if(zhadanFrame > 5 && zhadanFrame < 7) zhadan.imageId = (R.drawable.zhadan_05);
			else if(zhadanFrame > 6 && zhadanFrame < 8) zhadan.imageId = (R.drawable.zhadan_06);
			else if(zhadanFrame > 7 && zhadanFrame < 9) zhadan.imageId = (R.drawable.zhadan_07);
			else if(zhadanFrame > 8 && zhadanFrame < 10) zhadan.imageId = (R.drawable.zhadan_08);
			else if(zhadanFrame > 9 && zhadanFrame < 11)
			{
				// On the tenth call the counter returns to 0 and showZhadanAnim is cleared. That
				// call keeps the resource 0 the sprite was built with.
				zhadanFrame = 0;
				table.showZhadanAnim = false;
			}

			// The size is set from dimens on every call, including the one that resets the
			// counter.
			zhadan.width = dimens.zhadanWidth;
			zhadan.height = dimens.zhadanHeight;

			zhadan.draw(canvas);
		}

		catch(Exception e)
		{
			Logger.log("err in drawZhaDanAnim: " + e.toString());
		}
	}

	/**
	 * 绘制火箭特效
	 * @param table
	 */
	public final void drawHuojianAnim(Canvas canvas,TableState table)
	{
		try
		{
			Sprite huojian = new Sprite(dimens.huojianLeft, dimens.huojianTop, 0);
			// Calls 1 to 8 show huojian_00 to huojian_07. The ninth call resets the counter and
			// clears showHuojianAnim.
			huojianFrame++;
			if(huojianFrame < 2) huojian.imageId = (R.drawable.huojian_00);
			else if(huojianFrame > 1 && huojianFrame < 3) huojian.imageId = (R.drawable.huojian_01);
			else if(huojianFrame > 2 && huojianFrame < 4) huojian.imageId = (R.drawable.huojian_02);
			else if(huojianFrame > 3 && huojianFrame < 5) huojian.imageId = (R.drawable.huojian_03);
			else if(huojianFrame > 4 && huojianFrame < 6) huojian.imageId = (R.drawable.huojian_04);
			else if(huojianFrame > 5 && huojianFrame < 7) huojian.imageId = (R.drawable.huojian_05);
			else if(huojianFrame > 6 && huojianFrame < 8) huojian.imageId = (R.drawable.huojian_06);
			else if(huojianFrame > 7 && huojianFrame < 9) huojian.imageId = (R.drawable.huojian_07);
			else if(huojianFrame > 8 && huojianFrame < 10)
			{
				huojianFrame = 0;
				table.showHuojianAnim = false;
			}

			huojian.width = dimens.huojianWidth;
			huojian.height = dimens.huojianHeight;

			huojian.draw(canvas);
		}

		catch(Exception e)
		{
			Logger.log("err in drawHuojianAnim: " + e.toString());
		}
	}

	/**
	 * 绘制记牌器中的牌面
	 * @param table
	 */
	public final void drawJiPaiInfo(Canvas canvas,TableState table)
	{
		try
		{
			// The panel background is optional; the card text is still drawn without it.
			if(table.jipaiInfoImage != null)
			{
				table.jipaiInfoImage.draw(canvas);
			}

			// 根据牌值解析牌面
			String[] strs = new String[3];
			short slot = 0;
			for(byte i = 0; i < 3; i++)
			{
				if(i > 0)
				{
					slot = (short)(i - 1);
				}
				else
				{
					slot = 2;
				}

				// 11 to 14 become J, Q, K and A, 2 to 10 show as digits, and any other value
				// leaves that slot null.
				switch(table.scoreArr[i])
				{
					case 11:
						strs[slot] = "J";
						break;
					case 12:
						strs[slot] = "Q";
						break;
					case 13:
						strs[slot] = "K";
						break;
					case 14:
						strs[slot] = "A";
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						strs[slot] = table.scoreArr[i] + "";
						break;
					default:
						break;
				}
			}

			// 绘制记牌信息
			Paint textPaint = new Paint();
			textPaint.setTextSize((int)(this.baseTextSize + 4));
			textPaint.setColor(Color.GREEN);
			canvas.drawText(strs[0], 110, 110, textPaint);

			textPaint.setColor(Color.RED);
			canvas.drawText(strs[1], 255, 110, textPaint);

			// The marker goes to x 50 for dealer seats 0 and 2 and x 190 for seats 1 and 3, at y
			// 10; any other seat draws no marker.
			if(table.dealerSeat == 0 ||
					table.dealerSeat == 2)
			{
				// 更新标识的位置
				table.currentRecordImage.x = 50;
				table.currentRecordImage.y = 10;
				table.currentRecordImage.draw(canvas);
			}
			else if(table.dealerSeat == 1 ||
					table.dealerSeat == 3)
			{
				// 更新标识的位置
				table.currentRecordImage.x = 190;
				table.currentRecordImage.y = 10;
				table.currentRecordImage.draw(canvas);
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in drawJiPaiInfo: " + e.toString());
		}
	}

	/**
	 * 绘制桌子上提示信息
	 * @param canvas 画布
	 * @param tipPanel 图片集
	 * @param tip 区位
	 */
	public final void drawTip(Canvas canvas,RoundState tipPanel,String tip, TableState table)
	{
		try
		{
			Paint myPaint = new Paint();
			myPaint.setColor(Color.WHITE);

			// Tip text is white, anti-aliased, at size 39.
			myPaint.setTextSize(baseTextSize - 4);
			myPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			// The strings 1 and 2 pick the no-cards and illegal images at the tips image position;
			// any other string is drawn as text at tipLeft, tipTop. A null tip throws on equals
			// and is only logged.
			if(tip.equals("1"))
				tipPanel.draw(canvas,table.noCardsImage,dimens.tipsImageLeft,dimens.tipsImageTop,myPaint);
			else if(tip.equals("2"))
				tipPanel.draw(canvas,table.illegalImage,dimens.tipsImageLeft,dimens.tipsImageTop,myPaint);
			else
				tipPanel.draw(canvas,tip,dimens.tipLeft,dimens.tipTop,myPaint);

		}

		catch(Exception e)
		{
			Logger.log("Exception in drawTips err:" + e.toString());
		}
	}

	/**
	 * 绘制聊天气泡
	 * @param canvas 画布
	 * @param bubble 气泡图片
	 * @param text 文字内容
	 */
	public final void drawChatToast(Canvas canvas,Sprite bubble,String text)
	{
		try
		{
			Paint p = new Paint();
			p.setTextSize(baseTextSize - 2);
			p.setColor(Color.BLACK);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);

			if(bubble != null)
			{
				bubble.draw(canvas);
			}

			// Text is placed relative to bubble, so a non-null text needs a non-null bubble.
			if(text != null)
			{
				// A string longer than 12 characters is split into two lines at the 12th
				// character, so 20 characters give lines of 12 and 8. The rows sit at 5/3 and 9/3
				// of alwaysHeight, times 1.5, below bubble.y.
				if(text.length()>12)
				{
					// alwaysHeight/3 is integer division done before the factors: alwaysHeight 10
					// gives 3, times 5 is 15, times 1.5 is 22.5, cast to 22 pixels below bubble.y.
					canvas.drawText(text.substring(0, 12), bubble.x + (int)(dimens.alwaysWidth*1.6), bubble.y + (int)((dimens.alwaysHeight/3)*5*1.5), p);
					canvas.drawText(text.substring(12,text.length()), bubble.x + (int)(dimens.alwaysWidth*1.6), bubble.y+(int)((dimens.alwaysHeight/3)*9*1.5), p);
				}
				else
				{
					// A single line is drawn larger, at 45 instead of 41, on the middle row at 7/3
					// of alwaysHeight.
					p.setTextSize(baseTextSize + 2);
					canvas.drawText(text, bubble.x + (int)(dimens.alwaysWidth*1.6), bubble.y+(int)((dimens.alwaysHeight/3)*7*1.5), p);
				}
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in drawChatToast err:" + e.toString());
		}
	}

	/**
	 * 绘制出牌倒计时闹钟
	 * @param canvas 画布
	 * @param timer 闹钟的图片
	 * @param countdown 倒计时刷新时间
	 */
	public final void drawTimer(Canvas canvas,TableBackground timer, LoadingView countdown)
	{
		try
		{
			// An invisible timer draws nothing and keeps its last position.
			if(timer.visible)
			{
				// State 3 uses the timer3 positions and 4 uses timer2. Other values keep the
				// last position.
				switch(countdown.state)
				{
					// States 1 and 2 take the timer0 and timer1 positions, moving the sprite and
					// its digits together.
					case 1:
						timer.x = dimens.timer0Left;
						timer.y=dimens.timer0Top;
						timer.textX = dimens.timer0Left1;
						timer.textY = dimens.timer0Top1;
						break;
					case 2:
						timer.x = dimens.timer1Left;
						timer.y = dimens.timer1Top;
						timer.textX = dimens.timer1Left1;
						timer.textY = dimens.timer1Top1;
						break;
					case 3:
						timer.x = dimens.timer3Left;
						timer.y = dimens.timer3Top;
						timer.textX = dimens.timer3Left1;
						timer.textY = dimens.timer3Top1;
						break;
					case 4:
						timer.x = dimens.timer2Left;
						timer.y = dimens.timer2Top;
						timer.textX = dimens.timer2Left1;
						timer.textY = dimens.timer2Top1;
						break;
					default:
						break;
				}

				// 依据座位显示时间轮流计时
				timer.sprite.draw(canvas,(timer.x),(timer.y));

				Paint p = new Paint();
				// Size 47, blue unless the countdown turns it red.
				p.setTextSize(baseTextSize + 4);
				p.setColor(Color.BLUE);
				p.setFlags(Paint.ANTI_ALIAS_FLAG);

				// 根据秒数给画笔设置不同的颜色
				if(timer.seconds < 10)
				{
					if(timer.seconds < 5)
					{
						p.setColor(Color.RED);
					}

					canvas.drawText("0" + Byte.toString(timer.seconds), timer.textX, timer.textY, p);
				}
				else
				{
					canvas.drawText(Byte.toString(timer.seconds), timer.textX, timer.textY, p);
				}
			}
		}

		catch(Exception e)
		{
			Logger.log("Exception in drawTimer err:" + e.toString());
		}
	}
}
