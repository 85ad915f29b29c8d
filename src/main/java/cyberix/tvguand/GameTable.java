/*
 * Runs one four-seat card table screen. The shared TableState in deskInfo is read and written by
 * the layout, drawer, hand, card rows, rule searcher, hint finder, key handler and a single
 * countdown. Server packets come in through dealMsg and onRoomNotice. Touches go through onTouch
 * and dealTouchUpEvent, and key presses go through DeskKeyHandler, which holds this object as its
 * actionListener, so both kinds of input end in handleButton and send packets through the
 * GameCallback. The countdown has this object as listener: onTimerEvent updates the shown seconds,
 * and doEventStep acts for the player only while deskInfo.timing is true. setCallback must run
 * before any path that sends, and destroyDesk must run last.
 */
package cyberix.tvguand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;

import com.melsatia.ActionListener;
import com.melsatia.DeskKeyHandler;
import com.melsatia.HintFinder;
import com.melsatia.ScoreSheet;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.CardRowLayout;
import net.cyberix.pk.card.Effect;
import net.cyberix.pk.card.OtherCardView;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.Packet;
import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableBackground;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.handler.CardGrouper;
import net.cyberix.pk.handler.MessageListener;
import net.cyberix.pk.handler.MsgHandler;
import net.cyberix.pk.player.PlayerInfo;
import net.cyberix.pk.ui.TableButton;
import net.cyberix.pk.ui.RoundState;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.ClientListener;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.LoadingView;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.NetSession;
import net.cyberix.pk.util.TableListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * The class to draw the components of the table
 * including table background,menu,PlayerInfo,cards,and messages<br>
 */

final public class GameTable implements ActionListener, MessageListener, ClientListener, TableListener {

    /**
     * The single table state shared with nearly every helper built in the constructor. A change
     * made here by one path, such as canPlay, timing or the button flags, is what the drawer, hand
     * and key handler see next. destroyDesk sets it to null.
     */
    public TableState deskInfo;
    private Paint paint;

    // -------- Resources ----------

    private Context context;
    /**
     * Screen geometry built from the context. It supplies the opponents' card-back positions, the
     * chat bubble positions, the score sheet close box and bgHeight, which onTouch uses to tell
     * hand touches from button touches.
     */
    private TableDimens dimens;
    /**
     * Draws the table info, opponents' card backs, buttons, tips, timer and seat marks from
     * deskInfo during draw.
     */
    private TableDrawer painter;
    /**
     * Handles packet parsing for deals, turns, seat changes and room notices. It is given this
     * object as listener in the constructor.
     */
    private MsgHandler msgHandler;
    /**
     * Builds the pass and ready messages. Its seq field is copied from the index of each cmd 6
     * packet and reused as the index of the packets that doEventStep sends for event types 20 and
     * 50.
     */
    private CardGrouper msgBuilder;
    /**
     * The only timer on the table; every timed phase reuses it. Before each start the code sets
     * countdown.seconds, state 1 and eventType, and it sets deskInfo.timing to true. onTimerEvent
     * and doEventStep do nothing while timing is false, so code that stops the timer also clears
     * timing.
     */
    private LoadingView countdown;
    /**
     * Null until the first round result (cmd 9 or cmd 88 sub-command 4) creates it. draw, onTouch
     * and onNewRound check for null, and destroyDesk releases it.
     */
    private ScoreSheet scoreSheet;

    // prompt shown over the table
    private RoundState tipPanel;
    
    // card type rules
    private CyberixSearcher cardRules;

    // ---------- Players ----------

    // cards played on the table
    private CardRowLayout outCardsView;

    // cards of other players
    private OtherCardView rightSeat, topSeat, leftSeat;

    // ---------- User Inputs ----------

    private OwnCardHand ownCards; // card interaction
    /**
     * Moves key focus over cards and buttons and draws the focus frames. It shares deskInfo and
     * ownCards (the player's hand) with this class, so a card raised by touch and one raised by
     * key are the same state.
     */
    private DeskKeyHandler keyHandler; // key focus handling


    private NetSession session;

    /**
     * Applied to the canvas at the start of every draw, together with deskInfo.scaleMatrix, so
     * that scaled bitmaps are drawn with anti-aliasing and bitmap filtering.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); // drawing filter

	/**
	 * Outbound link for packets, sounds and screen-level events. It stays null until setCallback
	 * runs, and destroyDesk clears it.
	 */
	private GameCallback sender;


    /**
     * Frame counter for the animated dots on the waiting tips. It runs from 0 to 79 and then
     * wraps. Both waiting tips step the same counter, and it is set to 0 whenever a wait starts so
     * the dots begin from none.
     */
    byte waitTick = 0;

    /**
     * Shared search state for card hints. hintState is set to 1 by the prompt button and back to 0
     * by the reselect button. onConfirm reads hintState to choose between a full hint search and
     * the attached-pair search.
     */
    private HintFinder hintFinder;

    // create entire page
    public GameTable(Context c) {

        // Construction order matters: deskInfo needs dimens, and the rule searcher, card rows and
        // hand all take deskInfo. The key handler needs dimens, deskInfo and the hand, so it is
        // built last.
        context = c;

        // Registers this object with the message handler, so the listener overrides below can be
        // called from the handler.
        msgHandler = new MsgHandler(context);
        msgHandler.setListener(this);

        msgBuilder = new CardGrouper();

        // TableDimens is built from the context first because both TableState and the seat views
        // take positions from it.
        dimens = new TableDimens(context);
        deskInfo = new TableState(context, dimens);

        painter = new TableDrawer(context);

        countdown = new LoadingView();
        // The countdown calls back into this object's timer overrides; without this listener no
        // timed phase would ever run out.
        countdown.setListener(this);

        tipPanel = new RoundState();

        // The rule searcher is built on the same deskInfo. Its results are read back from deskInfo
        // fields such as outCardInfo, promptCount and formerType, not only from return values.
        cardRules = new CyberixSearcher(deskInfo);

        outCardsView = new CardRowLayout(context, deskInfo);

        // One card-back view per opponent. Seat views 1, 2 and 3 get their counts from players[1],
        // players[2] and players[3], and the same seat numbers are used by
        // outCardsView.layoutSeat.
        rightSeat = new OtherCardView(dimens.cardBackPlayer1Left, dimens.cardBackPlayer1Top, context);
        topSeat = new OtherCardView(dimens.cardBackPlayer2Left, dimens.cardBackPlayer2Top, context);
        leftSeat = new OtherCardView(dimens.cardBackPlayer3Left, dimens.cardBackPlayer1Top, context);

        // The player's own hand. Its card list is the one that handleButton, doEventStep and
        // dealMsg add to, remove from and re-sort.
        ownCards = new OwnCardHand(deskInfo, context);

        paint = new Paint();// 建立画刷
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setFilterBitmap(true);// 开启过滤效果
        hintFinder = new HintFinder();

        // The key handler reports button presses through actionListener, which calls onAction, and
        // card confirmations through onConfirm.
        keyHandler = new DeskKeyHandler(context, dimens, deskInfo, ownCards);
        keyHandler.actionListener = this;
        // Key focus starts in the menu state (ready and quit). onNewRound later switches it to the
        // gaming state.
        keyHandler.enterMenuState();
    }

