/*
 * Holds end-of-round results for four seats and paints them onto a Canvas as a score board. The
 * constructor takes positions from TableDimens for a background sprite, three divider sprites, a
 * start and a leave TableButton and four PlayerRecord slots. It also zeros the coins, escapeState
 * and exitState arrays, which other code fills in. draw paints either a detailed breakdown from
 * each PlayerRecord or, when finished is true, a short coin settlement from those arrays. release
 * drops every sprite, both buttons, the paint and the records.
 */
package com.melsatia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import cyberix.tvguand.R;

import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.ui.TableButton;

/**
 * 玩家战绩
 * */
public final class ScoreSheet
{
	/**
	 * 得分表面板上4个玩家的战绩
	 * */
	public PlayerRecord[] players;
	
	/**
	 * 每个玩家结算的金币数
	 * */
	public long[] coins=new long[4];
	
	/**
	 * 逃跑状态
	 * 1 玩家逃跑获赔
	 * 2 游戏中逃跑扣分
	 * */
	public int[] escapeState=new int[4];
	
	/**
	 * 1表示未打完一轮退出，要扣分
	 * */
	public int[] exitState=new int[4];
	
	public boolean visible;
	
	/**
	 * This is a raw list that holds startButton and then outButton, in that order.
	 */
	public List buttons=new ArrayList();
	
	public TableButton startButton;
	public TableButton outButton;
	
	/**
	 * 背景面板left位置
	 * */
	private float boardLeft=0;
	
	/**
	 * 背景面板top位置
	 * */
	private float boardTop=0;
	
	/**
	 * 背景面板width
	 * */
	private int boardWidth=0;
	
	/**
	 * 背景面板height
	 * */
	private int boardHeight=0;
	
	/**
	 * 开始按钮left
	 * */
	private float startButtonX=0;
	
	/**
	 * 按钮top
	 * */
	private float startButtonY=0;
	
	/**
	 * 离开按钮left
	 * */
	private float outButtonX=0;
	
	/**
	 * 得分表每列所有行间隔高度
	 * */
	private float lineSpacing = 0;
	
	/**
	 * 画笔对象
	 * */
	private Paint paint = new Paint();
	
	/**
	 * 得分板分隔线
	 * */
	private Sprite dividerTop;
	private Sprite dividerMiddle;
	private Sprite dividerBottom;
	
	/**
	 * 背景图
	 * */
	private Sprite background;
		
	public ScoreSheet(TableDimens dimens)
	{
		// All four are truncated to short when passed to Sprite.
		boardLeft=dimens.zhanjiBgLeft;
		boardTop=dimens.zhanjiBgTop;
		boardWidth=dimens.zhanjiBgWidth;
		boardHeight=dimens.zhanjiBgHeight;
		startButtonX=dimens.zhanjiBeginLeft;
		startButtonY=dimens.zhanjiBeginTop;
		outButtonX=dimens.zhanjiOutLeft;

		//得分板的背景图初始化
		if(background==null)
		{
			// The sprite is created with 0 as its third argument; its image id, width and height
			// are assigned just below.
			background = new Sprite((short)boardLeft,(short)boardTop,0);
		}
		background.width=(short)boardWidth;
		background.height = (short)boardHeight;
		background.imageId=R.drawable.zhanjibg2;
		
		//得分板的分隔线初始化
		if(dividerTop==null)
		{
			// All three dividers share fengexianTop and use the same drawable, differing only in
			// their left position.
			dividerTop = new Sprite((short)dimens.fengexian1Left,(short)dimens.fengexianTop,R.drawable.fengexian);
		}
		if(dividerMiddle==null)
		{
			dividerMiddle = new Sprite((short)dimens.fengexian2Left,(short)dimens.fengexianTop,R.drawable.fengexian);
		}	
		if(dividerBottom==null)
		{
			dividerBottom = new Sprite((short)dimens.fengexian3Left,(short)dimens.fengexianTop,R.drawable.fengexian);
		}
		
		// Both buttons use startButtonY, so they sit on one row and differ only in their left
		// position.
		startButton = new TableButton(
				startButtonX,
				startButtonY,
				(short)10, 
				false,
				R.drawable.zhanji_begin_normal,
				R.drawable.zhanji_begin_normal,
				R.drawable.zhanji_begin_disable);         
		// Fixed size that does not come from dimens. outButton keeps whatever size TableButton gives
		// it.
		startButton.setWidth(194);
		startButton.setHeight(99);
		buttons.add(startButton);
		outButton = new TableButton(	
				outButtonX,
				startButtonY,
				(short)12,
				false,
				R.drawable.zhanji_out_normal,
				R.drawable.zhanji_out_normal,
				R.drawable.zhanji_out_disable);                 
		buttons.add(outButton);
		
		// The four records are created once here. The loop below resets only the settlement
		// arrays, not the records.
		if(players==null)
		{
			players=new PlayerRecord[4];
			for(byte i=0;i<4;i++)
			{
				 players[i]=new PlayerRecord();
			}
		}
		int index;

		for(index=0; index<4;index++)
		{
			coins[index]=0;
			escapeState[index]=0;
			exitState[index]=0;
		}
		
		// This is the vertical step between every text row in draw, in both modes.
		lineSpacing = dimens.zhanjiHeight3;
		
		// Only seat 0 gets otherY; the other three seats take just x and y.
		players[0].x=(short) dimens.zhanjiPlayer0naLeft;
		players[0].y=(short) dimens.zhanjiPlayer0naTop;
		players[0].otherY=(short) dimens.zhanjiPlayer0otherTop;
		
		players[1].x=(short) dimens.zhanjiPlayer1naLeft;
		players[1].y=(short) dimens.zhanjiPlayer1naTop;
		
		players[2].x=(short) dimens.zhanjiPlayer2naLeft;
		players[2].y=(short) dimens.zhanjiPlayer2naTop;
		
		players[3].x=(short) dimens.zhanjiPlayer3naLeft;
		players[3].y=(short)dimens.zhanjiPlayer3naTop;
	}
	
