/*
 * Turns incoming table packets into changes on the shared TableState, the player's OwnCardHand and
 * a PlayerRecord, and builds one outgoing tribute packet from the hand. Room notices and the deal
 * start go through the instance listener, which must be set through setListener before either
 * runs. All other handlers are static and write straight into the objects passed in.
 * handleSeatInfo has to run before turn or result packets, because every later seat conversion
 * relies on the own server seat it stores in players[0].seatBit. A turn packet flows through
 * dealPlayerTurn, which clears piles, handles a pass or hands a play to applyPlayAction, and then
 * starts the countdown for whoever acts next.
 */
package net.cyberix.pk.handler;

import android.content.Context;

import com.melsatia.DeskKeyHandler;
import com.melsatia.HintFinder;
import com.melsatia.PlayerRecord;

import java.util.Random;

import cyberix.tvguand.GameCallback;
import cyberix.tvguand.TableState;
import cyberix.tvguand.CyberixSearcher;
import net.cyberix.pk.card.CardRowLayout;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.Packet;
import net.cyberix.pk.player.PlayerInfo;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.LoadingView;
import net.cyberix.pk.util.Logger;

/**
 * Decodes server packets into TableState state, animations and voice callbacks. Seats are turned
 * into table-relative indices 0 to 3 from players[0].seatBit, and index 0 is this client.
 */
public final class MsgHandler {
	/**
	 * Read by handleRoomNotice and handleDealStart without a null check; it stays null until
	 * setListener and becomes null again after reset.
	 */
	MessageListener listener;
	Context context;
	public MsgHandler(Context c) {
		this.context = c;
	}

	/** 
	 * 寻找正数最小分数 
	 * 
	 * @param table 
	 * @return 没有正数返回0 
	 */  
	private static long minPositiveWealth(TableState table) {  
		// Returns the smallest score above zero among the four seats. With scores {0, 300, 100,
		// 500} the first loop takes 300 at index 1, the second loop lowers it to 100, and 100 is
		// returned.
		long result = 0;  
		long min = 0;  
		int i = 0;
		for (; i < 4; i++) { // 遍历所有元素  
			if (table.scores[i] > 0) { // 等于0 没有意义  
				result = table.scores[i];  
				min = result;
				// break skips the for loop's own increment, so i is advanced here to start the
				// second pass just after the first positive score.
				i++;  
				break;  
			}  
		}
		while(i < 4) {
			if (table.scores[i] > 0) { // 寻找最小值  
				if (table.scores[i] < min) { // <
					min = table.scores[i];
					result = min;
				}  
			}  
			i++;
		}
		return result;
	}

	/**
	 * After this call, handleRoomNotice and handleDealStart throw NullPointerException until
	 * setListener is called again.
	 */
	public final void reset() {
		listener = null;
		context = null;
	}
	public final void handleRoomNotice(Packet msg, TableState table) {
		// Wire values 2 and 3 are passed to the listener as 3 and 2. Value 1 is ignored for
		// seats 15 and up.
		byte valueB = (byte) msg.valueB;
		byte seat = msg.seat;
		Logger.log("in DealMsg16: seat = " + seat + " valueB = " + valueB);
		if(valueB == (byte)(0)) {
			// For notice 0, the first four data bytes become currentTurn before the listener is
			// told.
			table.currentTurn = ByteUtil.readInt(msg.data, 0);
			// listener has to be set through setListener first. reset() makes it null again.
			listener.onRoomNotice((byte) 0, seat);
			Logger.log("curmutiple222 = " + table.currentTurn);
		}
		else if(1 == valueB) {
			//有玩家离开
			if(seat<15) {
				listener.onRoomNotice((byte) 1, seat);
			}
		}
		else if(2 == valueB) {
			//游戏开始
			listener.onRoomNotice((byte) 3, seat);
		}
		else if(3 == valueB) {
			//金币不足
			listener.onRoomNotice((byte) 2, seat);
		}
	}//end function

	public final void handleDealStart(Packet msg, TableState table, OwnCardHand hand) {
		// Only the top byte of valueA is checked; the lower three bytes play no part in this
		// decision.
		byte dealtCount = (byte) ((msg.valueA >> 24) & 0xff);
		Logger.log("tmpValueA  = " + dealtCount );
		// A top byte of 27 in valueA means the deal packet. Cards are loaded before the listener
		// hears of the new round.
		if(dealtCount == 27) {
			MsgHandler.initCards(msg, table, hand);
			listener.onNewRound();
		}

		// Runs for every packet passed here, not only the deal. pot is the smallest positive seat
		// score worked out in handleSeatInfo, and a zero baseScore falls back to a multiplier of
		// 1.
		if(table.baseScore != 0) {
			table.multiplierScore = table.pot;
		} else {
			table.multiplierScore = 1;
		}
		Logger.log("DealMsg1-->2");
	}

	public final void setListener(MessageListener listener) {
		this.listener  = listener;
	}