    /**
     * Shared action for every table button, reached from touch release (dealTouchUpEvent) and from
     * key presses (onAction). Ids 1 and 2 are tribute and return, 3 to 6 are pass, reselect,
     * prompt and play, 7 and 8 are the sort toggles, 9 to 12 are ready, continue, quit and
     * score-sheet exit, and 13 to 16 are the combo buttons. There is no try/catch, so an exception
     * goes to the caller.
     */
    private void handleButton(short buttonId) {

        Logger.log("Touch id :" + buttonId);


        // clear the click status of all buttons
        if (-1 == buttonId) {

            Logger.log("点击的按钮处于不可点击状态");

        } else {

            // Gender is used as an offset into the sound ids for pass and low-card sounds, so each
            // gender gets its own sound set.
            byte gender = deskInfo.players[0].gender;
            // The pending selection is cleared before the action runs, so dealTouchUpEvent cannot
            // fire the same button again on a later release.
            deskInfo.selectButton = -1;

            switch (buttonId) {
                case 1: // tribute button
                    deskInfo.tributeBtn.setState((byte) 0);
                    // buildTributePacket reads the raised cards and the key handler. Only a result
                    // with cmd 3 is sent; any other result counts as an invalid choice.
                    Packet send =
                            MsgHandler.buildTributePacket(ownCards, deskInfo, this.keyHandler);
                    if (send.cmd == 3) {
                        // Stopping the countdown before sending matters: doEventStep does
                        // nothing once timing is false, so a late expiry cannot send a second
                        // tribute.
                        if (deskInfo.timing) {
                            countdown.stop();
                            deskInfo.timing = false;
                            countdown.eventType = 0;
                        }
                        sender.send(ByteUtil.toBytes(send));
                    } else {
                        // On an invalid tribute choice, every raised card is lowered so the player
                        // picks again from a clean hand.
                        for (Card c : ownCards.getCards()){
                            if (c.isRaised()) {   //cancel selected states
                                c.setRaised(false);
                            }
                        }
                    }

                    // Focus is reset after both outcomes, so key focus never stays on a tribute
                    // button that is about to be hidden.
                    this.keyHandler.resetFocus();

                    break;
                case 2: // return button
                    // Same flow as the tribute button, also using buildTributePacket; only the
                    // button whose state is cleared differs.
                    deskInfo.returnBtn.setState((byte) 0);
                    send = MsgHandler.buildTributePacket(ownCards, deskInfo, this.keyHandler);
                    if (send.cmd == 3) {
                        if (deskInfo.timing) {
                            countdown.stop();
                            deskInfo.timing = false;
                            countdown.eventType = 0;
                        }
                        sender.send(ByteUtil.toBytes(send));
                    } else {
                        // clear selected states
                        for (Card c : ownCards.getCards()){
                            if (c.isRaised()) {
                                c.setRaised(false);
                            }
                        }
                    }

                    this.keyHandler.resetFocus();
                    break;
                case 3: //  notSend
                    // Pass does nothing unless it is the player's turn to play (canPlay). Note
                    // that the pass button's own state is reset only inside this branch.
                    if (deskInfo.canPlay) {
                        // The pass message carries this player's seat bit; the other seats learn
                        // of the pass from the server.
                        sender.send(msgBuilder.buildPassMsg(deskInfo.players[0].seatBit));

                        deskInfo.showPlayButtons = false;
                        // The player's last shown cards are cleared from the center row for seat
                        // 0, so the pass replaces them on screen.
                        if (deskInfo.ownOutCards.size() > 0) {
                            deskInfo.ownOutCards.clear();
                            outCardsView.setCenterCards(deskInfo.ownOutCards);
                            outCardsView.layoutSeat((byte) 0);
                        }

                        // Stopping the countdown here keeps the play timeout (doEventStep type 30)
                        // from sending a second pass.
                        if (deskInfo.timing) {
                            countdown.stop();
                            deskInfo.timing = false;
                            countdown.eventType = 0;
                        }

                        for (Card c : ownCards.getCards()){
                            if (c.isRaised()) {
                                c.setRaised(false);
                            }
                        }
                        deskInfo.passBtn.setState((byte) 0);
                        this.keyHandler.focusCards();

                        // One of two pass sounds is picked with even odds; nextInt(2) returns 0 or
                        // 1.
                        Random generator = new Random();
                        if (generator.nextInt(2) == 0) {
                            sender.playSound((short) (gender + 8));
                        } else {
                            sender.playSound((short) (gender + 10));
                        }
                    }
                    break;

                case 4: // cancel	send
                    // Reselect lowers every raised card and sets hintState back to 0, so the next
                    // card confirmation in onConfirm runs a full hint search again.
                    deskInfo.reselectBtn.setState((byte) 0);
                    // clear selected states
                    this.keyHandler.focusCards();
                    for (Card c : ownCards.getCards()){
                        if (c.isRaised()) {
                            c.setRaised(false);
                        }
                    }
                    // reset the searcher
                    this.hintFinder.hintState = 0;
                    this.keyHandler.focusCards();

                    break;

                case 5: // prompt

                    // Prompt first lowers every raised card so the searcher starts from an
                    // untouched hand, then asks the searcher for the next suggestion.
                    deskInfo.promptBtn.setState((byte) 0);
                    // clear selected states
                    for (Card c : ownCards.getCards()){
                        if (c.isRaised()) {
                            c.setRaised(false);
                        }
                    }

                    // search prompt cards
                    this.cardRules.applyNextStep(this.ownCards, true);
                    // hintState 1 tells onConfirm that a prompt was used; after that, confirming a
                    // card only searches further when formerType is 4.
                    this.hintFinder.hintState = 1;
                    Logger.log("touchUpInButtons 主动点提示 : deskInfo.passCount ："
                            + deskInfo.promptCount);
                    if (deskInfo.promptCount == 0) { // 没有大过上家的牌，告知桌子不出牌

                        // With nothing that can beat the previous play, the client passes for the
                        // player. It shows the tip, re-sorts, clears the own row, stops the timer,
                        // lowers cards, sends pass and plays a pass sound, in the same way as the
                        // pass button.
                        deskInfo.showPlayButtons = false;
                        tipPanel.visible = true;
                        // promptText holds the short code "1" or "2" on these paths, unlike the
                        // full sentences set in bid.
                        deskInfo.promptText = "1";

                        // change the positions of rest cards
                        if (deskInfo.rankOrder) {
                            // The hand is re-sorted in the current order (rank or suit) because
                            // the searcher may have raised cards across the hand.
                            this.ownCards.arrangeByRank(this.ownCards.getCards());
                        } else {
                            this.ownCards.arrangeBySuit(this.ownCards.getCards());
                        }

                        if (deskInfo.ownOutCards.size() > 0) {
                            deskInfo.ownOutCards.clear();
                            outCardsView.setCenterCards(deskInfo.ownOutCards);
                            outCardsView.layoutSeat((byte) 0);
                        }

                        if (deskInfo.timing) {
                            countdown.stop();
                            deskInfo.timing = false;
                            countdown.eventType = 0;
                        }

                        // clear selected states
                        for (Card c : ownCards.getCards()){
                            if (c.isRaised()) {
                                c.setRaised(false);
                            }
                        }

                        // Unlike the pass button, this path does not check canPlay before sending
                        // the pass.
                        sender.send(msgBuilder.buildPassMsg(deskInfo.players[0].seatBit));

                        Random generator = new Random();
                        if (generator.nextInt(2) == 0) {
                            sender.playSound((short) (gender + 8));
                        } else {
                            sender.playSound((short) (gender + 10));
                        }
                        this.keyHandler.focusCards();
                    } else {// 因提示按钮有大过上家的牌，重新聚焦到出牌按钮上
                        Logger.log("提示按钮有大过上家的牌，重新聚焦到出牌按钮上：buttonindex不为必错: "
                                + this.keyHandler.getButtonIndex());

                        // When a suggestion exists, the raised cards stay up and key focus moves
                        // to the play button so one more key press plays them.
                        this.keyHandler.focusOutcardFromPrompt();

                        Logger.log("提示按钮有大过上家的牌，重新聚焦到出牌按钮上：buttonindex不为7必错: "
                                + this.keyHandler.getButtonIndex());
                    }
                    break;

                case 6: // send
                    // Play is only handled on the player's turn. When it is not the player's turn,
                    // only the play button's state is reset, after the if.
                    if (deskInfo.canPlay) {

                        ArrayList<Card> outCards =
                                new ArrayList<Card>();
                        // Raised cards are gathered in hand order; this list is later removed from
                        // the hand, so it holds the hand's own Card objects.
                        for (Card c : ownCards.getCards()){
                            if (c.isRaised()) {
                                outCards.add(c);
                            }
                        }

                        // outCardArr holds the raw card values passed to evaluateHand and
                        // buildResult, in the same order as outCards.
                        int outCardArr[] = new int[outCards.size()];
                        int outCardCybeRix[] = new int[outCards.size()];
                        int cyberixNumInOut = 0;

                        // The loop fills the value array and counts wild cards in the same pass,
                        // so cyberixNumInOut matches the selection exactly.
                        for (int k = 0; k < outCards.size(); k++) {
                            outCardArr[k] = outCards.get(k).getValue();

                            // A card counts as wild when its rank byte (bits 8 to 15) equals
                            // scoreArr[0] and its low nibble is 4. For value 0x0E04 with
                            // scoreArr[0] = 14, both tests hold.
                            if (((outCardArr[k] / 256) % 256) == deskInfo.scoreArr[0]
                                    && (outCardArr[k] % 16) == 4) {
                                cyberixNumInOut++;
                            }

                        }
                        // 判断牌型是否正确
                        int type =
                                cardRules
                                .evaluateHand(outCards.size(),
                                        outCardArr);

                        // evaluateHand returns 0 for a selection that is not a valid hand; both 0 and
                        // an empty selection show tip "2" and send nothing.
                        Logger.log("zp...type.." + type + "  outCard.size() = "
                                + outCards.size());

                        if (outCards.size() == 0) {//出牌未选择
                            tipPanel.visible = true;
                            deskInfo.promptText = "2";
                        } else if (outCards.size() > 0) {//出牌选择大于 0
                            if (type == 0) {//牌型为零
                                tipPanel.visible = true;
                                deskInfo.promptText = "2";
                            } else { //出牌不为零
                                // The cards shown on the table come from deskInfo.outCardInfo[0],
                                // slot 5 onward, read right after evaluateHand, not from outCardArr.
                                for (int k = 0; k < outCards.size(); k++) {
                                    outCardCybeRix[k] =
                                            deskInfo.outCardInfo[0][k + 5];
                                }
                                // 根据cardRules出牌
                                if (deskInfo.formerType == 0
                                        || cardRules
                                        .canBeat(deskInfo.outCardInfo[0][0],
                                                deskInfo.formerValues,
                                                deskInfo.formerNum,
                                                deskInfo.formerType)) {// 上家出0或者能大过上家，才能出牌

                                    if (deskInfo.formerType == 0
                                            || cardRules.canBeat(
                                            deskInfo.outCardInfo[0][0],
                                            deskInfo.formerValues,
                                            deskInfo.formerNum,
                                            deskInfo.formerType)) {

                                        // The timer is stopped before sending so that a timeout
                                        // cannot also play or pass for this turn.
                                        if (deskInfo.timing) {
                                            countdown.stop();
                                            deskInfo.timing = false;
                                            countdown.eventType = 0;
                                        }
                                        // The result packet is built from the raw values, the card
                                        // count, the number of wild cards and the evaluated type,
                                        // and is sent at once.
                                        Packet p =
                                                cardRules
                                                .buildResult(outCardArr,
                                                        outCards.size(),
                                                        cyberixNumInOut,
                                                        type);

                                        sender.send(ByteUtil.toBytes(p));

                                        // Clearing canPlay blocks a second play from a double tap
                                        // or key press until something sets canPlay again for the
                                        // next turn.
                                        deskInfo.canPlay = false;
                                        // removeAll drops the exact Card objects that were
                                        // selected; the remaining hand is then re-sorted in the
                                        // current order.
                                        this.ownCards.getCards().removeAll(outCards);

                                        // change positions of rest cards

                                        if (deskInfo.rankOrder) {
                                            this.ownCards
                                                    .arrangeByRank(this.ownCards
                                                            .getCards());
                                        } else {
                                            this.ownCards
                                                    .arrangeBySuit(this.ownCards
                                                            .getCards());
                                        }

                                        // A hand of 1 to 10 cards sets the low-card flag for seat
                                        // 0. The warning sound plays only while lowCardsWarned is
                                        // false, and then sets it. For example, 11 cards before a
                                        // play of 2 leaves 9, which warns; 9 before a play of 2
                                        // leaves 7, which stays silent.
                                        if (ownCards.getCount() > 0
                                                && ownCards.getCount() < 11) {
                                            deskInfo.lowCards[0] = true;
                                            if (!deskInfo.lowCardsWarned) {
                                                sender
                                                        .playSound((short) (gender + 30));
                                                deskInfo.lowCardsWarned = true;
                                            }

                                        }

                                        // An empty hand after the play gets its own sound instead
                                        // of the low-card warning, since a count of 0 fails the
                                        // test above.
                                        if (ownCards.getCount() == 0) {
                                            sender.playSound((short) 39);
                                        }

                                        deskInfo.showPlayButtons = false;

                                        // The own row is rebuilt from outCardInfo[0] slots 5
                                        // onward, and only when the evaluated type in slot 0 is
                                        // positive. For value 0x0E04 the face gets suit 4 (value %
                                        // 16) and rank 14 - 2 = 12.
                                        if (deskInfo.ownOutCards.size() > 0) {
                                            deskInfo.ownOutCards.clear();
                                        }

                                        if (deskInfo.outCardInfo[0][0] > 0) {
                                            for (int k = 0; k < outCards.size(); k++) {
                                                Card c = new Card();
                                                c.setValue(deskInfo.outCardInfo[0][k + 5]);
                                                c.setFace(
                                                        (deskInfo.outCardInfo[0][k + 5] % 16),
                                                        (((deskInfo.outCardInfo[0][k + 5] / 256) % 256) - 2));
                                                deskInfo.ownOutCards.add(c);
                                            }
                                        }

                                        outCardsView.setCenterCards(deskInfo.ownOutCards);
                                        outCardsView.layoutSeat((byte) 0);

                                        // Clearing prompted lets the next turn's prompt start from
                                        // the first suggestion.
                                        deskInfo.prompted = false;
                                        deskInfo.showPlayButtons = false;

                                    }

                                } else {
                                    tipPanel.visible = true;
                                    deskInfo.promptText = "2";
                                }
                            }

                        }
                    }

                    // The play button's pressed state is cleared after every press, including
                    // rejected selections and presses outside the player's turn.
                    deskInfo.outCardBtn.setState((byte) 0);
                    break;

                case 7: // 任选
                    // Sort by rank: this button hides and the suit-sort button shows, so only one
                    // of the pair is visible at a time. rankOrder decides how later re-sorts in
                    // this class order the hand.
                    deskInfo.sortByValueBtn.setState((byte) 0);
                    deskInfo.sortByValueBtn.setVisible(false);
                    deskInfo.sortByHsBtn.setVisible(true);

                    deskInfo.sortByHsBtn.focused = true;

                    deskInfo.rankOrder = true;
                    this.ownCards.arrangeByRank(this.ownCards.getCards());
                    for (Card c : ownCards.getCards()){
                        if (c.isRaised()) {
                            c.setRaised(false);
                        }
                    }
                    // The prompt progress is reset because the suggestions were found against the
                    // previous card order.
                    deskInfo.promptIndex = 0;
                    deskInfo.prompted = false;
                    deskInfo.promptCount = 0;

                    break;

                case 8: // 同花色
                    // Mirror of the rank sort: the suit-sort button hides, the rank-sort button
                    // shows and takes focus, and rankOrder turns false.
                    deskInfo.sortByHsBtn.setState((byte) 0);
                    deskInfo.sortByValueBtn.setVisible(true);
                    deskInfo.sortByValueBtn.focused = true;

                    deskInfo.sortByHsBtn.setVisible(false);
                    deskInfo.rankOrder = false;
                    this.ownCards.arrangeBySuit(this.ownCards.getCards());
                    // 清除选择牌的状态
                    for (Card c : ownCards.getCards()){
                        if (c.isRaised()) {
                            c.setRaised(false);

                        }
                    }
                    deskInfo.promptIndex = 0;
                    deskInfo.prompted = false;
                    deskInfo.promptCount = 0;

                    break;

                case 9: // 准备开始

                    // Ready stops the countdown without checking timing first, so any ready timer
                    // ends here.
                    deskInfo.startPending = false;
                    countdown.stop();
                    deskInfo.timing = false;

                    // The ready message carries this player's seat bit; the ready and quit buttons
                    // hide right after so the player cannot press ready twice.
                    sender.send(CardGrouper.buildReadyMsg(deskInfo.players[0].seatBit));


                    deskInfo.showReady = false;
                    deskInfo.readyButton.setVisible(false);
                    deskInfo.quitButton.setVisible(false);
                    // waitingPlayers turns on the animated waiting tip in draw. waitTick starts at
                    // 0 so the dots begin from none, and the player's own ready mark shows.
                    deskInfo.waitingPlayers = true;
                    waitTick = 0;

                    deskInfo.readyMarks[0].visible = true;
                    break;

                case 10: // regame
                    // Before the round is over, this button only moves key focus to the score
                    // sheet. After a round it restarts: it stops the timer, and it clears the
                    // table and sends ready only when inGame is false.
                    if (!deskInfo.roundOver) {

                        this.keyHandler.focusAfterScore(scoreSheet);
                    } else {

                        deskInfo.startPending = false;
                        countdown.stop();
                        deskInfo.timing = false;

                        Logger.log("zp.....isGameing....ConstVar.CONTINUE...."
                                + deskInfo.inGame);

                        if (!deskInfo.inGame) {
                            // The table is cleared before the ready message so nothing from the
                            // last round remains when the next deal arrives.
                            deskInfo.clearTable();

                            try {
                                // Pauses the calling thread for 30 ms between clearing the table
                                // and sending ready; an interrupt only prints its stack trace and
                                // the send still happens.
                                Thread.sleep(30);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }

                            sender.send(CardGrouper.buildReadyMsg(deskInfo.players[0].seatBit));
                        }

                        // After continuing, all end-of-round buttons hide. waitingRestart shows
                        // the waiting-for-restart tip, and eventType 0 makes sure a later timer
                        // callback has no restart action.
                        deskInfo.readyButton.setVisible(false);
                        deskInfo.continueButton.setVisible(false);
                        deskInfo.quitButton.setVisible(false);
                        deskInfo.roundOver = false;
                        deskInfo.waitingRestart = true;
                        waitTick = 0;

                        countdown.eventType = 0;
                        deskInfo.readyMarks[0].visible = true;
                        this.keyHandler.focusAfterScore(scoreSheet);
                    }
                    break;

                case 11: // exit
                    // Quit clears startPending, resets the quit button and hands the exit to the
                    // callback; nothing is sent from here.
                    deskInfo.startPending = false;
                    deskInfo.quitButton.setState((byte) 0);
                    sender.onQuit();
                    break;

                case 12: // 脚本结束后退出游戏按钮
                    // Acts only when the score sheet shows an exit button; it resets that button
                    // and moves key focus before the callback leaves.
                    if (scoreSheet.outButton != null) {
                        scoreSheet.outButton.setState((byte) 0);
                        this.keyHandler.focusAfterScore(scoreSheet);
                        sender.onLeaveAfterScore();
                    }
                    break;

                case 13:
                    // Combo buttons act only while deskInfo.showComboButtons is set. Each one asks
                    // HintFinder.searchCombo for a different kind (3, 4, 5 or 6) from the hand and
                    // deskInfo.
                    if (deskInfo.showComboButtons) {
                        HintFinder.searchCombo(this.ownCards, 3, deskInfo);

                        Logger.log("cardindex：不为-1必错 " + this.keyHandler.getCardIndex());
                        Logger
                                .log("functionindex一定不为-1: "
                                        + this.keyHandler.getFunctionIndex());

                        this.keyHandler.focusOutcardFromFunction();

                    }
                    break;

                case 14:
                    // Unlike the other combo buttons, kind 4 clears the function focus instead of
                    // moving focus to the play button.
                    if (deskInfo.showComboButtons) {
                        HintFinder.searchCombo(this.ownCards, 4, deskInfo);
                        Logger.log("cardindex：不为-1必错 " + this.keyHandler.getCardIndex());

                        this.keyHandler.clearFunctionFocus();

                    }
                    break;
                case 15:
                    if (deskInfo.showComboButtons) {
                        HintFinder.searchCombo(this.ownCards, 5, deskInfo);
                        Logger.log("cardindex：不为-1必错 " + this.keyHandler.getCardIndex());
                        this.keyHandler.focusOutcardFromFunction();
                    }
                    break;

                case 16: // 飞机
                    Logger.log("点击飞机按钮");
                    if (deskInfo.showComboButtons) {
                        HintFinder.searchCombo(this.ownCards, 6, deskInfo);
                        Logger.log("cardindex：不为-1必错 " + this.keyHandler.getCardIndex());
                        this.keyHandler.focusOutcardFromFunction();
                    }
                    break;
                // Unknown ids fall through with no action; selectButton has still been set to -1
                // above.
                default:
                    break;
            }
        }
    }

    /**
     * Handles a touch release. The hand gets the release first, since it may play cards or show a
     * tip. Then the seat highlights are cleared, then the button pressed on touch-down fires if
     * the finger stayed on it, and last, any button still in the pressed state (1) is set back to
     * 0.
     */
    private void dealTouchUpEvent () {

        Logger.log("in dealTouchUpEvent, selectButton = " + deskInfo.selectButton);

        // The hand receives the sender, the card rows and the tip panel, so a release on the hand
        // can send and show results without going through handleButton.
        this.ownCards.onTouchUp(sender, outCardsView, tipPanel, ownCards);

        // Seat highlights only last while a finger is down; every release turns all three off.
        deskInfo.rightHighlight = false;
        deskInfo.leftHighlight = false;
        deskInfo.topHighlight = false;

        // selectButton is set on touch-down and cleared by a move that leaves the button, so only
        // a press that ends inside the button reaches handleButton.
        if (-1 != deskInfo.selectButton) {
            Logger.log("进入按钮响应处理");
            handleButton(deskInfo.selectButton);
        }

        // This sweep releases any pressed button that handleButton did not reset itself, so no
        // button stays drawn as pressed after the finger lifts.
        for (byte i = 0; i < deskInfo.buttons.size(); i++) {
            TableButton button = deskInfo.buttons.get(i);
            if (button.getState() == 1) {
                button.setState((byte) 0);
            }
        }

    }



    /**
     * called by the key listener
     */
    @Override
    public final void onConfirm() {

        // selectedIndex is -1 when no card was picked by key, and the center key then does
        // nothing. It is set back to -1 at the end, so one press toggles a card only once.
        Logger.log("keyCenterInCard: ownCard.last_select_index " + ownCards.selectedIndex);
        // Each card that has key focus flips between raised and lowered. With one focused card,
        // one press raises it and the next press lowers it.
        if (-1 != ownCards.selectedIndex) {
            for (int k = 0; k < ownCards.getCount(); k++) {
                Card c = this.ownCards.getCards().get(k);
                // The whole hand is scanned because focus is held on the Card objects, not in an
                // index; every focused card is toggled.
                if (c.isFocused()) {
                    boolean selected = !c.isRaised();
                    c.setRaised(selected);

                    if (deskInfo.showTributeButtons) { // 有进贡/还贡按钮时，更新按钮坐标
                        this.keyHandler.setGongIndex();
                    }

                    // The hint search runs only while following another play (pass button
                    // visible), on the player's turn, and in rank order, since the searches work
                    // on that order.
                    if (deskInfo.passBtn.isVisible() && deskInfo.canPlay && deskInfo.rankOrder) {
                        Logger.log("keyCenterInCard：deskInfo.farmerSeat： "
                                + deskInfo.formerType + "deskInfo.lastBidSeat: "
                                + deskInfo.formerNum);
                        Logger.log("cyberixSdk2.searchnum： "
                                + this.hintFinder.hintState);
                        // With no prompt used yet (hintState 0), HintFinder extends the selection
                        // from the card just confirmed, against the previous play's type, count
                        // and values.
                        if (this.hintFinder.hintState == 0) {
                            this.hintFinder.searchHint(this.ownCards, deskInfo.formerType, deskInfo.formerNum,
                                    deskInfo.formerValues, c, this.keyHandler, deskInfo);
                        }
                        // After the hint button has set hintState to 1, only formerType 4 triggers
                        // a further search.
                        if (this.hintFinder.hintState == 1
                                && deskInfo.formerType == 4) {
                            this.hintFinder.searchAttachedPair(this.ownCards, c, this.keyHandler, deskInfo);
                        }

                    }

                }

            }

            Logger.log("keyCenterInCard: ownCard.getUpperNum(): "
                    + this.ownCards.getSelectedCount());
            // Leading the trick (pass button hidden) with exactly two cards raised lets HintFinder
            // complete a straight from them.
            if (this.ownCards.getSelectedCount() == 2 && deskInfo.canPlay
                    && (!deskInfo.passBtn.isVisible()) && deskInfo.rankOrder) {

                HintFinder.completeStraight(this.ownCards, deskInfo, this.keyHandler);
            }

            // The confirm sound plays once per press that had a card index, whatever the toggle
            // did.
            sender.playSound((short) 41);
            this.ownCards.selectedIndex = -1;


        }

    }

