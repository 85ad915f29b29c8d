/*
 * Keeps the local player's hand as an ordered list of Card objects, lays it out across
 * screen.bgWidth, animates the deal and turns touches into selections and plays. Touch calls run
 * down, then move, then up: onTouchDown records selectedIndex, touchStartX and touchIndex for the
 * later calls, and onTouchUp resets selectedIndex to -1. A tap toggles which cards are raised, and
 * the raised cards are the selection. A release after dragging above baseY checks them with
 * CyberixSearcher, sends the play and moves them to the centre row. drawFrame animates while
 * dealing is true and otherwise draws each card where it was laid out.
 */
package net.cyberix.pk.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import cyberix.tvguand.GameCallback;
import cyberix.tvguand.TableState;
import cyberix.tvguand.CyberixSearcher;
import cyberix.tvguand.R;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.handler.CardGrouper;
import net.cyberix.pk.ui.RoundState;
import com.melsatia.DeskKeyHandler;

public final class OwnCardHand {
	Paint paint = null;

	/**
	 * Upper bound, in pixels, on the step between neighbouring cards' left edges; every layout
	 * clamps to it so that a small hand stays grouped in the middle.
	 */
	private final int maxSpacing = 180;
	/**
	 * Raised cards are drawn this much higher, but their stored y stays baseY, so hit tests still
	 * use the unraised rectangle.
	 */
	private final int raiseOffset = GameConfig.cardRaiseOffset;
	/**
	 * -1 means no gesture; onTouchMove and onTouchUp ignore input while it is -1, and onTouchDown
	 * changes it only when a card is hit.
	 */
	public int selectedIndex = -1;
	/** 代表自己手中所有牌的链表 */
	private LinkedList<Card> cards = new LinkedList<Card>();
	/** card的宽度 */
	private int cardWidth = 0;
	/** card的高度 */
	private int cardHeight = 0;
	/** 手牌竖直方向的基准坐标 */
	private int baseY = 0;
	/** 牌之间的间隔 */
	private int spacing = 0;
	/** 手牌开始显示的坐标，即第一张牌的水平坐标 */
	private int startX;
	/** 标记当前发牌动画所在的阶段 */
	private int animStep = 0;
	/** 标记是否正在发牌 */
	public boolean dealing = false;
	/** 标记发牌动画是否已开始 */
	public boolean dealAnimStarted = false;
	/**
	 * Counts frames while dealing, before the animation starts; at 2 it returns to 0 and
	 * dealAnimStarted is set.
	 */
	public byte dealTicks = 0;

	/** 界面尺寸 */
	private TableDimens screen;
	private Resources resources;

	/** 判断自己选中牌后是否往外拖动 */
	private boolean draggingOut = false;
	/**
	 * Half the width the selected cards take in the centre row, set in onTouchMove; the drag box
	 * is centred on the finger with it.
	 */
	public int dragOffsetX;

	/**
	 * Height of a centre-row card; dragY is the finger y minus this, floored at 0.
	 */
	public int dragMinY;
	public int dragX;
	public int dragY;
	/**
	 * Set only when a tap raises a card, so lowering cards alone does not trigger arrangeCards.
	 */
	private boolean selectionChanged = false;

	private TableState game;

	private int ownCardNumWidth;
	private int ownCardNumHeight;
	private int alwaysWidth;
	private int alwaysHeight;

	/**
	 * Drawn at card size over any card that is touched or focused.
	 */
	private Sprite selectFrame;
	/**
	 * Left edge of the card hit on touch down, or -1 when none was hit. It anchors the range
	 * selection and must be 0 or more for a drag-out.
	 */
	private int touchStartX;
	private CyberixSearcher ruleChecker;
	private CardGrouper grouper;
	/**
	 * Index of the card the spread layout centres on; onTouchMove scans downward, so it ends at
	 * the lowest touched index.
	 */
	private int touchIndex;

	public OwnCardHand(TableState game, Context resContext) {
		this.game = game;
		this.resources = resContext.getResources();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		screen = new TableDimens(resContext);

		baseY = screen.ownCardInhandTop;
		cardWidth = screen.cardInhandWidth;
		cardHeight = screen.cardInhandHeight;
		ownCardNumWidth = screen.owncardNumWidth;
		ownCardNumHeight = screen.owncardNumHeight;
		alwaysWidth = screen.alwaysWidth;
		alwaysHeight = screen.alwaysHeight;

		selectFrame = new Sprite((short) 0, (short) 0, R.drawable.select);

		ruleChecker = new CyberixSearcher(game);
		grouper = new CardGrouper();
	}

