/*
 * Turns D-pad and OK key presses on a card table into focus moves and button actions, and draws a
 * frame around whichever control holds focus. Three mode flags decide which key branch onKeyDown
 * runs: menu, in-game or game over. They are set by enterMenuState, enterGamingState, attachScore
 * or enterGameOverState, and cleared by focusAfterScore. In-game focus lives in four indices:
 * cardIndex into the hand, buttonIndex for play slots 2..5 of deskInfo.buttons, functionIndex for
 * combo slots 11..14, and gongButtonIndex for the tribute row. Most moves clear the old index to
 * -1 before setting the new one. Chosen controls go out through actionListener, and the draw
 * methods read the same focused flags each frame.
 */
package com.melsatia;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;

import cyberix.tvguand.TableState;
import cyberix.tvguand.R;

import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.ui.TableButton;

public final class DeskKeyHandler {

	/**
	 * Mode flags. Each enter method sets exactly one of them. While all three are false, onKeyDown
	 * logs the key and does nothing else. That is the case before the first enter call and after
	 * focusAfterScore.
	 */
	private boolean gameNotStarted = false;
	private boolean gameInProgress = false;
	private boolean gameOver = false;
	/**
	 * focusAfterScore sets active back to true; suspended is never written in this class.
	 */
	public boolean suspended = false;
	public boolean active = true;
	/**
	 * Gets onAction with a button id for every button press, and onConfirm with no argument for a
	 * hand card. It is public and must be assigned before OK presses can act.
	 */
	public ActionListener actionListener;
	public Context context;
	public TableDimens dimens;
	public TableState deskInfo;
	/**
	 * Filled from the score sheet by attachScore. release releases both buttons and sets them to
	 * null.
	 */
	public TableButton continueButton;
	/**
	 * The five frame sprites are created in the constructor at (0,0), because each draw call
	 * passes its own position. release sets their refCount to 0 and drops them.
	 */
	private Sprite gameFrame;
	private Sprite sortFrame;
	private Sprite optFrame;
	private Sprite gameButtonFrame;
	private Sprite funcFrame;
	public TableButton returnButton;
	/**
	 * The hand whose cards receive setFocus. Card moves and OK on a card write its selectedIndex.
	 */
	private OwnCardHand handCards;
	/**
	 * 0 means the gong row (tributeBtn/returnBtn) holds focus and -1 means it does not. No other
	 * value is ever assigned.
	 */
	private byte gongButtonIndex = -1;
	/**
	 * Either -1 or a play slot. Direct setters use 2 (passBtn), 4 (promptBtn) and 5 (outCardBtn).
	 * Slot 3 is reached only by the Left/Right scans.
	 */
	private byte buttonIndex = -1; // 操作码按钮索引
	/**
	 * -1 when no card has focus, otherwise an index into handCards.getCards(). focusCards and
	 * resetFocus also treat a value equal to the hand size as out of range and pull it back to the
	 * last card.
	 */
	private byte cardIndex = -1;
	/**
	 * Either -1 or a combo slot. focusFunctionButton scans from 11 to the end of deskInfo.buttons,
	 * and Left/Right keep it within 11..14.
	 */
	private short functionIndex = -1; // 功能按钮聚焦

	/**
	 * Stores the shared table objects. The null checks below always pass in a new instance, so
	 * each frame sprite is created exactly once per handler.
	 */
	public DeskKeyHandler(Context context, TableDimens dimens,
			TableState deskInfo, OwnCardHand ownCard) {
		this.context = context;
		this.dimens = dimens;
		this.deskInfo = deskInfo;
		this.handCards = ownCard;
		if (gameFrame == null) {
			this.gameFrame = new Sprite((short) 0, (short) 0, R.drawable.gamekuang);
		}
		if (sortFrame == null) {
			this.sortFrame = new Sprite((short) 0, (short) 0, R.drawable.sort_kuang);
		}
		if (optFrame == null) {
			this.optFrame = new Sprite((short) 0, (short) 0, R.drawable.opt_kuang);
		}
		if (gameButtonFrame == null) {
			this.gameButtonFrame = new Sprite((short) 0, (short) 0, R.drawable.game_kuang);
		}
		if (funcFrame == null) {
			this.funcFrame = new Sprite((short) 0, (short) 0, R.drawable.func_kuang);
		}
	}

	// 进入菜单状态
	public final void enterMenuState() {
		gameNotStarted = true;
		gameInProgress = false;
		gameOver = false;
	}

	/**
	 * Only the index changes here. No card's focus flag is set, so the focused card is not drawn
	 * differently until another move calls setFocus.
	 */
	public final void setInitialCardIndex(byte initIndex) {
		Logger.log("setCardState: " + initIndex);
		this.cardIndex = initIndex;
		Logger.log("第一次初始化牌的焦点： " + this.cardIndex);
	}