    /**
     * Timeout handler. The type values are the same numbers this class stores in
     * countdown.eventType: 10 for the end-of-round restart and 40 for tribute and return. After
     * the switch, the timer state is reset, timing is cleared and the timer is stopped, so each
     * expiry acts once.
     */
    @Override
    public final void doEventStep(byte type) {

        try {

            Logger.log("计时器超时! type = " + type);

            // A stale expiry after timing was cleared (for example, right after the player acted
            // and stopped the timer) does nothing.
            if (deskInfo.timing) {

                switch (type) {

                    case 0:

                        // timeoutCount counts expiries of type 0. Resetting 127 to 1 before the
                        // increment keeps it between 2 and 127 once it passes 1, for example 127
                        // then 1 then 2. draw shows the cancel-auto sprite while timeoutCount is
                        // above 1.
                        if (127 == deskInfo.timeoutCount) {
                            deskInfo.timeoutCount = 1;
                        }

                        deskInfo.timeoutCount++;
                        break;

                    case 10:
                        // Restart on expiry: clear the table and send ready, as the continue
                        // button does. Here waitingRestart turns off, so no waiting tip shows.
                        deskInfo.clearTable();

                        sender.send(CardGrouper.buildReadyMsg(
                                deskInfo.players[0].seatBit));
                        deskInfo.readyButton.setVisible(false);
                        deskInfo.continueButton.setVisible(false);
                        deskInfo.quitButton.setVisible(false);
                        deskInfo.roundOver = false;
                        deskInfo.waitingRestart = false;
                        waitTick = 0;

                        Logger.log("计时器超时!关闭战绩");
                        break;

                    case 20: {

                        // Sends a cmd 3 packet with valueA 0 for this seat, indexed by the last
                        // server sequence in msgBuilder.seq.
                        Packet send = new Packet();
                        send.cmd = 3;
                        send.padding = -1;
                        send.seat = deskInfo.players[0].seatBit;
                        send.index = msgBuilder.seq;
                        send.valueA = 0;
                        Logger.log("sendCallMsg-->send.cmd = " + send.cmd + "send.seat = " + send.seat
                                + "send.valueA = " + send.valueA);
                        sender.send(ByteUtil.toBytes(send));

                        deskInfo.showPlayButtons = false;
                        // autoMode decides how auto-play goes on after a timeout. Mode 1 only sets
                        // autoDelay to 10; mode 2 sets autoDelay to 2 and turns on autoPlay, which
                        // also shows the cancel-auto sprite. Any touch resets both in onTouch.
                        if (deskInfo.autoMode == 1) {
                            deskInfo.autoDelay = 10;
                        } else if (deskInfo.autoMode == 2) {
                            deskInfo.autoDelay = 2;

                            deskInfo.autoPlay = true;
                        }

                        break;
                    }

                    case 30:

                        // The client acts on a play timeout only when ownTurn is set; either way
                        // the auto settings below still apply.
                        if (deskInfo.ownTurn) {
                            deskInfo.promptIndex = 0;


                            if (deskInfo.formerType == 0) { // 随意出牌 模拟客户端点按钮及发送消息

                                // On a free lead, the client plays the last card in the hand's
                                // list alone, so the played card depends on the current sort
                                // order.
                                Card lastCard = this.ownCards.getCards().get(
                                        this.ownCards.getCards().size() - 1);

                                ArrayList<Card> playedCards = new ArrayList<Card>();
                                playedCards.add(lastCard);
                                this.ownCards.getCards().remove(
                                        this.ownCards.getCards().size() - 1);

                                // relayout closes the gap left by the removed card; here the hand
                                // is not re-sorted.
                                this.ownCards.relayout();

                                if (deskInfo.ownOutCards.size() > 0)
                                    deskInfo.ownOutCards.clear();
                                // The own row shows the played Card object itself, unlike the play
                                // button, which rebuilds the row from outCardInfo.
                                deskInfo.ownOutCards.addAll(playedCards);

                                outCardsView.setCenterCards(deskInfo.ownOutCards);
                                outCardsView.layoutSeat((byte) 0);

                                int outCardArr[] = new int[playedCards.size()];
                                int cyberixNumInOut = 0;

                                for (int k = 0; k < playedCards.size(); k++) {
                                    outCardArr[k] = playedCards.get(k).getValue();

                                    // Same wild test as the send button: rank byte equal to
                                    // scoreArr[0] and low nibble 4.
                                    if (((outCardArr[k] / 256) % 256) == deskInfo.scoreArr[0]
                                            && (outCardArr[k] % 16) == 4) {
                                        cyberixNumInOut++;
                                    }

                                }
                                // The single card goes through the same evaluation and result
                                // packet as a manual play; the wild count is 0 or 1 here.
                                int cardType =
                                        cardRules
                                        .evaluateHand(playedCards
                                                .size(),
                                                outCardArr);

                                Logger.log("超时代打中    cyberixNum = "
                                        + cyberixNumInOut);
                                Packet p =
                                        cardRules
                                        .buildResult(outCardArr,
                                                playedCards.size(),
                                                cyberixNumInOut,
                                                cardType);


                                sender.send(ByteUtil.toBytes(p));

                                // ownTurn is cleared so a repeated expiry cannot play a second
                                // card on this turn.
                                deskInfo.ownTurn = false;
                                deskInfo.showPlayButtons = false;

                                // The low-card flag is set for any count under 11, including 0; no
                                // warning sound plays on this path.
                                if (this.ownCards.getCount() < 11) {
                                    deskInfo.lowCards[0] = true;
                                }

                            } else if (deskInfo.formerType != 0) {


                                // When there is a previous play to beat, the timeout passes
                                // instead of searching for a play.
                                sender.send(msgBuilder
                                        .buildPassMsg(deskInfo.players[0].seatBit));


                                // If the play buttons were still shown, they are hidden and key
                                // focus returns to the cards so it does not stay on a hidden
                                // button.
                                if (deskInfo.showPlayButtons) {



                                    deskInfo.showPlayButtons = false;


                                    Logger.log("轮到自己出牌超时出牌,发过指令1，buttonindex: "
                                            + this.keyHandler.getButtonIndex()
                                            + " cardindex: "
                                            + this.keyHandler.getCardIndex());
                                    this.keyHandler.focusCards();

                                    Logger.log("轮到自己出牌超时出牌,发过指令2，buttonindex: "
                                            + this.keyHandler.getButtonIndex()
                                            + " cardindex: "
                                            + this.keyHandler.getCardIndex());

                                }
                            }

                            // Raised cards are lowered after either action so the next turn starts
                            // with nothing selected.
                            for (Card c : ownCards.getCards()){
                                if (c.isRaised()) {
                                    c.setRaised(false);
                                }
                            }

                        }
                        // Same autoMode handling as type 20, applied whether or not it was the
                        // player's turn.
                        if (deskInfo.autoMode == 1) {
                            deskInfo.autoDelay = 10;

                        } else if (deskInfo.autoMode == 2) {
                            deskInfo.autoDelay = 2;

                            deskInfo.autoPlay = true;
                        }


                        break;

                    case 40: {

                        // Tribute or return timeout: picks a card for the player and sends it as
                        // cmd 3. Only one of tributing and returning is acted on, in that order.
                        Packet p = new Packet();

                        if (deskInfo.tributing) {
                            for (byte k = 0; k < ownCards.getCount(); k++) {
                                int cardValue = ownCards.getCards().get(k).getValue();
                                // Takes the first card that is not wild: a card is skipped only
                                // when its rank byte equals scoreArr[0] and its low nibble is 4.
                                // If none passes, nothing is sent and tributing stays true.
                                if (((cardValue / 256) % 256) != deskInfo.scoreArr[0]
                                        || (cardValue % 16) != 4) {

                                    Logger.log("超时代打中，进贡的牌为: pm = "
                                            + ((cardValue / 256) % 256) + " hs = "
                                            + ByteUtil.suitName((cardValue % 16)));

                                    // tributeCardId keeps the top byte of the chosen card value.
                                    // dealMsg cmd 3 later uses it to build the value of the card
                                    // received in the exchange.
                                    deskInfo.tributeCardId = (cardValue / 256)
                                            / 256 / 256;

                                    p.cmd = 3;
                                    p.seat = deskInfo.players[0].seatBit;
                                    // The top byte of the card value moves to bits 16 to 23, with
                                    // 0x01 in the top byte for tribute. For a top byte of 0x05 the
                                    // result is 0x00050000 | 0x01000000 = 0x01050000.
                                    p.valueA = (((((cardValue / 256) / 256) / 256) << 16) & 0x00ff0000)
                                            | 0x01000000;

                                    sender.send(ByteUtil.toBytes(p));

                                    // The first card with a matching value is removed, and the
                                    // loop breaks at once, so the for-each never continues over
                                    // the modified list.
                                    for (Card c : ownCards.getCards()){
                                        if (c.getValue() == cardValue) {
                                            this.ownCards.getCards().remove(c);
                                            break;
                                        }
                                    }

                                    this.ownCards.relayout();

                                    // Clearing the flags hides the tribute buttons and keeps a
                                    // later expiry from giving a second card.
                                    deskInfo.showTributeButtons = false;
                                    deskInfo.tributing = false;

                                    break;

                                }

                            }

                        } else if (deskInfo.returning) {
                            // Return takes the last card in the hand's list with no wild-card
                            // test, unlike tribute. The top byte is flagged with 0x02 instead of
                            // 0x01.
                            int cardValue = this.ownCards.getCards().get(
                                    this.ownCards.getCount() - 1).getValue();

                            Logger.log("超时代打中，还贡的牌为: pm = "
                                    + ((cardValue / 256) % 256) + " hs = "
                                    + ByteUtil.suitName((cardValue % 16)));

                            deskInfo.tributeCardId = (cardValue / 256) / 256 / 256;

                            p.cmd = 3;
                            p.seat = deskInfo.players[0].seatBit;
                            p.valueA = ((((((cardValue / 256) / 256) / 256) << 16) & 0x00ff0000) | 0x02000000);

                            sender.send(ByteUtil.toBytes(p));

                            for (Card c : ownCards.getCards()){
                                if (c.getValue() == cardValue) {
                                    this.ownCards.getCards().remove(c);
                                    break;
                                }

                            }
                            this.ownCards.relayout();

                            deskInfo.showTributeButtons = false;
                            deskInfo.returning = false;

                        }

                        if (deskInfo.autoMode == 1) {
                            deskInfo.autoDelay = 10;

                        } else if (deskInfo.autoMode == 2) {
                            deskInfo.autoDelay = 2;

                            deskInfo.autoPlay = true;
                        }

                        Logger.log("进还贡超时：gongindex为-1必错: "
                                + this.keyHandler.getGongButtonIndex());

                        // Key focus is reset after either action because the tribute buttons are
                        // now hidden.
                        this.keyHandler.resetFocus();

                        break;
                    }

                    case 50: {

                        // Sends a cmd 30 packet with data[0] set to 0 and the last server
                        // sequence; unlike types 20 and 30, the auto settings are not changed.
                        Packet send = new Packet();
                        send.cmd = 30;
                        send.padding = -1;
                        send.seat = deskInfo.players[0].seatBit;
                        send.index = msgBuilder.seq;
                        send.data[0] = 0;
                        Logger.log("sendCallMsg-->send.cmd = " + send.cmd + "send.seat = " + send.seat
                                + "send.data[0] = " + send.data[0]);
                        sender.send(ByteUtil.toBytes(send));
                        break;
                    }

                    case 60: {

                        // Sends a cmd 5 packet with valueB 0 and no sequence index; unlike types
                        // 20 and 30, the auto settings are not changed.
                        Packet send = new Packet();
                        send.cmd = 5;
                        send.padding = -1;
                        send.seat = deskInfo.players[0].seatBit;
                        send.valueB = 0;
                        sender.send(ByteUtil.toBytes(send));
                        break;
                    }
                    default:
                        break;
                }

                // The reset runs for every type, including unknown ones that only reach default.
                countdown.state = 0;
                countdown.eventType = 0;

                deskInfo.timing = false;
                countdown.stop();
            }
        } catch (Exception e) {
            Logger.log("Exception in desk doEvent_step err:" + e.toString());
        }
    }

    // for user quit / over money, ask resume
    @Override
    public final void onRoomNotice(byte type, byte seatBits) {

        // Room notices by type: 2 means seats short of coins, 3 means start, 0 means round over,
        // and 1 means players quit. Type 0 and the type 2 branch for other seats start a restart
        // countdown with eventType 10.
        switch (type) {

            case 2:

                String noMoneyNames = " ";
                // Only the low four bits are seat bits, one per seat. For example, 0x15 keeps 0x5,
                // which marks two seats.
                byte noMoneyBits = (byte) (seatBits & 0XF);

                Logger.log("noMoneySeat = " + noMoneyBits);

                // If this player's own bit is set, the other seats are not listed; this player
                // gets the notice and the callback handles leaving.
                if ((deskInfo.players[0].seatBit & noMoneyBits) == deskInfo.players[0].seatBit) {

                    noMoneyNames += ("  " + deskInfo.players[0].nickname);
                    deskInfo.promptText = "您的金币不够房间下限,退出了房间!";
                    tipPanel.visible = true;

                    sender.onNoMoney();

                } else {
                    // When only other seats are short, the round ends here. Any running timer is
                    // stopped first so the restart countdown replaces it.
                    deskInfo.roundOver = true;
                    if (deskInfo.timing) {
                        countdown.stop();

                        deskInfo.timing = false;
                        countdown.eventType = 0;
                    }
                    // show buttons for resume

                    deskInfo.continueButton.setState((byte) 0);
                    deskInfo.continueButton.setVisible(true);
                    deskInfo.quitButton.setState((byte) 0);
                    deskInfo.quitButton.setVisible(true);

                    // 13 shown against a 15-second timer matches the two-second offset
                    // applied in onTimerEvent for eventType 10.
                    deskInfo.clock.seconds = 13;
                    deskInfo.clock.visible = true;

                    // A 15-second restart countdown. If it runs out, doEventStep type 10 clears
                    // the table and sends ready for the player.
                    countdown.state = 1;
                    countdown.seconds = 15;
                    countdown.eventType = 10;

                    countdown.start();

                    deskInfo.timing = true;
                    // The names loop only runs when at least one seat bit is set; otherwise the
                    // notice lists no names.
                    if (noMoneyBits > 0) {
                        // All four bits are checked, and our own bit is skipped. The seat
                        // index is (our seat number + 4 - i) % 4; the + 4 keeps the value
                        // non-negative before the modulo. Seat number 0 with i = 1 gives 3.
                        for (byte i = 0; (i < 4); i++) {
                            byte bit = (byte) (1 << i);
                            if ((bit != deskInfo.players[0].seatBit)
                                    && (noMoneyBits & bit) == bit) {
                                byte seatIndex =
                                        (byte) (((ByteUtil.seatNumber(deskInfo.players[0].seatBit)
                                                + 4 - i) % 4));
                                noMoneyNames += (deskInfo.players[seatIndex].nickname + "  ");
                            }
                        }
                    }

                    deskInfo.promptText =
                            "用户" + noMoneyNames + "的金币不够房间下限,退出了房间";
                    tipPanel.visible = true;
                }
                break;
            case 3: // 游戏开始

                // Game start hides the ready and quit buttons and both waiting tips, then shows
                // the start tip.
                deskInfo.promptText = "游戏开始了";

                deskInfo.showReady = false;
                deskInfo.readyButton.setVisible(false);
                deskInfo.quitButton.setVisible(false);

                deskInfo.waitingPlayers = false;
                deskInfo.waitingRestart = false;

                tipPanel.visible = true;
                break;

            case 0:
                // Round over without a coin problem: shows continue and quit with a 20-second
                // restart countdown.
                deskInfo.roundOver = true;
                // show buttons for resume
                deskInfo.continueButton.setState((byte) 0);
                deskInfo.continueButton.setVisible(true);
                deskInfo.quitButton.setState((byte) 0);
                deskInfo.quitButton.setVisible(true);

                // 18 shown against a 20-second timer matches the two-second offset applied in
                // onTimerEvent for eventType 10.
                deskInfo.clock.seconds = 18;
                deskInfo.clock.visible = true;

                countdown.state = 1;
                countdown.seconds = 20;
                countdown.eventType = 10;

                countdown.start();

                deskInfo.timing = true;
                break;

            case 1:
                Logger.log("询问游戏是否开始");

                // Announces the players who quit and marks every other seat offline. The names
                // list stays empty when toSeatIndex on the remaining bits returns 0.
                String quitNames = "";
                // 15 - seatBits flips the low four bits, leaving the seats not in seatBits:
                // 0b1011 gives 0b0100.
                byte quitSeat =
                        ByteUtil.toSeatIndex((byte) (15 - seatBits),
                                deskInfo.players[0].seatBit);

                Logger.log("userQuit seatindex = " + quitSeat + " seat = "
                        + seatBits);

                if (quitSeat != 0) {
                    byte quitBits =
                            (byte) ((15 - seatBits) & 0XF);

                    byte bit = 1;
                    // The four seat bits are tested from 1 up to 8, and each set bit adds that
                    // seat's nickname with a trailing comma. For seatBits 0b1011, only bit 0b0100
                    // is set.
                    for (int i = 0; i < 4; i++) {

                        if (((quitBits & bit) > 0)) {

                            byte seatIndex =
                                    ByteUtil.toSeatIndex(bit,
                                            deskInfo.players[0].seatBit);

                            quitNames = quitNames + deskInfo.players[seatIndex].nickname + ",";
                        }
                        bit = (byte) (bit << 1);
                    }
                }

                deskInfo.promptText = "用户" + quitNames + "退出了游戏";

                // All three other players are marked offline whatever the names loop found.
                for (int i = 1; i < 4; i++) {
                    deskInfo.players[i].online = false;
                }
                tipPanel.visible = true;

                break;
            default:
                break;
        }
    }

