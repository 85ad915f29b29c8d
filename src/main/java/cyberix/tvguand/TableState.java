/*
 * Holds the whole shared state of a four-seat card table in public fields: game flags, card lists
 * and per-seat tables, layout values, sprites and buttons, which other classes read and write
 * directly. The constructor first copies layout numbers from TableDimens, then builds the static
 * images through initBitmaps, positions the four PlayerInfo objects through initPlayers, and
 * creates the clock and ready marks through initReadyImages. After that it builds the fifteen
 * TableButtons into buttons and sets their first visibility and focus. clearTable returns the
 * per-round fields to their starting values between games and hides the per-seat marks, while
 * keeping the sprites, buttons and layout.
 */
package cyberix.tvguand;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.Effect;
import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableBackground;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.player.PlayerInfo;
import net.cyberix.pk.ui.TableButton;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.ScreenUtil;

/**
 * 游戏桌面类
 * 
 * 管理牌桌的游戏状态、精灵和按钮。
 */
public final class TableState {

	public boolean isReady = false;

	public boolean isResetting = false;

	public boolean isGameOver = false;

	public boolean timing = false;

	/** 按钮初始化完成后置为 true */
	public boolean isInitialized = false;

	public boolean inGame = false;

	public boolean isAuto = false;

	public boolean isShowCards = false;

	public boolean isLastTurn = false;

	public boolean autoPlay = false;

	/** 按钮列表 */
	public List<TableButton> buttons = new ArrayList<TableButton>();

	public boolean isHosting = false;

	/**
	 * -1 matches none of the button ids (1 to 11 and 13 to 16) given to the buttons in the
	 * constructor, and clearTable restores it to -1.
	 */
	public short selectButton = -1;

	public boolean isFinished = false;

	public String promptText = null;

	public boolean isMultiSelected = false;

	public boolean isMarked = false;

	/** 玩家的准备图标 */
	public Sprite[] readyMarks = new Sprite[4];

	/**
	 * Created once by initBitmaps at the selectOutcard position, and hidden again by every
	 * clearTable call.
	 */
	public Sprite centerEffect;

	/** 头游图标 */
	public Sprite touyouMarks[] = new Sprite[4];

	/**
	 * Starts at 1, and clearTable does not assign it, so its value carries over from one round to
	 * the next.
	 */
	public int currentTurn = 1;
	/** 二游图标 */
	public Sprite eryouMarks[] = new Sprite[4];

	public byte timeoutCount = 0;

	public boolean isRobbing = false;

	public byte bombCount = 0;

	public boolean isSwitching = false;

	public boolean canSend = false;

	public boolean hasPlayed = false;

	/**
	 * Four slots each, indexed like readyMarks; initBitmaps replaces every element on each call,
	 * and clearTable sets all of them invisible.
	 */
	public Sprite bcMarks[] = new Sprite[4];
	public Sprite ldMarks[] = new Sprite[4];
	public Sprite lszMarks[] = new Sprite[4];
	public Sprite sdeMarks[] = new Sprite[4];
	public Sprite szMarks[] = new Sprite[4];
	public Sprite thsMarks[] = new Sprite[4];
	/**
	 * Created once; initReadyImages gives it a new showtime_bg sprite on each call.
	 */
	public TableBackground clock;

	public boolean hasOutCard = false;

	public boolean isTimeout = false;

	/**
	 * baseScore, multiplierScore, scores and pot are not assigned by clearTable, so they keep
	 * their values across a reset.
	 */
	public long baseScore = 0;

	public long multiplierScore = 1;

	public long[] scores = new long[4];

	public long pot = 0;

	public ArrayList outHistory = new ArrayList();

	public int roundIndex = 0;

	public Card lastPlay = null;

	public Card currentPlay = null;

	/**
	 * Private, and in this class it is only ever cleared, by clearTable.
	 */
	private ArrayList pendingCards = new ArrayList();

	public boolean showPlayButtons = false;
	public boolean showTributeButtons = false;
	public boolean hasShowHand = false;

	public long effectStartTime = 0;
	public long[] markTimes = new long[4];
	public int bidCount = 0;
	/**
	 * Starts at 1 rather than 0, and clearTable sets it back to 1.
	 */
	public int maxBid = 1;
	public boolean isCardHidden = false;

