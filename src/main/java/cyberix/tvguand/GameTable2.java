package cyberix.tvguand;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.cyberix.pk.card.Card;
import net.cyberix.pk.game.DeskInfo;
import net.cyberix.pk.card.Sprite;
import net.cyberix.pk.card.TableBackground;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.player.PlayerInfo;
import net.cyberix.pk.ui.Button2;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.ScreenUtil;

/**
 * 游戏桌面类
 * 
 * 管理牌桌的游戏状态、精灵和按钮。
 */
public final class GameTable2 {

	public boolean isReady = false;

	public boolean isResetting = false;

	public boolean isGameOver = false;

	public boolean isDealing = false;

	/** 按钮初始化完成后置为 true */
	public boolean isInitialized = false;

	public boolean isPlaying = false;

	public boolean isAuto = false;

	public boolean isShowCards = false;

	public boolean isLastTurn = false;

	public boolean hasBid = false;

	/** 按钮列表 */
	public List buttons = new ArrayList();

	public boolean isHosting = false;

	public short lastCard = -1;

	public boolean isFinished = false;

	public String errorMsg = null;

	public boolean isMultiSelected = false;

	public boolean isMarked = false;

	/** 玩家的准备图标 */
	public Sprite[] readyImages = new Sprite[4];

	public Sprite selectRightImage;

	/** 头游图标 */
	public Sprite touyouImages[] = new Sprite[4];

	public int currentTurn = 1;
	/** 二游图标 */
	public Sprite eryouImages[] = new Sprite[4];

	public byte bidState = 0;

	public boolean isRobbing = false;

	public byte bombCount = 0;

	public boolean isSwitching = false;

	public boolean canSend = false;

	public boolean hasPlayed = false;

	public Sprite bcImages[] = new Sprite[4];
	public Sprite ldImages[] = new Sprite[4];
	public Sprite lszImages[] = new Sprite[4];
	public Sprite sdeImages[] = new Sprite[4];
	public Sprite szImages[] = new Sprite[4];
	public Sprite thsImages[] = new Sprite[4];
	public TableBackground tableBg;

	public boolean hasOutCard = false;

	public boolean isTimeout = false;

	public long baseScore = 0;

	public long multiplierScore = 1;

	public long[] scores = new long[4];

	public long pot = 0;

	public ArrayList outHistory = new ArrayList();

	public int roundIndex = 0;

	public Card lastPlay = null;

	public Card currentPlay = null;

	private ArrayList pendingCards = new ArrayList();

	public boolean hasCallBid = false;
	public boolean hasRobBid = false;
	public boolean hasShowHand = false;

	public long totalScore = 0;
	public long[] playerScores = new long[4];
	public int bidCount = 0;
	public int maxBid = 1;
	public boolean isCardHidden = false;