    // for key press
    public final void onKey(int keyCode) {
        // Keys are forwarded only while the key handler exists, so presses after destroyDesk are
        // ignored; errors are logged and swallowed.
        try {
            if (keyHandler != null)
                keyHandler.onKeyDown(keyCode);
        } catch (Exception e) {
            Logger.log("err in onKey:" + e.toString());
        }

    }

    /**
     * Draws the whole table.
     */
    public final void draw(Canvas g) {
        // Draws back to front: background, table info, opponents, center cards, base info, hand,
        // avatars, marks, buttons, tips, timer, played cards, animations, seat marks, timed
        // effects, waiting tips, chat and the score sheet on top. Any exception ends the frame
        // early but is only logged.
        try {

            // Nothing is drawn once stopping is set; the catch in dealMsg clears it.
            if (deskInfo.stopping) { // player need quit
                return;
            }

            // The scale matrix maps layout coordinates to the screen, so every draw call below
            // uses the unscaled dimens positions.
            g.setMatrix(deskInfo.scaleMatrix);
            g.setDrawFilter(drawFilter);

            // Background and cloth each have their own try/catch, so a failure in either one does
            // not stop the rest of the frame.
            Sprite background = deskInfo.background;
            if (background != null) {
                try {
                    background.draw(g);
                } catch (Exception e) {
                    Logger.log("Exception in DrawBackGround err:" + e.toString());
                }
            }
            Sprite tableCloth = deskInfo.tableCloth;
            if (tableCloth != null) {
                try {
                    tableCloth.draw(g);
                } catch (Exception e) {
                    Logger.log("Exception in DrawBackGround err:" + e.toString());
                }
            }

            // Table info is drawn right after the background so everything else lies on top of it.
            painter.drawTableInfo(g, deskInfo);

            // Opponents' card backs use the counts set through rightSeat, topSeat and leftSeat
            // after deals and turns.
            painter.drawRightCards(g, deskInfo, rightSeat);

            painter.drawTopCards(g, deskInfo, topSeat);

            painter.drawLeftCards(g, deskInfo, leftSeat);

            // The center row and its sprite appear only after showCenter is set by cmd 8 and
            // disappear when a final score clears it.
            if (deskInfo.showCenter) {
                outCardsView.drawTopAndRecentCards(g);
                Sprite cyberix = deskInfo.cyberixSprite;
                if (cyberix != null) {
                    try {
                        cyberix.draw(g);
                    } catch (Exception e) {
                        Logger.log("Exception in drawUpCards err:" + e.toString());
                    }
                }
            }

            // base info
            try {
                // The bet image shows only when the base score is above 1.
                if (deskInfo.baseScore > 1L) {
                    deskInfo.betImage.draw(g);
                }
                deskInfo.cfblImage.draw(g);
                deskInfo.infoBgImage.draw(g);
                // Only one sort button is visible at a time; the focus frame is drawn after the
                // visible one.
                if (deskInfo.sortByValueBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.sortByValueBtn.getImage(),
                            (int) deskInfo.sortByValueBtn.getX(), (int) deskInfo.sortByValueBtn.getY());
                    this.keyHandler.drawSortFocus(g);
                }
                if (deskInfo.sortByHsBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.sortByHsBtn.getImage(),
                            (int) deskInfo.sortByHsBtn.getX(), (int) deskInfo.sortByHsBtn.getY());
                    this.keyHandler.drawSortFocus(g);
                }
            } catch (Exception e) {
                Logger.log("GameDeskDraw...drawBaseInfo." + e.toString());
            }

            painter.drawAlarmLights(g, deskInfo);

            if (deskInfo.showPlayers) {
                painter.drawPlayerInfo(g, deskInfo);
            }

            // The own hand is drawn only after the first deal sets showOwnCards, with the key
            // focus frame from the key handler.
            if (deskInfo.showOwnCards){
                ownCards.drawFrame(g, keyHandler);
            }

            // 画头像
            if (deskInfo.players[0].nickname != null) {
                // Gender 0 uses the women images and gender 1 the men images; other values draw no
                // avatar. A disconnected flag of 1 draws it grayed.
                if (deskInfo.players[0].gender == 0) {
                    if (deskInfo.players[0].disconnected == 1) {
                        deskInfo.womenImages[0].drawGrayed(g);
                    } else {
                        deskInfo.womenImages[0].draw(g);
                    }
                } else if (deskInfo.players[0].gender == 1) {
                    if (deskInfo.players[0].disconnected == 1) {
                        deskInfo.menImages[0].drawGrayed(g);
                    } else {
                        deskInfo.menImages[0].draw(g);
                    }
                }
            }

            // Finish marks for the four seats are drawn by index; the arrays hold one mark per
            // seat.
            for (byte i =0; i < 4; i++) {
                if (deskInfo.touyouMarks[i].visible)
                    deskInfo.touyouMarks[i].draw(g);
            }

            for (byte i = 0; i < 4; i++) {
                if (deskInfo.eryouMarks[i].visible)
                    deskInfo.eryouMarks[i].draw(g);
            }



            // Play buttons appear only on the player's turn, with the key focus drawn by the
            // painter from the key handler.
            if (deskInfo.showPlayButtons) {
                painter.drawPlayButtons(g, deskInfo, this.keyHandler);
            }