	/*
	 * 根据游戏状态处理按键
	 */
	public final void onKeyDown(int keyCode) {
		// This outer catch turns any exception from any mode into a log line, so a key press never
		// throws to the caller. The in-game and game-over keys also have their own inner catches.
		try {
			Logger.log("onkeydown 游戏状态，nogame：" + gameNotStarted + " gameing: "
					+ gameInProgress + " gameover: " + gameOver);
			// Menu mode handles three things. Left focuses ready, Right focuses quit, and OK
			// reports the focused one. Every other key is ignored.
			if (gameNotStarted) {
				Logger.log("第一次进入游戏： " + keyCode);
				// ok 游戏准备阶段
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT: // 箭头向左
					if (!deskInfo.readyButton.focused) {
						deskInfo.readyButton.focused = true;
						deskInfo.quitButton.focused = false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: // 箭头向右
					if (!deskInfo.quitButton.focused) {
						deskInfo.readyButton.focused = false;
						deskInfo.quitButton.focused = true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER: // OK键
					// If neither button is focused yet, OK does nothing. Left or Right must be
					// pressed first to give focus to a button.
					if (deskInfo.readyButton.focused) {
						actionListener.onAction(deskInfo.readyButton.getId());
					} else if (deskInfo.quitButton.focused) {
						actionListener.onAction(deskInfo.quitButton.getId());
					}
					break;
				default:
					break;
				}
				// 在游戏中处理按键事件
			} else if (gameInProgress) {
				Logger.log("游戏中： " + keyCode);
				switch (keyCode) {// 游戏中各种效果
				case KeyEvent.KEYCODE_DPAD_LEFT: // 箭头向左
					dealKeyLeft();
					break;
				case KeyEvent.KEYCODE_DPAD_UP: // 箭头向上
					try {
						// While autoPlay is set, any arrow or OK key only clears it and the related
						// auto-play fields. The key does nothing else.
						if (deskInfo.autoPlay) {
							// 取消托管
							Logger.log("dealKeyUp键取消托管");
							// All five in-game key paths reset these same four fields with the
							// same values.
							deskInfo.autoMode = 0;
							deskInfo.autoDelay = 25;
							deskInfo.autoPlay = false;
							deskInfo.timeoutCount = 0;
						} else {
							/**
							 * 进还贡相关功能热键上移
							 */

							if (cardIndex >= 0 && deskInfo.showTributeButtons) {
								// 从手牌上移到进还贡操作码上
								Logger.log("从手牌上移到进还贡操作码上: ");
								// showTributeButtons is tested before showPlayButtons, so while
								// both are set, Up from the hand always goes to the gong buttons.
								// The break leaves the whole switch, not just this if.
								setGongIndex();
								break;
							}
							Logger.log("dealKeyUp：functionindex:  "
									+ functionIndex + " cardindex: " + cardIndex);
							// Up from a card goes to the play row. If no card is selected and
							// promptBtn is visible, the target is the prompt slot 4. Otherwise it
							// is the outCard slot 5. The card loses focus first, so a hidden or
							// disabled target leaves every index at -1.
							if (functionIndex == -1 && cardIndex >= 0
									&& deskInfo.showPlayButtons) {
								Logger.log("从手牌到出牌操作码上移: ");
								if (deskInfo.promptBtn.isVisible()
										&& handCards.getSelectedCount() <= 0) {
									Logger.log("6号setFocusprompt：buttonindex:  "
											+ buttonIndex
											+ " 手牌数目： "
											+ handCards.getCount());
									Logger.log("6号setFocusprompt：cardindex:    "
											+ cardIndex);
									if (cardIndex >= 0
											&& cardIndex <= handCards.getCount() - 1) {
										Logger.log("6号提示操作清掉手牌焦点： "
												+ cardIndex);
										handCards.getCards().get(
												cardIndex).setFocus(false);
										cardIndex = -1;
									}
									// buttonIndex is expected to be -1 here. If it is not, the
									// card has already lost focus but no new button gains it.
									if (buttonIndex != -1) {
										Logger.log("初始设置提示焦点出错：buttonindex： "
												+ buttonIndex);
									} else {
										// 将聚焦点从手牌移到提示按钮上
										if (deskInfo.promptBtn.isVisible()
												&& deskInfo.promptBtn.getState() == 0) {
											Logger.log("6号指令setFocusprompt从手牌移到提示操作码上： "
													+ buttonIndex);
											buttonIndex = 4;
											deskInfo.promptBtn.focused = true;
										}
									}
								} else {
									Logger.log("6号setOnOpt: cardindex:  "
											+ cardIndex + " 手牌数目： "
											+ handCards.getCount());
									if (cardIndex >= 0
											&& cardIndex <= handCards.getCount() - 1) {
										// 清除手牌焦点
										Logger.log("6号出牌操作码重新从手牌聚焦到操作码上： "
												+ cardIndex);
										handCards.getCards().get(
												cardIndex).setFocus(false);
										cardIndex = -1;

									}

									if (buttonIndex != -1) {
										Logger.log("case 6： setOnOpt的buttonindex必须是一个-1的值，否则必错： "
												+ buttonIndex);
									} else {
										if (deskInfo.outCardBtn.isVisible()
												&& deskInfo.outCardBtn.getState() == 0) {
											Logger.log("6号指令setFocusprompt从手牌移到出牌按钮操作码上： "
													+ buttonIndex);
											buttonIndex = 5;
											deskInfo.outCardBtn.focused = true;
										}
									}
								}
							} // end 手牌->提示操作码
							else if (functionIndex >= 0 && cardIndex == -1
									&& deskInfo.showComboButtons) {
								// 从功能按钮上移到手牌上，焦点置于手牌最后一张
								Logger.log("从功能按钮上移到手牌上：functionindex:  "
										+ functionIndex);
								Logger.log("从功能按钮上移到手牌functionindex："
										+ functionIndex);

								if (deskInfo.showComboButtons) {
									deskInfo.buttons
											.get(functionIndex).focused = false;
									functionIndex = -1;
									cardIndex = (byte) (handCards.getCount() - 1);

									handCards.getCards().get(cardIndex)
											.setFocus(true);
	
								}
							}
							else {
								Logger.log("dealKeyUp：deskInfo.sortByValueButton.getVisible():  "
										+ deskInfo.sortByValueBtn.isVisible()
										+ "deskInfo.sortByHSButton.getVisible():  "
										+ deskInfo.sortByHsBtn.isVisible());
								if ((deskInfo.sortByValueBtn.isVisible() && deskInfo.sortByValueBtn.focused)
										|| (deskInfo.sortByHsBtn.isVisible() && deskInfo.sortByHsBtn.focused)) {
									deskInfo.sortByValueBtn.focused = false;
									deskInfo.sortByHsBtn.focused = false;
									Logger.log("setCardIndexFromSort");
									if (cardIndex == -1
											&& !(handCards.getCount() <= 0)) {
										// 焦点移回手牌最后一张
										cardIndex = (byte) (handCards.getCount() - 1);
										handCards.getCards().get(cardIndex)
												.setFocus(true);
									}
								}
							}
						}

					} catch (Exception ex) {
						Logger.log("err in dealKeyUp: " + ex.toString());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: // 箭头向右
					dealKeyRight();
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN: // 箭头向下
					try {
						if (deskInfo.autoPlay) {
							// 取消托管
							Logger.log("dealKeyDown键取消托管");
							deskInfo.autoMode = 0;
							deskInfo.autoDelay = 25;
							deskInfo.autoPlay = false;
							deskInfo.timeoutCount = 0;
						} else {
							Logger.log("dealKeyDown: " + cardIndex);
							// Down has a fixed precedence. Gong row to hand, then play buttons to
							// hand, then hand to function row (needs showComboButtons), then hand to
							// sort buttons. Hand moves are blocked while cards are being dealt.
							if (-1 == cardIndex
									&& deskInfo.showTributeButtons
									&& gongButtonIndex == 0
									&& (deskInfo.tributeBtn.focused || deskInfo.returnBtn.focused)) {
								// 从进还贡操作码下移到手牌上
								Logger.log("进还贡牌操作码下移： ");
								Logger.log("setCardIndexFromGong");
								if (cardIndex == -1
										&& !(handCards.getCount() <= 0)) {
									// 焦点移到手牌最后一张
									cardIndex = (byte) (handCards.getCount() - 1);
									handCards.getCards().get(cardIndex)
											.setFocus(true);
								}
								// tributeBtn is cleared when it is visible, and returnBtn only
								// otherwise. This matches the choice that setGongIndex made when
								// it gave focus.
								if (deskInfo.tributeBtn.isVisible()) {
									deskInfo.tributeBtn.focused = false;
								} else if (deskInfo.returnBtn.isVisible()) {
									deskInfo.returnBtn.focused = false;
								}
								// Resetting this to -1 stops Left and Right from treating the gong
								// row as focused.
								gongButtonIndex = -1;
							} else if (-1 == cardIndex
									&& deskInfo.showPlayButtons
									&& (buttonIndex >= 2 && buttonIndex <= 5)
									&& (deskInfo.buttons.get(buttonIndex).focused)) {
								// 从出牌操作码下移到手牌上
								Logger.log("出牌操作码下移： ");
								// focusCards clears buttonIndex and picks the middle card or the
								// last card, following its own rules.
								focusCards();
							}
							// 只有当手牌不在发牌中时,手牌才可以下移到功能按钮上
							else if (!handCards.dealing && functionIndex == -1
									&& cardIndex >= 0 && deskInfo.showComboButtons) {
								Logger.log("手牌下移： ");
								// focusFunctionButton clears the card focus and focuses the first
								// visible combo slot with state 0.
								focusFunctionButton();
							}
							// 从手牌下移到排序按钮上
							else if (!handCards.dealing
									&& cardIndex >= 0
									&& (deskInfo.sortByValueBtn.isVisible() || deskInfo.sortByHsBtn
											.isVisible())) {
								// sortByValueBtn takes focus when it is visible, and sortByHsBtn
								// only otherwise. Both paths are skipped while handCards.dealing
								// is true.
								Logger.log("手牌下移： ");
								// 若调整邦获取焦点,则此时手牌失去焦点
								Logger.log("setIndexfuction(): cardindex: "
										+ cardIndex + " 手牌数目： "
										+ handCards.getCount());
								if (cardIndex >= 0
										&& cardIndex <= handCards.getCount() - 1) {
									Logger.log("从手牌聚焦到功能按钮上： "
											+ cardIndex);
									handCards.getCards().get(cardIndex)
											.setFocus(false);
									cardIndex = -1;
								}
								Logger.log("setIndexfuction：deskInfo.sortByValueButton.getVisible(): "
										+ deskInfo.sortByValueBtn.isVisible()
										+ " deskInfo.sortByHSButton.getVisible()："
										+ deskInfo.sortByHsBtn.isVisible());
								if (deskInfo.sortByValueBtn.isVisible()) {
									deskInfo.sortByValueBtn.focused = true;
								} else if (deskInfo.sortByHsBtn.isVisible()) {
									deskInfo.sortByHsBtn.focused = true;
								}
							}
						}
					} catch (Exception ex) {
						Logger.log("err in dealKeyDown: " + ex.toString());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER: // OK键
					try {
						Logger.log("ok键处理1");
						// The key that clears autoPlay is consumed, so a second press is needed to
						// act.
						if (deskInfo.autoPlay) {// 没取消不能操作
							Logger.log("center键取消托管");
							deskInfo.autoMode = 0;
							deskInfo.autoDelay = 25;
							deskInfo.autoPlay = false;
							deskInfo.timeoutCount = 0;
						} else {
							Logger.log("ok键处理2");
							// OK is checked in a fixed order: tribute/return, then a focused play
							// slot, then a focused combo slot, then a focused card, then the sort
							// buttons. The breaks here leave the whole switch.
							if (deskInfo.showTributeButtons) {
								if (deskInfo.tributeBtn.focused) {
									actionListener.onAction(deskInfo.tributeBtn
											.getId());
									break;
								}
								if (deskInfo.returnBtn.focused) {
									actionListener.onAction(deskInfo.returnBtn
											.getId());
									break;
								}
							}
							Logger.log("ok键处理3");
							Logger.log("ok键处理4");
							// 情景不一样,处理不一样 出牌选牌等后续操作响应事件改变处理
							if (deskInfo.showPlayButtons
									&& (buttonIndex >= 2 && buttonIndex <= 5)
									&& (deskInfo.buttons.get(buttonIndex).focused)) {
								Logger.log("dealKeyCenter -- >buttonindex: "
										+ buttonIndex);
								Logger.log("dealKeyCenter -- >deskInfo.buttons.get(buttonindex).getId(): "
										+ deskInfo.buttons.get(buttonIndex).getId());
								actionListener
										.onAction(deskInfo.buttons
												.get(buttonIndex).getId());
								Logger.log("操作码Ok处理： " + buttonIndex);
							}
							else {
								Logger.log("ok键处理4——1");
								if (deskInfo.showComboButtons
										&& functionIndex >= 11 && functionIndex <= 14
										&& deskInfo.buttons.get(functionIndex)
												.focused) {
									// 功能按钮点击事件指令发送
									Logger.log("dealKeyCenter -- >functionindex: "
											+ functionIndex);
									Logger.log("dealKeyCenter -- >deskInfo.buttons.get(functionindex).getId(): "
											+ deskInfo.buttons.get(
													functionIndex)
													.getId());

									actionListener
											.onAction(deskInfo.buttons
													.get(functionIndex)
													.getId());
								}// 到此功能按钮点击事件
								else {
									Logger.log("ok键处理5：cardindex: "
											+ cardIndex + " 手牌数目："
											+ handCards.getCount());
									if (cardIndex >= 0
											&& cardIndex < handCards
													.getCount()) {
										Logger.log("dealkeycenter: cardindex: "
												+ cardIndex);
										// 手牌ok操作响应事件
										handCards.selectedIndex = cardIndex;
										Logger.log("dealKeyCenter: ownCard.last_select_index"
												+ handCards.selectedIndex);
										actionListener.onConfirm();
									} else {
										Logger.log("ok键处理6：deskInfo.sortByValueButton.isSelect: "
												+ deskInfo.sortByValueBtn.focused
												+ " deskInfo.sortByHSButton.isSelect："
												+ deskInfo.sortByHsBtn.focused);
										if (deskInfo.sortByValueBtn
												.isVisible()
												&& deskInfo.sortByValueBtn.focused) {
											actionListener
													.onAction(deskInfo.sortByValueBtn
															.getId());

										} else if (deskInfo.sortByHsBtn
												.isVisible()
												&& deskInfo.sortByHsBtn.focused) {
											actionListener
													.onAction(deskInfo.sortByHsBtn
															.getId());
										}
									} // 调整邦处理事件
								}
							}
						}
					} catch (Exception ex) {
						Logger.log("err in dealkeycenter: " + ex.toString());
					}
					break;
				default:
					break;
				}
				// 处理游戏结束
			} else if (gameOver) {
				// Game over works like the menu, with Left for continue, Right for return, and OK
				// to report the focused one. The null checks cover the case where attachScore was
				// never called.
				Logger.log("游戏结束：" + keyCode);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT: // 箭头向左
					try {
						if (continueButton != null) {
							if (!continueButton.focused) {
								continueButton.focused = true;
								returnButton.focused = false;
							}
						}
					} catch (Exception ex) {
						Logger.log("err in dealGameOver: " + ex.toString());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: // 箭头向右
					try {
						if (returnButton != null) {
							if (!returnButton.focused) {
								returnButton.focused = true;
								continueButton.focused = false;
							}
						}
					} catch (Exception ex) {
						Logger.log("err in dealGameOver: " + ex.toString());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					try {
						if (null != continueButton && continueButton.focused) {
							Logger.log("游戏结束继续按钮响应事件："
									+ continueButton.getId());
							actionListener.onAction(continueButton.getId());
						} else if (null != returnButton && returnButton.focused) {
							Logger.log("游戏结束返回按钮响应事件："
									+ returnButton.getId());
							actionListener.onAction(returnButton.getId());
						}
					} catch (Exception ex) {
						Logger.log("err in dealGameOver: " + ex.toString());
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			Logger.log("err in OnKey.onKeyDown()： " + ex.toString());
		}
	}

	/**
	 * Handles Left in four cases. In the play row it moves left with a wrap from slot 2 to 5. In
	 * the gong row or on a sort button it does nothing. In the combo row it moves left without a
	 * wrap. Otherwise it moves the card focus.
	 */
	private void dealKeyLeft() {
		try {
			if (deskInfo.autoPlay) {
				Logger.log("dealKeyLeft键取消托管");
				deskInfo.autoMode = 0;
				deskInfo.autoDelay = 25;
				deskInfo.autoPlay = false;
				deskInfo.timeoutCount = 0;
			} else {
				if (deskInfo.showPlayButtons
						&& (buttonIndex >= 2 && buttonIndex <= 5)
						&& deskInfo.buttons.get(buttonIndex).focused) {
					// 出牌操作码逻辑左键
					Logger.log("dealKeyLeft --> "
							+ "操作码buttonindex1" + " :  " + buttonIndex);
					// Example: with buttonIndex 4, i is 3. If slot 3 is hidden or its state is not
					// 0, slot 2 is tried next. If no slot qualifies, focus stays on 4.
					byte i = (byte) (buttonIndex - 1);
					// i == 1 means focus was on index 2, the leftmost play button. Left wraps to
					// index 5 only if outCardBtn is visible with state 0. Otherwise the loop below
					// starts at 1, does nothing, and focus stays put.
					if (i == 1 && (deskInfo.outCardBtn.isVisible() && deskInfo.outCardBtn
							.getState() == 0)) {
						// 从最左按钮回到最右按钮
						deskInfo.buttons.get(buttonIndex).focused = false;
						i = 5;
						buttonIndex = i;
						deskInfo.buttons.get(buttonIndex).focused = true;
						Logger.log("dealKeyLeft --> "
								+ "操作码buttonindex3" + " :  "
								+ buttonIndex);
						return;
					}
					// The scan skips any slot that is hidden or whose state is not 0, so disabled
					// buttons are passed over rather than focused.
					for (; i >= 2; i--) {
						if (deskInfo.buttons.get(i).isVisible()
								&& deskInfo.buttons.get(i).getState() == 0) {
							deskInfo.buttons.get(buttonIndex).focused = false;
							buttonIndex = i;
							deskInfo.buttons.get(buttonIndex).focused = true;
							Logger.log("dealKeyLeft --> "
									+ "操作码buttonindex2" + " :  "
									+ buttonIndex);
							return;
						}
					}
				} else if ((deskInfo.showTributeButtons && gongButtonIndex != -1)
						|| (deskInfo.sortByValueBtn.isVisible() && deskInfo.sortByValueBtn.focused)
						|| (deskInfo.sortByHsBtn.isVisible() && deskInfo.sortByHsBtn.focused)) {
					// 进还贡按钮操作码逻辑左键
					// 无处理
				} else if (deskInfo.showComboButtons
						&& functionIndex >= 11 && functionIndex <= 14
						&& deskInfo.buttons.get(functionIndex).focused) {
					// 功能按钮逻辑左键
					Logger.log("dealKeyLeft --> " + "功能按钮functionindex1"
							+ " :  " + functionIndex);
					// The combo row does not wrap. From slot 11 the loop does not run and focus
					// stays where it is.
					for (byte i = (byte) (functionIndex - 1); i >= 11; i--) {
						if (deskInfo.buttons.get(i).isVisible()
								&& deskInfo.buttons.get(i).getState() == 0) {
							deskInfo.buttons.get(functionIndex).focused = false;
							functionIndex = i;
							deskInfo.buttons.get(functionIndex).focused = true;
							Logger.log("dealKeyLeft --> "
									+ "功能按钮functionindex2" + " :  "
									+ functionIndex);
							return;
						}
					}
				}// 到此功能按钮逻辑左键
				else {
					moveCardLeft();
				}
			}
		} catch (Exception ex) {
			Logger.log("err in dealKeyLeft: " + ex.toString());
		}
	}

	/*
	 * 焦点在手牌上的左键处理
	 */
	private void moveCardLeft() {
		// Left on the hand wraps around. Example: with 5 cards, index 0 goes to 4, and index 3
		// goes to 2 with every other card unfocused. With cardIndex -1, nothing happens.
		Logger.log("dealMjLeft： " + "cardindex：" + " " + cardIndex
				+ " ownCard.getCardsCount(): " + handCards.getCount());
		if (cardIndex > 0) {
			// cardIndex表示手牌焦点在之前一张上
			cardIndex--;
			for (byte i = 0; i < handCards.getCount(); i++) {

				if (i == cardIndex) {

					handCards.getCards().get(i).setFocus(true);
					// selectedIndex follows the focus on every move, so a later onConfirm sees the
					// card that is drawn as focused.
					handCards.selectedIndex = i;
					Logger.log("dealMjLeft cardindex = " + cardIndex);
				} else {
					handCards.getCards().get(i).setFocus(false);
				}
			}
		} else if (cardIndex == 0) {
			if (cardIndex == 0) {
				// 焦点在第一张牌上，继续点击左键
				Logger.log("焦点在第一张牌上，继续点击左键");
				handCards.getCards().get(cardIndex).setFocus(false);
				Logger.log("ownCard.getCardsCount()：" + handCards.getCount());
				cardIndex = (byte) (handCards.getCount() - 1);
				handCards.selectedIndex = cardIndex;
				handCards.getCards().get(cardIndex).setFocus(true);
			}
		}
	}

	/**
	 * Mirrors dealKeyLeft. The play row wraps from slot 5 to slot 2 only when passBtn, the control
	 * setFocusOnPassButton pairs with slot 2, is visible with state 0. The combo row stops at 14.
	 */
	private void dealKeyRight() {
		try {
			if (deskInfo.autoPlay) {
				Logger.log("dealKeyRight键取消托管");
				deskInfo.autoMode = 0;
				deskInfo.autoDelay = 25;
				deskInfo.autoPlay = false;
				deskInfo.timeoutCount = 0;
			} else {
				if (deskInfo.showPlayButtons
						&& (buttonIndex >= 2 && buttonIndex <= 5)
						&& deskInfo.buttons.get(buttonIndex).focused) {
					// 出牌操作码逻辑右键
					Logger.log("dealKeyRight -- >" + "操作码buttonindex1" + " : "
							+ buttonIndex);
					// Example: with buttonIndex 5, i is 6, so the wrap is tried. If passBtn is not
					// usable, the loop condition i < 6 fails at once and focus stays on 5.
					byte i = (byte) (buttonIndex + 1);
					// 从最右按钮回到不出按钮
					if (i == 6) {
						Logger.log("dealKeyRight-->passButton.getVisible()："
								+ deskInfo.passBtn.isVisible());

						if ((deskInfo.passBtn.isVisible() && deskInfo.passBtn
								.getState() == 0)) {
							deskInfo.buttons.get(buttonIndex).focused = false;
							i = 2;
							buttonIndex = i;
							deskInfo.buttons.get(buttonIndex).focused = true;
							Logger.log("dealKeyRight -- >" + "操作码buttonindex3"
									+ " : " + buttonIndex);
							return;
						}
					}
					for (; i < 6; i++) {
						if (deskInfo.buttons.get(i).isVisible()
								&& deskInfo.buttons.get(i).getState() == 0) {
							deskInfo.buttons.get(buttonIndex).focused = false;
							buttonIndex = i;
							deskInfo.buttons.get(buttonIndex).focused = true;
							Logger.log("dealKeyRight -- >" + "操作码buttonindex2"
									+ " : " + buttonIndex);
							return;
						}
					}

				} else if ((deskInfo.showTributeButtons && gongButtonIndex != -1)
						|| (deskInfo.sortByValueBtn.isVisible() && deskInfo.sortByValueBtn.focused)
						|| (deskInfo.sortByHsBtn.isVisible() && deskInfo.sortByHsBtn.focused)) {
					// 进还贡按钮操作码逻辑右键
					// 无处理
				} else if (deskInfo.showComboButtons
						&& functionIndex >= 11 && functionIndex <= 14
						&& deskInfo.buttons.get(functionIndex).focused) {
					// 功能按钮逻辑右键
					Logger.log("dealKeyRight -- >" + "功能按钮functionindex1"
							+ " : " + functionIndex);
					// The upper bound 15 keeps the scan inside combo slots 11..14, even if
					// deskInfo.buttons holds more entries.
					for (byte i = (byte) (functionIndex + 1); i < 15; i++) {
						if (deskInfo.buttons.get(i).isVisible()
								&& deskInfo.buttons.get(i).getState() == 0) {
							deskInfo.buttons.get(functionIndex).focused = false;
							functionIndex = i;
							deskInfo.buttons.get(functionIndex).focused = true;
							Logger.log("dealKeyRight -- >"
									+ "功能按钮functionindex2" + " : "
									+ functionIndex);
							return;
						}
					}
				}// 到此功能按钮逻辑右键
				else {
					moveCardRight();
				}
			}

		} catch (Exception ex) {
			Logger.log("err in dealKeyRight: " + ex.toString());

		}
	}

	/*
	 * 焦点在手牌上的右键处理
	 */
	private void moveCardRight() {
		// Right on the hand wraps from the last card to 0. With cardIndex -1 and a non-empty hand,
		// -1 is less than count-1, so Right focuses card 0. Example: with 5 cards, -1 becomes 0
		// and 4 becomes 0.
		Logger.log("dealMjRight: " + "cardindex1:" + cardIndex
				+ " ownCard.getCardsCount(): " + handCards.getCount());
		if ((cardIndex < handCards.getCount() - 1)) {
			// 焦点移到下一张手牌
			cardIndex++;
			for (byte i = 0; i < handCards.getCount(); i++) {
				if (i == cardIndex) {
					handCards.selectedIndex = i;
					handCards.getCards().get(i).setFocus(true);
					Logger.log("dealMjRight cardindex = " + cardIndex);
				} else {
					handCards.getCards().get(i).setFocus(false);
				}
			}
		} else if (cardIndex == handCards.getCount() - 1) {
			if (cardIndex == handCards.getCount() - 1) {
				handCards.getCards().get(cardIndex).setFocus(false);
				Logger.log("焦点在最后一张牌上继续点击右键牌的数目："
						+ handCards.getCount());
				Logger.log("焦点在最后一张牌上继续点击右键1dealMjRight cardindex = "
						+ cardIndex);
				cardIndex = 0;
				handCards.selectedIndex = cardIndex;
				handCards.getCards().get(cardIndex).setFocus(true);
				Logger.log("焦点在最后一张牌上继续点击右键2dealMjRight cardindex = "
						+ cardIndex);
			}
		}
	}

	/**
	 * Clears the card focus first, then focuses the lowest visible combo slot with state 0,
	 * scanning up to deskInfo.buttons.size(). If no slot qualifies, nothing is left focused.
	 */
	private void focusFunctionButton() {
		Logger.log("setIndexfuctions(): " + "cardindex: " + cardIndex
				+ " 手牌数目： " + handCards.getCount());
		if (cardIndex >= 0 && cardIndex <= handCards.getCount() - 1) {
			Logger.log("从手牌聚焦到功能按钮上： " + cardIndex);
			handCards.getCards().get(cardIndex).setFocus(false);
			cardIndex = -1;
		}
		if (functionIndex == -1) {
			for (byte i = 11; i < deskInfo.buttons.size(); i++) {
				if (deskInfo.buttons.get(i).isVisible()
						&& deskInfo.buttons.get(i).getState() == 0) {
					functionIndex = i;
					deskInfo.buttons.get(i).focused = true;
					Logger.log("从手牌下移至功能按钮functionindex："
							+ functionIndex);
					return;
				}
			}
		} else {
			Logger.log("从手牌下移至功能按钮functionindex必须是一个-1的值，否则必错： "
					+ functionIndex);
		}
	}

	/**
	 * Switches onKeyDown to the in-game branch. Focus indices are left as they are, so the caller
	 * sets the initial focus, for example through setInitialCardIndex.
	 */
	public final void enterGamingState() {
		this.gameNotStarted = false;
		this.gameInProgress = true;
		this.gameOver = false;
	}

	/**
	 * optFrame is drawn 23 pixels up and left of the button origin. If both flags were set, two
	 * frames would be drawn.
	 */
	public final void drawMenuCursor(Canvas canvas) {
		if (deskInfo.readyButton.focused) {
			this.optFrame.draw(canvas, deskInfo.readyButton.getX() - 23,
					deskInfo.readyButton.getY() - 23);
		}
		if (deskInfo.quitButton.focused) {
			this.optFrame.draw(canvas, deskInfo.quitButton.getX() - 23,
					(short) (deskInfo.quitButton.getY() - 23));
		}
	}

	public final void drawButtons(Canvas canvas, float offsetX) {
		// Only play-button slots 2..5 get a frame. offsetX shifts the frame left by the same amount
		// the caller offsets the buttons.
		for (byte i = 2; i < 6; i++) {
			if (deskInfo.buttons.get(i).focused) {
				this.optFrame.draw(canvas,
						deskInfo.buttons.get(i).getX() - offsetX - 23,
						deskInfo.buttons.get(i).getY() - 23);
			}
		}

	}

	/**
	 * Clears all three mode flags, so every key is ignored until an enter method runs again. It
	 * also hides the score sheet when one is given.
	 */
	public final void focusAfterScore(ScoreSheet scoreSheet) {
		Logger.log("关闭战绩");
		this.gameNotStarted = false;
		this.gameInProgress = false;
		this.gameOver = false;
		if (scoreSheet != null) {
			scoreSheet.visible = false;
		}
		active = true;
	}

	/*
	 * 一局结束后绘制按钮焦点框
	 */
	public final void drawScoreFocus(Canvas canvas) {
		// Both buttons are dereferenced without a null check, so attachScore must run
		// before this is drawn.
		if (continueButton.focused) {
			// gameButtonFrame uses offsets of 12 and 13 pixels, smaller than the 23 used by
			// optFrame.
			this.gameButtonFrame.draw(canvas, continueButton.getX() - 12,
					continueButton.getY() - 13);
		}
		if (returnButton.focused) {
			this.gameButtonFrame.draw(canvas, returnButton.getX() - 12,
					returnButton.getY() - 13);
		}
	}

	public final void attachScore(ScoreSheet scoreSheet) {
		// continueButton takes startButton and returnButton takes outButton. Game-over keys and
		// drawing use only these two fields.
		this.continueButton = scoreSheet.startButton;
		this.returnButton = scoreSheet.outButton;
		// Runs after the two buttons are stored, so the first game-over key already sees them.
		enterGameOverState();
	}

	/*
	 * 一局结束
	 */
	public final void enterGameOverState() {
		// Can be called without attachScore. Then the game-over keys use whatever continueButton
		// and returnButton already hold, which is null at first and after release.
		this.gameNotStarted = false;
		this.gameInProgress = false;
		this.gameOver = true;
	}

	/*
	 * 进还贡准备阶段重绘进还贡按钮
	 */
	public final void drawTributeFocus(Canvas canvas) {
		// Uses the same optFrame and 23-pixel offset as the play slots and the menu buttons.
		if (deskInfo.tributeBtn.focused) {
			this.optFrame.draw(canvas, deskInfo.tributeBtn.getX() - 23,
					deskInfo.tributeBtn.getY() - 23);
		}
		if (deskInfo.returnBtn.focused) {
			this.optFrame.draw(canvas, deskInfo.returnBtn.getX() - 23,
					deskInfo.returnBtn.getY() - 23);

		}
	}

	/*
	 * 清除功能按钮焦点，并将焦点移回手牌
	 */
	public final void clearFunctionFocus() {
		// Returns focus from the combo row to the hand near the highest raised card, but only when
		// no card already has focus. Example with 10 cards: if the highest raised card is 9, focus
		// goes to 6 (9-3). If it is 4, focus goes to 5. If no card is raised, cardIndex stays -1.
		if (functionIndex != -1) {
			deskInfo.buttons.get(functionIndex).focused = false;
			functionIndex = -1;
			if (cardIndex == -1) {
				for (int i = handCards.getCount() - 1; i >= 0; i--) {
					if (handCards.getCards().get(i).isRaised()) {
						// 若选中的是最后一张牌
						if (i == handCards.getCount() - 1) {
							// 三代的情况下
							cardIndex = (byte) (i - 3);
							Logger.log("三代的情况下,点击三带按钮后的聚， 小于0必错：cardindex：  "
									+ cardIndex);
							// Clamps the i-3 step for short hands. For example, with 2 cards and
							// the last one raised, 1-3 is -2, which becomes 0.
							if (cardIndex < 0) {
								cardIndex = 0;
							}
							handCards.getCards().get(cardIndex)
									.setFocus(true);
						}
						// 其他情况下
						else {
							cardIndex = (byte) (i + 1);
							handCards.getCards().get(cardIndex)
									.setFocus(true);
						}
						Logger.log("三代的情况下点击功能按钮之后的牌的聚焦：cardindex："
								+ cardIndex);
						break;
					}
				}

			}
		}
	}

	/*
	 * 排序按钮聚焦绘图
	 */
	public final void drawSortFocus(Canvas canvas) {
		// Both sort buttons share sortFrame at the 23-pixel offset. Focus is set on them by Down
		// from the hand and cleared by Up.
		if (deskInfo.sortByValueBtn.focused) {
			this.sortFrame.draw(canvas, deskInfo.sortByValueBtn.getX() - 23,
					deskInfo.sortByValueBtn.getY() - 23);
		}
		if (deskInfo.sortByHsBtn.focused) {
			this.sortFrame.draw(canvas, deskInfo.sortByHsBtn.getX() - 23,
					deskInfo.sortByHsBtn.getY() - 23);
		}
	}

	public final void focusCards() {
		Logger.log("setCardIndex：" + "cardindex: " + cardIndex);
		Logger.log("setCardIndex：" + "functionindex: " + functionIndex);
		// Three cases. Function row to last card. Play button to hand. Neither focused with
		// cardIndex equal to the hand size (one past the end), which pulls focus back to the last
		// card while the hand is not empty.
		if (functionIndex != -1 && cardIndex == -1) {
			// 从功能按钮移到手牌上
			deskInfo.buttons.get(functionIndex).focused = false;
			functionIndex = -1;
			// 聚焦在一堆手牌的端点处
			cardIndex = (byte) (handCards.getCount() - 1);
			// The last card is chosen however far left the focus was before the move down, which
			// matches the Up path in onKeyDown.
			handCards.getCards().get(cardIndex).setFocus(true);
		} else if (buttonIndex != -1) {
			Logger.log("出牌操作码下移：" + buttonIndex);
			deskInfo.buttons.get(buttonIndex).focused = false;
			buttonIndex = -1;
			// With passBtn visible and canPlay, focus goes to the middle card (17 cards gives
			// index 8). Otherwise it goes to the last card, and only if the hand is not empty.
			if (cardIndex == -1) {
				// 从按钮移到手牌上
				if (deskInfo.passBtn.isVisible() && deskInfo.canPlay) {
					// 聚焦在手牌中间
					cardIndex = (byte) (handCards.getCount() / 2);
					handCards.getCards().get(cardIndex).setFocus(true);
				} else {
					// 平时的出牌操作码下移
					if (handCards.getCount() > 0) {// 手牌不为空的时候
						cardIndex = (byte) (handCards.getCount() - 1);
						handCards.getCards().get(cardIndex)
								.setFocus(true);
					}
				}
			}
		} else if (-1 == buttonIndex && cardIndex == handCards.getCount() && handCards.getCount() > 0) {
			// 焦点越界时移回最后一张手牌
			cardIndex = (byte) (handCards.getCount() - 1);
			handCards.getCards().get(cardIndex).setFocus(true);
		}
	}

	/*
	 * 绘制牌型功能按钮的焦点框
	 */
	public final void drawComboFocus(Canvas canvas) {
		// Each of the four combo buttons gets funcFrame at a 22-pixel offset, with two fixed extra
		// arguments 230 and 125 passed to draw.
		if (deskInfo.lianduiBtn.focused) {
			this.funcFrame.draw(canvas, deskInfo.lianduiBtn.getX() - 22,
					deskInfo.lianduiBtn.getY() - 22, (short) 230,
					(short) 125);
		}
		if (deskInfo.sdBtn.focused) {
			this.funcFrame.draw(canvas, deskInfo.sdBtn.getX() - 22,
					deskInfo.sdBtn.getY() - 22, (short) 230,
					(short) 125);
		}
		if (deskInfo.lszBtn.focused) {
			this.funcFrame.draw(canvas, deskInfo.lszBtn.getX() - 22,
					deskInfo.lszBtn.getY() - 22, (short) 230,
					(short) 125);
		}
		if (deskInfo.zdBtn.focused) {
			this.funcFrame.draw(canvas, deskInfo.zdBtn.getX() - 22,
					deskInfo.zdBtn.getY() - 22, (short) 230,
					(short) 125);
		}
	}

	/**
	 * If the gong row has focus, clears both gong flags and moves focus to the last card when no
	 * card is focused. Otherwise it only pulls a cardIndex equal to the hand size back to the last
	 * card.
	 */
	public final void resetFocus() {
		// 在进还贡逻辑中重设cardIndex值
		Logger.log("resetCardIndexFromGong");
		if (-1 != gongButtonIndex) {
			gongButtonIndex = -1;
			deskInfo.tributeBtn.focused = false;
			deskInfo.returnBtn.focused = false;

			if (cardIndex == -1) {
				if (!(handCards.getCount() <= 0)) {
					// 进还贡完成后，将聚焦点移到手牌上
					cardIndex = (byte) (handCards.getCount() - 1);
					handCards.getCards().get(cardIndex).setFocus(true);
				}
			}
		} else if (-1 == gongButtonIndex && cardIndex == handCards.getCount()) {
			// 焦点越界时移回最后一张手牌
			cardIndex = (byte) (handCards.getCount() - 1);
			handCards.getCards().get(cardIndex).setFocus(true);
		}
	}

	/**
	 * Each getter logs its value before returning it. Only getCardIndex keeps the byte type, and
	 * the others widen to int.
	 */
	public final byte getCardIndex() {
		Logger.log("getCardIndex() " + "cardindex: " + cardIndex);
		return cardIndex;
	}

	public final int getGongButtonIndex() {
		Logger.log("getcallfenIndex() " + "gongbtindex: " + gongButtonIndex);
		return gongButtonIndex;
	}

	public final int getButtonIndex() {
		Logger.log("getButtonIndex() " + "buttonindex: " + buttonIndex);
		return buttonIndex;
	}

	public final int getFunctionIndex() {
		Logger.log("getFunctionIndex() " + "functionindex: " + functionIndex);
		return functionIndex;
	}

	/**
	 * Sets each sprite's refCount to 0, releases the two score buttons, and drops every shared
	 * reference. Later key presses then end in the outer catch of onKeyDown, so no other method is
	 * meant to be used after this.
	 */
	public final void release() {
		if (gameFrame != null) {
			gameFrame.refCount = 0;
			gameFrame = null;
		}
		if (sortFrame != null) {
			sortFrame.refCount = 0;
			sortFrame = null;
		}
		if (optFrame != null) {
			optFrame.refCount = 0;
			optFrame = null;
		}
		if (gameButtonFrame != null) {
			gameButtonFrame.refCount = 0;
			gameButtonFrame = null;
		}
		if (funcFrame != null) {
			funcFrame.refCount = 0;
			funcFrame = null;
		}

		if (continueButton != null) {
			continueButton.release();
			continueButton = null;
		}
		if (returnButton != null) {
			returnButton.release();
			returnButton = null;
		}
		if (dimens != null) {
			dimens = null;
		}

		if (deskInfo != null) {
			deskInfo = null;
		}
		if (handCards != null) {
			handCards = null;
		}
		if (context != null) {
			context = null;
		}
	}

	/**
	 * Clears any card focus and focuses tributeBtn if it is visible, otherwise returnBtn.
	 * gongButtonIndex becomes 0 even when neither is visible, and Left/Right then treat the gong
	 * row as focused.
	 */
	public final void setGongIndex() {
		// 首次设置进还贡按钮
		Logger.log("4号setGongindex: " + "cardindex:  " + cardIndex
				+ " 手牌数目： " + handCards.getCount());
		if (cardIndex >= 0 && cardIndex <= handCards.getCount() - 1) {
			Logger.log("4号叫分指令清掉手牌焦点： " + cardIndex);
			handCards.getCards().get(cardIndex).setFocus(false);
			cardIndex = -1;
		}
		if (gongButtonIndex == -1) {
			if (deskInfo.tributeBtn.isVisible()) {
				deskInfo.tributeBtn.focused = true;
			} else if (deskInfo.returnBtn.isVisible()) {
				deskInfo.returnBtn.focused = true;
			}
			gongButtonIndex = 0;
		}
	}

	/**
	 * Moves focus from a card to slot 2, passBtn, if it is visible with state 0. If buttonIndex is
	 * already set, the card loses focus but only a log line follows.
	 */
	public final void setFocusOnPassButton() {
		// 从手牌聚焦移动到操作码上
		Logger.log("6号setFocusprompt：buttonindex:  " + buttonIndex
				+ " 手牌数目： " + handCards.getCount());
		Logger.log("6号setFocusprompt：cardindex:    " + cardIndex);
		if (cardIndex >= 0 && cardIndex <= handCards.getCount() - 1) {
			Logger.log("6号提示操作清掉手牌焦点： " + cardIndex);
			handCards.getCards().get(cardIndex).setFocus(false);
			cardIndex = -1;
		}

		if (buttonIndex != -1) {
			Logger.log("初始设置提示焦点出错：buttonindex： " + buttonIndex);
		} else {
			if (deskInfo.passBtn.isVisible()
					&& deskInfo.passBtn.getState() == 0) {
				Logger.log("6号指令setFocusprompt从手牌移到提示操作码上： " + buttonIndex);
				buttonIndex = 2;
				deskInfo.passBtn.focused = true;
			}
		}
	}

	/*
	 * 焦点从提示按钮移至出牌按钮
	 */
	public final void focusOutcardFromPrompt() {
		// Moves only from the prompt slot 4 to the outCard slot 5. From any other slot, or if
		// outCardBtn is unusable, nothing changes.
		if (buttonIndex == 4 && deskInfo.outCardBtn.isVisible()
				&& deskInfo.outCardBtn.getState() == 0) {
			deskInfo.promptBtn.focused = false;
			buttonIndex = 5;
			deskInfo.outCardBtn.focused = true;

		}
	}

	/**
	 * Does nothing when cardIndex is -1. Otherwise the card always loses focus, and outCardBtn
	 * gains it only if it is visible with state 0.
	 */
	public final void setFocusOnOutcardButton() {
		// 从手牌移动到出牌按钮上
		Logger.log("setFocusOnOutcardBt: " + cardIndex);
		if (cardIndex != -1) {
			handCards.getCards().get(cardIndex).setFocus(false);
			cardIndex = -1;
			if (deskInfo.outCardBtn.isVisible()
					&& deskInfo.outCardBtn.getState() == 0) {
				buttonIndex = 5;
				deskInfo.outCardBtn.focused = true;
			}
		}
	}

	/*
	 * 功能按钮上移至出牌操作码上
	 */
	public final void focusOutcardFromFunction() {
		// Acts only while a combo slot is focused and no card is. The combo focus is cleared even
		// if outCardBtn then cannot take focus.
		Logger.log("setFocusOnOutcardBtFromFunc: " + cardIndex);
		if (functionIndex != -1) {
			deskInfo.buttons.get(functionIndex).focused = false;
			functionIndex = -1;
			if (cardIndex == -1) {
				if (deskInfo.outCardBtn.isVisible()
						&& deskInfo.outCardBtn.getState() == 0) {
					buttonIndex = 5;
					deskInfo.outCardBtn.focused = true;
				}
			}
		}
	}

	/**
	 * Clears the flag on every card, not only the one at cardIndex, so stray focus flags are
	 * removed too. The button and combo indices are left alone.
	 */
	public final void clearCardFocus() {
		for (byte i = 0; i < handCards.getCount(); i++) {
			handCards.getCards().get(i).setFocus(false);
		}
		cardIndex = -1;
	}

}