	/**
	 * Lays out the hand, and above 20 cards also widens the gaps near touchedIndex while narrowing
	 * the rest. With 20 or fewer cards it does what relayout does, except that a single card is
	 * centred on GameConfig.screenWidth.
	 */
	private void arrangeCards(int touchedIndex) {
		int cardCount = cards.size();
		if (cardCount == 0) {
			return;
		}
		if (cardCount > 20) {
			// 如果手牌数超过20，则尝试压缩水平间隔
			spacing = (screen.bgWidth - cardWidth) / (cardCount - 1);
			// The 4 * (n - 5) pixels taken by narrowing n - 5 gaps are shared out among 4 wide
			// gaps. For bgWidth 1280, cardWidth 100 and 27 cards, spacing is 45, wideSpacing 67
			// and narrowSpacing 41; with touchedIndex 0 the last card sits 4 * 67 + 22 * 41 = 1170
			// past startX, the same as 26 * 45.
			int wideSpacing = spacing + (cardCount - 1 - 4) * 4 / 4;

			int narrowSpacing = spacing - 4;
			int totalWidth;

			if (spacing > maxSpacing) {
				totalWidth = maxSpacing * (cardCount - 1) + cardWidth;
				spacing = maxSpacing;
			} else {
				totalWidth = spacing * (cardCount - 1) + cardWidth;
			}

			// Centres the total span; when spacing was clamped to maxSpacing, the loop below keeps
			// even steps.
			int startX = (screen.bgWidth - totalWidth) / 2;

			for (int i = 0; i < cardCount; i++) {
				int currentX = startX + spacing * i;

				// There are three cases. A touch within two of the left end widens the first four
				// gaps, and one within two of the right end widens the last three. Otherwise the
				// four gaps from card touchedIndex - 2 to touchedIndex + 2 are widened, and the
				// cards before them step by narrowSpacing.
				if (spacing < maxSpacing) {
					// 手牌较多时，触摸位置附近的牌用较宽的间隔，其余的牌压缩
					if (touchedIndex - 2 <= 0) {
						currentX = (i <= 4) ? startX
								+ i * wideSpacing : startX
								+ wideSpacing * 4 + (i - 4) * narrowSpacing;
					} else if (touchedIndex + 2 >= cardCount) {
						currentX = (i > cardCount - 4) ? startX
								+ (i - (cardCount - 4)) * wideSpacing
								+ (cardCount - 4) * narrowSpacing : startX + i * narrowSpacing;
					} else {
						if (i > touchedIndex - 2 && i <= touchedIndex + 2) {
							currentX = startX + (i - (touchedIndex - 2))
									* wideSpacing + (touchedIndex - 2) * narrowSpacing;
						} else if (i <= touchedIndex - 2) {
							currentX = startX + i * narrowSpacing;
						} else if (i > touchedIndex + 2) {
							currentX = startX + wideSpacing * 4 + (i - 4)
									* narrowSpacing;
						}
					}
				}
				cards.get(i).setX(currentX);
				cards.get(i).setY(this.baseY);
			}
		} else if ((cardCount <= 20) && (cardCount > 1)) {
			// 手牌的数目比较少，每张牌之间有一个间隔，让其整齐地居中显示
			spacing = (screen.bgWidth - cardWidth) / (cardCount - 1);

			int totalWidth;
			if (spacing > maxSpacing) {
				totalWidth = maxSpacing * (cardCount - 1) + cardWidth;
				spacing = maxSpacing;
			} else {
				totalWidth = spacing * (cardCount - 1) + cardWidth;
			}

			int x = (screen.bgWidth - totalWidth) / 2;
			for (int i = 0; i < cardCount; i++) {
				int currentX = x + spacing * i;
				cards.get(i).setX(currentX);
				cards.get(i).setY(this.baseY);
			}
		} else {
			// 只剩1张牌，直接居中显示
			int currentX = (GameConfig.screenWidth - cardWidth) / 2;
			cards.get(0).setX(currentX);
			cards.get(0).setY(this.baseY);
		}
	}