	/**
	 * 入座玩家信息
	 */
	public static void handleSeatInfo(TableState table, Packet msg) {
		Logger.log("DealMsg20-->1");
		// Only the low nibble of the packet seat is kept, so it lies in 0 to 15.
		byte seat = (byte) (msg.seat & 0x0F);
		Logger.log("deskInfo.players[0].serverseat1 = " + table.players[0].seatBit);
		// The first seat-info packet fixes this client's server seat; later packets leave it alone
		// while it is non-zero.
		if (table.players[0].seatBit == 0) {
			table.players[0].seatBit = seat;
		}
		// seatIndex comes from data[210], not from the packet seat. It is converted relative to
		// players[0].seatBit, which must be known first.
		byte seatIndex = ByteUtil.toSeatIndex((byte) (msg.data[210] & 0x0F), table.players[0].seatBit);
		Logger.log("zp....dealMsg20....seat = " + seat + "....seatIndex = " + seatIndex);
		// Since seat was masked to 0 to 15, this branch runs for each packet.
		if (seat <= 16) {
			// A non-zero base score from offset 218 becomes that seat's score, and pot is then
			// recomputed over all four seats.
			table.baseScore = ByteUtil.readInt(msg.data, 218);
			if (table.baseScore != 0) {
				table.scores[seatIndex] = table.baseScore;
				table.pot = minPositiveWealth(table);
			}
		}
		PlayerInfo player = table.players[seatIndex];
		// Profile fields sit at fixed offsets. Each string is read with a length taken from
		// findStringLength within a fixed width: 32 bytes for the nickname at 0 and the signature
		// at 168, 16 bytes for the account id at 152 and the level title at 96.
		player.nickname = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 32));
		player.accountId = ByteUtil.readString(msg.data, 152, ByteUtil.findStringLength(msg.data, 152, 16));
		player.level = ByteUtil.readShort(msg.data, 80);
		player.gender = msg.data[48];
		player.levelTitle = ByteUtil.readString(msg.data, 96, ByteUtil.findStringLength(msg.data, 96, 16));
		player.winCount = ByteUtil.readInt(msg.data, 136);
		player.loseCount = ByteUtil.readInt(msg.data, 140);
		player.drawCount = ByteUtil.readInt(msg.data, 144);
		player.escapeCount = ByteUtil.readInt(msg.data, 148);
		player.signature = ByteUtil.readString(msg.data, 168, ByteUtil.findStringLength(msg.data, 168, 32));
		// The newly seated player starts with a round score of zero.
		player.roundScore = 0;
	}

	/**
	 * 换桌结果
	 */
	public static void handleChangeTable(Packet msg) {
		// Only logs the outcome; valueA 1 means success and any other value failure, and no table
		// state changes.
		if (1 == msg.valueA) {
			Logger.log("成功换桌且入座成功！");
		} else {
			Logger.log("换桌失败！");
		}
	}

	public static void markPlayerReady(Packet msg, TableState table) {
		byte seat = 0;
		String accountId = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 16));
		// Only a valueB byte of 1 marks a player ready. The search starts at seat 1, so the own
		// seat 0 never gets a mark here.
		if(1 == (byte) msg.valueB) {
			//标识座位为ready
			for(seat = 1; seat < 4; seat ++) {
				// Empty seats have a null accountId and are skipped, and only an exact string
				// match marks the seat.
				if(table.players[seat].accountId != null
						&& accountId.compareTo(table.players[seat].accountId) == 0) {
					table.readyMarks[seat].visible = true;
					break;
				}
			}
		}
	}

	public static void dealPlayerTurn(Packet msg, TableState table, LoadingView animView, GameCallback callback, OwnCardHand hand, CardRowLayout row, DeskKeyHandler keyhandler, HintFinder hintFinder, CyberixSearcher cyberixSearch) {
		// seat is the player whose action this packet reports, while nextSeat stays a raw server
		// seat, compared below without conversion.
		byte seat = ByteUtil.toSeatIndex((byte) (msg.seat & 0x0F), table.players[0].seatBit);
		byte nextSeat = (byte) (msg.valueA & 0xFF);
		byte roundFlag = (byte) (msg.valueB & 0xFF);
		// A roundFlag of 1 or 10 starts a new round, so every seat's pile is cleared before the
		// turn animation starts.
		if (roundFlag == 1 || roundFlag == 10) {
			if (table.ownOutCards.size() > 0) {
				table.ownOutCards.clear();
			}
			if (table.rightOutCards.size() > 0) {
				table.rightOutCards.clear();
			}
			if (table.topOutCards.size() > 0) {
				table.topOutCards.clear();
			}
			if (table.leftOutCards.size() > 0) {
				table.leftOutCards.clear();
			}
			// Clock states map to seats as 1 for own, 2 for right, 4 for top and 3 for left. The
			// own clock runs for autoDelay seconds with event 30, and the others run 25 seconds
			// with event 70.
			if (seat == 0) {
				table.clock.visible = true;
				animView.state = 1;
				animView.seconds = table.autoDelay;
				animView.eventType = 30;
				animView.start();
				table.timing = true;
			}
			if (seat == 1) {
				table.clock.visible = true;
				animView.state = 2;
				animView.seconds = 25;
				animView.eventType = 70;
				animView.start();
				table.timing = true;
			}
			if (seat == 2) {
				table.clock.visible = true;
				animView.state = 4;
				animView.seconds = 25;
				animView.eventType = 70;
				animView.start();
				table.timing = true;
			}
			if (seat == 3) {
				table.clock.visible = true;
				animView.state = 3;
				animView.seconds = 25;
				animView.eventType = 70;
				animView.start();
				table.timing = true;
			}
		}
		// data[1] is the number of cards played, and 0 is a pass.
		if (msg.data[1] == 0) {
			// 不出
			int base = table.players[seat].gender;
			// The first pass seen while isCardHidden is false only sets the flag, with no sound,
			// pile clearing or mark.
			if (!table.isCardHidden) {
				table.isCardHidden = true;
			} else {
				if (seat == 1 || seat == 2 || seat == 3) {
					if (new Random().nextInt(2) == 0) {
						base += 8;
						callback.playSound((short) (base));
					} else {
						base += 10;
						callback.playSound((short) (base));
					}
				}

				if (seat == 0) {
					table.ownOutCards.clear();
					// The timer is stopped only when the running clock is this seat's, which is
					// checked through the matching animView.state.
					if (table.timing && animView.state == 1) {
						animView.stop();
						table.timing = false;
						animView.eventType = 0;
					}
				}

				if (seat == 1) {
					table.rightOutCards.clear();
					if (table.timing && animView.state == 2) {
						animView.stop();
						table.timing = false;
						animView.eventType = 0;
					}
					// Opponents who pass get a visible pass mark stamped with the current time;
					// the own seat gets none.
					table.bcMarks[1].visible = true;
					table.markTimes[1] = System.currentTimeMillis();
				}
				if (seat == 2) {
					table.topOutCards.clear();
					if (table.timing && animView.state == 4) {
						animView.stop();
						table.timing = false;
						animView.eventType = 0;
					}
					table.bcMarks[2].visible = true;
					table.markTimes[2] = System.currentTimeMillis();
				}
				if (seat == 3) {
					table.leftOutCards.clear();
					if (table.timing && animView.state == 3) {
						animView.stop();
						table.timing = false;
						animView.eventType = 0;
					}
					table.bcMarks[3].visible = true;
					table.markTimes[3] = System.currentTimeMillis();
				}
			}
			// Array assignment shares the reference, so the zero written next shows through both
			// playedCardTable and handCardTable.
			table.playedCardTable = table.handCardTable;
			table.handCardTable[seat][26] = 0;

		} else if (msg.data[1] > 0) {
			// 出牌
			if (table.timing) {
				animView.stop();
				table.timing = false;
				animView.eventType = 0;
			}

			applyPlayAction(msg, table, callback, animView, row);

			if (seat == 0) {
				Logger.log("dealmsg6自己出牌手牌减少之后的数目： " + hand.getCount());
				Logger.log("dealmsg6自己出牌清掉buttonindex不为-1必错(当超时且焦点在手牌上，那么buttonindex一定为-1): " + keyhandler.getButtonIndex()
						+ " callindex不为-1必错: " + keyhandler.getGongButtonIndex());
				// After its own play the client moves key focus back onto the hand cards.
				keyhandler.focusCards();
				Logger.log("出牌之后手牌焦点： " + keyhandler.getCardIndex());
			}
		}

		// The low byte of valueA is the server seat of the player due to act next, compared against
		// this client's own server seat.
		if (nextSeat == table.players[0].seatBit) {
			// 是自己
			Logger.log("自己出牌");
			table.ownTurn = true;

			table.clock.visible = true;
			animView.state = 1;
			// A player whose role is 1 gets 30 seconds; everyone else gets autoDelay.
			if (table.players[0].role == 1) {
				animView.seconds = 30;
			} else {
				animView.seconds = table.autoDelay;
			}
			animView.eventType = 30;
			animView.start();
			table.timing = true;

			table.canPlay = true;
			table.showPlayButtons = true;
			table.passBtn.setVisible(true);
			table.promptBtn.setVisible(true);
			if (table.ownOutCards.size() > 0) {
				table.ownOutCards.clear();
			}

			// A non-empty right pile clears left and top. Otherwise a non-empty top pile clears
			// only left, and the right pile is always kept.
			if (table.rightOutCards.size() > 0) {
				table.leftOutCards.clear();
				table.topOutCards.clear();
			} else if (table.topOutCards.size() > 0) {
				table.leftOutCards.clear();
			}

			// When leading a new round, pass and prompt are hidden and one combo button is shown
			// for each pattern HintFinder finds in the hand, each set to state 0.
			if (roundFlag == 1 || roundFlag == 10) {
				table.formerType = 0;
				table.isBidOver = true;
				table.passBtn.setVisible(false);
				table.promptBtn.setVisible(false);
				if (HintFinder.hasPairStraight(hand, table)) {
					table.lianduiBtn.setVisible(true);
					table.lianduiBtn.setState((byte) 0);
					table.showComboButtons = true;
				}
				if (HintFinder.hasTriple(hand, table)) {
					table.sdBtn.setVisible(true);
					table.sdBtn.setState((byte) 0);
					table.showComboButtons = true;
				}
				if (HintFinder.hasAirplane(hand, table)) {
					table.lszBtn.setVisible(true);
					table.lszBtn.setState((byte) 0);
					table.showComboButtons = true;
				}
				if (HintFinder.hasBomb(hand, table)) {
					table.zdBtn.setVisible(true);
					table.zdBtn.setState((byte) 0);
					table.showComboButtons = true;
				}
			}
			// Prompt counters are zeroed before and after the automatic hint, so promptCount from
			// applyNextStep only decides the focus at the check below.
			table.promptIndex = 0;
			table.prompted = false;
			table.promptCount = 0;
			// Pass is visible only when the round is not new, so the automatic hint runs only when
			// following another player's play.
			if (table.passBtn.isVisible()) {
				cyberixSearch.applyNextStep(hand, false);
				Logger.log("dealmsg6 主动执行提示 deskInfo.promptNum ： " + table.promptCount);
				if (table.promptCount == 0) {
					keyhandler.setFocusOnPassButton();
				}
				hintFinder.hintState = 0;
			}
			table.promptIndex = 0;
			table.prompted = false;
			table.promptCount = 0;
		} else {
			Logger.log("别人出牌");
			table.canPlay = false;
			table.ownTurn = false;
			// 不是自己
			byte seatIndex = ByteUtil.toSeatIndex(nextSeat, table.players[0].seatBit);

			Logger.log("seatIndex1 = " + seatIndex);

			// A player with no cards left gets no clock, and index 0 or any value outside 1 to 3
			// falls to default and starts none.
			if (table.players[seatIndex].cardCount > 0) {
				switch (seatIndex) {
				case 1:
					if (table.rightOutCards.size() > 0) {
						table.rightOutCards.clear();
					}
					table.clock.visible = true;
					animView.state = 2;
					if (table.players[1].role == 1) {
						animView.seconds = 30;
					} else {
						animView.seconds = 25;
					}
					animView.eventType = 70;
					animView.start();
					table.timing = true;
					break;
				case 2:
					if (table.topOutCards.size() > 0) {
						table.topOutCards.clear();
					}
					table.clock.visible = true;
					animView.state = 4;
					if (table.players[2].role == 1) {
						animView.seconds = 30;
					} else {
						animView.seconds = 25;
					}
					animView.eventType = 70;
					animView.start();
					table.timing = true;
					break;
				case 3:
					if (table.leftOutCards.size() > 0) {
						table.leftOutCards.clear();
					}
					table.clock.visible = true;
					animView.state = 3;
					if (table.players[3].role == 1) {
						animView.seconds = 30;
					} else {
						animView.seconds = 25;
					}
					animView.eventType = 70;
					animView.start();
					table.timing = true;
					break;
				default:
					break;
				}
			}
		}
		Logger.log("dealMsg6 Over");
	}

	private static void initCards(Packet msg, TableState table, OwnCardHand hand){
		try {
			// The play history and hand are cleared first, so a failure part way leaves only the
			// cards read so far.
			table.outHistory.clear();
			hand.clear();

			Logger.log("msg.data.length = " + msg.data.length);
			for (int i = 0; i < 27; i++) {
				// Card i reads a 4-byte code at offset i*4, so 27 cards need at least 108 data
				// bytes.
				int code = ByteUtil.readInt(msg.data, i * 4 + 0);
				Card card = new Card();
				card.setValue(code) ;
				Logger.log("i = " + i + " tmpCard = " + card.getValue() / 256 % 256);
				// Suit is the low nibble and rank is byte 1 minus 2; a code of 0x0E03 gives suit 3
				// and rank 12.
				card.setFace(code & 0x000f, ((code >> 8) & 0x00ff) - 2);
				card.setId(i);
				hand.addCard(card);
			}

			hand.arrangeByRank(hand.getCards());
			hand.setStartLocation();

			// Every seat starts the round with 27 cards.
			table.players[0].cardCount = 27;
			table.players[1].cardCount = 27;
			table.players[2].cardCount = 27;
			table.players[3].cardCount = 27;
		} catch (Exception e) {
			Logger.log("Exception in JiePai: " + e.toString());
		}

	}
	/**
	 * server离桌消息
	 */
	public static void removePlayer(Packet msg, TableState table) {
		String accountId = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 16));
		// Unlike the ready and state handlers, this search includes the own seat 0.
		for (byte seat = 0; seat < 4; seat ++) {
			if(table.players[seat].accountId != null
					&& accountId.compareTo(table.players[seat].accountId) == 0) {
				table.players[seat].online = false;
				table.players[seat].accountId = null;
				table.players[seat].status = 0;
				// The prompt text is built before the nickname is cleared on the next line;
				// reversing the two would show a null name.
				table.promptText = table.players[seat].nickname + "退出了游戏";
				table.players[seat].nickname  = null;
				table.readyMarks[seat].visible = false;
				break;
			}
		}
	}
	/**
	 * server游戏中状态改变消息
	 * 比如准备等，，，，
	 */
	public static void updatePlayerState(Packet msg, TableState table) {
		String accountId = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 16));
		byte state = (byte) msg.valueA;
		Logger.log("----ls 35 state" + state);
		// Only a state of 2 changes anything, and the matched seat's status ends at 1.
		for(byte seat = 1; seat < 4; seat ++) {
			if(table.players[seat].accountId != null 
					&& accountId.compareTo(table.players[seat].accountId) == 0) {
				if(2 == state) {
					table.players[seat].status = 0;
					table.players[seat].status = 1;
				}
				break;
			}
		}
	}
	public static void applyRoundResult(Packet msg, TableState table, PlayerRecord record) {
		Logger.log(".....deslmsg9 seatIndex = " + ByteUtil.toSeatIndex((byte)
				(msg.seat & 0x0f), table.players[0].seatBit));

		// Each pile is cleared unless keepOutCards is set for its seat, with index 0 own, 1 right,
		// 2 top and 3 left.
		if(table.rightOutCards.size() > 0 && !table.keepOutCards[1]) {
			table.rightOutCards.clear();
		}
		if(table.topOutCards.size() > 0 && !table.keepOutCards[2]) {
			table.topOutCards.clear();
		}
		if(table.leftOutCards.size() > 0 && !table.keepOutCards[3]) {
			table.leftOutCards.clear();
		}
		if(table.ownOutCards.size() > 0 && !table.keepOutCards[0]) {
			table.ownOutCards.clear();
		}

		// valueA is cut down to its low 16 bits.
		record.baseCoins = (short) msg.valueA;
		Logger.log("房间底金 deskInfo.tiaoShu = " + record.baseCoins);

		// 大小结算信息
		record.xiaoji = ByteUtil.readShort(msg.data, 0x8B);
		Logger.log("case 9: 小计1，deskInfo.xiaoji = " + record.xiaoji);
		if(msg.data[138] == 0x02) {
			// 小计为负
			record.xiaoji = -record.xiaoji;
		}
		Logger.log("case 9: 小计2，deskInfo.xiaoji = " + record.xiaoji);

		// doubleDown is true only when data[118] is 1 and data[117] is not 1.
		if (!(msg.data[118] != 1 || msg.data[117] == 1)) {
			record.doubleDown = true;
		} else {
			record.doubleDown = false;
		}
		// 主抢返回信息
		byte temp = msg.data[115];
		Logger.log(" 111temp = " + temp);
		switch(temp) {
		//主抢标记
		case 1:
			// This method only ever sets the multiplier, place, ace and cap flags to true. It never
			// clears them.
			record.hasMultiplier = true;
			// When data[117] is 1, the multiplier is forced to 0.
			if(msg.data[117] == 1) {
				record.multiplier = 0;
			} else {
				record.multiplier = msg.data[116];
			}
			break;
		default: 
			break;
		}
		//副抢
		temp = msg.data[113];
		Logger.log(" 222temp = " + temp);
		switch(temp) {
		case 1:
			record.firstPlace = true;
			record.firstPlaceCount = msg.data[114];
			break;
		case 2:
			record.lastPlace = true;
			record.lastPlaceCount = msg.data[114];
			break;
		default:
			break;
		}
		if(msg.data[117] == 1) {
			record.passedAce = true;
		}
		// 财富加倍
		if(table.baseScore != 0) {
			record.wealthMultiplier = table.multiplierScore;
			Logger.log("case 9: 财富加倍  deskInfo.strWealthMutiple = " + table.multiplierScore);
		}

		// 总得分
		record.deFen = ByteUtil.readShort(msg.data, 0x93);
		Logger.log("case 9: 总分1，zhanji.deFen = " + record.deFen);
		if(msg.data[138] != 1) {
			// 总分为负
			record.deFen = -record.deFen;
		}
		Logger.log("case 9: 总分2，zhanji.deFen = " + record.deFen);

		// 封顶
		if(msg.data[137] == 1) {
			record.fengdingFlag = true;
		}
		Logger.log("case 9: zhanji.fengding_flag = " + record.fengdingFlag);
	}
	/**
	 * 处理出牌动作：特效、音效和出牌记录
	 * @param msg
	 * @param table
	 * @param callback
	 * @param animView
	 * @param row
	 */
	private static void applyPlayAction(Packet msg, TableState table,GameCallback callback, LoadingView animView, CardRowLayout row) {
		// data[2] is the play type and decides the icon, the voice and the bomb or rocket
		// animation flags.
		byte seat = ByteUtil.toSeatIndex((byte) (msg.seat & 0x0F),table.players[0].seatBit);
		byte base = table.players[seat].gender;
		int roundFlag = msg.valueB & 0xff;
		Logger.log("----ls msg.data[2] = " + msg.data[2] + "  seatIndex = " + seat);
		// Only the own seat shows a type icon: 6 ld, 5 lsz, 4 sde, 7 sz and 10 ths, each stamped
		// in markTimes.
		if (seat == 0) {
			if (msg.data[2] == 6) {
				// 显示牌型特效图标
				table.ldMarks[seat].visible = true;
				table.markTimes[seat] = System.currentTimeMillis();
			} else if (msg.data[2] == 5) {
				table.lszMarks[seat].visible = true;
				table.markTimes[seat] = System.currentTimeMillis();
			} else if (msg.data[2] == 4) {
				table.sdeMarks[seat].visible = true;
				table.markTimes[seat] = System.currentTimeMillis();
			} else if (msg.data[2] == 7) {
				table.szMarks[seat].visible = true;
				table.markTimes[seat] = System.currentTimeMillis();
			} else if (msg.data[2] == 10) {
				table.thsMarks[seat].visible = true;
				table.markTimes[seat] = System.currentTimeMillis();
			}
		}
		// 播放语音
		switch (msg.data[2]) {
		case 1:
			switch (seat) {
			case 0:
				callback.playSound((short) 42);
				break;
			case 1:
				callback.playSound((short) 42);
				break;
			case 2:
				callback.playSound((short) 42);
				break;
			case 3:
				callback.playSound((short) 42);
				break;

			default:
				break;
			}
			break;
		case 2:
			switch (seat) {
			case 0:
				callback.playSound((short) 42);
				break;
			case 1:
				callback.playSound((short) 42);
				break;
			case 2:
				callback.playSound((short) 42);
				break;
			case 3:
				callback.playSound((short) 42);
				break;

			default:
				break;
			}
			break;
		case 3:
			switch (seat) {
			case 0:
				callback.playSound((short) (base + 16));
				break;
			case 1:
				callback.playSound((short) (base + 16));
				break;
			case 2:
				callback.playSound((short) (base + 16));
				break;
			case 3:
				callback.playSound((short) (base + 16));
				break;

			default:
				break;
			}
			break;
		case 4:
			switch (seat) {
			case 0:
				callback.playSound((short) (base + 20));
				break;
			case 1:
				callback.playSound((short) (base + 20));
				break;
			case 2:
				callback.playSound((short) (base + 20));
				break;
			case 3:
				callback.playSound((short) (base + 20));
				break;

			default:
				break;
			}
			break;
		case 5:
			switch (seat) {
			case 0:
				callback.playSound((short) (base + 22));
				callback.playSound((short) 48);
				break;
			case 1:
				callback.playSound((short) (base + 22));
				callback.playSound((short) 48);
				break;
			case 2:
				callback.playSound((short) (base + 22));
				callback.playSound((short) 48);
				break;
			case 3:
				callback.playSound((short) (base + 22));
				callback.playSound((short) 48);
				break;
			default:
				break;
			}
			break;
		case 6:
			switch (seat) {
			case 0:
				callback.playSound((short) (base + 14));
				callback.playSound((short) 43);
				break;
			case 1:
				callback.playSound((short) (base + 14));
				callback.playSound((short) 43);
				break;
			case 2:
				callback.playSound((short) (base + 14));
				callback.playSound((short) 43);
				break;
			case 3:
				callback.playSound((short) (base + 14));
				callback.playSound((short) 43);
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (seat) {
			case 0:
				callback.playSound((short) (base + 12));
				callback.playSound((short) 45);
				break;
			case 1:
				callback.playSound((short) (base + 12));
				callback.playSound((short) 45);
				break;
			case 2:
				callback.playSound((short) (base + 12));
				callback.playSound((short) 45);
				break;
			case 3:
				callback.playSound((short) (base + 12));
				callback.playSound((short) 45);
				break;
			default:
				break;
			}
			break;
		// Types 8, 9 and 11 to 15 all set the bomb animation and play gender plus 26, then 47.
		case 8:
		case 9:
			switch (seat) {
			case 0:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 1:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 2:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 3:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			default:
				break;
			}
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			switch (seat) {
			case 0:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 1:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 2:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			case 3:
				table.showZhadanAnim = true;
				callback.playSound((short)(base + 26));
				callback.playSound((short) 47);
				break;
			default:
				break;
			}
			break;
		// Type 16 sets the rocket animation and plays gender plus 28, then 49.
		case 16:
			switch (seat) {
			case 0:
				table.showHuojianAnim = true;
				callback.playSound((short)(base + 28));
				callback.playSound((short) 49);
				break;
			case 1:
				table.showHuojianAnim = true;
				callback.playSound((short)(base + 28));
				callback.playSound((short) 49);
				break;
			case 2:
				table.showHuojianAnim = true;
				callback.playSound((short)(base + 28));
				callback.playSound((short) 49);
				break;
			case 3:
				table.showHuojianAnim = true;
				callback.playSound((short)(base + 28));
				callback.playSound((short) 49);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		if (roundFlag == 1)
		{
			table.formerType = 0;
		} else if (roundFlag == 10) {
			table.formerType = 0;
		}
		
		// An opponent seat s clears its own pile. If the next seat round the table (right, top,
		// left, own) holds cards, the two after that are cleared; otherwise, if the seat two along
		// holds cards, the one after it is cleared. The own seat clears nothing here.
		if (seat != 0) {
			if (seat == 1) {
				if(table.rightOutCards.size() > 0) {
					table.rightOutCards.clear();
				}
				if (table.topOutCards.size() > 0) {
					table.leftOutCards.clear();
					table.ownOutCards.clear();
				} else if (table.leftOutCards.size() > 0) {
					table.ownOutCards.clear();
				}
			}
			if (seat == 2) {
				if (table.topOutCards.size() > 0) {
					table.topOutCards.clear();
				}
				if (table.leftOutCards.size() > 0) {
					table.rightOutCards.clear();
					table.ownOutCards.clear();
				} else if (table.ownOutCards.size() > 0) {
					table.rightOutCards.clear();
				}
			}
			if (seat == 3) {
				if (table.leftOutCards.size() > 0) {
					table.leftOutCards.clear();
				}
				if (table.ownOutCards.size() > 0) {
					table.topOutCards.clear();
					table.rightOutCards.clear();
				} else if (table.rightOutCards.size() > 0) {
					table.topOutCards.clear();
				}
			}
		}

		// formerType is overwritten with the packet's type here, whatever roundFlag set above.
		table.cardNum = msg.data[1];
		table.formerType = msg.data[2];
		table.formerNum = table.cardNum;
		Logger.log("----ls cardNum = " + table.cardNum + "   formerType = " + table.formerType + "  deskInfo.formerNum = "
				+ table.formerNum);
		// 每张牌占4个字节：花色在前，点数在后
		for (int i = table.playedCounts[seat]; i < table.playedCounts[seat] + table.cardNum && i <= 27; i++) {
			byte value = msg.data[(i - table.playedCounts[seat]) * 4 + 5];
			int kind = msg.data[(i - table.playedCounts[seat]) * 4 + 4] % 16;
			table.formerValues[i - table.playedCounts[seat]] = value * 256 + kind;
			Card card = new Card();
			card.setFace(kind, value - 2);
			// Own cards are not added to a pile here.
			if (seat == 1) {
				table.rightOutCards.add(card);
			} else if (seat == 2) {
				// Each card the partner plays removes the first entry in partnerCards with the
				// same rank and group type, and then the row is laid out again.
				if (table.partnerCards.size() > 0) {
					for (int j = 0; j < table.partnerCards.size(); j++) {
						if (table.partnerCards.get(j).getRank() == value - 2
								&& table.partnerCards.get(j).getGroupType() == kind) {
							table.partnerCards.remove(j);
							break;
						}
					}
				}
				row.layoutSelfRow();
				table.topOutCards.add(card);
			} else if (seat == 3) {
				table.leftOutCards.add(card);
			}
		}
		// The count is stored, taken off the seat's remaining cards and added to its played total,
		// which is the pile offset for the next play.
		table.handCardTable[seat][26] = table.cardNum;
		table.players[seat].cardCount -= table.cardNum;
		table.playedCounts[seat] += table.cardNum;
		// The first seat to empty its hand gets the touyou mark and the second the eryou mark.
		if (table.players[seat].cardCount == 0) {
			table.finishedCount++;
			if (1 == table.finishedCount) {
				table.touyouMarks[seat].visible = true;
			} else if (2 == table.finishedCount) {
				table.eryouMarks[seat].visible = true;
			}
		}
		if (table.players[seat].cardCount == 0) {
			table.lastFinishedSeat = seat;
			// An opponent finishing with role 1 plays 40. With role 2 it plays 40 if the own role
			// is 1 and 39 otherwise. The own seat finishing plays nothing.
			if (seat != 0 && 1 == table.players[seat].role) {
				callback.playSound((short) 40);
			} else if (seat != 0 && 2 == table.players[seat].role) {
				if (1 == table.players[0].role) {
					callback.playSound((short) 40);
				} else {
					callback.playSound((short) 39);
				}
			}
			// A finish clears every seat's low-card flag and stops any running clock.
			for (int i = 0; i < 4; i++) {
				table.lowCards[i] = false;
			}
			if (table.timing) {
				animView.stop();
				table.timing = false;
				animView.eventType = 0;
			}
		}
		// 剩余不足11张时提示一次
		if (seat != 0 && table.players[seat].cardCount > 0 && table.players[seat].cardCount < 11) {
			table.lowCards[seat] = true;
			if (seat == 1 && !table.seat1WarnPlayed) {
				callback.playSound((short) (base + 30));
				table.seat1WarnPlayed = true;
			}
			if (seat == 2 && !table.seat2WarnPlayed) {
				callback.playSound((short) (base + 30));
				table.seat2WarnPlayed = true;
			}
			if (seat == 3 && !table.seat3WarnPlayed) {
				callback.playSound((short) (base + 30));
				table.seat3WarnPlayed = true;
			}
		}
	}
	
	/**
	 * 进贡：把选中的一张牌打包成要发送的消息
	 * @param hand
	 * @param table
	 * @param keyhandler
	 */
	public static Packet buildTributePacket(OwnCardHand hand, TableState table, DeskKeyHandler keyhandler) {
		// Exactly one raised card must be selected; for any other count nothing changes and a
		// packet with no cmd is returned.
		int suit, rank;
		int selectedValues [] = new int[hand.getCards().size()];
		Packet packet = new Packet();
		for (int i = 0; i < selectedValues.length; i++) {
			selectedValues[i] = 0;
		}
		int index = 0, count = 0;
		for (Card card : hand.getCards()) {
			if (card.isRaised()) {
				selectedValues[index] = card.getValue();
				index++;
				count++;
			}
		}

		if (count == 1) {
			// Rank is byte 1 of the card value and suit is the parsed low nibble.
			rank = selectedValues[0] / 256 % 256;
			suit = selectedValues[0] % 16;
			suit = ByteUtil.parseKind(suit);

			boolean refused = false;

			// While tributing, the card with rank scoreArr[0] and parsed kind 2 is always refused.
			// Any other card is accepted only if its rank equals the highest rank in the hand.
			if(table.tributing) {
				if (rank == table.scoreArr[0] && suit == 2) {
					refused = true;
				} else {
					// The required rank is the highest in the hand. When that is below 15 and a
					// card of rank scoreArr[0] has a low nibble other than 4, the required rank
					// becomes scoreArr[0]: with a maximum of 13, scoreArr[0] of 5 and such a card
					// present, only a rank-5 tribute is accepted.
					int maxVal = hand.getCards().get(0).getValue() / 256 % 256;
					for (int i = 1; i < hand.getCards().size(); i++) {
						maxVal = (hand.getCards().get(i).getValue() / 256 % 256) > maxVal ? 
								(hand.getCards().get(i).getValue() / 256 % 256) : maxVal;
					}
					if (maxVal < 15) {
						for (int i = 0; i < hand.getCards().size(); i++) {
							if ((hand.getCards().get(i).getValue() / 256 % 256) == table.scoreArr[0]) {
								if ((hand.getCards().get(i).getValue() % 16) != 4) {
									// 有非单张花色的打七牌存在
									maxVal = table.scoreArr[0];
									break;
								}
							}
						}
					}
					if (rank != maxVal) {
						// 进的牌不是手牌中的最大值
						refused = true;
					} else {
						refused = false;
					}
				}
			}

			// The refusal for rank scoreArr[0] with suit 2 also holds while returning; if both
			// flags are set, this check can still refuse a card the tribute check passed.
			if (table.returning) {
				if(rank == table.scoreArr[0] && suit == 2) {
					// 倍率加成
					refused = true;
				}
			}
			if(!refused) {
				Logger.log("进贡的牌为: pm = " + selectedValues[0] / 256 % 256 + " hs = " + ByteUtil.parseKind(selectedValues[0] % 16));
				
				// The card id is the top byte of the value, the same byte placed into valueA
				// below.
				table.tributeCardId = selectedValues[0] / 256 / 256 / 256;
				packet.cmd = 3;
				packet.seat = table.players[0].seatBit;
				byte mode = 0;
				if(table.tributing) {
					mode = 1;
				} else if (table.returning) {
					mode = 2;
				}
				// Top byte is the tribute mode (1 for tributing, 2 for returning, else 0). The
				// next byte is the card index taken from the top byte of the card value, so a
				// tribute with index 5 gives 0x01050000. The low 16 bits stay zero.
				packet.valueA = (((mode << 24) & 0xff000000) | (((selectedValues[0] / 256 / 256 / 256) << 16) & 0x00ff0000));
				// Only the first card with a matching value is removed, and the loop breaks at
				// once so the iterator does not advance over the changed list.
				for (Card card : hand.getCards()) {
					if (card.getValue() == selectedValues[0]) {
						hand.getCards().remove(card);
						break;
					}
				}

				// The hand is laid out again without the card before the packet goes back to the
				// caller.
				hand.relayout();

				table.showTributeButtons = false;
				return packet;
			}
				// This point is reached only when the tribute was refused. The Packet returned is
				// the default one with no cmd set, and a successful tribute is the only path that
				// sets cmd to 3.
				if(table.tributing) {
					//画中间转动图片
					table.centerEffect.visible = true;
					table.effectStartTime = System.currentTimeMillis();
					keyhandler.resetFocus();
				}
		}
		return packet;
	}
}//end class