	public ArrayList handCards = new ArrayList();
	public ArrayList discardPile = new ArrayList();
	public ArrayList playHistory = new ArrayList();
	public LinkedList actionQueue = new LinkedList();
	public LinkedList eventQueue = new LinkedList();
	public LinkedList messageQueue = new LinkedList();
	public ArrayList chatList = new ArrayList();
	public int[][] handCardTable = new int[4][27];
	public int[][] playedCardTable = new int[4][27];
	public boolean isLandlordSet = false;
	public boolean isFarmerSet = false;
	public int landlordSeat = 0;
	public int farmerSeat = 0;
	public int lastBidSeat = 0;
	public boolean isBidOver = false;
	public int handCount = 0;
	public int playCount = 0;
	public boolean isRoundOver = false;
	public int passCount = 0;
	public int[] cardValues = new int[41];
	public int[] seatCounts = new int[4];
	public int[] cardTypeCount = new int[27];
	public int selectedIndex = -1;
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
	public int[][] cardMatrix = new int[10][46];
	public int[][] cardPosMatrix = new int[31][34];
	public Card[] lastPlays = new Card[34];
	public int[] cardRanks = new int[34];
	public int rankCount = 0;
	public boolean isLocked = false;
	public ArrayList pendingList = new ArrayList();
	public boolean isConnected = false;
	public boolean isObserver = false;
	public boolean isWaiting = false;
	public byte bidLevel = 0;
	public byte maxLevel = 25;
	public boolean isShowingAll = false;
	public boolean isShowingHint = false;
	public boolean[] seatReady = new boolean[4];
	private Context context;
	public Resources resources;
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
	public short[] scoreArr = new short[3];
	public byte dealerSeat = 0;
	public boolean isDealt = false;
	public int[] sortOrder = new int[2];
	public short[][] seatPairs = new short[4][2];
	public boolean isJoker = false;
	public boolean isMultiplied = false;
	public int offsetX = 0;
	public int offsetY = 0;
	public boolean isFlipped = false;
	public boolean isSortByValue = true;
	public boolean isSortByHs = false;
	public boolean isTrusteeActive = false;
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
	public Sprite nicknameBgImage;
	public Sprite coinBgImage;
	public Sprite illegalImage;
	public Sprite noCardsImage;
	public Sprite waitJingongImage;
	public Sprite waitHuangongImage;
	/** 报警图标 */
	public Sprite[] alarmImages;
	public Sprite disconnectedImage;
	public Sprite jipaiInfoImage;
	public Sprite kanggongImage;
	public Sprite currentJipaiImage;
	public Sprite gameBgImage;
	public Sprite backLogoImage;
	public int[] seatData;
	public String infoText;
	public long infoTime;
	public DeskInfo deskInfo;
	public short baseX;
	public short baseY;
	public short btnGap;
	public short sideBtnX;
	public short sideBtnY;
	public short sideBtnGap;
	public short layoutG;
	public short layoutH;
	public short layoutI;
	public short layoutJ;
	public short layoutK;
	public short layoutL;
	public short layoutM;
	public short layoutN;
	public short layoutO;
	public short layoutP;
	public Button2 landlordBtn;
	public Button2 farmerBtn;
	public Button2 passBtn;
	public Button2 reselectBtn;
	public Button2 promptBtn;
	public Button2 outCardBtn;
	public Button2 sortByValueBtn;
	public Button2 sortByHsBtn;
	public Button2 beginBtn;
	public Button2 continueBtn;
	public Button2 backBtn;
	public Button2 lianduiBtn;
	public Button2 sdBtn;
	public Button2 lszBtn;
	public Button2 zdBtn;
	public Sprite upCardsImage;
	public Sprite emptyImage;
	public Sprite cancelTuoImage;
	public byte phase;
	public byte pendingState;
	public PlayerInfo[] players;
	public boolean isFirstLoad;
	public boolean isLoaded;
	public Sprite chatBubble;
	public byte tableState;
	public Matrix scaleMatrix;