            // Tribute and return buttons show only while a tribute phase is active; at most one of
            // the two is visible.
            if (deskInfo.showTributeButtons) {
                if (deskInfo.tributeBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.tributeBtn.getImage(),
                            deskInfo.tributeBtn.getX(), deskInfo.tributeBtn.getY());
                    this.keyHandler.drawTributeFocus(g);
                }
                if (deskInfo.returnBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.returnBtn.getImage(),
                            deskInfo.returnBtn.getX(), deskInfo.returnBtn.getY());
                    this.keyHandler.drawTributeFocus(g);
                }
            }


            for (byte i = 0; i < 4; i++) {
                if (deskInfo.readyMarks[i].visible)
                    deskInfo.readyMarks[i].draw(g);
            }


            // The four combo buttons are drawn while showComboButtons is set, followed by their
            // key focus frame.
            if (deskInfo.showComboButtons) {
                if (deskInfo.lianduiBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.lianduiBtn.getImage(),
                            deskInfo.lianduiBtn.getX(), deskInfo.lianduiBtn.getY());
                }
                if (deskInfo.sdBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.sdBtn.getImage(),
                            deskInfo.sdBtn.getX(), deskInfo.sdBtn.getY());
                }
                if (deskInfo.zdBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.zdBtn.getImage(),
                            deskInfo.zdBtn.getX(), deskInfo.zdBtn.getY());
                }
                if (deskInfo.lszBtn.isVisible()) {
                    TableButton.draw(g, deskInfo.lszBtn.getImage(),
                            deskInfo.lszBtn.getX(), deskInfo.lszBtn.getY());
                }
                this.keyHandler.drawComboFocus(g);
            }


            // Cancel-auto shows during auto-play and after a second timeout with no touch, because
            // onTouch sets timeoutCount back to 0.
            if (deskInfo.autoPlay || deskInfo.timeoutCount > 1) {
                Sprite cancelAuto = deskInfo.cancelAutoSprite;
                if (cancelAuto != null) {
                    try {
                        cancelAuto.draw(g);
                    } catch (Exception e) {
                        Logger.log("Exception in drawCancelTuoGuan err:" + e.toString());
                    }
                }
            }




            // The tip text comes from deskInfo.promptText, which holds a short code on some paths
            // and a full sentence on others.
            if (tipPanel.visible) {
                painter.drawTip(g, tipPanel, deskInfo.promptText, deskInfo);
            }


            // The clock is drawn only while the countdown runs, using the seconds written by
            // onTimerEvent.
            if (deskInfo.timing) {
                painter.drawTimer(g, deskInfo.clock, countdown);
            }



            // Played cards are drawn after the buttons, so they cover any button in the same area.
            outCardsView.drawOutcards(g);
            painter.drawJiPaiInfo(g, deskInfo);

            if (deskInfo.showZhadanAnim)
                painter.drawZhaDanAnim(g, deskInfo);
            if (deskInfo.showHuojianAnim)
                painter.drawHuojianAnim(g, deskInfo);



            // Seat numbers 1, 2 and 3 are right, top and left, matching layoutSeat; pass, bomb and
            // rocket marks are cleared on each cmd 6.
            if (deskInfo.passRight) {
                painter.drawSeatMark(g, R.drawable.guo, 1);
            }
            if (deskInfo.passTop) {
                painter.drawSeatMark(g, R.drawable.guo, 2);
            }
            if (deskInfo.passLeft) {
                painter.drawSeatMark(g, R.drawable.guo, 3);
            }

            if (deskInfo.bombRight) {
                painter.drawSeatMark(g, R.drawable.za, 1);
            }
            if (deskInfo.bombTop) {
                painter.drawSeatMark(g, R.drawable.za, 2);
            }
            if (deskInfo.bombLeft) {
                painter.drawSeatMark(g, R.drawable.za, 3);
            }

            if (deskInfo.rocketRight) {
                painter.drawSeatMark(g, R.drawable.huojian, 1);
            }
            if (deskInfo.rocketTop) {
                painter.drawSeatMark(g, R.drawable.huojian, 2);
            }
            if (deskInfo.rocketLeft) {
                painter.drawSeatMark(g, R.drawable.huojian, 3);
            }


            // The tribute effect hides itself 3 seconds after effectStartTime. This check runs
            // only while frames are drawn, so the effect can stay set longer if drawing pauses.
            if (deskInfo.showTributeEffect) {
                deskInfo.kanggongImage.draw(g);
                if ((System.currentTimeMillis() - deskInfo.effectStartTime) > 3 * 1000) {
                    deskInfo.showTributeEffect = false;
                }

            }

            // Each per-seat mark hides one second after that seat's markTimes entry. All six mark
            // kinds share markTimes[i], so they expire together for a seat.
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.bcMarks[i].visible) {
                    deskInfo.bcMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.bcMarks[i].visible = false;
                    }
                }
            }
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.ldMarks[i].visible) {
                    deskInfo.ldMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.ldMarks[i].visible = false;
                    }
                }
            }
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.lszMarks[i].visible) {
                    deskInfo.lszMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.lszMarks[i].visible = false;
                    }
                }
            }
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.sdeMarks[i].visible) {
                    deskInfo.sdeMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.sdeMarks[i].visible = false;
                    }
                }
            }
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.szMarks[i].visible) {
                    deskInfo.szMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.szMarks[i].visible = false;
                    }
                }
            }
            for (byte i = 0; i < 4; ++i) {
                if (deskInfo.thsMarks[i].visible) {
                    deskInfo.thsMarks[i].draw(g);
                    if ((System.currentTimeMillis() - deskInfo.markTimes[i]) > 1 * 1000) {
                        deskInfo.thsMarks[i].visible = false;
                    }
                }
            }

            // The center effect shares effectStartTime with the tribute effect but hides after 2
            // seconds, so a newer start time for either one extends both.
            if (deskInfo.centerEffect.visible) {
                deskInfo.centerEffect.draw(g);
                if ((System.currentTimeMillis() - deskInfo.effectStartTime) > 2 * 1000) {
                    deskInfo.centerEffect.visible = false;
                }
            }


            // Waiting tips for other players' tribute or return, set by cmd 2 when this seat is
            // not involved.
            if (deskInfo.waitTribute) {
                painter.drawWaitTribute(g, deskInfo, (byte) 1);
            }

            if (deskInfo.waitReturn) {
                painter.drawWaitTribute(g, deskInfo, (byte) 2);
            }

            // Ready and quit are drawn as a pair, with the menu cursor from the key handler.
            if (deskInfo.showReady) {
                TableButton.draw(g, deskInfo.readyButton.getImage(), (int) deskInfo.readyButton.getX(),
                        (int) deskInfo.readyButton.getY());
                TableButton.draw(g, deskInfo.quitButton.getImage(), (int) deskInfo.quitButton.getX(),
                        (int) deskInfo.quitButton.getY());
                this.keyHandler.drawMenuCursor(g);

            }




            // waitTick / 20 picks 0 to 3 dots, so each dot count lasts 20 frames. For example,
            // waitTick 45 gives 2 dots.
            if (deskInfo.waitingPlayers) {

                if (waitTick / 20 == 0) {
                    TableDrawer.drawWaitTip(g, true,
                            "等待其他用户进入游戏,欢迎加入QQ群123456789");
                } else if ((1 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, true,
                            "等待其他用户进入游戏,欢迎加入QQ群123456789.");
                } else if ((2 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, true,
                            "等待其他用户进入游戏,欢迎加入QQ群123456789..");
                } else if ((3 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, true,
                            "等待其他用户进入游戏,欢迎加入QQ群123456789...");
                }
                // After 79 the counter goes back to 0, so one cycle is 80 frames. If both wait
                // flags are set, the shared counter steps twice per frame.
                if (79 == waitTick) {
                    waitTick = 0;
                } else {
                    waitTick++;
                }

            }
            // The restart tip uses the same dot timing as the waiting tip above.
            if (deskInfo.waitingRestart) {

                if (waitTick / 20 == 0) {
                    TableDrawer.drawWaitTip(g, false, "等待其他用户重新开局");
                } else if ((1 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, false, "等待其他用户重新开局.");
                } else if ((2 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, false, "等待其他用户重新开局..");
                } else if ((3 == waitTick / 20)) {
                    TableDrawer.drawWaitTip(g, false, "等待其他用户重新开局...");
                }
                if (79 == waitTick) {
                    waitTick = 0;
                } else {
                    waitTick++;
                }

            }

            // Chat hides 3 seconds after chatTime, but this frame still draws it; it disappears on
            // the next frame.
            if (deskInfo.showChat) {
                if ((System.currentTimeMillis() - deskInfo.chatTime) > 1000 * 3)
                    deskInfo.showChat = false;

                painter.drawChatToast(g, deskInfo.chatBubble, deskInfo.chatText);
            }

            // The score sheet is drawn last so it covers the whole table. resetKeyCard runs every
            // frame while it is visible, so a pending focus request is applied as soon as the
            // sheet appears.
            if ((scoreSheet != null) && (scoreSheet.visible)) {
                scoreSheet.draw(g, deskInfo.finalScore);
                resetKeyCard(this.keyHandler);

                if (scoreSheet.startButton != null) {
                    TableButton.draw(g, scoreSheet.startButton.getImage(),
                            scoreSheet.startButton.getX(), scoreSheet.startButton.getY());
                    this.keyHandler.drawScoreFocus(g);
                }
                if (scoreSheet.outButton != null) {
                    TableButton.draw(g, scoreSheet.outButton.getImage(),
                            scoreSheet.outButton.getX(), scoreSheet.outButton.getY());
                    this.keyHandler.drawScoreFocus(g);
                }
            }
        } catch (Exception e) {
            Logger.log("in draw err:" + e.toString());
        }
    }

    /**
     * The key handler's active flag is a one-shot request and is cleared on first use. Focus moves
     * to continue, and off exit, only if continue exists and is not already focused.
     */
    private void resetKeyCard(DeskKeyHandler keys) {
        if (keys.active) {
            Logger.log("进入游戏结束聚焦操作！");
            keys.active = false;

            if (keys.continueButton != null && !keys.continueButton.focused) {
                keys.continueButton.focused = true;
                keys.returnButton.focused = false;
            }
        }
    }

    /**
     * Every touch event, moves included, cancels auto-play: autoDelay goes back to 25, autoPlay
     * turns off and timeoutCount goes to 0.
     */
    public final void onTouch(MotionEvent event) {
        try {


            float x = event.getX();
            float y = event.getY();

            deskInfo.autoDelay = 25;

            deskInfo.autoPlay = false;
            deskInfo.timeoutCount = 0;

            switch (event.getAction()) {// 处理触摸事件
                // A drag goes to the hand first, which can raise cards under the finger.
                case MotionEvent.ACTION_MOVE:
                    this.ownCards.onTouchMove((int) x, (int) y, this.outCardsView);
                    if (-1 != deskInfo.selectButton) {

                        Logger.log("selectButton move= " + deskInfo.selectButton);

                        if (-1 != deskInfo.selectButton) {
                            // The pressed button is found at index selectButton - 1 of
                            // deskInfo.buttons, so id 1 maps to index 0.
                            TableButton button =
                                    deskInfo.buttons.get(deskInfo.selectButton - 1);

                            if (button != null) {
                                // Leaving the pressed button's rectangle cancels the press, so
                                // lifting the finger outside it does nothing.
                                if (!ByteUtil.isInside(button.getX(), button.getY(),
                                        button.getWidth(), button.getHeight(), x, y)) {
                                    deskInfo.selectButton = -1;
                                    button.setState((byte) 0);
                                }
                            }
                        }



                    }

                    break;
                // All release handling, including firing a button, is in dealTouchUpEvent.
                case MotionEvent.ACTION_UP:
                    dealTouchUpEvent();

                    break;
                case MotionEvent.ACTION_DOWN:
                    Logger.log("in dealTouchDownEvent");
                    // A touch below bgHeight minus the scaled card height goes only to the hand
                    // and returns, so buttons in that strip are never tested on touch-down.
                    if (y > (dimens.bgHeight - GameConfig.cardHeight * GameConfig.scale)) {
                        this.ownCards.onTouchDown((int) x, (int) y);

                        return;
                    }

                    // 关闭战绩
                    if ((null != scoreSheet) && scoreSheet.visible) {
                        // A touch inside the score sheet's close box hides the sheet; the buttons
                        // below are still tested for the same touch.
                        if (x > dimens.zhanjiFrameCloseLeft
                                && x < (dimens.zhanjiFrameCloseLeft + dimens.zhanjiFrameCloseWidth)
                                && y > dimens.zhanjiFrameCloseTop && y < (dimens.zhanjiFrameCloseTop + dimens.zhanjiFrameCloseHeight)) {
                            scoreSheet.visible = false;
                        }
                    }


                    // With no play or tribute buttons shown, any earlier selection is dropped
                    // before the sort and menu buttons are tested.
                    if (!deskInfo.showPlayButtons && !deskInfo.showTributeButtons) {
                        deskInfo.selectButton = -1;
                    } else {


                        // Tribute buttons are at list indices 0 and 1. The first visible one under
                        // the finger decides: state 2 (disabled) stops the search, and state 0
                        // becomes pressed (state 1) and records its id.
                        if (deskInfo.showTributeButtons) {
                            for (short i = 0; i < 2; i++) {
                                TableButton b =
                                        deskInfo.buttons.get(i);
                                if (b.isVisible()
                                        && ByteUtil.isInside(b.getX(),
                                                b.getY(),
                                                b.getWidth(),
                                                b.getHeight(), x,
                                                y)) {
                                    if (2 == b.getState()) {// 按钮禁止点击
                                        break;
                                    } else if (b.getState() == 0) {
                                        if (b.isVisible()) {
                                            deskInfo.selectButton =
                                                    b.getId();
                                            b.setState((byte) 1);
                                            break;
                                        }
                                    }
                                }

                            }

                        }
                        // Play buttons are at indices 2 to 5 and use the same state rules; a
                        // button already in state 1 is skipped and the search goes on.
                        if (deskInfo.showPlayButtons) {
                            for (short i = 2; i < 6; i++) {
                                TableButton b =
                                        deskInfo.buttons.get(i);
                                if (b.isVisible()
                                        && ByteUtil.isInside(b.getX(),
                                                b.getY(),
                                                b.getWidth(),
                                                b.getHeight(), x,
                                                y)) {
                                    if (2 == b.getState()) {// 按钮禁止点击
                                        break;
                                    } else if (b.getState() == 0) {
                                        if (b.isVisible()) {
                                            deskInfo.selectButton =
                                                    b.getId();
                                            b.setState((byte) 1);
                                            break;
                                        }
                                    }
                                }

                            }

                        }

                        Logger.log("in touchDownInButton, selectButton = "
                                + deskInfo.selectButton);
                    }


                    // Sort buttons are hit-tested only before the deal animation has started.
                    if (!this.ownCards.dealAnimStarted) {


                        // If the finger is inside both a sort button and a menu button, the one
                        // tested later overwrites selectButton.
                        if (deskInfo.sortByValueBtn.isVisible()
                                && ByteUtil.isInside(deskInfo.sortByValueBtn.getX(),
                                        deskInfo.sortByValueBtn.getY(),
                                        deskInfo.sortByValueBtn.getWidth(),
                                        deskInfo.sortByValueBtn.getHeight(), x,
                                        y)) {
                            if (deskInfo.sortByValueBtn.getState() == 0) {
                                deskInfo.selectButton =
                                        deskInfo.sortByValueBtn.getId();
                                deskInfo.sortByValueBtn.setState((byte) 1);
                            }
                        }

                        if (deskInfo.sortByHsBtn.isVisible()
                                && ByteUtil.isInside(deskInfo.sortByHsBtn.getX(),
                                        deskInfo.sortByHsBtn.getY(),
                                        deskInfo.sortByHsBtn.getWidth(),
                                        deskInfo.sortByHsBtn.getHeight(), x,
                                        y)) {

                            if (deskInfo.sortByHsBtn.getState() == 0) {
                                deskInfo.selectButton =
                                        deskInfo.sortByHsBtn.getId();
                                deskInfo.sortByHsBtn.setState((byte) 1);
                            }
                        }


                        if (!deskInfo.showPlayButtons) {// 如果不是自己出牌

                            // Ready, continue and quit are tested only when the play buttons are
                            // hidden, and only while the button is in state 0.
                            if (deskInfo.readyButton.isVisible()
                                    && ByteUtil.isInside(deskInfo.readyButton.getX(),
                                            deskInfo.readyButton.getY(),
                                            deskInfo.readyButton.getWidth(),
                                            deskInfo.readyButton.getHeight(), x,
                                            y)) {

                                if (deskInfo.readyButton.getState() == 0) {
                                    if (deskInfo.readyButton.isVisible()) {
                                        deskInfo.selectButton =
                                                deskInfo.readyButton.getId();
                                        deskInfo.readyButton
                                                .setState((byte) 1);
                                    }

                                }

                            }

                            if (deskInfo.continueButton.isVisible()
                                    && ByteUtil.isInside(deskInfo.continueButton.getX(),
                                            deskInfo.continueButton.getY(),
                                            deskInfo.continueButton.getWidth(),
                                            deskInfo.continueButton.getHeight(), x,
                                            y)) {
                                if (deskInfo.continueButton.getState() == 0) {
                                    if (deskInfo.continueButton.isVisible()) {
                                        deskInfo.selectButton =
                                                deskInfo.continueButton.getId();
                                        deskInfo.continueButton
                                                .setState((byte) 1);
                                    }

                                }
                            }

                            if (deskInfo.quitButton.isVisible()
                                    && ByteUtil.isInside(deskInfo.quitButton.getX(),
                                            deskInfo.quitButton.getY(),
                                            deskInfo.quitButton.getWidth(),
                                            deskInfo.quitButton.getHeight(), x,
                                            y)) {// 退出房间
                                if (deskInfo.quitButton.getState() == 0) {
                                    if (deskInfo.quitButton.isVisible()) {
                                        deskInfo.selectButton =
                                                deskInfo.quitButton.getId();
                                        deskInfo.quitButton
                                                .setState((byte) 1);
                                    }

                                }
                            }

                            Logger.log("selectButton 1= " + deskInfo.selectButton);
                        }

                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {

            Logger.log("err in onTouch:" + e.toString());
        }

    }

    /**
     * Must run before any path that sends or plays sounds, since handleButton, doEventStep and
     * dealMsg call the callback without a null check.
     */
    public final void setCallback(GameCallback callback) {
        sender = callback;
    }

    /**
     * Handles one server packet. Any exception is logged, clears stopping so draw resumes, and
     * skips the rest of the packet.
     */
    public final void dealMsg(Packet p) {
        try {

            // value and suitByte are shared by the exchange branches in cmd 3, which rebuild card
            // values for the hand.
            int value =
                    0;

            int suitByte =
                    0;

            String chatMessage = "";
            short cmd = p.cmd;

            Logger.log("zp...cmd = " + p.cmd + "......0x"
                    + Integer.toHexString(p.cmd));

            switch (cmd) {

                // These commands are received and ignored.
                case 15:
                case 17:
                case 18:
                case 30:
                    break;

                case 1: { // 牌局开始，显示牌

                    Logger.log("----ls dealMsg1... =  ");

                    // Deal start: hides the ready buttons, reports the deal, stops both waiting
                    // tips and clears the table if any row still has cards from the last round.
                    deskInfo.showReady = false;
                    deskInfo.readyButton.setVisible(false);
                    deskInfo.quitButton.setVisible(false);

                    sender.onCardsDealt();
                    System.out.println("zp...dealMsg1..."
                            + deskInfo.dealtCards.size());

                    deskInfo.waitingPlayers = false;
                    deskInfo.waitingRestart = false;

                    // The table is cleared only when some row still holds cards, so a first deal
                    // onto an empty table skips clearTable.
                    if ((deskInfo.rightOutCards.size() > 0) || (deskInfo.leftOutCards.size() > 0)
                            || (deskInfo.topOutCards.size() > 0)
                            || (deskInfo.ownOutCards.size() > 0)
                            || (deskInfo.tableCards.size() > 0)
                            || (deskInfo.partnerCards.size() > 0)
                            || (deskInfo.historyCards.size() > 0)) {// 有显示牌就清空
                        deskInfo.clearTable();
                    }

                    // scoreArr gets bytes 3, 2 and 1 of valueB; the shift is 24 - 8i and the mask
                    // comes after it. For valueB 0x0E0A0B03 this gives 0x0E, 0x0A and 0x0B.
                    // scoreArr[0] is the rank used by the wild-card tests.
                    for (byte i = 0; i < 3; i++) {
                        deskInfo.scoreArr[i] = (short) (p.valueB >> 24 - 8 * i & 0X00FF);
                    }

                    // The low byte's low nibble is the dealer's seat bit, which toSeatIndex turns
                    // into a seat index relative to this player.
                    short dealerByte = (short) (p.valueB & 0XFF);
                    byte dealerBit = (byte) (dealerByte & 0XF);
                    deskInfo.dealerSeat =
                            ByteUtil.toSeatIndex(dealerBit, deskInfo.players[0].seatBit);

                    Logger.log("----ls dealMsg1... tmpSeat=  " + dealerByte
                            + " seatSd = " + dealerBit + " deskInfo.curSd ="
                            + deskInfo.dealerSeat);

                    msgHandler.handleDealStart(p, deskInfo, ownCards);
                    deskInfo.showPlayers = true;

                    // Opponent counts are read after handleDealStart, so the seat views show the
                    // counts it stored.
                    rightSeat.setCount(deskInfo.players[1].cardCount);
                    topSeat.setCount(deskInfo.players[2].cardCount);
                    leftSeat.setCount(deskInfo.players[3].cardCount);

                    // 牌显示
                    deskInfo.showOwnCards = true;
                    // The hand is shown at once, with dealing and dealAnimStarted both turned off;
                    // while dealAnimStarted is false, onTouch tests the sort buttons.
                    ownCards.dealing = false;
                    ownCards.dealAnimStarted = false;

                    Logger.log("测试dealmsg1  onkey.getCardIndex(): "
                            + this.keyHandler.getCardIndex());
                    // If no card has key focus yet, focus goes to the last card of the new hand so
                    // key input works right away.
                    if (-1 == this.keyHandler.getCardIndex()) {
                        Card lastCard =
                                ownCards.getCards().get(ownCards.getCards().size() - 1);
                        lastCard.setFocus(true);
                        keyHandler.setInitialCardIndex((byte) (ownCards.getCards().size() - 1));

                    }

                    if (deskInfo.voiceOn) {
                        sender.onMessage("游戏开始了...");
                    }
                    break;
                }

                case 2: { // 进贡 / 还贡

                    // Tribute phase: the old waiting tips are cleared first, since each cmd 2
                    // packet decides them again.
                    deskInfo.waitTribute = false;
                    deskInfo.waitReturn = false;

                    deskInfo.liangFlag = false;
                    // Byte 3 of valueB holds the first seat bit and byte 2 the second; a nonzero
                    // second byte sets liangFlag. A zero byte leaves that seat at -1.
                    byte msgByte = (byte) ((p.valueB >> 24) & 0X00FF);
                    byte firstSeat = -1;
                    byte secondSeat = -1;

                    Logger.log("in case 2, tmpValueB = " + msgByte);

                    if (msgByte != 0) {
                        firstSeat = ByteUtil.toSeatIndex(msgByte,
                                deskInfo.players[0].seatBit);
                    }

                    msgByte = (byte) ((p.valueB >> 16) & 0X00FF);

                    Logger.log("in case 2, tmpValueB2 = " + msgByte);

                    if (msgByte != 0) {
                        deskInfo.liangFlag = true;
                        secondSeat = ByteUtil.toSeatIndex(msgByte,
                                deskInfo.players[0].seatBit);
                    }


                    Logger.log("in case 2, seat1 = " + firstSeat + " seat2 = " + secondSeat
                            + " liang_flag = " + deskInfo.liangFlag);

                    // This player acts when they are the first seat, or the second seat when
                    // liangFlag is set. Byte 3 of valueA then says which action: 1 for tribute, 2
                    // for return.
                    if (firstSeat == 0) // 进贡出牌
                    {
                        msgByte = (byte) ((p.valueA >> 24) & 0X00FF);
                        Logger.log("111进贡操作中，valueA的第一个字节值为: " + msgByte);

                        switch (msgByte) {
                            case 1:
                                deskInfo.tributing = true;
                                deskInfo.showTributeButtons = true;

                                deskInfo.tributeBtn.setVisible(true);
                                deskInfo.returnBtn.setVisible(false);

                                // Tribute and return both get a 20-second countdown with eventType
                                // 40, so doEventStep gives a card for the player if time runs out.
                                deskInfo.clock.seconds = 20;
                                deskInfo.clock.visible = true;
                                countdown.state = 1;
                                countdown.seconds = 20;
                                countdown.eventType = 40;

                                countdown.start();
                                deskInfo.timing = true;

                                break;
                            case 2:
                                deskInfo.returning = true;
                                deskInfo.showTributeButtons = true;

                                deskInfo.tributeBtn.setVisible(false);
                                deskInfo.returnBtn.setVisible(true);

                                deskInfo.clock.seconds = 20;
                                deskInfo.clock.visible = true;
                                countdown.state = 1;
                                countdown.seconds = 20;
                                countdown.eventType = 40;

                                countdown.start();
                                deskInfo.timing = true;

                                break;
                            default:
                                break;
                        }
                    } else if ((deskInfo.liangFlag) && (secondSeat == 0))
                    {
                        msgByte = (byte) ((p.valueA >> 24) & 0X00FF);
                        Logger.log("222进贡操作中，valueA的第一个字节值为: " + msgByte);

                        switch (msgByte) {
                            case 1:
                                deskInfo.tributing = true;
                                deskInfo.showTributeButtons = true;

                                deskInfo.tributeBtn.setVisible(true);
                                deskInfo.returnBtn.setVisible(false);

                                deskInfo.clock.seconds = 20;
                                deskInfo.clock.visible = true;
                                countdown.state = 1;
                                countdown.seconds = 20;
                                countdown.eventType = 40;

                                countdown.start();
                                deskInfo.timing = true;

                                break;
                            case 2:
                                deskInfo.returning = true;
                                deskInfo.showTributeButtons = true;

                                deskInfo.tributeBtn.setVisible(false);
                                deskInfo.returnBtn.setVisible(true);

                                deskInfo.clock.seconds = 20;
                                deskInfo.clock.visible = true;
                                countdown.state = 1;
                                countdown.seconds = 20;
                                countdown.eventType = 40;

                                countdown.start();
                                deskInfo.timing = true;

                                break;
                            default:
                                break;
                        }
                    }
                    // The same valueA byte is read again for the waiting tips and the placeholder
                    // display below, whoever acts.
                    msgByte = (byte) ((p.valueA >> 24) & 0X00FF);
                    Logger.log("tmpValueA = " + msgByte);

                    // && binds tighter than ||, so the wait tip shows when this seat is not
                    // firstSeat and either liangFlag is false or this seat is not secondSeat
                    // either. A firstSeat of -1 also counts as not this seat.
                    if (msgByte == 1
                            && (!deskInfo.liangFlag && (firstSeat != 0) || deskInfo.liangFlag
                                    && (firstSeat != 0) && (secondSeat != 0))) {
                        Logger.log("等待玩家进贡");
                        deskInfo.waitTribute = true;
                        deskInfo.waitReturn = false;
                    }

                    if (msgByte == 2
                            && (!deskInfo.liangFlag && (firstSeat != 0) || deskInfo.liangFlag
                                    && (firstSeat != 0) && (secondSeat != 0))) {
                        Logger.log("等待玩家还贡");
                        deskInfo.waitReturn = true;
                        deskInfo.waitTribute = false;
                    }

                    // Top byte 3 puts two copies of the same placeholder card on the tributing
                    // seat. Top byte 4 puts one on firstSeat and one on secondSeat.
                    if (msgByte == 3) {
                        // The same Card object is added twice, so the row shows two identical
                        // placeholders for the tributing seat.
                        Card placeholder = new Card();
                        placeholder.setFace(0, 14);
                        switch (firstSeat) {
                            case 0: {
                                if (deskInfo.ownOutCards.size() > 0) {
                                    deskInfo.ownOutCards.clear();
                                }
                                deskInfo.ownOutCards.add(placeholder);
                                deskInfo.ownOutCards.add(placeholder);
                                outCardsView.setCenterCards(deskInfo.ownOutCards);
                                outCardsView.layoutSeat((byte) 0);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 1: {
                                if (deskInfo.rightOutCards.size() > 0) {
                                    deskInfo.rightOutCards.clear();
                                }
                                deskInfo.rightOutCards.add(placeholder);
                                deskInfo.rightOutCards.add(placeholder);
                                outCardsView.setRightCards(deskInfo.rightOutCards);
                                outCardsView.layoutSeat((byte) 1);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 2: {
                                if (deskInfo.topOutCards.size() > 0) {
                                    deskInfo.topOutCards.clear();
                                }
                                deskInfo.topOutCards.add(placeholder);
                                deskInfo.topOutCards.add(placeholder);
                                outCardsView.setTopCards(deskInfo.topOutCards);
                                outCardsView.layoutSeat((byte) 2);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 3: {
                                if (deskInfo.leftOutCards.size() > 0) {
                                    deskInfo.leftOutCards.clear();
                                }
                                deskInfo.leftOutCards.add(placeholder);
                                deskInfo.leftOutCards.add(placeholder);
                                outCardsView.setLeftCards(deskInfo.leftOutCards);
                                outCardsView.layoutSeat((byte) 3);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;

                            }
                            default:
                                break;
                        }
                    }

                    // Top byte 4 shows one placeholder per involved seat, sharing one Card object
                    // between firstSeat and secondSeat.
                    if (msgByte == 4) {
                        Card c = new Card();
                        c.setFace(0, 14);
                        switch (firstSeat) {
                            case 0: {
                                if (deskInfo.ownOutCards.size() > 0) {

                                    deskInfo.ownOutCards.clear();
                                }
                                deskInfo.ownOutCards.add(c);
                                outCardsView.setCenterCards(deskInfo.ownOutCards);
                                outCardsView.layoutSeat((byte) 0);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 1: {
                                if (deskInfo.rightOutCards.size() > 0) {
                                    deskInfo.rightOutCards.clear();
                                }
                                deskInfo.rightOutCards.add(c);
                                outCardsView.setRightCards(deskInfo.rightOutCards);
                                outCardsView.layoutSeat((byte) 1);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 2: {
                                if (deskInfo.topOutCards.size() > 0) {
                                    deskInfo.topOutCards.clear();
                                }
                                deskInfo.topOutCards.add(c);
                                outCardsView.setTopCards(deskInfo.topOutCards);
                                outCardsView.layoutSeat((byte) 2);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;
                            }
                            case 3: {
                                if (deskInfo.leftOutCards.size() > 0) {
                                    deskInfo.leftOutCards.clear();
                                }
                                deskInfo.leftOutCards.add(c);
                                outCardsView.setLeftCards(deskInfo.leftOutCards);
                                outCardsView.layoutSeat((byte) 3);
                                deskInfo.showTributeEffect = true;
                                deskInfo.effectStartTime = System.currentTimeMillis();
                                break;

                            }
                            default:
                                break;
                        }

                        // Every secondSeat branch, the default included, returns from dealMsg at once.
                        switch (secondSeat) {
                            case 0: {
                                if (deskInfo.ownOutCards.size() > 0) {
                                    deskInfo.ownOutCards.clear();
                                }
                                deskInfo.ownOutCards.add(c);
                                outCardsView.setCenterCards(deskInfo.ownOutCards);
                                outCardsView.layoutSeat((byte) 0);
                                return;
                            }
                            case 1: {
                                if (deskInfo.rightOutCards.size() > 0) {
                                    deskInfo.rightOutCards.clear();
                                }
                                deskInfo.rightOutCards.add(c);
                                outCardsView.setRightCards(deskInfo.rightOutCards);
                                outCardsView.layoutSeat((byte) 1);
                                return;
                            }
                            case 2: {
                                if (deskInfo.topOutCards.size() > 0) {
                                    deskInfo.topOutCards.clear();
                                }
                                deskInfo.topOutCards.add(c);
                                outCardsView.setTopCards(deskInfo.topOutCards);
                                outCardsView.layoutSeat((byte) 2);
                                return;
                            }
                            case 3: {
                                if (deskInfo.leftOutCards.size() > 0) {
                                    deskInfo.leftOutCards.clear();
                                }
                                deskInfo.leftOutCards.add(c);
                                outCardsView.setLeftCards(deskInfo.leftOutCards);
                                outCardsView.layoutSeat((byte) 3);
                                return;

                            }
                            default:
                                return;
                        }

                    }

                    break;
                }

                // A tribute or return card is shown at the giving seat and stored in givenCards
                // for that seat. When byte 3 of valueB is 1, the exchange is applied to this
                // player's hand.
                case 3: { // 进贡 / 还贡 牌返回
                    int rank;
                    short suit;
                    Card c;
                    // The low nibble of p.seat is the giver's seat bit, turned into a seat index
                    // relative to this player.
                    byte giverSeat = ByteUtil.toSeatIndex(
                            (byte) ((p.seat & 0XF)), deskInfo.players[0].seatBit);

                    Logger.log("座位号 tmpseat = " + giverSeat);

                    switch (giverSeat) {
                        case 0:
                            // Byte 1 of valueA is the card rank and byte 0 holds the suit in its
                            // low nibble; both are kept in givenCards[seat] for the exchange below.
                            // The shown rank is rank - 2, so rank 14 shows as 12.
                            deskInfo.givenCards[0][0] = (short) ((p.valueA >> 8) & 0XFF);
                            deskInfo.givenCards[0][1] = (short) (p.valueA & 0XFF);

                            rank = (short) ((p.valueA >> 8) & 0XFF);
                            suit = (short) ((p.valueA & 0XFF) % 16);

                            if (deskInfo.ownOutCards.size() > 0) {
                                deskInfo.ownOutCards.clear();
                            }

                            c = new Card();
                            // rank -= 2 turns the server rank into the face index used by setFace;
                            // rank 14 shows as face 12.
                            rank -= 2;
                            c.setFace(suit, rank);

                            deskInfo.ownOutCards.add(c);
                            outCardsView.setCenterCards(deskInfo.ownOutCards);
                            outCardsView.layoutSeat((byte) 0);
                            // Only when this player gave the card does key focus go back to the
                            // hand.
                            this.keyHandler.focusCards();
                            break;

                        case 1:
                            deskInfo.givenCards[1][0] = (short) ((p.valueA >> 8) & 0XFF);
                            deskInfo.givenCards[1][1] = (short) (p.valueA & 0XFF);

                            rank = (short) ((p.valueA >> 8) & 0XFF);
                            suit = (short) ((p.valueA & 0XFF) % 16);

                            if (deskInfo.rightOutCards.size() > 0) {
                                deskInfo.rightOutCards.clear();

                            }

                            c = new Card();
                            rank -= 2;
                            c.setFace(suit, rank);

                            deskInfo.rightOutCards.add(c);
                            outCardsView.setRightCards(deskInfo.rightOutCards);
                            outCardsView.layoutSeat((byte) 1);

                            break;

                        case 2:
                            deskInfo.givenCards[2][0] = (short) ((p.valueA >> 8) & 0XFF);
                            deskInfo.givenCards[2][1] = (short) (p.valueA & 0XFF);

                            rank = (short) ((p.valueA >> 8) & 0XFF);
                            suit = (short) ((p.valueA & 0XFF) % 16);

                            if (deskInfo.topOutCards.size() > 0) {
                                deskInfo.topOutCards.clear();

                            }

                            c = new Card();
                            rank -= 2;
                            c.setFace(suit, rank);

                            deskInfo.topOutCards.add(c);
                            outCardsView.setTopCards(deskInfo.topOutCards);
                            outCardsView.layoutSeat((byte) 2);
                            break;

                        case 3:
                            deskInfo.givenCards[3][0] = (short) ((p.valueA >> 8) & 0XFF);
                            deskInfo.givenCards[3][1] = (short) (p.valueA & 0XFF);

                            rank = (short) ((p.valueA >> 8) & 0XFF);
                            suit = (short) ((p.valueA & 0XFF) % 16);

                            if (deskInfo.leftOutCards.size() > 0) {
                                deskInfo.leftOutCards.clear();

                            }

                            c = new Card();
                            rank -= 2;
                            c.setFace(suit, rank);

                            deskInfo.leftOutCards.add(c);
                            outCardsView.setLeftCards(deskInfo.leftOutCards);
                            outCardsView.layoutSeat((byte) 3);

                            break;

                        default:
                            break;
                    }

                    if (((p.valueB >> 24) & 0X00FF) == 1) {

                        // Byte 1 and byte 0 of valueB are the seat bits of the exchanging pair;
                        // byte 2 says how many players swap (1 for two players, 2 for four
                        // players).
                        byte firstSwapSeat = ByteUtil.toSeatIndex((byte) ((p.valueB >> 8) & 0XFF),
                                deskInfo.players[0].seatBit);
                        byte secondSwapSeat = ByteUtil.toSeatIndex((byte) (p.valueB & 0XFF),
                                deskInfo.players[0].seatBit);

                        Logger.log("还贡完了，开始交换牌:  st1 = " + firstSwapSeat + " st2 = " + secondSwapSeat);
                        Logger.log(" 换牌状态位    = " + ((p.valueB >> 16) & 0XFF));

                        if (((p.valueB >> 16) & 0XFF) == 1) {// 两个人换牌
                            Logger.log("两个人换牌");

                            // In a two-player swap this player receives only if in the pair, and
                            // gets the card the other seat gave.
                            if (firstSwapSeat == 0 || secondSwapSeat == 0) {
                                if (firstSwapSeat == 0) {
                                    rank = deskInfo.givenCards[secondSwapSeat][0];
                                    suitByte = deskInfo.givenCards[secondSwapSeat][1];

                                    // The value is tributeCardId in the top byte, plus 0x100000,
                                    // rank in byte 1 and suitByte in byte 0. For tributeCardId 5,
                                    // rank 14 and suitByte 0x24 the result is 0x05000000 +
                                    // 0x100000 + 0x0E00 + 0x24 = 0x05100E24.
                                    value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                            + 0x100000 + rank * 256
                                            + suitByte;

                                    c = new Card();
                                    c.setValue(value);

                                    // The face uses the stored suit byte as is, without the % 16
                                    // used for the giving seat's display above.
                                    c.setFace(suitByte, (rank - 2));

                                    this.ownCards.getCards().add(c);

                                } else {
                                    rank = deskInfo.givenCards[firstSwapSeat][0];
                                    suitByte = deskInfo.givenCards[firstSwapSeat][1];

                                    value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                            + 0x100000 + rank * 256
                                            + suitByte;

                                    c = new Card();
                                    c.setValue(value);

                                    c.setFace(suitByte, (rank - 2));

                                    this.ownCards.getCards().add(c);

                                }

                                // The received card is sorted into the hand in the current order.
                                if (deskInfo.rankOrder) {
                                    this.ownCards.arrangeByRank(this.ownCards
                                            .getCards());
                                } else {
                                    this.ownCards.arrangeBySuit(this.ownCards
                                            .getCards());
                                }

                            }
                            if (firstSwapSeat != 0 && secondSwapSeat != 0) {

                                Logger.log("自己不参与换牌");
                            }

                        } else if (((p.valueB >> 16) & 0XFF) == 2) {// 四个人换牌

                            Logger.log("四个人换牌");

                            // In a four-player swap where this player is outside the named pair,
                            // the card comes from the one remaining seat. A sum of 3 means seats 1
                            // and 2, so the card is taken from seat 3; 4 means seats 1 and 3, so
                            // from seat 2; 5 means seats 2 and 3, so from seat 1.
                            if (firstSwapSeat != 0 && secondSwapSeat != 0) {
                                short seatSum = (short) (firstSwapSeat + secondSwapSeat);

                                Logger.log("temp = " + seatSum);
                                switch (seatSum) {
                                    case 3:
                                        int otherRank = deskInfo.givenCards[3][0];
                                        int otherSuitByte = deskInfo.givenCards[3][1];

                                        value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                                + 0x100000 + otherRank
                                                * 256 + otherSuitByte;

                                        c = new Card();
                                        c.setValue(value);

                                        c.setFace(otherSuitByte,
                                                (otherRank - 2));

                                        this.ownCards.getCards().add(c);

                                        break;

                                    case 4:
                                        otherRank = deskInfo.givenCards[2][0];
                                        otherSuitByte = deskInfo.givenCards[2][1];

                                        value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                                + 0x100000 + otherRank
                                                * 256 + otherSuitByte;

                                        c = new Card();
                                        c.setValue(value);

                                        c.setFace(otherSuitByte,
                                                (otherRank - 2));

                                        this.ownCards.getCards().add(c);


                                        break;

                                    case 5:
                                        otherRank = deskInfo.givenCards[1][0];
                                        otherSuitByte = deskInfo.givenCards[1][1];

                                        value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                                + 0x100000 + otherRank
                                                * 256 + otherSuitByte;

                                        c = new Card();
                                        c.setValue(value);

                                        c.setFace(otherSuitByte,
                                                (otherRank - 2));

                                        this.ownCards.getCards().add(c);
                                        break;

                                    default:
                                        break;
                                }

                                if (deskInfo.rankOrder) {
                                    this.ownCards.arrangeByRank(this.ownCards
                                            .getCards());
                                } else {
                                    this.ownCards.arrangeBySuit(this.ownCards
                                            .getCards());
                                }

                            } else {
                                // When this player is in the named pair of a four-player swap, the
                                // card comes from the partner seat, as in the two-player case.
                                if (firstSwapSeat == 0) {
                                    rank = deskInfo.givenCards[secondSwapSeat][0];
                                    suitByte = deskInfo.givenCards[secondSwapSeat][1];

                                    value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                            + 0x100000 + rank * 256
                                            + suitByte;

                                    c = new Card();
                                    c.setValue(value);

                                    c.setFace(suitByte, (rank - 2));

                                    this.ownCards.getCards().add(c);

                                } else {
                                    rank = deskInfo.givenCards[firstSwapSeat][0];
                                    suitByte = deskInfo.givenCards[firstSwapSeat][1];

                                    value = (deskInfo.tributeCardId * 256 * 256 * 256)
                                            + 0x100000 + rank * 256
                                            + suitByte;

                                    c = new Card();
                                    c.setValue(value);

                                    c.setFace(suitByte, (rank - 2));

                                    this.ownCards.getCards().add(c);

                                }
                                if (deskInfo.rankOrder) {
                                    this.ownCards.arrangeByRank(this.ownCards
                                            .getCards());
                                } else {
                                    this.ownCards.arrangeBySuit(this.ownCards
                                            .getCards());
                                }
                            }

                        }

                    }
                    break;
                }

                // Turn update: combo buttons, tribute flags and waiting tips are cleared before
                // msgHandler.dealPlayerTurn applies the new turn.
                case 6: {
                    deskInfo.showComboButtons = false;

                    deskInfo.lianduiBtn.setVisible(false);
                    deskInfo.sdBtn.setVisible(false);
                    deskInfo.zdBtn.setVisible(false);
                    deskInfo.lszBtn.setVisible(false);

                    // 清除进贡状态
                    deskInfo.tributing = false;
                    deskInfo.returning = false;
                    deskInfo.waitTribute = false;
                    deskInfo.waitReturn = false;

                    // Pass, bomb and rocket marks are cleared before dealPlayerTurn so only the
                    // latest play's marks show.
                    deskInfo.passRight = false;
                    deskInfo.passTop = false;
                    deskInfo.passLeft = false;
                    deskInfo.bombRight = false;
                    deskInfo.bombTop = false;
                    deskInfo.bombLeft = false;
                    deskInfo.rocketRight = false;
                    deskInfo.rocketTop = false;
                    deskInfo.rocketLeft = false;


                    // The server's sequence number is stored so timeout packets sent from
                    // doEventStep echo the latest turn.
                    msgBuilder.seq = p.index;


                    // dealPlayerTurn gets the countdown, sender, hand, rows, key handler, hint
                    // finder and rule searcher, so it can start the turn timer and fill the
                    // opponents' rows read below.
                    MsgHandler.dealPlayerTurn(p, deskInfo, countdown, sender, ownCards,
                            outCardsView, this.keyHandler, this.hintFinder,
                            cardRules);
                    // Once this player's hand is empty, auto-play is turned off and the auto
                    // fields go back to their defaults.
                    if ((deskInfo.players[0].cardCount == 0) && deskInfo.autoPlay) { // 出完牌，自动取消托管

                        Logger.log("6号指令：取消托管");
                        deskInfo.autoMode = 0;
                        deskInfo.autoDelay = 25;

                        deskInfo.autoPlay = false;
                        deskInfo.timeoutCount = 0;
                    }

                    // An opponent's row and card count are refreshed only when that seat has shown
                    // cards; an empty row leaves both as they were.
                    if (deskInfo.rightOutCards.size() > 0) {

                        rightSeat.setCount(deskInfo.players[1].cardCount);
                        this.outCardsView.setRightCards(deskInfo.rightOutCards);
                        this.outCardsView.layoutSeat((byte) 1);
                    }

                    if (deskInfo.topOutCards.size() > 0) {

                        topSeat.setCount(deskInfo.players[2].cardCount);
                        this.outCardsView.setTopCards(deskInfo.topOutCards);
                        this.outCardsView.layoutSeat((byte) 2);
                    }

                    if (deskInfo.leftOutCards.size() > 0) {

                        leftSeat.setCount(deskInfo.players[3].cardCount);
                        this.outCardsView.setLeftCards(deskInfo.leftOutCards);
                        this.outCardsView.layoutSeat((byte) 3);
                    }

                    break;
                }

                case 8: { // 取得底牌

                    // Byte 3 of valueA is the number of shown cards, stored as player 2's count.
                    // Each card is a 4-byte int read from data at offset i * 4.
                    deskInfo.players[2].cardCount = ((p.valueA >> 24) & 0XFF);

                    LinkedList<Card> shownCards = new LinkedList<Card>();
                    for (byte i = 0; i < deskInfo.players[2].cardCount; i++) {
                        value = ByteUtil.readInt(p.data,
                                i * 4 + 0);
                        Card c = new Card();
                        c.setValue(value);
                        // Face suit is the value's low nibble and face rank is byte 1 minus 2, the
                        // same layout as the other card values in this class.
                        c.setFace((value & 0XF), (((value >> 8) & 0XFF) - 2));
                        shownCards.add(c);
                    }

                    // The shown cards are sorted through the hand's sort, placed in the self row,
                    // and the center area is turned on.
                    deskInfo.partnerCards = this.ownCards.sortedCopy(shownCards);

                    this.outCardsView.setSelfCards(deskInfo.partnerCards);
                    this.outCardsView.layoutSelfRow();

                    deskInfo.showCenter = true;
                    break;
                }

                case 9: { // 一局结束，显示分值

                    // Round result: turns off auto-play, clears key focus and pass marks, and
                    // updates the score sheet. After the fourth result the sheet is shown and the
                    // count starts over.
                    Logger.log("9号指令");
                    if (deskInfo.autoPlay) {
                        Logger.log("9号指令:取消托管");
                        deskInfo.autoMode = 0;
                        deskInfo.autoDelay = 25;

                        deskInfo.autoPlay = false;
                        deskInfo.timeoutCount = 0;
                    }
                    this.keyHandler.clearCardFocus();
                    this.keyHandler.clearFunctionFocus();

                    deskInfo.passRight = false;
                    deskInfo.passTop = false;
                    deskInfo.passLeft = false;
                    deskInfo.showPlayButtons = false;

                    // scorePrepared marks a sheet built for the current set. The first result
                    // after it is cleared releases the old sheet so a new one is built below.
                    if (!deskInfo.scorePrepared) {
                        if (scoreSheet != null) {
                            // 如果还存在，先释放
                            Logger.log("战绩释放");
                            scoreSheet.release();

                            scoreSheet = null;
                        }

                        deskInfo.scorePrepared = true;
                    }

                    // A new sheet is registered with the key handler so focus can move onto its
                    // buttons.
                    if (scoreSheet == null) {
                        scoreSheet = new ScoreSheet(dimens);

                        this.keyHandler.attachScore(scoreSheet);

                        for (byte i = 0; i < 4; i++) {

                            scoreSheet.players[i].name =
                                    deskInfo.players[i].nickname;
                        }
                    }

                    // inGame false lets the continue button send ready after clearing the table.
                    deskInfo.inGame = false;

                    // The sheet stays hidden during the set; only the fourth result or a final
                    // score shows it.
                    if (scoreSheet.visible) {
                        scoreSheet.visible = false;
                    }
                    for (byte i = 0; i < 4; i++) {
                        scoreSheet.players[i].name = deskInfo.players[i].nickname;
                        scoreSheet.players[i].baseCoins = deskInfo.baseScore;
                    }

                    // initialCoins is recorded only on the first round of the set.
                    if (deskInfo.roundCount == 0) {
                        for (byte i = 0; i < 4; i++) {
                            scoreSheet.players[i].initialCoins = deskInfo.players[i].coins;
                        }
                    }

                    // roundCount counts results in the current set; applyRoundResult then writes
                    // this result into the score row of the seat named by p.seat.
                    deskInfo.roundCount++;

                    Logger.log("case 9: 胡牌算分2");
                    MsgHandler
                            .applyRoundResult(p, deskInfo,
                                    scoreSheet.players[ByteUtil
                                            .toSeatIndex((byte) (p.seat & 0XF),
                                                    deskInfo.players[0].seatBit)]);

                    // Low-card flags for all four seats are cleared at each result.
                    for (byte i = 0; i < 4; i++) {
                        deskInfo.lowCards[i] = false;
                    }

                    rightSeat.setCount(0);
                    topSeat.setCount(0);
                    leftSeat.setCount(0);

                    // On the fourth result, scorePrepared is cleared and roundCount goes back to
                    // 0, so the next set builds a fresh sheet. finalScore false marks this as a
                    // set summary.
                    if (4 == deskInfo.roundCount) {
                        deskInfo.scorePrepared = false;

                        try {
                            // dealMsg does not return for 3 seconds, so the calling thread handles
                            // no other packet in that time.
                            Thread.sleep(3000); // 延时3s
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                        this.outCardsView.clearAll();
                        ownCards.clear();

                        deskInfo.showCenter = false;
                        scoreSheet.visible = true;

                        deskInfo.finalScore = false;
                        deskInfo.roundCount = 0;

                        if (deskInfo.voiceOn) {
                            sender.onMessage("游戏结束了...");
                        }

                    }

                    // The result seat's coins grow by the sheet's deFen for that seat, after the
                    // sheet may have been shown.
                    byte resultSeat =
                            ByteUtil.toSeatIndex((byte) (p.seat & 0XF),
                                    deskInfo.players[0].seatBit);

                    deskInfo.players[resultSeat].coins += scoreSheet.players[resultSeat].deFen;

                    Logger.log("金币变化1：deskInfo.players[" + resultSeat + "].coin = "
                            + deskInfo.players[resultSeat].coins);

                    // Any countdown still running is stopped so no timeout fires after the round
                    // ends.
                    if (deskInfo.timing) {
                        countdown.stop();
                        deskInfo.timing = false;
                        countdown.eventType = 0;
                    }

                    break;
                }

                case 88: {

                    // The low byte of valueA is a sub-command; only 4 (final settlement) does
                    // anything here.
                    byte msgCmd = (byte) (p.valueA & 0XFF);

                    Logger.log(" msg11 = " + msgCmd);

                    switch (msgCmd) {
                        case 1:
                        case 2:
                        case 3:

                            break;
                        case 4:

                            // Final settlement repeats the cmd 9 sheet setup, then reads each
                            // seat's signed coin change from the data records.
                            this.keyHandler.clearCardFocus();
                            this.keyHandler.clearFunctionFocus();

                            deskInfo.passRight = false;
                            deskInfo.passTop = false;
                            deskInfo.passLeft = false;
                            deskInfo.showPlayButtons = false;

                            if (!deskInfo.scorePrepared) {
                                if (scoreSheet != null) {
                                    scoreSheet.visible = false;

                                    scoreSheet.release();

                                    scoreSheet = null;

                                    Logger.log("战绩释放！");
                                }

                                deskInfo.scorePrepared = true;
                            }

                            if (scoreSheet == null) {
                                scoreSheet =
                                        new ScoreSheet(dimens);

                                this.keyHandler.attachScore(scoreSheet);

                                for (byte i = 0; i < 4; i++) {
                                    scoreSheet.players[i].name =
                                            deskInfo.players[i].nickname;
                                }
                            }

                            deskInfo.inGame = false;

                            if (scoreSheet.visible) {
                                scoreSheet.visible = false;
                            }
                            for (byte i = 0; i < 4; i++) {
                                scoreSheet.players[i].name = deskInfo.players[i].nickname;
                                scoreSheet.players[i].baseCoins = deskInfo.baseScore;
                            }
                            if (deskInfo.roundCount == 0) {
                                for (byte i = 0; i < 4; i++) {
                                    scoreSheet.players[i].initialCoins = deskInfo.players[i].coins;
                                }
                            }

                            for (byte i = 0; i < 4; i++) {
                                deskInfo.lowCards[i] = false;
                            }

                            // arr holds four 10-byte records: the score at offset i * 10 read by
                            // readLong, byte 8 a sign flag where 2 means negative, and byte 9 the
                            // seat bit.
                            for (int i = 0; i < 4; i++) {
                                byte recordSeat =
                                        ByteUtil.toSeatIndex(p.data[i * 10 + 9],
                                                deskInfo.players[0].seatBit);

                                Logger.log("in msg88, st = " + recordSeat);

                                // readLong gives the size of the change. For a record with 500 and
                                // byte 8 equal to 2, the seat's coins drop by 500.
                                scoreSheet.coins[recordSeat] =
                                        ByteUtil.readLong(p.data, (short) (i * 10));

                                if (p.data[i * 10 + 8] == 2) {
                                    scoreSheet.coins[recordSeat] = -scoreSheet.coins[recordSeat];
                                }

                                Logger.log(" tmpFen[" + recordSeat + "] = "
                                        + scoreSheet.coins[recordSeat]);

                                // Each seat's coins are updated by the signed change, using the
                                // seat index from the record's own seat bit.
                                deskInfo.players[recordSeat].coins +=
                                        scoreSheet.coins[recordSeat];
                            }

                            // Zero scores get no flag. A positive score sets escapeState to 1. A
                            // negative one sets escapeState to 2 when valueB's low byte is 1, and
                            // exitState to 1 otherwise.
                            for (int i = 0; i < 4; i++) {
                                if (scoreSheet.coins[i] != 0L) {
                                    if (scoreSheet.coins[i] > 0L) {
                                        scoreSheet.escapeState[i] = 1;

                                    } else {
                                        if ((byte) (p.valueB & 0XFF) == 1) {
                                            scoreSheet.escapeState[i] = 2;
                                        } else {
                                            scoreSheet.exitState[i] = 1;
                                        }
                                    }
                                }
                            }

                            // finalScore true marks a final settlement for the sheet;
                            // scorePrepared false makes the next result rebuild the sheet.
                            deskInfo.finalScore = true;
                            deskInfo.scorePrepared = false;

                            try {
                                // As in cmd 9, the calling thread waits 3 seconds before the rows
                                // and hand are cleared and the sheet is shown.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }

                            rightSeat.setCount(0);
                            topSeat.setCount(0);
                            leftSeat.setCount(0);

                            this.outCardsView.clearAll();
                            ownCards.clear();

                            deskInfo.showCenter = false;
                            scoreSheet.visible = true;

                            // Unlike the end-of-round notices, no restart countdown is started
                            // here, so continue or quit waits for the player.
                            deskInfo.roundOver = true;
                            deskInfo.continueButton.setState((byte) 0);
                            deskInfo.continueButton.setVisible(true);
                            deskInfo.quitButton.setState((byte) 0);
                            deskInfo.quitButton.setVisible(true);
                            break;
                        default:
                            break;
                    }

                    break;
                }

                case 31: {

                    byte xianIndex = p.seat;
                    byte zhuangIndex = deskInfo.players[0].seatBit;

                    break;
                }

                case 16: // 用户坐下

                    // Room notices from the server are handled by the message handler, which may
                    // call onRoomNotice on this object.
                    msgHandler.handleRoomNotice(p, deskInfo);

                    break;

                case 19: { // 聊天信息

                    Logger.log("收到聊天消息 seat=" + (p.seat & 0XF) + "...value(0)="
                            + p.valueA + "...value(0)=" + (p.valueA >> 16) + " value(3)="
                            + ((p.valueB >> 16) & 0XFF) + " valueB=" + p.valueB);

                    // A seat nibble of 0 means free text read from data, up to the first
                    // terminator within 200 bytes.
                    if ((p.seat & 0XF) == 0) {
                        chatMessage =
                                ByteUtil.readString(p.data,
                                        0,
                                        ByteUtil.findStringLength(p.data, 0,
                                                200));

                        Logger.log("收到聊天消息:自定义消息为" + chatMessage);

                    } else {

                        // valueA >> 16 of 1 or 2 picks a stock phrase at index (valueB low byte) -
                        // 1; a low byte of 3 gives chatPhrases[2].
                        if ((((p.valueA >> 16) == 1) || ((p.valueA >> 16) == 2))) {
                            chatMessage = GameConfig.chatPhrases[(p.valueB & 0XFF) - 1];
                            Logger.log("收到聊天消息:短语消息为" + chatMessage);
                        }
                    }

                    Logger.log("收到聊天消息:消息为"
                            + ByteUtil.readString(
                            p.data,
                            0,
                            ByteUtil.findStringLength(p.data, 0,
                                    200)));

                    byte chatSeatBit = (byte) (p.seat & 0XF);
                    byte chatSeat = ByteUtil.toSeatIndex(
                            chatSeatBit, deskInfo.players[0].seatBit);

                    Logger.log("收到聊天消息:座位号为 st = " + chatSeatBit + "  chatseat="
                            + chatSeat);

                    // The bubble shows only when the seat nibble is exactly one seat bit, so a
                    // packet with nibble 0 is logged but not displayed.
                    if (chatSeatBit == 1 || chatSeatBit == 2 || chatSeatBit == 4 || chatSeatBit == 8) {

                        deskInfo.chatText = chatMessage.trim();

                        Logger.log("收到聊天消息:显示的聊天消息为 " + deskInfo.chatText.trim());

                        // The time is stored for draw, which hides the bubble 3 seconds later.
                        deskInfo.chatTime = System.currentTimeMillis();
                        deskInfo.showChat = true;

                        // The bubble is placed at the sender's seat position, relative to this
                        // player.
                        switch (chatSeat) {

                            case 0:
                                deskInfo.chatBubble.x = dimens.player0ChattoastLeft;
                                deskInfo.chatBubble.y = dimens.player0ChattoastTop;

                                break;
                            case 1:
                                deskInfo.chatBubble.x = dimens.player1ChattoastLeft;
                                deskInfo.chatBubble.y = dimens.player1ChattoastTop;

                                break;
                            case 2:
                                deskInfo.chatBubble.x = dimens.player2ChattoastLeft;
                                deskInfo.chatBubble.y = dimens.player2ChattoastTop;

                                break;
                            case 3:
                                deskInfo.chatBubble.x = dimens.player3ChattoastLeft;
                                deskInfo.chatBubble.y = dimens.player3ChattoastTop;

                                break;

                            default:
                                break;
                        }
                    }
                    break;
                }

                case 20: // 改变用户信息

                    MsgHandler.handleSeatInfo(deskInfo, p);
                    break;

                case 21:

                    // The tip shows whatever text removePlayer leaves in deskInfo.
                    MsgHandler.removePlayer(p, deskInfo);
                    tipPanel.visible = true;
                    Logger.log("清除玩家21号指令");

                    break;

                case 22:

                    Logger.log("发送玩家退出22号指令");

                    break;

                case 23:

                    // Marks the player named in the packet as ready.
                    MsgHandler.markPlayerReady(p, deskInfo);
                    Logger.log("广播玩家点击OK按钮23号指令");

                    break;


                case 838:

                    Logger.log("0x346 换桌返回信息!! " + p.valueA);
                    MsgHandler.handleChangeTable(p);
                    Logger.log("收到未定义的指令，指令号为cmd = " + cmd);

                    break;

                case 851:

                    Logger.log("zp....353..");
                    // Returns straight from dealMsg; nothing follows in this method either way.
                    MsgHandler.updatePlayerState(p, deskInfo);

                    return;

                default:

                    Logger.log("收到未定义的指令，指令号为cmd = " + cmd);
            }
        } catch (Exception e) {

            deskInfo.stopping = false;
            Logger.log("Exception in desk dealmsg err:" + e.toString());

        }
    }

    // for key press on buttons
    @Override
    public final void onAction(short btnPressed) {
        // Key presses on buttons reach the same handleButton as touch releases, so both inputs
        // behave alike.
        Logger.log("keyDownInButtons： "+"操作码的id： " + btnPressed);

        handleButton(btnPressed);
    }

    @Override
    public final void sendHeartbeat() {

    }

    // count down for 1 second of play timer
    @Override
    public final void onTimerEvent(byte secondsLeft) {
        // Updates the shown seconds on each tick. Nothing happens after destroyDesk (deskInfo
        // null) or once timing is cleared.
        try {
            if (deskInfo == null)
                return;

            if (!deskInfo.timing)
                return;

            // For eventType 10 the shown value runs 2 below the real count and never goes under 0.
            if (10 == countdown.eventType) {
                deskInfo.clock.seconds = (byte) (secondsLeft - 2);

                if (deskInfo.clock.seconds > 0) {
                    // The warning sound plays only in the last displayed seconds: secondsLeft 6
                    // shows 4 and plays it.
                    if (secondsLeft < 7) {
                        sender.playSound((short) 36);
                    }
                } else {
                    deskInfo.clock.seconds = 0;
                }
            } else {

                // Other timers show the real count, with the warning sound below 5: secondsLeft 4
                // shows 4 and plays it.
                deskInfo.clock.seconds = secondsLeft;

                if (secondsLeft < 5) {
                    // 播放声音
                    sender.playSound((short) 36);
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in desk doReduceTimer  err:" + e.toString());
        }
    }

    /**
     * Start of a new round. Key focus and auto-play are reset, key handling switches to gaming,
     * and all per-seat marks are hidden.
     */
    @Override
    public final void onNewRound() {
        // If a score sheet exists, focus moves there first, before enterGamingState switches key
        // handling.
        if (scoreSheet != null) {
            this.keyHandler.focusAfterScore(scoreSheet);
        }

        // Auto-play from the last round is turned off, with the auto fields back at their
        // defaults.
        if (deskInfo.autoPlay) {
            Logger.log("1号指令：取消托管");
            deskInfo.autoMode = 0;
            deskInfo.autoDelay = 25;

            deskInfo.autoPlay = false;
            deskInfo.timeoutCount = 0;
        }

        this.keyHandler.enterGamingState();

        // inGame true makes the continue button skip clearing and ready, since the round has
        // started.
        deskInfo.inGame = true;
        deskInfo.waitingPlayers = false;
        countdown.eventType = 0;

        // clear the effects on the table
        deskInfo.finishedCount = 0;
        // Ready, finish and combo marks of all four seats are hidden so nothing from the last
        // round shows.
        for (byte i = 0; i < 4; i++) {
            deskInfo.readyMarks[i].visible = false;
            deskInfo.touyouMarks[i].visible = false;
            deskInfo.eryouMarks[i].visible = false;

            deskInfo.bcMarks[i].visible = false;
            deskInfo.ldMarks[i].visible = false;
            deskInfo.lszMarks[i].visible = false;
            deskInfo.sdeMarks[i].visible = false;
            deskInfo.szMarks[i].visible = false;
            deskInfo.thsMarks[i].visible = false;
        }

        // If the round-over buttons are still up, they hide and the restart countdown stops, so it
        // cannot send ready during play.
        if (deskInfo.roundOver) {
            deskInfo.roundOver = false;
            deskInfo.continueButton.setVisible(false);
            deskInfo.readyButton.setVisible(false);
            deskInfo.quitButton.setVisible(false);
            deskInfo.waitingRestart = false;
            countdown.stop();
            deskInfo.timing = false;
        }

        // Plays the round-start sound after all state is reset.
        sender.playSound((short) 37);
    }

    /**
     * Must be the last call on this object. Afterwards onKey and onTimerEvent return early, draw,
     * onTouch, dealMsg and doEventStep log a NullPointerException in their catch, and
     * handleButton and onConfirm have no catch.
     */
    public final void destroyDesk() {

        // Releases and nulls every resource. The steps run in order inside one try, so an
        // exception stops the teardown at that step and only logs it.
        try {

            if (null != countdown) {
                // eventType -1 is set before stop, so no eventType from a timed phase is left on
                // the countdown.
                countdown.eventType = -1;
                countdown.stop();
                countdown = null;
            }
            if (scoreSheet != null) {
                scoreSheet.release();
                scoreSheet = null;
            }
            if (tipPanel != null) {
                tipPanel = null;
            }
            if (dimens != null) {
                // dimens releases its context before it is dropped.
                dimens.releaseContext();
                dimens = null;
            }
            if (painter != null) {
                painter = null;
            }
            if (msgBuilder != null) {
                msgBuilder = null;
            }
            if (msgHandler != null) {
                // The message handler is reset before it is dropped.
                msgHandler.reset();
                msgHandler = null;
            }

            if (sender != null) {
                sender = null;
            }
            if (session != null) {
                session.close();
                session = null;
            }

            // Players, sprites, buttons and mark arrays in deskInfo are cleared and set to null.
            // Sprites get imageId 0 first.
            if (deskInfo != null) {
                byte count;
                TableState state = deskInfo;

                if (state.players != null) {

                    count = (byte) state.players.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.players[i] != null) {
                            PlayerInfo player = state.players[i];

                            if (player.nickname != null) {
                                player.nickname = null;
                            }
                            if (player.avatar != null) {
                                player.avatar = null;
                            }

                            player.cardCount = 0;

                            state.players[i] = null;
                        }
                    }
                    state.players = null;

                }

                if (state.scaleMatrix != null) {

                    state.scaleMatrix = null;
                }

                if (state.cancelAutoSprite != null) {

                    state.cancelAutoSprite.imageId = 0;
                    state.cancelAutoSprite = null;
                }

                if (state.cyberixSprite != null) {

                    state.cyberixSprite.imageId = 0;
                    state.cyberixSprite = null;
                }

                if (state.boardSprite != null) {

                    state.boardSprite.imageId = 0;
                    state.boardSprite = null;
                }

                // Effect bitmaps are recycled only when present and not yet recycled, for the
                // first eff.count entries.
                if (state.effect != null) {

                    Effect eff = state.effect;

                    if (eff.bitmaps != null) {
                        for (byte i = 0; i < eff.count; i++) {
                            if ((eff.bitmaps[i] != null)
                                    && (!eff.bitmaps[i].isRecycled())) {
                                eff.bitmaps[i].recycle();
                                eff.bitmaps[i] = null;
                            }
                        }

                        eff.bitmaps = null;
                    }

                    state.effect = null;
                }

                if (state.background != null) {

                    state.background.imageId = 0;
                    state.background = null;
                }

                if (state.tableCloth != null) {

                    state.tableCloth.imageId = 0;
                    state.tableCloth = null;
                }

                if (state.netBar != null) {

                    state.netBar = null;
                }

                // Each button in the list is released and the list is cleared; the named button
                // fields below are then set to null one by one.
                if (state.buttons != null) { // buttons

                    count = (byte) state.buttons.size();
                    for (byte i = 0; i < count; i++) {
                        if (state.buttons.get(i) != null) {
                            state.buttons.get(i).release();
                        }
                    }
                    state.buttons.clear();
                    state.buttons = null;
                }

                if (state.readyMarks != null) { // ready

                    count = (byte) state.readyMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.readyMarks[i] != null) {
                            state.readyMarks[i].imageId = 0;
                            state.readyMarks[i] = null;
                        }
                    }
                    state.readyMarks = null;
                }

                if (state.promptText != null) {

                    state.promptText = null;
                }

                if (state.clock != null) {

                    TableBackground clockBg = state.clock;

                    if (clockBg.sprite != null) {
                        clockBg.sprite.imageId = 0;
                        clockBg.sprite = null;
                    }
                    state.clock = null;
                }

                if (state.tributeBtn != null) {
                    state.tributeBtn = null;
                }

                if (state.returnBtn != null) {
                    state.returnBtn = null;
                }



                if (state.passBtn != null) {
                    state.passBtn = null;
                }

                if (state.readyButton != null) {
                    state.readyButton = null;
                }

                if (state.continueButton != null) {
                    state.continueButton = null;
                }

                if (state.quitButton != null) {
                    state.quitButton = null;
                }

                if (state.lianduiBtn != null) {

                    state.lianduiBtn = null;
                }
                if (state.sdBtn != null) {

                    state.sdBtn = null;
                }
                if (state.zdBtn != null) {

                    state.zdBtn = null;
                }
                if (state.lszBtn != null) {

                    state.lszBtn = null;
                }



                // 动画
                if (state.touyouMarks != null) {
                    count = (byte) state.touyouMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.touyouMarks[i] != null) {
                            state.touyouMarks[i].imageId = 0;
                            state.touyouMarks[i] = null;
                        }
                    }
                    state.touyouMarks = null;
                }

                if (state.eryouMarks != null) {
                    count = (byte) state.eryouMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.eryouMarks[i] != null) {
                            state.eryouMarks[i].imageId = 0;
                            state.eryouMarks[i] = null;
                        }
                    }
                    state.eryouMarks = null;
                }


                if (state.bcMarks != null) {
                    count = (byte) state.bcMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.bcMarks[i] != null) {
                            state.bcMarks[i].imageId = 0;
                            state.bcMarks[i] = null;
                        }
                    }
                    state.bcMarks = null;
                }

                if (state.ldMarks != null) {
                    count = (byte) state.ldMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.ldMarks[i] != null) {
                            state.ldMarks[i].imageId = 0;
                            state.ldMarks[i] = null;
                        }
                    }
                    state.ldMarks = null;
                }

                if (state.lszMarks != null) {
                    count = (byte) state.lszMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.lszMarks[i] != null) {
                            state.lszMarks[i].imageId = 0;
                            state.lszMarks[i] = null;
                        }
                    }
                    state.lszMarks = null;
                }

                if (state.sdeMarks != null) {
                    count = (byte) state.sdeMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.sdeMarks[i] != null) {
                            state.sdeMarks[i].imageId = 0;
                            state.sdeMarks[i] = null;
                        }
                    }
                    state.sdeMarks = null;
                }

                if (state.szMarks != null) {
                    count = (byte) state.szMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.szMarks[i] != null) {
                            state.szMarks[i].imageId = 0;
                            state.szMarks[i] = null;
                        }
                    }
                    state.szMarks = null;
                }

                if (state.thsMarks != null) {
                    count = (byte) state.thsMarks.length;
                    for (byte i = 0; i < count; i++) {
                        if (state.thsMarks[i] != null) {
                            state.thsMarks[i].imageId = 0;
                            state.thsMarks[i] = null;
                        }
                    }
                    state.thsMarks = null;
                }

                if (state.centerEffect != null) {

                    state.centerEffect.imageId = 0;
                    state.centerEffect = null;
                }


                // deskInfo is set to null after its parts, so onKey and onTimerEvent return early
                // from now on.
                deskInfo = null;
            }

            if (context != null) {
                context = null;
            }

            // The key handler is released last; it shared deskInfo and the hand with this class.
            if (keyHandler != null) {
                keyHandler.release();
                keyHandler = null;
            }


        } catch (Exception e) {
            Logger.log("Exception in destroyDesk err:" + e.toString());
        }
    }
}
