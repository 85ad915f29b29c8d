/*
 * Lays out and paints rows of cards on a table canvas. The constructor copies pixel sizes and row
 * heights from TableDimens. layoutSelfRow and layoutSeat turn the current list sizes into a start
 * x and a spacing for each row. drawOutcards and drawTopAndRecentCards then paint each card at its
 * start x plus spacing times its index. The lists are held by reference, so after a list changes,
 * run the matching layout method before the next draw. Otherwise the row keeps its old start and
 * spacing.
 */
package net.cyberix.pk.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedList;

import cyberix.tvguand.TableState;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

public final class CardRowLayout {

	/**
	 * Out-card rows for the seats. layoutSeat maps seat 0 to centerCards, 1 to rightCards, 2 to
	 * topOutCards and 3 to leftCards. drawOutcards spaces all four rows by cardSpacing.
	 */
	private ArrayList centerCards = new ArrayList();
	private ArrayList leftCards = new ArrayList();
	private ArrayList topOutCards = new ArrayList();
	private ArrayList rightCards = new ArrayList();
	
	
	/**
	 * These rows are drawn by drawTopAndRecentCards. All three use selfCardSpacing and a fixed
	 * card size of 225 by 296 pixels.
	 */
	private LinkedList topCards = new LinkedList();
	private LinkedList selfCards = new LinkedList();
	private LinkedList recentCards = new LinkedList();
	
	public int cardSpacing = 0;//出的牌之间的间距
	public int selfCardSpacing = 0;//selfCards 中牌之间的间距
	private Paint paint = null;
	private Resources resources;
	private TableState table;
	private TableDimens config;
	
	public int outCardNumWidth = 0,  outCardNumHeight = 0;

	/**
	 * Start x of each row, written by the layout methods. rowY is shared by the left, right,
	 * recent and top rows. The top out row and the center row have their own heights.
	 */
	private int
	leftX = 0,
	topX = 0, 
	centerX = 0,
	rightX = 0,
	recentX = 0,
	topOutX = 0,
	selfX = 0,
	rowY = 0,
	topOutRowY = 0;
	public int middleMarginLeft = 0, middleMarginTop = 0;
	private int middleWidth = 0, middleBHeight = 0, middleHHeight = 0, middleMHeight = 0, middleFHeight = 0,centerY = 0;
	public int outCardWidth = 0, outCardHeight= 0;//出的牌的宽度和高度
	/**
	 * Caps selfCardSpacing. It is also subtracted from bgWidth, together with 45 more pixels, to
	 * give the width the self row may span.
	 */
	private final int maxSpacing = 180;


	
	/**
	 * Sizes are copied into fields once here, so the draw methods read these copies. bgWidth is
	 * still read from config on each layout call.
	 */
	public CardRowLayout(Context context, TableState table) {
		this.table = table;
		this.resources = context.getResources();
		this.config = new TableDimens(context);
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		outCardNumWidth = config.outCardnumWidth;
		outCardNumHeight = config.outCardnumHeight;
		
		rowY = config.lpCardTop;
		topOutRowY = config.upCardTop;
		centerY = config.opCardTop;
		
		outCardWidth = config.outCardWidth;
		outCardHeight = config.outCardHeight;
		
		cardSpacing = config.outCardDis;

		middleMarginLeft = config.outcardMiddleMaginLeft; 
		middleMarginTop = config.outcardMiddleMaginTop; 
		middleWidth = config.outcardMiddleWidth;; 
		middleBHeight = config.outcardbMiddleHeight;
		middleHHeight = config.outcardhMiddleHeight;
		middleMHeight = config.outcardmMiddleHeight; 
		middleFHeight = config.outcardfMiddleHeight;
	}


	/**
	 * Draws the card at position index, offset cardSpacing*index from x. A card whose getValue()
	 * is 0 or less is skipped and leaves a gap in its slot. An index past the end of the list
	 * throws, and the caller's catch handles it.
	 */
	private void drawListCard(Canvas canvas, ArrayList list, int index, int x, int y) {
		if (list != null && ((Card) list.get(index)).getValue() > 0) 
			((Card) list.get(index)).draw(canvas, cardSpacing * index + x, y , (short) outCardWidth, (short)outCardHeight );
	}