	/**
	 * 构造函数
	 * 
	 * @param ctx     Android上下文
	 * @param dimens  牌桌尺寸配置
	 */
	public GameTable2(Context ctx, TableDimens dimens) {
		this.isFirstLoad = true;
		this.isLoaded = false;
		this.isHintShown = false;
		this.isClosing = false;
		this.context = ctx;
		this.resources = this.context.getResources();
		ScreenUtil.init();
		ScreenUtil.loadResources(this.resources);
		// The layout fields must be copied before initBitmaps runs, because initBitmaps places the
		// kanggong image at layoutN, which comes from dimens.kanggongX.
		this.baseX = dimens.buttonX;
		this.baseY = dimens.buttonY;
		this.btnGap = dimens.buttonGap;
		this.sideBtnX = dimens.sideButtonX;
		this.sideBtnY = dimens.sideButtonY;
		this.sideBtnGap = dimens.sideButtonGap;
		this.layoutG = dimens.layoutG;
		this.layoutH = dimens.layoutH;
		this.layoutI = dimens.beginButtonX;
		this.layoutJ = dimens.beginButtonY;
		this.layoutK = dimens.backButtonX;
		this.layoutL = dimens.layoutL;
		this.layoutM = dimens.kanggongY;
		this.layoutN = dimens.kanggongX;
		this.layoutO = dimens.layoutO;
		this.layoutP = dimens.layoutP;
		if (this.scaleMatrix == null) {
			this.scaleMatrix = new Matrix();
			Logger.log("游戏桌面缩放率Constvar.xZoom: " + GameConfig.xZoom + " Constvar.yZoom: "
					+ GameConfig.yZoom);
			this.scaleMatrix.setScale(GameConfig.xZoom, GameConfig.yZoom);
		}
		// cancelTuoImage and upCardsImage are placed at the same tuoguan coordinates. Both are
		// built with resource 0 and get their drawable through resId immediately afterwards.
		if (this.cancelTuoImage == null) {
			this.cancelTuoImage = new Sprite(dimens.tuoguanX, dimens.tuoguanY,
					(int) 0);
		}
		this.cancelTuoImage.resId = R.drawable.canceltuoguan;
		if (this.upCardsImage == null) {
			this.upCardsImage = new Sprite(dimens.tuoguanX, dimens.tuoguanY,
					(int) 0);
		}
		this.upCardsImage.resId = R.drawable.up_cards;
		if (this.emptyImage == null) {
			this.emptyImage = new Sprite((short) 0, (short) 0, (int) 0);
		}
		if (this.chatBubble == null) {
			this.chatBubble = new Sprite((short) 0, (short) 0,
					(int) 0);
		}
		// The chat bubble size comes from dimens rather than from its drawable.
		this.chatBubble.width = dimens.chatWidth;
		this.chatBubble.height = dimens.chatHeight;
		this.chatBubble.resId = R.drawable.chatkuang;
		this.scoreArr[0] = 0;
		this.scoreArr[1] = 0;
		this.scoreArr[2] = 0;
		this.sortOrder[0] = 0;
		this.sortOrder[1] = 0;
		// The loop counters are cast through byte. With an upper bound of 4 they never reach the
		// byte range limit, so the cast never wraps.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			for (int j = 0; j < 2; j = (byte) (j + 1)) {
				this.seatPairs[i][j] = 0;
			}
		}
		// Order matters: bitmaps, players and ready images are built before the buttons, and all
		// buttons exist before isInitialized is set.
		initBitmaps(dimens);
		initPlayers(dimens);
		initReadyImages(dimens);
		Logger.log("initButtons");
		// landlordBtn and farmerBtn share the same position, so at most one of them should be
		// visible at a time.
		this.landlordBtn = new Button2(841.0F,
				this.baseY, (short) 1, true,
				R.drawable.jingong_normal, R.drawable.jingong_select,
				R.drawable.jingong_select);
		this.buttons.add(this.landlordBtn);
		this.farmerBtn = new Button2(841.0F,
				this.baseY, (short) 2, true,
				R.drawable.huangong_normal, R.drawable.huangong_select,
				R.drawable.huangong_select);
		this.buttons.add(this.farmerBtn);
		this.passBtn = new Button2(this.baseX, this.baseY,
				(short) 3, true, R.drawable.pass_normal,
				R.drawable.pass_select, R.drawable.pass_select);
		this.buttons.add(this.passBtn);
		this.reselectBtn = new Button2(
				this.baseX + this.btnGap, this.baseY,
				(short) 4, true, R.drawable.reselect_normal,
				R.drawable.reselect_select, R.drawable.reselect_select);
		this.buttons.add(this.reselectBtn);
		// The sum is cast to short, so baseX plus three times btnGap must stay within short range.
		// For example, baseX 600 and btnGap 200 place this button at 1000 and outCardBtn at 1200.
		this.promptBtn = new Button2((short) (this.baseX
				+ (this.btnGap) * 2), this.baseY, (short) 5, true,
				R.drawable.prompt_normal, R.drawable.prompt_select,
				R.drawable.prompt_select);
		this.buttons.add(this.promptBtn);
		this.outCardBtn = new Button2((short) (this.baseX
				+ (this.btnGap) * 3), this.baseY, (short) 6, true,
				R.drawable.outcard_normal, R.drawable.outcard_select,
				R.drawable.outcard_select);
		this.buttons.add(this.outCardBtn);
		// Both sort buttons are fixed at (1700, 978) rather than taken from dimens. The
		// constructor's closing branch toggles which one is visible.
		this.sortByValueBtn = new Button2(1700.0F,
				978.0F, (short) 7, true,
				R.drawable.sortbyvalue_normal, R.drawable.sortbyvalue_select,
				R.drawable.sortbyvalue_select);
		this.buttons.add(this.sortByValueBtn);
		this.sortByHsBtn = new Button2(1700.0F,
				978.0F, (short) 8, true,
				R.drawable.sortbyhs_normal, R.drawable.sortbyhs_select,
				R.drawable.sortbyhs_select);
		this.buttons.add(this.sortByHsBtn);
		this.beginBtn = new Button2(this.layoutI,
				this.layoutJ, (short) 9, false,
				R.drawable.begin_normal, R.drawable.begin_select,
				R.drawable.begin_select);
		this.buttons.add(this.beginBtn);
		this.continueBtn = new Button2(this.layoutI,
				this.layoutJ, (short) 10, false,
				R.drawable.continue_normal, R.drawable.continue_select,
				R.drawable.continue_select);
		this.buttons.add(this.continueBtn);
		this.backBtn = new Button2(this.layoutK,
				this.layoutJ, (short) 11, false,
				R.drawable.back_normal, R.drawable.back_select,
				R.drawable.back_select);
		this.buttons.add(this.backBtn);
		// The four side buttons are laid out left to right at sideBtnX plus 0 to 3 times
		// sideBtnGap. Their sizes are set explicitly after construction: 185x80 for the first two,
		// 194x99 for the last two.
		this.lianduiBtn = new Button2(this.sideBtnX,
				this.sideBtnY, (short) 13, true,
				R.drawable.lianduibt_normal, R.drawable.lianduibt_press,
				R.drawable.lianduibt_press);
		this.lianduiBtn.setWidth(185);
		this.lianduiBtn.setHeight(80);
		this.buttons.add(this.lianduiBtn);
		this.sdBtn = new Button2(
				(short) (this.sideBtnX + this.sideBtnGap), this.sideBtnY,
				(short) 14, true, R.drawable.sdbt_normal,
				R.drawable.sdbt_press, R.drawable.sdbt_press);
		this.sdBtn.setWidth(185);
		this.sdBtn.setHeight(80);
		this.buttons.add(this.sdBtn);
		this.lszBtn = new Button2(
				(short) (this.sideBtnX + (this.sideBtnGap) * 2), this.sideBtnY,
				(short) 15, true, R.drawable.lszbt_normal,
				R.drawable.lszbt_press, R.drawable.lszbt_press);
		this.lszBtn.setWidth(194);
		this.lszBtn.setHeight(99);
		this.buttons.add(this.lszBtn);
		this.zdBtn = new Button2(
				(short) (this.sideBtnX + (this.sideBtnGap) * 3), this.sideBtnY,
				(short) 16, true, R.drawable.zdbt_normal,
				R.drawable.zdbt_press, R.drawable.zdbt_press);
		this.zdBtn.setWidth(194);
		this.zdBtn.setHeight(99);
		this.buttons.add(this.zdBtn);
		// Initial button state: begin is visible and enabled, back is visible but disabled, and
		// the four side buttons are hidden.
		this.isInitialized = true;
		this.beginBtn.setVisible(true);
		this.beginBtn.enabled = true;
		this.backBtn.setVisible(true);
		this.backBtn.enabled = false;
		this.lianduiBtn.setVisible(false);
		this.sdBtn.setVisible(false);
		this.lszBtn.setVisible(false);
		this.zdBtn.setVisible(false);
		// resources is cleared once construction finishes, so any later code reading
		// this.resources sees null. Only the constructor and the helpers it calls can rely on it.
		this.resources = null;
		Logger.log("initButtons222");
		// isSortByValue starts true, so a new table shows sortByHsBtn and hides sortByValueBtn.
		// The two buttons share one position, so exactly one of them is visible.
		if (!this.isSortByValue) {
			this.sortByValueBtn.setVisible(true);
			this.sortByHsBtn.setVisible(false);
		} else {
			this.sortByValueBtn.setVisible(false);
			this.sortByHsBtn.setVisible(true);
		}
	}

	/**
	 * Creates the four PlayerInfo objects only when players is null. Later calls only move the
	 * existing players to the seat positions from dimens and keep their other fields.
	 */
	private void initPlayers(final TableDimens dimens) {
		if (this.players == null) {
			this.players = new PlayerInfo[4];
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.players[i] = new PlayerInfo();
			}
		}
		this.players[0].x = dimens.player0X;
		this.players[0].y = dimens.player0Y;
		this.players[1].x = dimens.player1X;
		this.players[1].y = dimens.player1Y;
		this.players[2].x = dimens.player2X;
		this.players[2].y = dimens.player2Y;
		this.players[3].x = dimens.player3X;
		this.players[3].y = dimens.player3Y;
	}

	/**
	 * tableBg is created once, but its image and all four ready sprites are replaced on every
	 * call. Any visibility set on the previous ready sprites is lost.
	 */
	private void initReadyImages(final TableDimens dimens) {
		if (this.tableBg == null) {
			this.tableBg = new TableBackground();
		}
		this.tableBg.image = new Sprite((short) 0, (short) 0,
				R.drawable.showtime_bg);
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.readyImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ready);
		}
		this.readyImages[0].x = dimens.ready0X;
		this.readyImages[0].y = dimens.ready0Y;
		this.readyImages[1].x = dimens.ready1X;
		this.readyImages[1].y = dimens.ready1Y;
		this.readyImages[2].x = dimens.ready2X;
		this.readyImages[2].y = dimens.ready2Y;
		this.readyImages[3].x = dimens.ready3X;
		this.readyImages[3].y = dimens.ready3Y;
	}

	/**
	 * Creates the table sprites. Single sprites are built only when their field is null, but every
	 * per-seat array is refilled with new sprites on each call.
	 */
	private void initBitmaps(final TableDimens dimens) {
		Logger.log("initBitmap");
		if (this.gameBgImage == null) {
			this.gameBgImage = new Sprite((short) 0, (short) 0,
					R.drawable.gamebg);
		}
		if (this.backLogoImage == null) {
			this.backLogoImage = new Sprite(dimens.logoX, dimens.logoY,
					R.drawable.gamebacklogo);
		}
		if (this.cfblImage == null) {
			this.cfblImage = new Sprite(dimens.cfblX, dimens.cfblY,
					R.drawable.cfbl);
		}
		if (this.infoBgImage == null) {
			this.infoBgImage = new Sprite((short) 0, (short) 0,
					R.drawable.info_bg);
		}
		if (this.cardBackImage == null) {
			this.cardBackImage = new Sprite(dimens.cardBackX, dimens.cardBackY,
					R.drawable.back);
		}
		if (this.cardFrontImage == null) {
			this.cardFrontImage = new Sprite((short) 0, (short) 0,
					R.drawable.front);
		}
		if (this.betImage == null) {
			this.betImage = new Sprite(dimens.betX, dimens.betY,
					R.drawable.bet);
		}
		if (this.nicknameImage == null) {
			this.nicknameImage = new Sprite(dimens.nicknameX, dimens.nicknameY,
					R.drawable.info_nickname);
		}
		if (this.coinImage == null) {
			this.coinImage = new Sprite(dimens.coinX, dimens.coinY,
					R.drawable.info_jinbi);
		}
		// The women and men avatar sets share the same per-seat positions and a fixed size of
		// 180x180, so only one set should be drawn for a given seat.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.womenImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.women);
		}
		this.womenImages[0].x = dimens.avatar0X;
		this.womenImages[0].y = dimens.avatar0Y;
		this.womenImages[0].width = 180;
		this.womenImages[0].height = 180;
		this.womenImages[1].x = dimens.avatar1X;
		this.womenImages[1].y = dimens.avatar1Y;
		this.womenImages[1].width = 180;
		this.womenImages[1].height = 180;
		this.womenImages[2].x = dimens.avatar2X;
		this.womenImages[2].y = dimens.avatar2Y;
		this.womenImages[2].width = 180;
		this.womenImages[2].height = 180;
		this.womenImages[3].x = dimens.avatar3X;
		this.womenImages[3].y = dimens.avatar3Y;
		this.womenImages[3].width = 180;
		this.womenImages[3].height = 180;
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.menImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.men);
		}
		this.menImages[0].x = dimens.avatar0X;
		this.menImages[0].y = dimens.avatar0Y;
		this.menImages[0].width = 180;
		this.menImages[0].height = 180;
		this.menImages[1].x = dimens.avatar1X;
		this.menImages[1].y = dimens.avatar1Y;
		this.menImages[1].width = 180;
		this.menImages[1].height = 180;
		this.menImages[2].x = dimens.avatar2X;
		this.menImages[2].y = dimens.avatar2Y;
		this.menImages[2].width = 180;
		this.menImages[2].height = 180;
		this.menImages[3].x = dimens.avatar3X;
		this.menImages[3].y = dimens.avatar3Y;
		this.menImages[3].width = 180;
		this.menImages[3].height = 180;
		if (this.landlordImage == null) {
			this.landlordImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_dizhu);
		}
		if (this.farmerImage == null) {
			this.farmerImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_farmer);
		}
		if (this.nicknameBgImage == null) {
			this.nicknameBgImage = new Sprite((short) 0, (short) 0,
					R.drawable.info_nickname);
		}
		if (this.coinBgImage == null) {
			this.coinBgImage = new Sprite((short) 0, (short) 0,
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
		// alarm sprites are always rebuilt. Seats 0 and 1 share alarmX and differ only in y.
		this.alarmImages = new Sprite[4];
		if (this.alarmImages[0] == null) {
			this.alarmImages[0] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[0].x = dimens.alarmX;
			this.alarmImages[0].y = dimens.alarm0Y;
		}
		if (this.alarmImages[1] == null) {
			this.alarmImages[1] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[1].x = dimens.alarmX;
			this.alarmImages[1].y = dimens.alarm1Y;
		}
		if (this.alarmImages[2] == null) {
			this.alarmImages[2] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[2].x = dimens.alarm2X;
			this.alarmImages[2].y = dimens.alarm2Y;
		}
		if (this.alarmImages[3] == null) {
			this.alarmImages[3] = new Sprite((short) 0, (short) 0,
					R.drawable.baojin_01);
			this.alarmImages[3].x = dimens.alarm3X;
			this.alarmImages[3].y = dimens.alarm3Y;
		}
		if (this.disconnectedImage == null) {
			this.disconnectedImage = new Sprite((short) 0, (short) 0,
					R.drawable.deskui_disconnected);
		}
		if (this.jipaiInfoImage == null) {
			this.jipaiInfoImage = new Sprite(dimens.jipaiX, dimens.jipaiY,
					R.drawable.jipaiinfo);
		}
		// This uses layoutN, which the constructor copied from dimens.kanggongX before calling
		// this method.
		if (this.kanggongImage == null) {
			this.kanggongImage = new Sprite(this.layoutN,
					dimens.kanggongY, R.drawable.kanggong);
		}
		if (this.currentJipaiImage == null) {
			this.currentJipaiImage = new Sprite((short) 0, (short) 0,
					R.drawable.currentjipai);
		}
		// The touyou and eryou icons share the rank positions for each seat.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.touyouImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.touyou);
		}
		this.touyouImages[0].x = dimens.rank0X;
		this.touyouImages[0].y = dimens.rank0Y;
		this.touyouImages[1].x = dimens.rank1X;
		this.touyouImages[1].y = dimens.rank1Y;
		this.touyouImages[2].x = dimens.rank2X;
		this.touyouImages[2].y = dimens.rank2Y;
		this.touyouImages[3].x = dimens.rank3X;
		this.touyouImages[3].y = dimens.rank3Y;
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.eryouImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.eryou);
		}
		this.eryouImages[0].x = dimens.rank0X;
		this.eryouImages[0].y = dimens.rank0Y;
		this.eryouImages[1].x = dimens.rank1X;
		this.eryouImages[1].y = dimens.rank1Y;
		this.eryouImages[2].x = dimens.rank2X;
		this.eryouImages[2].y = dimens.rank2Y;
		this.eryouImages[3].x = dimens.rank3X;
		this.eryouImages[3].y = dimens.rank3Y;
		// All six pattern sprite sets are created together so that every seat index 0 to 3 holds a
		// sprite before reInit hides them.
		for (int i = 0; i < 4; i = (byte) (i + 1)) {
			this.bcImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.bc);
			this.ldImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ld);
			this.lszImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.lsz);
			this.sdeImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.sde);
			this.szImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.sz);
			this.thsImages[i] = new Sprite((short) 0, (short) 0,
					R.drawable.ths);
		}
		// Only seats 1 to 3 get positions from dimens. bcImages[0] keeps the (0, 0) given at
		// construction.
		this.bcImages[1].x = dimens.bc1X;
		this.bcImages[1].y = dimens.bc1Y;
		this.bcImages[2].x = dimens.bc2X;
		this.bcImages[2].y = dimens.bc2Y;
		this.bcImages[3].x = dimens.bc3X;
		this.bcImages[3].y = dimens.bc3Y;
		// The ld, lsz, sde, sz and ths images all share the same four pattern positions, so they
		// overlap for a given seat.
		this.ldImages[0].x = dimens.pattern0X;
		this.ldImages[0].y = dimens.pattern0Y;
		this.ldImages[1].x = dimens.pattern1X;
		this.ldImages[1].y = dimens.pattern1Y;
		this.ldImages[2].x = dimens.pattern2X;
		this.ldImages[2].y = dimens.pattern2Y;
		this.ldImages[3].x = dimens.pattern3X;
		this.ldImages[3].y = dimens.pattern3Y;
		this.lszImages[0].x = dimens.pattern0X;
		this.lszImages[0].y = dimens.pattern0Y;
		this.lszImages[1].x = dimens.pattern1X;
		this.lszImages[1].y = dimens.pattern1Y;
		this.lszImages[2].x = dimens.pattern2X;
		this.lszImages[2].y = dimens.pattern2Y;
		this.lszImages[3].x = dimens.pattern3X;
		this.lszImages[3].y = dimens.pattern3Y;
		this.sdeImages[0].x = dimens.pattern0X;
		this.sdeImages[0].y = dimens.pattern0Y;
		this.sdeImages[1].x = dimens.pattern1X;
		this.sdeImages[1].y = dimens.pattern1Y;
		this.sdeImages[2].x = dimens.pattern2X;
		this.sdeImages[2].y = dimens.pattern2Y;
		this.sdeImages[3].x = dimens.pattern3X;
		this.sdeImages[3].y = dimens.pattern3Y;
		this.szImages[0].x = dimens.pattern0X;
		this.szImages[0].y = dimens.pattern0Y;
		this.szImages[1].x = dimens.pattern1X;
		this.szImages[1].y = dimens.pattern1Y;
		this.szImages[2].x = dimens.pattern2X;
		this.szImages[2].y = dimens.pattern2Y;
		this.szImages[3].x = dimens.pattern3X;
		this.szImages[3].y = dimens.pattern3Y;
		this.thsImages[0].x = dimens.pattern0X;
		this.thsImages[0].y = dimens.pattern0Y;
		this.thsImages[1].x = dimens.pattern1X;
		this.thsImages[1].y = dimens.pattern1Y;
		this.thsImages[2].x = dimens.pattern2X;
		this.thsImages[2].y = dimens.pattern2Y;
		this.thsImages[3].x = dimens.pattern3X;
		this.thsImages[3].y = dimens.pattern3Y;
		if (this.selectRightImage == null) {
			this.selectRightImage = new Sprite(dimens.selectRightX, dimens.selectRightY,
					R.drawable.selectrightjg);
		}
	}

	/**
	 * 重置牌桌状态
	 * <p>
	 * 清理游戏状态标志。
	 * </p>
	 */
	public final void reInit() {
		// isResetting is true only while this block runs. If any step throws, the catch clears the
		// flag and logs, and every reset step after the failing one is skipped.
		try {
			this.isResetting = true;
			this.pendingList.clear();
			this.outHistory.clear();
			this.roundIndex = 0;
			this.lastPlay = null;
			this.currentPlay = null;
			this.isShowingAll = false;
			this.isShowingHint = false;
			this.bidLevel = 0;
			// 25 matches the field's initial value of maxLevel.
			this.maxLevel = 25;
			this.hasBid = false;
			this.bidState = 0;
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

			this.hasCallBid = false;
			this.hasRobBid = false;
			this.hasShowHand = false;
			this.isJoker = false;
			this.isMultiplied = false;
			this.bidCount = 0;
			this.maxBid = 1;
			this.isCardHidden = false;
			this.handCards.clear();
			this.discardPile.clear();
			this.playHistory.clear();
			this.actionQueue.clear();
			this.eventQueue.clear();
			this.messageQueue.clear();
			this.chatList.clear();
			// Fresh arrays are allocated here rather than zero-filled, so code still holding the
			// old array references keeps the old contents.
			this.handCardTable = new int[4][27];
			this.playedCardTable = new int[4][27];
			this.isLandlordSet = false;
			this.isFarmerSet = false;
			this.landlordSeat = 0;
			this.farmerSeat = 0;
			this.lastBidSeat = 0;
			this.isBidOver = false;
			this.cardValues = new int[41];
			this.seatCounts = new int[4];
			// cardTypeCount is replaced with a 20-element array here, while the field starts with
			// 27 elements. Code indexing it must allow for the length it has after the first
			// reInit.
			this.cardTypeCount = new int[20];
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
			this.cardMatrix = new int[10][46];
			this.isLocked = false;
			this.playerCount = 0;
			this.isConnected = false;
			this.isObserver = false;
			this.isWaiting = false;
			Logger.log("reInit");
			this.isLastTurn = false;
			this.isDealing = false;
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
			// -1 matches the initial value of lastCard, and selectedIndex below is likewise reset
			// to its initial -1.
			this.lastCard = -1;
			this.scoreArr[0] = 0;
			this.scoreArr[1] = 0;
			this.scoreArr[2] = 0;
			this.dealerSeat = 0;
			this.isDealt = false;
			this.sortOrder[0] = 0;
			this.sortOrder[1] = 0;
			// Only the sort flags are reset here. The visibility of the two sort buttons is not
			// touched, because that is set only in the constructor.
			this.isSortByValue = true;
			this.isSortByHs = false;
			this.isTrusteeActive = false;
			this.isLoaded = false;
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.seatReady[i] = false;
			}
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.seatDone[i] = false;
			}
			this.isClosing = false;
			// Only the array reference is null-checked. Each element is dereferenced, so every
			// slot must hold a sprite, as initReadyImages and initBitmaps ensure.
			if (this.readyImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.readyImages[i].visible = false;
				}
			}
			// players is not null-checked. The constructor always fills all four slots through
			// initPlayers.
			for (int i = 0; i < 4; i = (byte) (i + 1)) {
				this.players[i].roundState = 0;
				this.players[i].roundValue = 0;
			}
			if (this.touyouImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.touyouImages[i].visible = false;
				}
			}
			if (this.eryouImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.eryouImages[i].visible = false;
				}
			}
			if (this.bcImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.bcImages[i].visible = false;
				}
			}
			if (this.ldImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.ldImages[i].visible = false;
				}
			}
			if (this.lszImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.lszImages[i].visible = false;
				}
			}
			if (this.sdeImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.sdeImages[i].visible = false;
				}
			}
			if (this.szImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.szImages[i].visible = false;
				}
			}
			if (this.thsImages != null) {
				for (int i = 0; i < 4; i = (byte) (i + 1)) {
					this.thsImages[i].visible = false;
				}
			}
			// selectRightImage is only created when initBitmaps finds it null, and the constructor
			// always calls initBitmaps, so it is non-null here.
			this.selectRightImage.visible = false;
			this.pendingState = 0;
			// This is the normal exit. The flag is cleared here and in the catch, so it never
			// stays true after reInit returns.
			this.isResetting = false;
			return;
		} catch (Exception e) {
			this.isResetting = false;
			Logger.log("Exception in reinit");
		}
	}
}