	public ArrayList handCards = new ArrayList();
	public ArrayList discardPile = new ArrayList();
	public ArrayList playHistory = new ArrayList();
	public LinkedList actionQueue = new LinkedList();
	public LinkedList eventQueue = new LinkedList();
	public LinkedList messageQueue = new LinkedList();
	public ArrayList ownOutCards = new ArrayList();
	/**
	 * Both tables have four rows of 27 ints; clearTable swaps in fresh zero-filled arrays rather
	 * than clearing in place, so any code still holding the old array keeps the old counts.
	 */
	public int[][] handCardTable = new int[4][27];
	public int[][] playedCardTable = new int[4][27];
	public boolean ownTurn = false;
	public boolean canPlay = false;
	public int landlordSeat = 0;
	public int formerType = 0;
	public int formerNum = 0;
	public boolean isBidOver = false;
	public int promptIndex = 0;
	public int playCount = 0;
	public boolean prompted = false;
	public int promptCount = 0;
	/**
	 * clearTable replaces cardValues, seatCounts, bidValues, seatTimes and outCardInfo with new
	 * zeroed arrays of the same sizes.
	 */
	public int[] cardValues = new int[41];
	public int[] seatCounts = new int[4];
	public int[] formerValues = new int[27];
	public int selectedIndex = -1;
	/**
	 * Nine slots that start as null; nothing in this class fills them.
	 */
	public StringBuffer[] logBuffers = new StringBuffer[9];
	public int[] bidValues = new int[4];
	public int bidSeat = 0;
	public boolean isTimerRunning = false;
	public int timerSeconds = 0;
	public boolean isCountdown = false;
	public int cardSpacing = 0;
	public int cardOffset = 0;
	public boolean isSoundOn = false;
	public long[] seatTimes = new long[4];
	public long[] seatStamps = new long[4];
	public byte playerCount = 0;
	public int[][] outCardInfo = new int[10][46];
	/**
	 * cardPosMatrix, lastPlays, cardRanks and rankCount are not touched by clearTable, so their
	 * contents survive a reset.
	 */
	public int[][] cardPosMatrix = new int[31][34];
	public Card[] lastPlays = new Card[34];
	public int[] cardRanks = new int[34];
	public int rankCount = 0;
	public boolean isLocked = false;
	public ArrayList pendingList = new ArrayList();
	public boolean isConnected = false;
	public boolean isObserver = false;
	public boolean isWaiting = false;
	public byte autoMode = 0;
	/**
	 * 25 is the starting delay; clearTable writes the same 25 back.
	 */
	public byte autoDelay = 25;
	public boolean isShowingAll = false;
	public boolean isShowingHint = false;
	public boolean[] lowCards = new boolean[4];
	/**
	 * Used in the constructor only, to obtain resources.
	 */
	private Context context;
	/**
	 * Non-null only during construction: the constructor sets it to null after the buttons are
	 * built, so code that reads it later gets null.
	 */
	public Resources resources;
	/**
	 * One sprite per seat in each set; initBitmaps places a women and a men sprite at the same
	 * head position, both 180 by 180.
	 */
	public Sprite[] womenImages = new Sprite[4];
	public Sprite[] menImages = new Sprite[4];
	public boolean isFlagged = false;
	public boolean isBombed = false;
	public boolean isRocket = false;
	public boolean isStraight = false;
	public boolean isPair = false;
	public boolean isTriple = false;
	public boolean isSequence = false;
	public boolean isPlane = false;
	public boolean isFourWithTwo = false;
	public boolean isSoloChain = false;
	public boolean isPairChain = false;
	public boolean isHintShown = false;
	public boolean isPlayAllowed = false;
	public boolean isTouchEnabled = false;
	public boolean isDragging = false;
	public boolean isSelecting = false;
	public boolean isAnimating = false;
	public boolean[] seatDone = new boolean[4];
	public boolean isClosing = false;
	/**
	 * Three shorts zeroed by both the constructor and clearTable.
	 */
	public short[] scoreArr = new short[3];
	public byte dealerSeat = 0;
	public boolean isDealt = false;
	public int[] sortOrder = new int[2];
	/**
	 * Four rows of two shorts, zeroed in the constructor and not reset by clearTable.
	 */
	public short[][] givenCards = new short[4][2];
	public boolean tributing = false;
	public boolean returning = false;
	public int tributeCardId = 0;
	public int offsetY = 0;
	public boolean isFlipped = false;
	/**
	 * true shows sortByHsBtn and false shows sortByValueBtn; the constructor reads it once to
	 * choose which of the two is visible.
	 */
	public boolean rankOrder = true;
	public boolean isSortByHs = false;
	public boolean isTrusteeActive = false;
	/**
	 * startClock, lastClock and endClock start at 0, and clearTable does not assign them.
	 */
	public long startClock = 0l;
	public long lastClock = 0l;
	public long endClock = 0l;
	public Sprite cfblImage;
	public Sprite infoBgImage;
	public Sprite cardBackImage;
	public Sprite cardFrontImage;
	public Sprite betImage;
	public Sprite nicknameImage;
	public Sprite coinImage;
	public Sprite landlordImage;
	public Sprite farmerImage;
	public Sprite nicknameIcon;
	public Sprite coinIcon;
	public Sprite illegalImage;
	public Sprite noCardsImage;
	public Sprite waitJingongImage;
	public Sprite waitHuangongImage;
	/** 报警图标 */
	public Sprite[] alarmImages;
	public Sprite disconnectedImage;
	public Sprite jipaiInfoImage;
	public Sprite kanggongImage;
	public Sprite currentRecordImage;
	public Sprite background;
	public Sprite tableCloth;
	public int[] seatData;
	public String chatText;
	public long chatTime;
	/**
	 * These short layout values are copied from TableDimens by the constructor, and the button
	 * positions are computed from them.
	 */
	public short baseX;
	public short baseY;
	public short btnGap;
	public short sideBtnX;
	public short sideBtnY;
	public short sideBtnGap;
	public short sortButtonWidth;
	public short sortButtonHeight;
	public short beginLeft;
	public short beginTop;
	public short backLeft;
	public short buttonMoveLeft;
	public short kanggongTop;
	public short kanggongLeft;
	public short readyImageWidth;
	public short readyImageHeight;
	/**
	 * Each button field is assigned once in the constructor and also added to buttons.
	 */
	public TableButton tributeBtn;
	public TableButton returnBtn;
	public TableButton passBtn;
	public TableButton reselectBtn;
	public TableButton promptBtn;
	public TableButton outCardBtn;
	public TableButton sortByValueBtn;
	public TableButton sortByHsBtn;
	public TableButton readyButton;
	public TableButton continueButton;
	public TableButton quitButton;
	public TableButton lianduiBtn;
	public TableButton sdBtn;
	public TableButton lszBtn;
	public TableButton zdBtn;
	public Sprite cyberixSprite;
	public Sprite emptyImage;
	public Sprite cancelAutoSprite;
	public byte phase;
	public byte pendingState;
	/**
	 * Four PlayerInfo objects, created by initPlayers; clearTable resets roundState and roundValue
	 * of each.
	 */
	public PlayerInfo[] players;
	public boolean isFirstLoad;
	public boolean showComboButtons;
	public Sprite chatBubble;
	public byte tableState;
	/**
	 * Built in the constructor from the GameConfig zoom factors read at that moment.
	 */
	public Matrix scaleMatrix;
	/** 右、上、左三家打出的牌 */
	public ArrayList<Card> rightOutCards = new ArrayList<Card>();
	public ArrayList<Card> topOutCards = new ArrayList<Card>();
	public ArrayList<Card> leftOutCards = new ArrayList<Card>();
	/** 对家亮出的牌 (cmd 8) */
	public LinkedList<Card> partnerCards = new LinkedList<Card>();
	public ArrayList<Card> tableCards = new ArrayList<Card>();
	public ArrayList<Card> historyCards = new ArrayList<Card>();
	public ArrayList<Card> dealtCards = new ArrayList<Card>();
	/**
	 * These per-position pass, bomb, rocket and highlight flags are not assigned by clearTable.
	 */
	public boolean passRight, passTop, passLeft;
	public boolean bombRight, bombTop, bombLeft;
	public boolean rocketRight, rocketTop, rocketLeft;
	public boolean rightHighlight, topHighlight, leftHighlight;
	public boolean showCenter = false;
	public boolean showPlayers = false;
	public boolean showOwnCards = false;
	/** 准备、退出按钮 */
	public boolean showReady = true;
	public boolean showChat = false;
	public boolean showTributeEffect = false;
	/** 炸弹、火箭动画 */
	public boolean showZhadanAnim = false;
	public boolean showHuojianAnim = false;
	public boolean waitTribute = false;
	public boolean waitReturn = false;
	public boolean waitingPlayers = false;
	public boolean waitingRestart = false;
	public boolean roundOver = false;
	public boolean startPending = false;
	public boolean scorePrepared = false;
	public boolean finalScore = false;
	public boolean voiceOn = true;
	public boolean stopping = false;
	public boolean surfaceGone = false;
	/** 遥控器按键交给牌桌 */
	public boolean keyControl = true;
	public boolean liangFlag = false;
	public boolean lowCardsWarned = false;
	/**
	 * Not reset by clearTable, so it keeps counting across rounds.
	 */
	public int roundCount = 0;
	/** 本局已出完牌的人数 */
	public int finishedCount = 0;
	public byte lastFinishedSeat = 0;
	/** 最近一手的张数 */
	public byte cardNum = 0;
	/**
	 * clearTable replaces it with a fresh four-element array and sets finishedCount back to 0.
	 */
	public int[] playedCounts = new int[4];
	public boolean[] keepOutCards = new boolean[4];
	/**
	 * Reset to false together with lowCardsWarned in clearTable.
	 */
	public boolean seat1WarnPlayed, seat2WarnPlayed, seat3WarnPlayed;
	public Effect effect;
	public Sprite netBar;
	public Sprite boardSprite;