	/**
	 * Unlike drawListCard, this uses selfCardSpacing for every list, a fixed size, and no value or
	 * null check.
	 */
	private void drawLinkedCard(Canvas canvas, LinkedList list, int index, int x, int y) {
		((Card) list.get(index)).draw(canvas, selfCardSpacing * index + x, y , (short) 225, (short)296 );
	}



	/**
	 * 计算 selfCards 的牌间距和起始位置
	 */

	public final void layoutSelfRow() {
		// The row spans bgWidth-180-45 pixels; with bgWidth 1280 that is 1055. 13 cards give
		// spacing 1055/12=87 and selfX=(1055-1044)/2=5. 5 cards give 263, capped to 180, so
		// selfX=(1055-720)/2=167. One card gets selfX=527. An empty list leaves both values
		// unchanged.
		int size = selfCards.size();
		if (size != 0) {
			if (size > 1) {
				this.selfCardSpacing = (config.bgWidth - maxSpacing - 45) / (size - 1);
				if (this.selfCardSpacing > maxSpacing) {
					this.selfX = (config.bgWidth - maxSpacing - 45 - (size - 1) * maxSpacing) / 2;
					this.selfCardSpacing = maxSpacing;
				} else 
					this.selfX = (config.bgWidth - maxSpacing - 45 - (size - 1) * this.selfCardSpacing) / 2;
			} else
				this.selfX = (config.bgWidth - maxSpacing - 45) / 2;
		}
	}
	
	
	/**
	 * 对齐牌的位置
	 * @param i，位置
	 */
	
	public final void layoutSeat(byte i) {

		// Seats 0 to 3 use the row anchors bgWidth/2, bgWidth/4*3, bgWidth/4*2 and bgWidth/4.
		// Other values change nothing. Call this after setting a seat's list and before drawing
		// it.
		switch (i) {
		
		case 0://中间的座位
			// size/2 is 1 only for 2 or 3 cards; those rows back off half a card width, and other
			// sizes back off half a spacing. With bgWidth 1280, cardSpacing 40 and outCardWidth
			// 100, 3 cards give 640-50-40=550 and 4 cards give 640-20-80=540. The other seats
			// follow the same rule.
			if ((centerCards.size())/2 == 1) 
			{
				centerX = config.bgWidth / 2 - outCardWidth / 2 - (centerCards.size())/2 * cardSpacing;	
			}
			else
			{
				centerX = config.bgWidth / 2 - cardSpacing / 2 - (centerCards.size())/2 * cardSpacing;
			}		
			break;
			
		case 3://左边的座位
			if ((leftCards.size())/2 == 1) 
			{
				leftX = config.bgWidth / 4 - outCardWidth / 2 - (leftCards.size())/2 * cardSpacing;	
			}
			else
			{
				leftX = config.bgWidth / 4 - cardSpacing / 2 - (leftCards.size())/2 * cardSpacing;
			}								
			break;
			
		case 2://上边的座位
			if ((topOutCards.size())/2 == 1) 
			{
				topOutX = (short) (config.bgWidth / 4* 2 - outCardWidth / 2 - (topOutCards.size())/2 * cardSpacing);	
			}
			else
			{
				topOutX = (short) (config.bgWidth / 4* 2 - cardSpacing / 2 - (topOutCards.size())/2 * cardSpacing);
			}				
			break;
			
		case 1://右边的座位
			if ((rightCards.size())/2 == 1) 
			{
				rightX = config.bgWidth / 4 *3 - outCardWidth / 2 - (rightCards.size())/2 * cardSpacing;	
			}
			else
			{
				rightX = config.bgWidth / 4 *3 - cardSpacing / 2 - (rightCards.size())/2 * cardSpacing;
			}				
			break;
		default:
			break;
		}// end of switch
	}


