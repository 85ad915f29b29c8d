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

/**
 * Draws the table overlays: seats, buttons, timers, effects and text. Positions come from
 * TableDimens unless noted. Several methods share sprites owned by GameTable and reposition them
 * on every call.
 */
public final class TableDrawer {

	byte state = 0;
	
	/** 上下文 */
	private Context context;

	private Resources resources;
	private TableDimens imageBank;

	private Paint textPaint;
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

		imageBank = new TableDimens(con);

		textPaint = new Paint();
		// Base size for the shared paint, which other paints derive from. For example, 43 - 4 = 39
		// for tips and 43 + 4 = 47 for the timer.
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
	public static final void drawWaitTip(Canvas canvas, boolean left,String statename)
	{
		try
		{
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setTextSize(36);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			if(left)
			{
				canvas.drawText(statename,620,540,p);

			}
			else
			{
				canvas.drawText(statename, 820,540,p);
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
		// Seats outside 1 to 3 draw nothing. A new Sprite is built on every call.
		if (seat == 1)
		{
			Sprite sprite = new Sprite(imageBank.player1GangtoastLeft, imageBank.player1GangtoastTop, imageRes);
			sprite.width = imageBank.seatSpriteWidth;
			sprite.height = imageBank.seatSpriteHeight;
			sprite.draw(canvas);
		}
		if (seat == 2)
		{
			Sprite sprite = new Sprite(imageBank.player2GangtoastLeft, imageBank.player2GangtoastTop, imageRes);
			sprite.width = imageBank.seatSpriteWidth;
			sprite.height = imageBank.seatSpriteHeight;
			sprite.draw(canvas);
		}
		if (seat == 3)
		{
			Sprite sprite = new Sprite(imageBank.player3GangtoastLeft, imageBank.player3GangtoastTop, imageRes);
			sprite.width = imageBank.seatSpriteWidth;
			sprite.height = imageBank.seatSpriteHeight;
			sprite.draw(canvas);
		}
	}

	/**
	 * 加载报警灯帧
	 * @param canvas 画布
	 * @param handler 游戏逻辑管理
	 */
	public final void drawAlarmLights(Canvas canvas,TableState handler)
	{
		// Stays 0 when no seat is ready, but then nothing below is drawn with it.
		int as = 0;
		// 设置报警灯的帧
		if (handler.lowCards[0] || handler.lowCards[1] || handler.lowCards[2]
				|| handler.lowCards[3])
		{
			// alarmFrame runs 0 to 2, so the sequence is baojin_01, 02, 03, then 01 again.
			if (alarmFrame%3==0)
			{
				as = R.drawable.baojin_01;
			}
			else if (alarmFrame%3==1)
			{
				as = R.drawable.baojin_02;
			}
			else if (alarmFrame%3==2)
			{
				as = R.drawable.baojin_03;
			}
		}

		// 依据帧绘制
		if (handler.lowCards[0])
		{
			// seatReady and warnImages must hold at least four entries.
			handler.alarmImages[0].draw(canvas,as);
		}
		if (handler.lowCards[1])
		{
			handler.alarmImages[1].draw(canvas,as);
		}
		if (handler.lowCards[2])
		{
			handler.alarmImages[2].draw(canvas,as);
		}
		if (handler.lowCards[3])
		{
			handler.alarmImages[3].draw(canvas,as);
		}

		// Advances even when no seat is ready.
		alarmFrame++;
		if (alarmFrame > 2)
		{
			alarmFrame = 0;
		}
	}

	/**
	 * 绘制底部操作按钮
	 * @param canvas
	 * @param handler
	 */
	public final void drawPlayButtons(Canvas canvas, TableState handler, DeskKeyHandler deskKey)
	{
		// Pass visibility decides the layout. When it is shown, all four buttons sit at their own
		// positions. Otherwise only reselect and play are drawn, shifted left by buttonMoveLeft.
		if (handler.passBtn.isVisible())
		{
			TableButton.draw(canvas, handler.passBtn.getImage(),handler.passBtn.getX(),handler.passBtn.getY());
			TableButton.draw(canvas, handler.reselectBtn.getImage(),handler.reselectBtn.getX(),handler.reselectBtn.getY());
			TableButton.draw(canvas,handler.promptBtn.getImage(),handler.promptBtn.getX(), handler.promptBtn.getY());
			TableButton.draw(canvas,handler.outCardBtn.getImage(),handler.outCardBtn.getX(),handler.outCardBtn.getY());
			deskKey.drawButtons(canvas, 0);
		}
		else
		{
			TableButton.draw(canvas, handler.reselectBtn.getImage(),handler.reselectBtn.getX() - imageBank.buttonMoveLeft,handler.reselectBtn.getY());
			TableButton.draw(canvas,handler.outCardBtn.getImage(),handler.outCardBtn.getX() - imageBank.buttonMoveLeft,handler.outCardBtn.getY());
			// deskKey gets the same offset as the two shifted buttons.
			deskKey.drawButtons(canvas, imageBank.buttonMoveLeft);
		}
	}

	/**
	 * [第一]玩家状态
	 */
	public final void drawRightCards(Canvas canvas,TableState handler,OtherCardView oc)
	{
		// A null nickname also skips the card view.
		if (handler.players[1].nickname != null)// 没人了不绘制
		{
			oc.draw(canvas);

			// Gender values other than 0 and 1 draw no head.
			if (handler.players[1].gender == 0)
			{
				// A disconnected player's head is drawn with drawSelected, and the offline badge
				// is added below.
				if(handler.players[1].disconnected == 1)
					handler.womenImages[1].drawSelected(canvas);
				else
					handler.womenImages[1].draw(canvas);
			}
			else if (handler.players[1].gender == 1)
			{
				if(handler.players[1].disconnected == 1)
					handler.menImages[1].drawSelected(canvas);
				else
					handler.menImages[1].draw(canvas);
			}

			// 离线状态
			if(handler.players[1].disconnected== 1)
			{
				handler.disconnectedImage.x = imageBank.player1HeadLeft;
				// The badge sits lixianTop below the head's top edge, cast to short.
				handler.disconnectedImage.y = (short) (imageBank.player1HeadTop + imageBank.lixianTop);
				handler.disconnectedImage.draw(canvas);
			}

			// nicknameIcon and coinIcon are shared by all seats, so their position must be set
			// before each draw.
			handler.nicknameIcon.x = imageBank.player1NicknameLeft;
			handler.nicknameIcon.y = imageBank.leftInfoNicknameTop;
			handler.nicknameIcon.draw(canvas);
			handler.coinIcon.x = imageBank.player1NicknameLeft;
			handler.coinIcon.y = imageBank.leftInfoJinbiTop;
			handler.coinIcon.draw(canvas);

			canvas.drawText(handler.players[1].nickname, imageBank.player1ShownicknameLeft,
					imageBank.leftInfoNicknameshowTop, textPaint);
			canvas.drawText(((handler.players[1].coins) + ""),
					imageBank.player1ShownicknameLeft, imageBank.leftInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * [第二]玩家状态
	 */
	public final void drawTopCards(Canvas canvas,TableState handler,OtherCardView oc)
	{
		// Same layout as seat 1, but using the upInfo positions.
		if (handler.players[2].nickname != null)// 没人了不绘制
		{
			oc.draw(canvas);

			if (handler.players[2].gender == 0)
			{
				if(handler.players[2].disconnected == 1)
					handler.womenImages[2].drawSelected(canvas);
				else
					handler.womenImages[2].draw(canvas);
			}
			else if (handler.players[2].gender == 1)
			{
				if(handler.players[2].disconnected == 1)
					handler.menImages[2].drawSelected(canvas);
				else
					handler.menImages[2].draw(canvas);
			}

			// 离线状态
			if(handler.players[2].disconnected== 1)
			{
				handler.disconnectedImage.x = imageBank.player2HeadLeft;
				handler.disconnectedImage.y = (short) (imageBank.player2HeadTop + imageBank.lixianTop);
				handler.disconnectedImage.draw(canvas);
			}

			handler.nicknameIcon.x = imageBank.upInfoNicknameLeft;
			handler.nicknameIcon.y = imageBank.upInfoNicknameTop;
			handler.nicknameIcon.draw(canvas);
			handler.coinIcon.x = imageBank.upInfoNicknameLeft;
			handler.coinIcon.y = imageBank.upInfoJinbiTop;
			handler.coinIcon.draw(canvas);

			canvas.drawText(handler.players[2].nickname, imageBank.upInfoNicknameshowLeft,
					imageBank.upInfoNicknameshowTop, textPaint);
			canvas.drawText(((handler.players[2].coins) + ""),
					imageBank.upInfoNicknameshowLeft, imageBank.upInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * [第三]玩家状态
	 */
	public final void drawLeftCards(Canvas canvas,TableState handler,OtherCardView occ)
	{
		if (handler.players[3].nickname != null)// 没人了不绘制
		{
			occ.draw(canvas);

			if (handler.players[3].gender == 0)
			{
				if(handler.players[3].disconnected == 1)
					handler.womenImages[3].drawSelected(canvas);
				else
					handler.womenImages[3].draw(canvas);
			}
			else if (handler.players[3].gender == 1)
			{
				if(handler.players[3].disconnected == 1)
					handler.menImages[3].drawSelected(canvas);
				else
					handler.menImages[3].draw(canvas);
			}

			// 离线状态
			if(handler.players[3].disconnected== 1)
			{
				handler.disconnectedImage.x = imageBank.player3HeadLeft;
				handler.disconnectedImage.y = (short) (imageBank.player3HeadTop + imageBank.lixianTop);
				handler.disconnectedImage.draw(canvas);
			}

			// Seat 3 shares seat 1's vertical positions (leftInfo) and differs only in x.
			handler.nicknameIcon.x = imageBank.rightInfoNicknameLeft;
			handler.nicknameIcon.y = imageBank.leftInfoNicknameTop;
			handler.nicknameIcon.draw(canvas);
			handler.coinIcon.x = imageBank.rightInfoNicknameLeft;
			handler.coinIcon.y = imageBank.leftInfoJinbiTop;
			handler.coinIcon.draw(canvas);

			canvas.drawText(handler.players[3].nickname, imageBank.rightInfoNicknameshowLeft,
					imageBank.leftInfoNicknameshowTop, textPaint);
			canvas.drawText(((handler.players[3].coins) + ""),
					imageBank.rightInfoNicknameshowLeft, imageBank.leftInfoJinbishowTop,
					textPaint);
		}
	}

	/**
	 * 绘制自己的个人信息
	 */
	public final void drawPlayerInfo(Canvas canvas,TableState handler)
	{
		try
		{
			// Seat 0 is the player's own seat. A null nickname here is caught and logged instead
			// of drawn.
			canvas.drawText(handler.players[0].nickname, imageBank.player0ShownicknameLeft, imageBank.player0ShownicknameTop, textPaint);
			canvas.drawText(handler.players[0].coins + "", imageBank.player0ShownicknameLeft, imageBank.player0ShowcoinTop, textPaint);
		}

		catch(Exception e)
		{
			Logger.log("GameDeskDraw....showOwnInfo err: " + e.toString());
		}
	}

	/**
	 * 按座位类型绘制等待提示图
	 * @param canvas
	 * @param handler
	 */
	public final void drawWaitTribute(Canvas canvas,TableState handler, byte seat)
	{
		// Seat 1 shows the landlord wait image, seat 2 the farmer one, and any other value shows
		// nothing.
		if(1 == seat)
		{
			handler.waitJingongImage.draw(canvas, imageBank.tipsImageLeft, imageBank.tipsImageTop);
		}
		else if(2 == seat)
		{
			handler.waitHuangongImage.draw(canvas, imageBank.tipsImageLeft, imageBank.tipsImageTop);
		}
	}

	/**
	 * 标题txt部分
	 */
	public final void drawTableInfo(Canvas canvas,TableState handler)
	{
		try
		{
			Calendar c = Calendar.getInstance();
			// The casts to byte hold, since hours are 0 to 23 and minutes 0 to 59.
			byte h = (byte) c.get(Calendar.HOUR_OF_DAY);
			byte m = (byte) c.get(Calendar.MINUTE);

			String times = "";
			// Pads both parts to two digits, so 9:05 gives "09:05".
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

			canvas.drawText(times, imageBank.titleTimeLeft, imageBank.titleTimeTop, textPaint);

			// A multiplier of 1 or less shows nothing.
			if (handler.multiplierScore > 1)// 倍数大于1才显示
			{
				canvas.drawText((handler.multiplierScore) + "",
						imageBank.wealthMutipleShowLeft, imageBank.wealthMutipleShowTop,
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
	 * @param handler
	 */
	public final void drawZhaDanAnim(Canvas canvas,TableState handler)
	{
		try
		{
			Sprite zhadan = new Sprite(imageBank.zhadanLeft, imageBank.zhadanTop, 0);

			// Incremented before the image is chosen, so calls 1 to 9 show zhadan_00 to zhadan_08.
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
				// On the tenth call the counter returns to 0 and isShowingRecord is cleared. That
				// call keeps the resource 0 the sprite was built with.
				zhadanFrame = 0;
				handler.isShowingRecord = false;
			}

			zhadan.width = imageBank.zhadanWidth;
			zhadan.height = imageBank.zhadanHeight;

			zhadan.draw(canvas);
		}

		catch(Exception e)
		{
			Logger.log("err in drawZhaDanAnim: " + e.toString());
		}
	}

	/**
	 * 绘制火箭特效
	 * @param handler
	 */
	public final void drawHuojianAnim(Canvas canvas,TableState handler)
	{
		try
		{
			Sprite zhadan = new Sprite(imageBank.huojianLeft, imageBank.huojianTop, 0);
			// Calls 1 to 8 show huojian_00 to huojian_07. The ninth call resets the counter and
			// clears isShowingBid.
			huojianFrame++;
			if(huojianFrame < 2) zhadan.imageId = (R.drawable.huojian_00);
			else if(huojianFrame > 1 && huojianFrame < 3) zhadan.imageId = (R.drawable.huojian_01);
			else if(huojianFrame > 2 && huojianFrame < 4) zhadan.imageId = (R.drawable.huojian_02);
			else if(huojianFrame > 3 && huojianFrame < 5) zhadan.imageId = (R.drawable.huojian_03);
			else if(huojianFrame > 4 && huojianFrame < 6) zhadan.imageId = (R.drawable.huojian_04);
			else if(huojianFrame > 5 && huojianFrame < 7) zhadan.imageId = (R.drawable.huojian_05);
			else if(huojianFrame > 6 && huojianFrame < 8) zhadan.imageId = (R.drawable.huojian_06);
			else if(huojianFrame > 7 && huojianFrame < 9) zhadan.imageId = (R.drawable.huojian_07);
			else if(huojianFrame > 8 && huojianFrame < 10)
			{
				huojianFrame = 0;
				handler.isShowingBid = false;
			}

			zhadan.width = imageBank.huojianWidth;
			zhadan.height = imageBank.huojianHeight;

			zhadan.draw(canvas);
		}

		catch(Exception e)
		{
			Logger.log("err in drawHuojianAnim: " + e.toString());
		}
	}

	/**
	 * 绘制记牌器中的牌面
	 * @param handler
	 */
	public final void drawJiPaiInfo(Canvas canvas,TableState handler)
	{
		try
		{
			if(handler.jipaiInfoImage != null)
			{
				handler.jipaiInfoImage.draw(canvas);
			}

			// 根据牌值解析牌面
			String[] strs = new String[3];
			short temp = 0;
			for(byte i = 0; i < 3; i++)
			{
				if(i > 0)
				{
					// Maps score slots to text slots: scoreArr[1] to strs[0], scoreArr[2] to
					// strs[1], and scoreArr[0] to strs[2], which is never drawn.
					temp = (short)(i - 1);
				}
				else
				{
					temp = 2;
				}

				// Values 2 to 10 print as numbers and 11 to 14 as J, Q, K, A. Any other value
				// leaves the slot null.
				switch(handler.scoreArr[i])
				{
					case 11:
						strs[temp] = "J";
						break;
					case 12:
						strs[temp] = "Q";
						break;
					case 13:
						strs[temp] = "K";
						break;
					case 14:
						strs[temp] = "A";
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
						strs[temp] = handler.scoreArr[i] + "";
						break;
					default:
						break;
				}
			}

			// 绘制记牌信息
			Paint textPaint = new Paint();
			// This local paint hides the field. Its size is 43 + 4 = 47, green for strs[0] and red
			// for strs[1].
			textPaint.setTextSize((int)(this.baseTextSize + 4));
			textPaint.setColor(Color.GREEN);
			canvas.drawText(strs[0], 110, 110, textPaint);

			textPaint.setColor(Color.RED);
			canvas.drawText(strs[1], 255, 110, textPaint);

			// Dealer seats 0 and 2 put the marker at x 50, seats 1 and 3 at x 190. Other values
			// draw no marker.
			if(handler.dealerSeat == 0 ||
					handler.dealerSeat == 2)
			{
				// 更新标识的位置
				handler.currentRecordImage.x = 50;
				handler.currentRecordImage.y = 10;
				handler.currentRecordImage.draw(canvas);
			}
			else if(handler.dealerSeat == 1 ||
					handler.dealerSeat == 3)
			{
				// 更新标识的位置
				handler.currentRecordImage.x = 190;
				handler.currentRecordImage.y = 10;
				handler.currentRecordImage.draw(canvas);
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
	 * @param rs 图片集
	 * @param index 区位
	 */
	public final void drawTip(Canvas canvas,RoundState rs,String index, TableState handler)
	{
		try
		{
			Paint myPaint = new Paint();
			myPaint.setColor(Color.WHITE);

			myPaint.setTextSize(baseTextSize - 4);
			myPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			// "1" and "2" select the two icons. Any other string is drawn as text at the tip
			// position.
			if(index.equals("1"))
				rs.draw(canvas,handler.noCardsImage,imageBank.tipsImageLeft,imageBank.tipsImageTop,myPaint);
			else if(index.equals("2"))
				rs.draw(canvas,handler.illegalImage,imageBank.tipsImageLeft,imageBank.tipsImageTop,myPaint);
			else
				rs.draw(canvas,index,imageBank.tipLeft,imageBank.tipTop,myPaint);

		}

		catch(Exception e)
		{
			Logger.log("Exception in drawTips err:" + e.toString());
		}
	}

	/**
	 * 绘制聊天气泡
	 * @param canvas 画布
	 * @param tb 气泡图片
	 * @param str 文字内容
	 */
	public final void drawChatToast(Canvas canvas,Sprite tb,String str)
	{
		try
		{
			Paint p = new Paint();
			p.setTextSize(baseTextSize - 2);
			p.setColor(Color.BLACK);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);

			if(tb != null)
			{
				tb.draw(canvas);
			}

			// Text is placed relative to tb, so a non-null str needs a non-null tb.
			if(str != null)
			{
				// A string longer than 12 characters is split into two lines at the 12th
				// character, so 20 characters give lines of 12 and 8. The rows sit at 5/3 and 9/3
				// of alwaysHeight, times 1.5, below tb.y.
				if(str.length()>12)
				{
					canvas.drawText(str.substring(0, 12), tb.x + (int)(imageBank.alwaysWidth*1.6), tb.y + (int)((imageBank.alwaysHeight/3)*5*1.5), p);
					canvas.drawText(str.substring(12,str.length()), tb.x + (int)(imageBank.alwaysWidth*1.6), tb.y+(int)((imageBank.alwaysHeight/3)*9*1.5), p);
				}
				else
				{
					// A single line sits at row 7/3, midway between the two split rows, and is
					// drawn 4 larger than split lines (45 against 41).
					p.setTextSize(baseTextSize + 2);
					canvas.drawText(str, tb.x + (int)(imageBank.alwaysWidth*1.6), tb.y+(int)((imageBank.alwaysHeight/3)*7*1.5), p);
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
	 * @param lf 倒计时刷新时间
	 */
	public final void drawTimer(Canvas canvas,TableBackground timer, LoadingView lf)
	{
		try
		{
			if(timer.flashing)
			{
				// timerIndex 3 uses the timer3 positions and 4 uses timer2. Other values keep the
				// last position.
				switch(lf.state)
				{
					case 1:
						timer.x = imageBank.timer0Left;
						timer.y=imageBank.timer0Top;
						timer.textX = imageBank.timer0Left1;
						timer.textY = imageBank.timer0Top1;
						break;
					case 2:
						timer.x = imageBank.timer1Left;
						timer.y = imageBank.timer1Top;
						timer.textX = imageBank.timer1Left1;
						timer.textY = imageBank.timer1Top1;
						break;
					case 3:
						timer.x = imageBank.timer3Left;
						timer.y = imageBank.timer3Top;
						timer.textX = imageBank.timer3Left1;
						timer.textY = imageBank.timer3Top1;
						break;
					case 4:
						timer.x = imageBank.timer2Left;
						timer.y = imageBank.timer2Top;
						timer.textX = imageBank.timer2Left1;
						timer.textY = imageBank.timer2Top1;
						break;
					default:
						break;
				}

				// 依据座位显示时间轮流计时
				TableBackground handlerTB = timer;
				short tempX = timer.x;
				short tempY = timer.y;
				handlerTB.sprite.draw(canvas,(tempX),(tempY));

				Paint p = new Paint();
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