	/**
	 * 构造函数
	 * 
	 * @param ctx     Android上下文
	 * @param dimens  牌桌尺寸配置
	 */
	public TableState(Context ctx, TableDimens dimens) {
		// Only the constructor sets this flag to true; nothing in this class clears it.
		this.isFirstLoad = true;
		this.showComboButtons = false;
		this.isHintShown = false;
		this.isClosing = false;
		this.context = ctx;
		this.resources = this.context.getResources();
		// ScreenUtil.init runs before loadResources receives the Resources just read from the
		// context.
		ScreenUtil.init();
		ScreenUtil.loadResources(this.resources);
		// The layout fields must be copied before initBitmaps runs, because initBitmaps places the
		// kanggong image at kanggongLeft, which comes from dimens.kangGongImageLeft.
		this.baseX = dimens.player0Opt1Left;
		this.baseY = dimens.player0OptTop;
		this.btnGap = dimens.player0OptWidth;
		this.sideBtnX = dimens.sandaiButtonX;
		this.sideBtnY = dimens.sandaiButtonY;
		this.sideBtnGap = dimens.sandaiDistance;
		this.sortButtonWidth = dimens.sortbuttonWidth;
		this.sortButtonHeight = dimens.sortbuttonHeight;
		this.beginLeft = dimens.beginLeft;
		this.beginTop = dimens.beginTop;
		this.backLeft = dimens.backLeft;
		this.buttonMoveLeft = dimens.buttonMoveLeft;
		this.kanggongTop = dimens.kangGongImageTop;
		this.kanggongLeft = dimens.kangGongImageLeft;
		this.readyImageWidth = dimens.readyimgWidth;
		this.readyImageHeight = dimens.readyimgHeight;
		// scaleMatrix is always null on a new object, so this branch always runs; the logged and
		// applied zoom values are read once, and later changes to GameConfig.xZoom or yZoom do not
		// reach this matrix.
		if (this.scaleMatrix == null) {
			this.scaleMatrix = new Matrix();
			Logger.log("游戏桌面缩放率Constvar.xZoom: " + GameConfig.xZoom + " Constvar.yZoom: "
					+ GameConfig.yZoom);
			this.scaleMatrix.setScale(GameConfig.xZoom, GameConfig.yZoom);
		}
		// cancelAutoSprite and cyberixSprite are placed at the same tuoguan coordinates. Both are
		// built with resource 0 and get their drawable through imageId immediately afterwards.
		if (this.cancelAutoSprite == null) {
			// Each of the two tuoguan sprites is created only when its field is null, but its
			// imageId is assigned on every pass.
			this.cancelAutoSprite = new Sprite(dimens.ownTuoguanLeft, dimens.ownTuoguanTop,
					(int) 0);
		}
		this.cancelAutoSprite.imageId = R.drawable.canceltuoguan;
		if (this.cyberixSprite == null) {
			this.cyberixSprite = new Sprite(dimens.ownTuoguanLeft, dimens.ownTuoguanTop,
					(int) 0);
		}
		this.cyberixSprite.imageId = R.drawable.up_cards;
		if (this.emptyImage == null) {
			// emptyImage keeps resource 0 and position (0, 0); nothing here gives it an image or a
			// size.
			this.emptyImage = new Sprite((short) 0, (short) 0, (int) 0);
		}
		if (this.chatBubble == null) {
			this.chatBubble = new Sprite((short) 0, (short) 0,
					(int) 0);
		}
		// The bubble's size comes from dimens, and its position stays at (0, 0).
		this.chatBubble.width = dimens.chatoastWidth;
		this.chatBubble.height = dimens.chattoastHeight;
		this.chatBubble.imageId = R.drawable.chatkuang;
		// Java already zero-fills new arrays, so these writes to scoreArr, sortOrder and
		// givenCards leave the values unchanged.
		this.scoreArr[0] = 0;
		this.scoreArr[1] = 0;
		this.scoreArr[2] = 0;
		this.sortOrder[0] = 0;
		this.sortOrder[1] = 0;
		// The byte cast on the counter has no effect here, because the loop bounds stay far below
		// 128.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			for (int j = 0; j < 2; j = (byte) (j + 1)) {
				this.givenCards[i][j] = 0;
			}
		}
		// The three init methods run before any button exists; initPlayers must run at least once
		// before clearTable, which writes to every players element.
		initBitmaps(dimens);
		initPlayers(dimens);
		initReadyImages(dimens);
		Logger.log("initButtons");
		// tributeBtn and returnBtn share the same position, so at most one of them should be
		// visible at a time.
		this.tributeBtn = new TableButton(841.0F,
				this.baseY, (short) 1, true,
				R.drawable.jingong_normal, R.drawable.jingong_select,
				R.drawable.jingong_select);
		// Each button is added right after it is built, so the list order is creation order: ids 1
		// to 11, then 13 to 16, with no button having id 12.
		this.buttons.add(this.tributeBtn);
		this.returnBtn = new TableButton(841.0F,
				this.baseY, (short) 2, true,
				R.drawable.huangong_normal, R.drawable.huangong_select,
				R.drawable.huangong_select);
		this.buttons.add(this.returnBtn);
		// Pass, reselect, prompt and outCard form one row whose x is baseX plus k times btnGap for
		// k from 0 to 3; with baseX 400 and btnGap 220 the buttons sit at 400, 620, 840 and 1060,
		// all at y baseY.
		this.passBtn = new TableButton(this.baseX, this.baseY,
				(short) 3, true, R.drawable.pass_normal,
				R.drawable.pass_select, R.drawable.pass_select);
		this.buttons.add(this.passBtn);
		this.reselectBtn = new TableButton(
				this.baseX + this.btnGap, this.baseY,
				(short) 4, true, R.drawable.reselect_normal,
				R.drawable.reselect_select, R.drawable.reselect_select);
		this.buttons.add(this.reselectBtn);
		this.promptBtn = new TableButton((short) (this.baseX
				+ (this.btnGap) * 2), this.baseY, (short) 5, true,
				R.drawable.prompt_normal, R.drawable.prompt_select,
				R.drawable.prompt_select);
		this.buttons.add(this.promptBtn);
		this.outCardBtn = new TableButton((short) (this.baseX
				+ (this.btnGap) * 3), this.baseY, (short) 6, true,
				R.drawable.outcard_normal, R.drawable.outcard_select,
				R.drawable.outcard_select);
		this.buttons.add(this.outCardBtn);
		// Both sort buttons use the fixed point (1700, 978) instead of a dimens value, so only the
		// visibility chosen at the end of the constructor keeps them from overlapping.
		this.sortByValueBtn = new TableButton(1700.0F,
				978.0F, (short) 7, true,
				R.drawable.sortbyvalue_normal, R.drawable.sortbyvalue_select,
				R.drawable.sortbyvalue_select);
		this.buttons.add(this.sortByValueBtn);
		this.sortByHsBtn = new TableButton(1700.0F,
				978.0F, (short) 8, true,
				R.drawable.sortbyhs_normal, R.drawable.sortbyhs_select,
				R.drawable.sortbyhs_select);
		this.buttons.add(this.sortByHsBtn);
		// readyButton and continueButton share beginLeft and beginTop; quitButton sits on the same
		// row at backLeft.
		this.readyButton = new TableButton(this.beginLeft,
				this.beginTop, (short) 9, false,
				R.drawable.begin_normal, R.drawable.begin_select,
				R.drawable.begin_select);
		this.buttons.add(this.readyButton);
		this.continueButton = new TableButton(this.beginLeft,
				this.beginTop, (short) 10, false,
				R.drawable.continue_normal, R.drawable.continue_select,
				R.drawable.continue_select);
		this.buttons.add(this.continueButton);
		this.quitButton = new TableButton(this.backLeft,
				this.beginTop, (short) 11, false,
				R.drawable.back_normal, R.drawable.back_select,
				R.drawable.back_select);
		this.buttons.add(this.quitButton);
		// The four side buttons follow the same pattern on their own row: x is sideBtnX plus k
		// times sideBtnGap; the first two get a size of 185 by 80 and the last two 194 by 99.
		this.lianduiBtn = new TableButton(this.sideBtnX,
				this.sideBtnY, (short) 13, true,
				R.drawable.lianduibt_normal, R.drawable.lianduibt_press,
				R.drawable.lianduibt_press);
		this.lianduiBtn.setWidth(185);
		this.lianduiBtn.setHeight(80);
		this.buttons.add(this.lianduiBtn);
		this.sdBtn = new TableButton(
				(short) (this.sideBtnX + this.sideBtnGap), this.sideBtnY,
				(short) 14, true, R.drawable.sdbt_normal,
				R.drawable.sdbt_press, R.drawable.sdbt_press);
		this.sdBtn.setWidth(185);
		this.sdBtn.setHeight(80);
		this.buttons.add(this.sdBtn);
		this.lszBtn = new TableButton(
				(short) (this.sideBtnX + (this.sideBtnGap) * 2), this.sideBtnY,
				(short) 15, true, R.drawable.lszbt_normal,
				R.drawable.lszbt_press, R.drawable.lszbt_press);
		this.lszBtn.setWidth(194);
		this.lszBtn.setHeight(99);
		this.buttons.add(this.lszBtn);
		this.zdBtn = new TableButton(
				(short) (this.sideBtnX + (this.sideBtnGap) * 3), this.sideBtnY,
				(short) 16, true, R.drawable.zdbt_normal,
				R.drawable.zdbt_press, R.drawable.zdbt_press);
		this.zdBtn.setWidth(194);
		this.zdBtn.setHeight(99);
		this.buttons.add(this.zdBtn);
		// Set only after all fifteen buttons are in the list, and before their visibility is set.
		this.isInitialized = true;
		// The ready button starts visible with focus and the quit button visible without focus,
		// while the four side buttons start hidden; the visibility of the other buttons is not set
		// here.
		this.readyButton.setVisible(true);
		this.readyButton.focused = true;
		this.quitButton.setVisible(true);
		this.quitButton.focused = false;
		this.lianduiBtn.setVisible(false);
		this.sdBtn.setVisible(false);
		this.lszBtn.setVisible(false);
		this.zdBtn.setVisible(false);
		// Cleared once the image setup is done; the Context in the private context field is still
		// kept.
		this.resources = null;
		Logger.log("initButtons222");
		// rankOrder starts true, so a new table shows sortByHsBtn and hides sortByValueBtn.
		// The two buttons share one position, so exactly one of them is visible.
		if (!this.rankOrder) {
			this.sortByValueBtn.setVisible(true);
			this.sortByHsBtn.setVisible(false);
		} else {
			this.sortByValueBtn.setVisible(false);
			this.sortByHsBtn.setVisible(true);
		}
	}

	/**
	 * Creates the four PlayerInfo objects only when the array is missing, but writes all four info
	 * positions on every call.
	 */
	private void initPlayers(final TableDimens dimens) {
		if (this.players == null) {
			this.players = new PlayerInfo[4];
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.players[i] = new PlayerInfo();
			}
		}
		this.players[0].x = dimens.player0InfoLeft;
		this.players[0].y = dimens.player0InfoTop;
		this.players[1].x = dimens.player1InfoLeft;
		this.players[1].y = dimens.player1InfoTop;
		this.players[2].x = dimens.player2InfoLeft;
		this.players[2].y = dimens.player2InfoTop;
		this.players[3].x = dimens.player3InfoLeft;
		this.players[3].y = dimens.player3InfoTop;
	}

	/**
	 * clock is created once, but its image and all four ready sprites are replaced on every
	 * call. Any visibility set on the previous ready sprites is lost.
	 */
	private void initReadyImages(final TableDimens dimens) {
		if (this.clock == null) {
			this.clock = new TableBackground();
		}
		this.clock.sprite = new Sprite((short) 0, (short) 0,
				R.drawable.showtime_bg);
		// Every ready sprite is first built at (0, 0) and then moved to its seat position from
		// dimens.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.readyMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ready);
		}
		this.readyMarks[0].x = dimens.player0ReadyLeft;
		this.readyMarks[0].y = dimens.player0ReadyTop;
		this.readyMarks[1].x = dimens.player1ReadyLeft;
		this.readyMarks[1].y = dimens.player1ReadyTop;
		this.readyMarks[2].x = dimens.player2ReadyLeft;
		this.readyMarks[2].y = dimens.player2ReadyTop;
		this.readyMarks[3].x = dimens.player3ReadyLeft;
		this.readyMarks[3].y = dimens.player3ReadyTop;
	}

	/**
	 * Builds the static table images. Most sprites are created only when their field is null, so a
	 * second call keeps them at their first positions, while the head, alarm, finishing and combo
	 * marks are rebuilt on every call and take fresh positions from dimens.
	 */
	private void initBitmaps(final TableDimens dimens) {
		Logger.log("initBitmap");
		if (this.background == null) {
			this.background = new Sprite((short) 0, (short) 0,
					R.drawable.gamebg);
		}
		if (this.tableCloth == null) {
			this.tableCloth = new Sprite(dimens.gamelogoLeft, dimens.gamelogoTop,
					R.drawable.gamebacklogo);
		}
		if (this.cfblImage == null) {
			this.cfblImage = new Sprite(dimens.wealthMutipleLeft, dimens.wealthMutipleTop,
					R.drawable.cfbl);
		}
		if (this.infoBgImage == null) {
			this.infoBgImage = new Sprite((short) 0, (short) 0,
					R.drawable.info_bg);
		}
		if (this.cardBackImage == null) {
			this.cardBackImage = new Sprite(dimens.bottomCardLeft, dimens.bottomCardTop,
					R.drawable.back);
		}
		if (this.cardFrontImage == null) {
			this.cardFrontImage = new Sprite((short) 0, (short) 0,
					R.drawable.front);
		}
		if (this.betImage == null) {
			this.betImage = new Sprite(dimens.player0BeishuLeft, dimens.player0BeishuTop,
					R.drawable.bet);
		}
		if (this.nicknameImage == null) {
			this.nicknameImage = new Sprite(dimens.player0NicknameLeft, dimens.player0NicknameTop,
					R.drawable.info_nickname);
		}
		if (this.coinImage == null) {
			this.coinImage = new Sprite(dimens.player0NicknameLeftAlias, dimens.player0CoinTop,
					R.drawable.info_jinbi);
		}
		// The women and men sets get identical positions and the same 180 by 180 size, so both
		// occupy the same rectangle for each seat.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.womenImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.women);
		}
		this.womenImages[0].x = dimens.player0HeadLeft;
		this.womenImages[0].y = dimens.player0HeadTop;
		this.womenImages[0].width = 180;
		this.womenImages[0].height = 180;
		this.womenImages[1].x = dimens.player1HeadLeft;
		this.womenImages[1].y = dimens.player1HeadTop;
		this.womenImages[1].width = 180;
		this.womenImages[1].height = 180;
		this.womenImages[2].x = dimens.player2HeadLeft;
		this.womenImages[2].y = dimens.player2HeadTop;
		this.womenImages[2].width = 180;
		this.womenImages[2].height = 180;
		this.womenImages[3].x = dimens.player3HeadLeft;
		this.womenImages[3].y = dimens.player3HeadTop;
		this.womenImages[3].width = 180;
		this.womenImages[3].height = 180;
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.menImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.men);
		}
		this.menImages[0].x = dimens.player0HeadLeft;
		this.menImages[0].y = dimens.player0HeadTop;
		this.menImages[0].width = 180;
		this.menImages[0].height = 180;
		this.menImages[1].x = dimens.player1HeadLeft;
		this.menImages[1].y = dimens.player1HeadTop;
		this.menImages[1].width = 180;
		this.menImages[1].height = 180;
		this.menImages[2].x = dimens.player2HeadLeft;
		this.menImages[2].y = dimens.player2HeadTop;
		this.menImages[2].width = 180;
		this.menImages[2].height = 180;
		this.menImages[3].x = dimens.player3HeadLeft;
		this.menImages[3].y = dimens.player3HeadTop;
		this.menImages[3].width = 180;
		this.menImages[3].height = 180;
		// These status images are created at (0, 0); nothing in this class moves them.
		if (this.landlordImage == null) {
			this.landlordImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_dizhu);
		}
		if (this.farmerImage == null) {
			this.farmerImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_farmer);
		}
		if (this.nicknameIcon == null) {
			this.nicknameIcon = new Sprite((short) 0, (short) 0,
					R.drawable.info_nickname);
		}
		if (this.coinIcon == null) {
			this.coinIcon = new Sprite((short) 0, (short) 0,
					R.drawable.info_jinbi);
		}
		if (this.illegalImage == null) {
			this.illegalImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_feifa);
		}
		if (this.noCardsImage == null) {
			this.noCardsImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_meipai);
		}
		if (this.waitJingongImage == null) {
			this.waitJingongImage = new Sprite((short) 0, (short) 0,
					R.drawable.wait_jingong);
		}
		if (this.waitHuangongImage == null) {
			this.waitHuangongImage = new Sprite((short) 0, (short) 0,
					R.drawable.wait_haungong);
		}
		// alarmImages is reallocated on every call, so each null check below passes and all four
		// alarm sprites are always rebuilt. Seats 0 and 1 share player0baojingLeft and differ only
		// in y.
		this.alarmImages = new Sprite[4];
		if (this.alarmImages[0] == null) {
			this.alarmImages[0] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[0].x = dimens.player0baojingLeft;
			this.alarmImages[0].y = dimens.player0baojingTop;
		}
		if (this.alarmImages[1] == null) {
			this.alarmImages[1] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[1].x = dimens.player0baojingLeft;
			this.alarmImages[1].y = dimens.player1baojingTop;
		}
		if (this.alarmImages[2] == null) {
			this.alarmImages[2] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[2].x = dimens.player2baojingLeft;
			this.alarmImages[2].y = dimens.player2baojingTop;
		}
		if (this.alarmImages[3] == null) {
			this.alarmImages[3] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[3].x = dimens.player3baojingLeft;
			this.alarmImages[3].y = dimens.player3baojingTop;
		}
		if (this.disconnectedImage == null) {
			this.disconnectedImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_disconnected);
		}
		if (this.jipaiInfoImage == null) {
			this.jipaiInfoImage = new Sprite(dimens.jipaiInfoX, dimens.jipaiInfoY,
					R.drawable.jipaiinfo);
		}
		// This uses kanggongLeft, which the constructor copied from dimens.kangGongImageLeft before calling
		// this method.
		if (this.kanggongImage == null) {
			this.kanggongImage = new Sprite(this.kanggongLeft,
					dimens.kangGongImageTop, R.drawable.kanggong);
		}
		if (this.currentRecordImage == null) {
			this.currentRecordImage = new Sprite((short) 0, (short) 0,
					R.drawable.currentjipai);
		}
		// touyouMarks and eryouMarks for a seat share the same player you position.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.touyouMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.touyou);
		}
		this.touyouMarks[0].x = dimens.player0youLeft;
		this.touyouMarks[0].y = dimens.player0youTop;
		this.touyouMarks[1].x = dimens.player1youLeft;
		this.touyouMarks[1].y = dimens.player1youTop;
		this.touyouMarks[2].x = dimens.player2youLeft;
		this.touyouMarks[2].y = dimens.player2youTop;
		this.touyouMarks[3].x = dimens.player3youLeft;
		this.touyouMarks[3].y = dimens.player3youTop;
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.eryouMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.eryou);
		}
		this.eryouMarks[0].x = dimens.player0youLeft;
		this.eryouMarks[0].y = dimens.player0youTop;
		this.eryouMarks[1].x = dimens.player1youLeft;
		this.eryouMarks[1].y = dimens.player1youTop;
		this.eryouMarks[2].x = dimens.player2youLeft;
		this.eryouMarks[2].y = dimens.player2youTop;
		this.eryouMarks[3].x = dimens.player3youLeft;
		this.eryouMarks[3].y = dimens.player3youTop;
		// All six combo-mark arrays are rebuilt on each call, one new sprite per seat and array.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.bcMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.bc);
			this.ldMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ld);
			this.lszMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.lsz);
			this.sdeMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.sde);
			this.szMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.sz);
			this.thsMarks[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ths);
		}
		// Only seats 1 to 3 get positions from dimens. bcMarks[0] keeps the (0, 0) given at
		// construction.
		this.bcMarks[1].x = dimens.player1Opt1Left;
		this.bcMarks[1].y = dimens.player1Opt1Top;
		this.bcMarks[2].x = dimens.player2Opt1Left;
		this.bcMarks[2].y = dimens.player2OptTop;
		this.bcMarks[3].x = dimens.player3Opt1Left;
		this.bcMarks[3].y = dimens.player3Opt1Top;
		// ld, lsz, sde, sz and ths marks all share the typeshow position of their seat, so they
		// occupy one place on screen per seat.
		this.ldMarks[0].x = dimens.typeshow0Left;
		this.ldMarks[0].y = dimens.typeshow0Top;
		this.ldMarks[1].x = dimens.typeshow1Left;
		this.ldMarks[1].y = dimens.typeshow1Top;
		this.ldMarks[2].x = dimens.typeshow2Left;
		this.ldMarks[2].y = dimens.typeshow2Top;
		this.ldMarks[3].x = dimens.typeshow3Left;
		this.ldMarks[3].y = dimens.typeshow3Top;
		this.lszMarks[0].x = dimens.typeshow0Left;
		this.lszMarks[0].y = dimens.typeshow0Top;
		this.lszMarks[1].x = dimens.typeshow1Left;
		this.lszMarks[1].y = dimens.typeshow1Top;
		this.lszMarks[2].x = dimens.typeshow2Left;
		this.lszMarks[2].y = dimens.typeshow2Top;
		this.lszMarks[3].x = dimens.typeshow3Left;
		this.lszMarks[3].y = dimens.typeshow3Top;
		this.sdeMarks[0].x = dimens.typeshow0Left;
		this.sdeMarks[0].y = dimens.typeshow0Top;
		this.sdeMarks[1].x = dimens.typeshow1Left;
		this.sdeMarks[1].y = dimens.typeshow1Top;
		this.sdeMarks[2].x = dimens.typeshow2Left;
		this.sdeMarks[2].y = dimens.typeshow2Top;
		this.sdeMarks[3].x = dimens.typeshow3Left;
		this.sdeMarks[3].y = dimens.typeshow3Top;
		this.szMarks[0].x = dimens.typeshow0Left;
		this.szMarks[0].y = dimens.typeshow0Top;
		this.szMarks[1].x = dimens.typeshow1Left;
		this.szMarks[1].y = dimens.typeshow1Top;
		this.szMarks[2].x = dimens.typeshow2Left;
		this.szMarks[2].y = dimens.typeshow2Top;
		this.szMarks[3].x = dimens.typeshow3Left;
		this.szMarks[3].y = dimens.typeshow3Top;
		this.thsMarks[0].x = dimens.typeshow0Left;
		this.thsMarks[0].y = dimens.typeshow0Top;
		this.thsMarks[1].x = dimens.typeshow1Left;
		this.thsMarks[1].y = dimens.typeshow1Top;
		this.thsMarks[2].x = dimens.typeshow2Left;
		this.thsMarks[2].y = dimens.typeshow2Top;
		this.thsMarks[3].x = dimens.typeshow3Left;
		this.thsMarks[3].y = dimens.typeshow3Top;
		// Like most sprites here, centerEffect is created once; clearTable depends on it being
		// non-null.
		if (this.centerEffect == null) {
			this.centerEffect = new Sprite(dimens.selectOutcardLeft, dimens.selectOutcardTop,
					R.drawable.selectrightjg);
		}
	}

	/**
	 * 重置牌桌状态
	 * <p>
	 * 清理游戏状态标志。
	 * </p>
	 */
	public final void clearTable() {
		// isResetting stays true while the fields below are being replaced, and both exit paths
		// set it back to false.
		try {
			this.isResetting = true;
			// pendingList here and pendingCards further down are two separate lists, and both are
			// emptied.
			this.pendingList.clear();
			this.outHistory.clear();
			this.roundIndex = 0;
			this.lastPlay = null;
			this.currentPlay = null;
			this.isShowingAll = false;
			this.isShowingHint = false;
			this.autoMode = 0;
			// 25 matches the field's initial value of autoDelay.
			this.autoDelay = 25;
			this.autoPlay = false;
			this.timeoutCount = 0;
			this.isMarked = false;
			this.isBombed = false;
			this.isRocket = false;
			this.isStraight = false;
			this.isPair = false;
			this.isTriple = false;
			this.isSequence = false;
			this.isFourWithTwo = false;
			this.isSoloChain = false;
			this.isHintShown = false;
			this.isPlayAllowed = false;

			this.pendingCards.clear();

			this.showPlayButtons = false;
			this.showTributeButtons = false;
			this.hasShowHand = false;
			this.tributing = false;
			this.returning = false;
			this.bidCount = 0;
			this.maxBid = 1;
			this.isCardHidden = false;
			this.handCards.clear();
			this.discardPile.clear();
			this.playHistory.clear();
			this.actionQueue.clear();
			this.eventQueue.clear();
			this.messageQueue.clear();
			this.ownOutCards.clear();
			this.rightOutCards.clear();
			this.topOutCards.clear();
			this.leftOutCards.clear();
			this.partnerCards.clear();
			this.tableCards.clear();
			this.historyCards.clear();
			// Fresh arrays are assigned instead of zeroing the old ones in place, so any reference
			// kept elsewhere to an old array still sees the previous round's values.
			this.playedCounts = new int[4];
			this.finishedCount = 0;
			this.lowCardsWarned = false;
			this.seat1WarnPlayed = this.seat2WarnPlayed = this.seat3WarnPlayed = false;
			this.handCardTable = new int[4][27];
			this.playedCardTable = new int[4][27];
			this.ownTurn = false;
			this.canPlay = false;
			this.landlordSeat = 0;
			this.formerType = 0;
			this.formerNum = 0;
			this.isBidOver = false;
			this.cardValues = new int[41];
			this.seatCounts = new int[4];
			// formerValues is replaced with a 20-element array here, while the field starts with
			// 27 elements. Code indexing it must allow for the length it has after the first
			// reInit.
			this.formerValues = new int[20];
			this.selectedIndex = -1;
			this.bidValues = new int[4];
			this.bidSeat = 0;
			this.isTimerRunning = false;
			this.timerSeconds = 0;
			this.isCountdown = false;
			this.cardSpacing = 0;
			this.cardOffset = 0;
			this.isSoundOn = false;
			this.seatTimes = new long[4];
			this.outCardInfo = new int[10][46];
			this.isLocked = false;
			this.playerCount = 0;
			this.isConnected = false;
			this.isObserver = false;
			this.isWaiting = false;
			// This log call comes before the remaining resets, so a logged reInit does not by
			// itself mean the whole method completed.
			Logger.log("reInit");
			this.isLastTurn = false;
			this.timing = false;
			this.phase = 0;
			this.isMultiSelected = false;
			this.isGameOver = false;
			this.isTouchEnabled = false;
			this.isDragging = false;
			this.isSelecting = false;
			this.isAnimating = false;
			this.hasOutCard = false;
			this.canSend = false;
			this.hasPlayed = false;
			// -1 matches the initial value of selectButton, and selectedIndex below is likewise reset
			// to its initial -1.
			this.selectButton = -1;
			this.scoreArr[0] = 0;
			this.scoreArr[1] = 0;
			this.scoreArr[2] = 0;
			this.dealerSeat = 0;
			this.isDealt = false;
			this.sortOrder[0] = 0;
			this.sortOrder[1] = 0;
			// Button visibility is not updated here, so the two sort buttons keep whatever
			// visibility they had while rankOrder goes back to true.
			this.rankOrder = true;
			this.isSortByHs = false;
			this.isTrusteeActive = false;
			this.showComboButtons = false;
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.lowCards[i] = false;
			}
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.seatDone[i] = false;
			}
			this.isClosing = false;
			// The arrays are assigned at declaration and never set to null in this class, so these
			// checks always pass; a null element inside an array would still throw.
			if (this.readyMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.readyMarks[i].visible = false;
				}
			}
			// Requires every players slot to be filled, which initPlayers does during
			// construction.
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.players[i].roundState = 0;
				this.players[i].roundValue = 0;
			}
			if (this.touyouMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.touyouMarks[i].visible = false;
				}
			}
			if (this.eryouMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.eryouMarks[i].visible = false;
				}
			}
			if (this.bcMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.bcMarks[i].visible = false;
				}
			}
			if (this.ldMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.ldMarks[i].visible = false;
				}
			}
			if (this.lszMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.lszMarks[i].visible = false;
				}
			}
			if (this.sdeMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.sdeMarks[i].visible = false;
				}
			}
			if (this.szMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.szMarks[i].visible = false;
				}
			}
			if (this.thsMarks != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.thsMarks[i].visible = false;
				}
			}
			// centerEffect is only created when initBitmaps finds it null, and the constructor
			// always calls initBitmaps, so it is non-null here.
			this.centerEffect.visible = false;
			this.pendingState = 0;
			// Reached only when every step above has succeeded.
			this.isResetting = false;
			return;
		} catch (Exception e) {
			this.isResetting = false;
			Logger.log("Exception in reinit");
		}
	}
}