	/**
	 * Draws in list order, so each card overlaps the one before it; onTouchDown searches from the
	 * end so that it hits the top-most card.
	 */
	private void drawCards(Canvas canvas) {
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			int drawY = card.getY();

			if (card.isRaised()) {
				drawY = card.getY() - raiseOffset;
			}
			drawCard(canvas, card, drawY);
		}
	}

	private void drawCard(Canvas canvas, Card card, int drawY) {
		// 自己手牌绘制
		try {
			// A card whose x and drawY are both 0 is skipped with a log line instead of being
			// drawn at the corner.
			if ((card.getX() == 0) && (drawY == 0)) {
				Logger.log("绘制手牌x ，y 坐标为0");
				return;
			}

			if ((card != null) && (card.getResId() > 0)) {
				card.draw(canvas, card.getX()
						, drawY, (short) cardWidth, (short) cardHeight);
			}
			if (card.isTouched() || card.isFocused()) {
				selectFrame.draw(canvas, card.getX()
						, drawY, (short) cardWidth, (short) cardHeight);
			}
		} catch (Exception e) {
			Logger.log("err in drawCards: " + e.toString());
			Logger
					.log("自己手牌绘制tmpcard.getRid(): " + card.getResId() + "  tmpcard.getx(): "
							+ card.getX() + " y: " + drawY);
		}
	}

	/**
	 * Returns the live list. arrangeByRank and arrangeBySuit replace it with a new list, so a held
	 * reference can stop tracking the hand.
	 */
	public final LinkedList<Card> getCards() {
		return cards;
	}

	/**
	 * Marks at most one card touched: the last card in the list whose unraised rectangle holds the
	 * point. Every other card is cleared.
	 */
	public final void onTouchDown(int x, int y) {
		Logger.log("in ownCard TouchDown");
		int cardCount = cards.size();
		touchStartX = -1;

		// 从最上层的牌开始查找触点所在的牌
		boolean found = false;
		for (int i = cardCount - 1; i >= 0; i--) {
			Card card = cards.get(i);
			Rect rect = new Rect(card.getX()
					, card.getY(), cardWidth
							+ card.getX(), cardHeight + card.getY());
			if ((!found) && (rect.contains(x, y))) {
				selectedIndex = i;
				card.setTouched(true);
				touchStartX = card.getX();
				touchIndex = i;
				found = true;
			} else {
				card.setTouched(false);
			}
		}
	}

	/**
	 * With y below baseY the finger is on the hand row, and the touched range is recomputed. With
	 * y at or above baseY and raised cards present, the drag box for those cards is computed
	 * instead.
	 */
	public final void onTouchMove(int x, int y, CardRowLayout centerRow) {
		Logger.log("in ownCard TouchMove");
		if (-1 != this.selectedIndex) {
			draggingOut = false;
			if (y > baseY) {
				int cardCount = cards.size();
				for (int i = cardCount - 1; i >= 0; i--) {
					Card card = cards.get(i);
					Rect rect = new Rect(card.getX(), card.getY(), cardWidth
							+ card.getX(), cardHeight + card.getY());
					// Snaps x to the left edge of the top-most card under the finger; if no card
					// is under it, x stays the raw finger position.
					if (rect.contains(x, y)) {
						x = card.getX();
						break;
					}
				}

				for (int i = cardCount - 1; i >= 0; i--) {
					Card card = cards.get(i);
					Rect rect = new Rect(card.getX(), card.getY(), cardWidth
							+ card.getX(), cardHeight + card.getY());
					Rect rangeRect = null;
					// The range runs from the start card's left edge to the current card's right
					// edge, in either direction, and a card is touched only if its whole rectangle
					// fits. With touchStartX 230, x 590, cardWidth 100 and spacing 180, the cards
					// at 230, 410 and 590 fit in 230 to 690.
					if (this.touchStartX > x) {
						rangeRect = new Rect(x, card.getY(), this.touchStartX
								+ cardWidth, card.getY() + cardHeight);
					} else {
						rangeRect = new Rect(this.touchStartX
								, card.getY(), cardWidth + x, cardHeight
								+ card.getY());
					}

					// 选中点所在的牌和之间的牌都选中
					if (rangeRect.contains(rect)) {
						card.setTouched(true);
						touchIndex = i;
					} else {
						card.setTouched(false);
					}
				}
			} else {
				// A drag-out needs a card hit on touch down and at least one raised card; touched
				// but unraised cards do not count.
				if ((this.touchStartX < 0) || (getSelectedCount() <= 0)) {
					return;
				} else {
					draggingOut = true;
					dragOffsetX = ((getSelectedCount() - 1) * centerRow.cardSpacing
							+ centerRow.outCardWidth) / 2;
					dragMinY = centerRow.outCardHeight;

					// Clamps so that the box from dragX to dragX + 2 * dragOffsetX stays within 0
					// to bgWidth. For 3 cards with cardSpacing 40 and outCardWidth 80, dragOffsetX
					// is (2 * 40 + 80) / 2 = 80.
					if (x < dragOffsetX) {
						dragX = 0;
					} else if (x > screen.bgWidth - dragOffsetX) {
						dragX = (screen.bgWidth - 2 * dragOffsetX);
					} else {
						dragX = x - dragOffsetX;
					}

					if (y < dragMinY) {
						dragY = 0;
					} else {
						dragY = y - dragMinY;
					}
				}
			}
		}
	}

	/**
	 * While dealing, positions come from startX and spacing on each frame and overwrite any
	 * earlier layout; otherwise drawCards uses the stored positions.
	 */
	public final void drawFrame(Canvas canvas, DeskKeyHandler keyHandler) {
		synchronized (cards) {
			if (dealing) {
				// 还在发牌
				if (!dealAnimStarted) {
					dealTicks = (byte) (dealTicks + 1);

					if (2 == dealTicks) {
						dealAnimStarted = true;
						dealTicks = 0;
					}
				}

				// 发牌动画：先收拢间隔，再展开
				if (dealAnimStarted) {
					// After the two-frame wait, 7 frames shrink spacing by a fifth each and the
					// next 6 grow it by a fifth, using integer division. From 45 the steps are 36,
					// 29, 24, 20, 16, 13, 11, then 13, 15, 18, 21, 25, 30.
					if (animStep < 7) {
						spacing -= spacing / 5;
						animStep++;
					} else if ((animStep > 6) && (animStep < 13)) {
						animStep++;
						spacing += spacing / 5;
					} else {
						// The frame after the growth phase ends the deal: the hand is sorted by
						// rank, and spacing is reset to an even spread before the clamp below.
						animStep = 0;
						dealing = false;
						arrangeByRank(cards);
						// 计算发牌后期最开始一段时间（牌还有紧靠在一起没有散开时）所需要的间隔，后面会根据屏幕最大可以容纳的间隔进行再次赋值
						spacing = (screen.bgWidth - cardWidth) / (cards.size() - 1);
						Logger.log("发牌结束getCardIndex: " + keyHandler.getCardIndex());
						// Any key focus is cleared first. Then, if the key handler reports no
						// focused card, the last card gets focus.
						if (keyHandler.getCardIndex() >= 0) {
							keyHandler.clearCardFocus();
						}
						if (-1 == keyHandler.getCardIndex()) {
							Card card = cards.get(cards.size() - 1);
							card.setFocus(true);
							keyHandler.setInitialCardIndex((byte) (cards.size() - 1));
						}
					}

					if (spacing > maxSpacing) {
						spacing = maxSpacing;
					}
					// Centres n cards that step by spacing.
					startX = (screen.bgWidth - cardWidth
							- (cards.size() - 1) * spacing) / 2;
				}

				int drawY = baseY;
				for (int i = 0; i < cards.size(); i++) {
					Card card = cards.get(i);
					int cardX = startX + spacing * i;
					cards.get(i).setX(cardX);
					cards.get(i).setY(drawY);
					drawCard(canvas, card, drawY);
				}
			} else {
				drawCards(canvas);
			}
		}
	}

	/**
	 * 给手牌排序并重新布局
	 */
	public final void arrangeByRank(LinkedList list) {
		// Sorts the argument and moves cards out of it into a new list in a set group order. It
		// then appends what is left and makes the new list the hand, so the argument keeps only
		// the ungrouped cards afterwards.
		LinkedList desCardList = new LinkedList();

		Collections.sort(list);
		// 值为14的牌排在链表开头
		int count;
		// Each removal steps count back, so the card that slides into the freed index is not
		// skipped.
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getRank() != 14) {
				continue;
			}
			// addFirst puts each later rank-14 card in front, so these cards end up in the reverse
			// of their sorted order.
			desCardList.addFirst((Card) list.get(count));
			list.remove(count);
			count--;
		}
		// 值为13的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getRank() == 13) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}

		// 当前级别、花色编码为4的牌
		for (count = 0; count < list.size(); count++) {
			// With scoreArr[0] equal to 5, these two loops pick rank 3: first the rank-3 cards
			// whose value % 16 is 4, then the other rank-3 cards.
			if ((((Card) list.get(count)).getRank() != game.scoreArr[0] - 2)
					|| (((Card) list.get(count)).getValue() % 16 != 4)) {
				continue;
			}
			desCardList.add((Card) list.get(count));
			list.remove(count);
			count--;
		}

		// 其余当前级别的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getRank() == game.scoreArr[0] - 2) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}

		desCardList.addAll(list);

		cards = desCardList;
		relayout();
	}

	public final void onTouchUp(GameCallback callback, CardRowLayout centerRow, RoundState roundState,
	                            OwnCardHand cardHand) {
		Logger.log("in ownCard TouchUp");
		if (-1 != selectedIndex) {
			Logger.log("in dealTouchUpEvent, drawOutFlag = " + draggingOut);
			int cardCount = cards.size();
			// A tap flips each touched card between raised and lowered and clears its touch. Only
			// a newly raised card re-runs arrangeCards around touchIndex, and sound 41 plays on
			// every tap release.
			if (!draggingOut) {
				// 点击选牌操作
				Logger.log("in dealTouchUpEvent, isMeOut = " + game.canPlay);
				for (int i = 0; i < cardCount; i++) {
					Card card = cards.get(i);
					if (card.isTouched()) {
						if (card.isRaised()) {
							card.setRaised(false);
						} else {
							card.setRaised(true);
							selectionChanged = true;
						}
						card.setTouched(false);
					}
				}
				if (selectionChanged) {
					arrangeCards(touchIndex);
					selectionChanged = false;
				}
				callback.playSound((short) 41);
			} else {
				// A drag-out plays cards only when canPlay is true. Otherwise it just resets
				// the button and flags below.
				Logger.log("in dealTouchUpEvent, isMeOut = " + game.canPlay);
				// 出牌拖动操作
				if (game.canPlay) {
					// The values of the raised cards, in hand order, are the input to evaluateHand
					// and buildResult.
					int[] playedCodes = new int[this.getSelectedCount()];
					int[] evaluatedCodes = new int[this.getSelectedCount()];
					for (int i = 0; i < this.getSelectedCount(); i++) {
						playedCodes[i] = this.getSelectedCards().get(i).getValue();
						Logger.log("----ls ..." + this.getSelectedCards().get(i).getValue() / 256 % 256);
					}
					Logger.log("----ls ...... " + game.formerType + " ... "
							+ this.getSelectedCount() + "  ..");

					// A type of 0 means the cards form no combination, and the prompt is shown
					// instead of playing.
					int type = this.ruleChecker.evaluateHand(
							this.getSelectedCount(), playedCodes);
					Logger.log("zp...type.." + type + "  outCard.size() = "
							+ this.getSelectedCount());
					if (this.getSelectedCount() == 0) {
						roundState.visible = true;
						game.promptText = "2";
					} else {
						// 出牌
						if (this.getSelectedCount() > 0) {
							if (0 == type) {
								roundState.visible = true;
								game.promptText = "2";
							} else {
								// 判断所打出的牌是否合法
								for (int i = 0; i < this.getSelectedCount(); i++) {
									evaluatedCodes[i] = game.outCardInfo[0][i + 5];
								}
								// Breaking out of this block skips sending and every hand change.
								// When formerType is not 0, canBeat must accept the play against
								// the former values, count and type.
								checkPlay: {
									if (game.formerType != 0) {
										if (!this.ruleChecker.canBeat(
												game.outCardInfo[0][0],
												game.formerValues,
												game.formerNum, game.formerType)) {
											roundState.visible = true;
											game.promptText = "2";
											break checkPlay;
										}
									}

									if (game.formerType != 0) {
										if (!this.ruleChecker.canBeat(
												game.outCardInfo[0][0],
												game.formerValues,
												game.formerNum, game.formerType)) {
											break checkPlay;
										}
									}

									Packet playPacket = this.ruleChecker
											.buildResult(playedCodes,
													this.getSelectedCount(),
													0, type);
									// The play is sent before the hand changes. Then the selected
									// cards replace ownOutCards, go to the centre row and leave
									// the hand.
									callback.send(ByteUtil.toBytes(playPacket));

									game.isClosing = true;
									game.canPlay = false;
									Logger.log("zp....selectPai...."
											+ game.outCardInfo[0][0]);

									if (game.ownOutCards.size() > 0) {
										game.ownOutCards.clear();
									}
									game.ownOutCards.addAll(this.getSelectedCards());
									// The centre row shows the played cards and lays them out for
									// seat 0.
									centerRow.setCenterCards(game.ownOutCards);
									centerRow
											.layoutSeat((byte) 0);
									// The played cards are removed from cardHand's list, while the
									// re-sort below works on this hand's list.
									cardHand.cards.removeAll(this
											.getSelectedCards());
									// The remaining hand is re-sorted in the mode chosen by
									// rankOrder.
									if (game.rankOrder) {
										this.arrangeByRank(cards);
									} else {
										this.arrangeBySuit(cards);
									}
									// playSound 39 fires only when this play empties the hand.
									if (cardHand.cards.size() == 0) {
										callback.playSound((short) 39);
									}
									game.showPlayButtons = false;

									for (int i = 0; i < this.getSelectedCount(); i++) {
										Logger
												.log("----ls2 ..."
														+ this
																.getSelectedCards()
																.get(i).getValue()
														/ 256 % 256);
									}
									Logger
											.log("----ls3 ..."
													+ this.getSelectedCards()
															.size()
													+ "..."
													+ game.ownOutCards.size());
									for (int i = 0; i < game.ownOutCards.size(); i++) {
										Logger
												.log("----ls4 ...showoutcard = "
														+ ((Card) game.ownOutCards
																.get(i)).getValue()
														/ 256 % 256);
									}
									game.prompted = false;
									game.showPlayButtons = false;
								}
							}
						}
					}
				}
				// These resets run after every drag release, whether or not a play was sent.
				game.outCardBtn.setState((byte) 0);
				draggingOut = false;
				game.isClosing = false;
			}
			// Ends the gesture, so later move and up events are ignored until a card is hit again.
			selectedIndex = -1;
		}
	}

	/**
	 * Appends without positioning; the card gets coordinates only from relayout, an arrange method
	 * or the deal loop in drawFrame.
	 */
	public final void addCard(Card card) {
		cards.add(card);
	}

	public final int getCount() {
		return cards.size();
	}

	/**
	 * 按牌的分组类型排序并重新布局
	 */
	public final void arrangeBySuit(LinkedList list) {
		// As in arrangeByRank, the argument ends up holding only the ungrouped cards, and the hand
		// is replaced by the new list.
		LinkedList desCardList = new LinkedList();

		// Uses the same first three groups as arrangeByRank, then group types 8, 4, 2 and 1, then
		// the rest. Other cards of value scoreArr[0] - 2 get no separate group here.
		Collections.sort(list);

		// 值为14的牌排在链表开头
		int count;
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getRank() != 14) {
				continue;
			}
			desCardList.addFirst((Card) list.get(count));
			list.remove(count);
			count--;
		}
		// 值为13的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getRank() == 13) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}

		}

		// 当前级别、花色编码为4的牌
		for (count = 0; count < list.size(); count++) {
			if ((((Card) list.get(count)).getRank() != game.scoreArr[0] - 2)
					|| (((Card) list.get(count)).getValue() % 16 != 4)) {
				continue;
			}
			desCardList.add((Card) list.get(count));
			list.remove(count);
			count--;
		}

		// 分组类型为8的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getGroupType() == 8) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}
		// 分组类型为4的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getGroupType() == 4) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}

		// 分组类型为2的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getGroupType() == 2) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}

		// 分组类型为1的牌
		for (count = 0; count < list.size(); count++) {
			if (((Card) list.get(count)).getGroupType() == 1) {
				desCardList.add((Card) list.get(count));
				list.remove(count);
				count--;
			}
		}

		desCardList.addAll(list);

		cards = desCardList;
		relayout();
	}

	/**
	 * 获得自己选中的牌
	 */
	public final ArrayList<Card> getSelectedCards() {
		// Selection means raised: this builds a new list of the raised cards in hand order on
		// every call.
		ArrayList<Card> outCardList = new ArrayList<Card>();
		for (int i = 0; i < this.cards.size(); i++) {
			Card card = this.cards.get(i);
			if (card.isRaised()) {
				outCardList.add(card);
			}
		}
		return outCardList;
	}

	/**
	 * 给 牌 排序，返回排好序的新链表
	 */
	public final LinkedList sortedCopy(LinkedList cardList) {
		LinkedList desCardList = new LinkedList();

		// Works like arrangeByRank but returns the new list and leaves the hand alone. cardList is
		// still sorted and stripped in place.
		Collections.sort(cardList);
		// 值为14的牌排在链表开头
		int count;
		for (count = 0; count < cardList.size(); count++) {
			if (((Card) cardList.get(count)).getRank() != 14) {
				continue;
			}
			desCardList.addFirst((Card) cardList.get(count));
			cardList.remove(count);
			count--;
		}
		// 值为13的牌
		for (count = 0; count < cardList.size(); count++) {
			if (((Card) cardList.get(count)).getRank() == 13) {
				desCardList.add((Card) cardList.get(count));
				cardList.remove(count);
				count--;
			}

		}

		// 当前级别、花色编码为4的牌
		for (count = 0; count < cardList.size(); count++) {
			if ((((Card) cardList.get(count)).getRank() != game.scoreArr[0] - 2)
					|| (((Card) cardList.get(count)).getValue() % 16 != 4)) {
				continue;
			}
			desCardList.add((Card) cardList.get(count));
			cardList.remove(count);
			count--;
		}

		// 其余当前级别的牌
		for (count = 0; count < cardList.size(); count++) {
			if (((Card) cardList.get(count)).getRank() == game.scoreArr[0] - 2) {
				desCardList.add((Card) cardList.get(count));
				cardList.remove(count);
				count--;
			}
		}

		desCardList.addAll(cardList);
		return desCardList;
	}

	/**
	 * Counts by building getSelectedCards each time, so once played cards leave the hand only the
	 * remaining raised cards count.
	 */
	public final int getSelectedCount() {
		return this.getSelectedCards().size();
	}

	public final void clear() {
		cards.clear();
	}

	/**
	 * Spreads the cards evenly and centres them. With bgWidth 1280, cardWidth 100 and 5 cards, a
	 * spacing of 1180 / 4 = 295 is clamped to 180, the span is 820, and the cards start at 230,
	 * 410, 590, 770 and 950.
	 */
	public final void relayout() {
		int cardCount = cards.size();
		if (cardCount == 0) {
			return;
		}

		if (cardCount > 1) {
			spacing = (screen.bgWidth - cardWidth) / (cardCount - 1);

			int totalWidth;
			if (spacing > maxSpacing) {
				totalWidth = maxSpacing * (cardCount - 1) + cardWidth;
				spacing = maxSpacing;
			} else {
				totalWidth = spacing * (cardCount - 1) + cardWidth;
			}

			int x = (screen.bgWidth - totalWidth) / 2;
			for (int i = 0; i < cardCount; i++) {
				int currentX = x + spacing * i;
				cards.get(i).setX(currentX);
				cards.get(i).setY(baseY);
			}
		} else {
			int currentX = (screen.bgWidth - cardWidth) / 2;
			cards.get(0).setX(currentX);
			cards.get(0).setY(this.baseY);
		}
	}

	/**
	 * Prepares the deal. spacing becomes the step at which 27 cards exactly span bgWidth, and
	 * startX 0 puts the first card at the left edge until drawFrame starts the animation.
	 */
	public final void setStartLocation() {
		// 设置 牌 间隔
		this.spacing = (screen.bgWidth - cardWidth) / 26;
		// 设置发牌开始时 开始绘制牌的坐标
		startX = 0;
		Logger.log("dealmsg1：setCardsStartLocation---> dis: " + spacing + " marginleft: " + startX);
	}
}