	public final void drawOutcards(Canvas canvas) {
		// Rows paint in the order right, top, left, center, so a later row covers an earlier one
		// where they overlap. A single exception ends the whole pass and is only logged.
		try {
			for (int index = 0; index < this.rightCards.size(); index++) {
				drawListCard(canvas, this.rightCards, index, rightX, rowY);
			}
			for (int index = 0; index < this.topOutCards.size(); index++) {
				drawListCard(canvas, this.topOutCards, index, topOutX, topOutRowY);
			}
			for (int index = 0; index < this.leftCards.size(); index++) {
				drawListCard(canvas, this.leftCards, index, leftX, rowY);
			}
			for (int index = 0; index < this.centerCards.size(); index++) {
				drawListCard(canvas, this.centerCards, index, centerX, centerY);
			}
		} catch (Exception exception) {
			Logger.log("showOutcard....." + exception.toString());
		}
	}

	/**
	 * The setters keep the caller's list itself. Later changes by the caller show on the next
	 * draw, and clearAll empties the caller's list.
	 */
	public final void setCenterCards(ArrayList cards) {
		// The center row is drawn at centerY, not at rowY.
		centerCards = cards;
	}

	public final void setSelfCards(LinkedList cards) {
		selfCards = cards;
	}

	/**
	 * Empties the lists currently held, which after the setters are the callers' lists. selfCards,
	 * topCards and recentCards keep their cards.
	 */
	public final void clearAll() {
		
		centerCards.clear();		
		leftCards.clear();
		topOutCards.clear();
		rightCards.clear();
	}

	public final void drawTopAndRecentCards(Canvas canvas) {
		
		try {
			// Rows hold 11 cards. Cards 11 to 21 drop by scaleY*30 pixels, and cards from 22 on
			// drop by scaleY*60. x keeps growing with index, so with 25 cards, card 22 sits at
			// recentX+22*selfCardSpacing on the third row rather than back at recentX.
			if (recentCards.size() < 11) {
				for (int index = 0; index < recentCards.size(); index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY);
				}
			} else if (recentCards.size() > 10 && recentCards.size() < 22) {
				for (int index = 0; index < 11; index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY);
				}
				for (int index = 11; index < recentCards.size(); index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY + (int) (GameConfig.scaleY * 30.0F));
				}
			} else if (recentCards.size() > 21) {
				for (int index = 0; index < 11; index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY);
				}
				for (int index = 11; index < 22; index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY + (int) (GameConfig.scaleY * 30.0F));
				}
				for (int index = 22; index < recentCards.size(); index++) {
					drawLinkedCard(canvas, recentCards, index, recentX, rowY + (int) (GameConfig.scaleY * 60.0F));
				}
			}
			if (selfCards.size() > 0) {
				for (int index = 0; index < selfCards.size(); index++) {
					// The self row uses a fixed y of 672 instead of rowY.
					drawLinkedCard(canvas, selfCards, index, selfX,
							672);
				}
			}
			// The top row is drawn last, and each branch returns. The three size branches cover
			// every size between them.
			if (topCards.size() < 11) {
				for (int index = 0; index < topCards.size(); index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY);
				}
				return;
			}
			if (topCards.size() > 10 && topCards.size() < 22) {
				for (int index = 0; index < 11; index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY);
				}
				for (int index = 11; index < topCards.size(); index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY + (int) (GameConfig.scaleY * 30.0F));
				}
				return;
			}
			if (topCards.size() > 21) {
				for (int index = 0; index < 11; index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY);
				}
				for (int index = 11; index < 22; index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY + (int) (GameConfig.scaleY * 30.0F));
				}
				for (int index = 22; index < topCards.size(); index++) {
					drawLinkedCard(canvas, topCards, index, topX, rowY + (int) (GameConfig.scaleY * 60.0F));
				}
			}
		} catch (Exception exception) {
			Logger.log("showOutcard....." + exception.toString());
		}
		return;
	}


	public final void setLeftCards(ArrayList cards) {
		leftCards = cards;
	}
	
	/**
	 * Sets the top seat's out row, topOutCards, not topCards.
	 */
	public final void setTopCards(ArrayList cards) {
		topOutCards = cards;
	}
	
	public final void setRightCards(ArrayList cards) {
		rightCards = cards;
	}


}