	/** 释放资源 */
	public final void release()
	{
		//释放图片资源
		if(background!=null)
		{
			// Each sprite's imageId is zeroed and its field set to null. The null checks let
			// release run a second time without throwing.
			background.imageId=0;
			background = null;
		}
		if(dividerTop!=null)
		{
			dividerTop.imageId=0;
			dividerTop = null;
		}
		if(dividerMiddle!=null)
		{
			dividerMiddle.imageId=0;
			dividerMiddle = null;
		}
		if(dividerBottom!=null)
		{
			dividerBottom.imageId=0;
			dividerBottom = null;
		}
		
		//释放按钮资源
		if(startButton!=null)
		{
			startButton.release();
			startButton=null;
		}
		if(outButton!=null)
		{
			outButton.release();
			outButton=null;
		}
		if(buttons!=null)
		{
			buttons=null;
		}
		// With paint and players null, a later draw call skips the null sprites but throws at
		// paint.setTextSize. The catch in draw logs that exception, and no text is drawn.
		paint = null;
		
		//释放数据资源
		players=null;
	}
	
	/**
	 * 绘制得分板的函数。
	 * */
	public final void draw(Canvas c,boolean finished)
	{
		// finished selects the view: false gives thirteen rows per player from PlayerRecord, true
		// gives three rows from coins, escapeState and exitState. Any exception, such as one from
		// a null players array, is caught and logged, which can leave the board partly drawn.
		try
		{ 
			/** 输出背景面板 */
			if(background!=null)
			{
				background.draw(c);
			}
			if(dividerTop!=null)
			{
				dividerTop.draw(c);
			}
			if(dividerMiddle!=null)
			{
				dividerMiddle.draw(c);
			}
			if(dividerBottom!=null)
			{
				dividerBottom.draw(c);
			}
			
			/** 写入文字 */
			paint.setTextSize(30);
			String text;
			if(finished==false)
			{
				for (int index=0; index<4;index++)
				{
					// A deFen of zero or less counts as a loss and is drawn in white. The color
					// set here stays on the paint for all of that player's rows below.
					if (players[index].deFen > 0)
					{	
						paint.setColor(Color.GREEN);
						text = players[index].name + "(胜)";
						c.drawText(text, players[index].x, players[index].y, paint);
					}
					else
					{
						paint.setColor(Color.WHITE);
						text = players[index].name + "(负)";
						c.drawText(text, players[index].x, players[index].y, paint);
					}
				
					// rowY is a short, so each += lineSpacing truncates. Example: with y=100 and
					// spacing 30.5, the rows land at 130, then 160 (from 160.5).
					short rowY = players[index].y;
					//-----------
					/* 初始金币 */
					rowY += lineSpacing;
					text = "初始金币:" + players[index].initialCoins;
					c.drawText(text, players[index].x,rowY, paint);
					/* 房间底金 */
					rowY += lineSpacing;
					text = "房间底金:  " + (int)players[index].baseCoins;
					c.drawText(text, players[index].x,rowY, paint);
					/* -----------------------	*/
					rowY += lineSpacing;
					text = "-----------------";
					c.drawText(text, players[index].x,rowY, paint); 
					// This logs once per player on every draw call.
					Logger.log("getZhanji->i="+index+"-----------------");
					/* 双下 */
					rowY += lineSpacing;
					if (players[index].doubleDown)
					{      
						text = " 双下";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else	
					{
						// A blank row still advances rowY, so later rows stay aligned across
						// players.
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					/* 乘数 */
					rowY += lineSpacing;
					if (players[index].hasMultiplier)
					{
						text = " × " + players[index].multiplier;
						c.drawText(text, players[index].x,rowY, paint);
					}
					else
					{
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					/* 头游 */
					rowY += lineSpacing;
					if (players[index].firstPlace)
					{ 
						text = " 头游" + players[index].firstPlaceCount + "次";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else	
					{
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					/* 末游 */
					rowY += lineSpacing;
					if(players[index].lastPlace)
					{
						text = " 末游" + players[index].lastPlaceCount + "次";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else
					{
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					/* 打过了A */
					rowY += lineSpacing;
					if (players[index].passedAce)
					{
						text = " 打过了A";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else	
					{
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					/* 小计 */
					rowY += lineSpacing;
					text = "小计 ：" + players[index].xiaoji + "金币";
					c.drawText(text, players[index].x,rowY, paint);
					/* 财富加倍系数 */
					rowY += lineSpacing;
					text = "财富加倍 ×" + players[index].wealthMultiplier;
					c.drawText(text, players[index].x,rowY, paint);
					/* 总分 */
					rowY += lineSpacing;
					// Total is computed here as subtotal times wealthMultiplier. deFen is a
					// separate field and is not derived from this.
					text = "总分：" + players[index].xiaoji*players[index].wealthMultiplier;
					c.drawText(text, players[index].x,rowY, paint);
					/* 金币封顶 */
					rowY += lineSpacing;
					if (players[index].fengdingFlag)
					{
						text = "金币封顶";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else	
					{
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
					}
					 /* 最终分 */
					rowY += lineSpacing;
					// This is the thirteenth step, so the final score sits thirteen spacings below
					// the name; at a spacing of 30 that is 390 pixels.
					text = "最终分：" + players[index].deFen;
					c.drawText(text, players[index].x,rowY, paint);
				}
			}
			else
			{
				
				for (int index=0; index<4;index++)
				{
					// In this view, win or loss comes from coins, not from deFen.
					if (coins[index] > 0)
					{
						// As in the other view, zero counts as a loss; a coins value of 0 is drawn
						// white with the loss label.
						paint.setColor(Color.GREEN);
						text = players[index].name + "(胜)";
						c.drawText(text, players[index].x, players[index].y, paint);
					}
					else
					{
						paint.setColor(Color.WHITE);
						text = players[index].name + "(负)";
						c.drawText(text, players[index].x, players[index].y, paint);
					}
					short rowY = players[index].y;
					// escapeState is checked before exitState, so an exitState of 1 shows only
					// when escapeState is neither 1 nor 2.
					if (escapeState[index] ==1)
					{
						rowY += lineSpacing;
						/* 玩家逃跑获赔 */
						text = " 玩家逃跑获赔";
						c.drawText(text, players[index].x,rowY, paint);
						/* 金币 */
						rowY += lineSpacing;
						text = " "+ coins[index] + "金币";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else if (escapeState[index] ==2)
					{
						rowY += lineSpacing;
						/* 游戏中逃跑扣分 */
						text = " 游戏中逃跑扣分";
						c.drawText(text, players[index].x,rowY, paint);
						/* 扣分 */
						rowY += lineSpacing;
						text = " "+ coins[index] + "金币";
						c.drawText(text, players[index].x,rowY, paint);
					}
					else if (exitState[index]==1)
					{
						rowY += lineSpacing;
						/* 未打完一轮退出扣分 */
						text = " 未打完一轮退出扣分";
						c.drawText(text, players[index].x,rowY, paint);
						/* 扣分 */
						rowY += lineSpacing;
						text = " "+ coins[index] + "金币";
						c.drawText(text, players[index].x,rowY, paint);
					}else{
						// When there is no escape or exit reason, the second row shows a fixed 0
						// whatever coins[index] holds, while the final row below still prints
						// coins[index].
						rowY += lineSpacing;
						text = " ";
						c.drawText(text, players[index].x,rowY, paint);
						rowY += lineSpacing;
						text = " 0金币";
						c.drawText(text, players[index].x,rowY, paint);
					}
					//最终分
					rowY += lineSpacing;
					text = "最终分：" + coins[index];
					c.drawText(text, players[index].x, rowY, paint);
				}
			}

		}
		catch(Exception ex)
		{
			// The exception is only logged; draw returns normally and the caller sees no error.
			Logger.log("Exception in printZhanJi err:"+ex.toString());
		}          		             		         	  
	}

}
