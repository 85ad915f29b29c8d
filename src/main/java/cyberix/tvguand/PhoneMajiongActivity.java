/*
 * Drives a game client's hall screen: it decodes binary frames from the game server, keeps the
 * logged-in player, room list and client state in fields, and turns events into UI work by posting
 * numbered messages to a static Handler. clientState 50 marks the hall and 60 a seated game; a
 * successful 838 reply switches to 60, and game frames reach the GameView only then. clientState
 * and gameView are volatile so that the polling loop in dealMessage sees changes made on other
 * threads. Outgoing frames carry padding -1 and an index from GameConfig.sequence, and release
 * tears everything down before finishing or ending the process.
 */
package cyberix.tvguand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evrevan.PayHallActivity;

import com.cyvizo.SafeBoxDialog;
import net.cyberix.pk.adapter.RoomListAdapter;
import net.cyberix.pk.card.Packet;
import net.cyberix.pk.card.RoomInfo;
import net.cyberix.pk.card.Settings;
import net.cyberix.pk.data.HallPlayer;
import net.cyberix.pk.data.RoomList;
import net.cyberix.pk.exchange.ExchangeActivity;
import net.cyberix.pk.network.GameConnection;
import net.cyberix.pk.network.GameEventListener;
import net.cyberix.pk.stats.StatsReporter;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.ClientListener;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.LoadingView;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.PasswordEncoder;
import net.cyberix.pk.util.SoundPlayer;
import net.cyberix.pk.handler.MessageBuilder;
import net.cyberix.pk.storage.LocalStorage;

public class PhoneMajiongActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, GameViewListener, GameEventListener, ClientListener {
    /**
     * Created in onCreate and handed to MyApp and SafeBoxDialog; callbacks that need UI work post
     * numbered messages through it, and release sets it back to null.
     */
    static Handler handler;
    ImageButton accountSwitchButton;
    ImageButton exchangeButton;
    private ImageButton extendCloseButton;
    ImageButton extendButton;
    ImageButton musicButton;
    ImageButton ruleButton;
    ImageButton safeBoxButton;
    ImageButton shopButton;
    Packet packet;
    AnimationDrawable waitAnimation;
    public boolean safeBoxOpened = false;
    private int dialogHeight;
    private int dialogWidth;
    byte extendVersion;
    GameConnection gameConnection;
    LoadingView loadingView;
    MyApp app;
    /**
     * Cleared by release; a login reply schedules the delayed room-list request only while it is
     * still true.
     */
    boolean running = true;
    /**
     * Read from the "rember" intent extra; together with tryAccount it decides whether the real
     * password or a single space is stored after a successful login.
     */
    boolean rememberLogin;
    volatile GameView gameView;
    String username = "";
    String password = "";
    String imei = "";
    View settingView = null;
    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private CheckBox bgMusicCheckBox;
    private CheckBox bgEffectCheckBox;
    /**
     * 50 while in the hall and 60 once a seat request succeeds; volatile because dealMessage
     * busy-waits on it together with gameView.
     */
    volatile byte clientState = 50;
    PopupWindow settingPopup;
    ProgressDialog progressDialog;
    private boolean tryMode = false;
    /**
     * Set from the "tryaccount" intent extra; the value '1' keeps the password when a login
     * succeeds, and resetTryAccount puts it back to '0'.
     */
    char tryAccount = '\0';
    /**
     * When true, release ends the process with System.exit(0) instead of only finishing this
     * activity.
     */
    boolean exitOnDestroy = false;
    RelativeLayout hallLayout;
    ImageView gameLogo;
    /**
     * Guards the one-time lookup, wiring and scaling of hall controls in showHall; release sets it
     * back to true so a newly inflated hall layout is wired again.
     */
    boolean hallNotInitialized = true;
    /**
     * Stamped on every decoded frame, before its command is dispatched.
     */
    long lastReceiveTime;
    long loginTime;
    private boolean hallVisible = true;
    GridView gridView;
    RoomListAdapter roomAdapter;
    RoomList roomList;
    private View extendView = null;
    PopupWindow extendPopup;
    private ImageView qrCodeView;
    private boolean busy = false;
    private byte retryCount = 0;
    TextView usernameText;
    TextView coinsText;
    public HallPlayer player;
    /**
     * Amount read from a successful 854 frame and kept for the handler message 220 posted right
     * after it.
     */
    long pendingCoin;
    private Thread gameLoopThread;
    private Thread pollThread;
    ImageView peopleImage;
    ImageView nickBox;
    ImageView moneyBox;
    ImageView coinIcon;
    ImageView nicknameView;
    /**
     * Cleared by a successful 854 frame and set again only by enableGetCoin.
     */
    boolean canGetCoin = true;
    /**
     * Stamped when a purchase returns success, just before the HeartbeatThread is started.
     */
    long rechargeStartTime;
    private ImageButton okButton;
    private ImageButton cancelButton;
    private ImageButton cancelButton2;
    /**
     * Created on the first successful login and started once; its listener is this activity, and
     * release stops it through its running flag.
     */
    LoadingView heartbeatTimer;
    int timeoutMs = 60000;
    private View emptyView = null;
    AlertDialog dialog;
    private Bitmap dialogBitmap;
    private Bitmap scaledDialogBitmap;
    private TextView tipText;
    /**
     * Set once a room-info frame with game id 57 has been merged into roomList.
     */
    boolean roomInfoReady = false;
    /**
     * Set by showRoomList; the quick-begin button sends nothing until it is true.
     */
    boolean roomSelectShown = false;
    ImageView ruleBackground;
    PopupWindow touchPopup;
    SafeBoxDialog safeBoxDialog;
    ImageButton quickBeginButton;
    SoundPlayer soundPlayer;

    /**
     * Because only the value '1' keeps the password on login, setting '0' makes later logins store
     * a blank password unless rememberLogin is set.
     */
    static void resetTryAccount(PhoneMajiongActivity activity) {
        activity.tryAccount = '0';
    }

    /**
     * Lets other classes make the next release end the whole process.
     */
    static void markExitOnDestroy(PhoneMajiongActivity activity) {
        activity.exitOnDestroy = true;
    }

    static void enableGetCoin(PhoneMajiongActivity activity) {
        activity.canGetCoin = true;
    }

    /**
     * Cancels and drops any earlier progress dialog so only one is on screen, then shows a new one
     * that outside touches cannot close. It creates a dialog, so it must run on the UI thread.
     */
    static void showProgress(PhoneMajiongActivity activity, String text) {
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(text);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }

    /**
     * Decodes one raw frame into the reused Packet and dispatches on its cmd. Replies that change
     * the screen are turned into handler messages rather than touching views here, while game
     * frames go to gameView.setGameData. The player object is created on the first frame if none
     * exists, so later branches can write its fields.
     */
    static void dealMessage(PhoneMajiongActivity activity, byte[] data) {
        try {
            // The previous Packet is reused to avoid an allocation per frame; it is null only on
            // first use or after an 855 frame handed its instance to the handler.
            Packet packet = activity.packet;
            if (packet == null) {
                packet = new Packet();
            }
            Logger.log("data_length = " + data.length);
            // header: padding, cmd, four flag bytes, valueA, valueB, then the body and the trailer
            packet.padding = ByteUtil.readShort(data, 0);
            packet.cmd = ByteUtil.readShort(data, 2);
            packet.seat = data[4];
            packet.mode = data[5];
            packet.flag = data[6];
            packet.reserved = data[7];
            packet.valueA = ByteUtil.readInt(data, 8);
            packet.valueB = ByteUtil.readInt(data, 12);
            // The body length comes from the size of packet.data, not from the frame, so every
            // trailer offset below depends on that array's length.
            ByteUtil.copyBytes(data, 16, packet.data, 0, packet.data.length);
            // Trailer offsets follow the body: for a 200-byte data array, num is read at 216,
            // index at 220, subIndex at 222, valueC at 224 and valueD at 228.
            short numOffset = (short) (packet.data.length + 16);
            packet.num = ByteUtil.readInt(data, numOffset);
            short indexOffset = (short) (numOffset + 4);
            packet.index = ByteUtil.readShort(data, indexOffset);
            Logger.log("msg.index = " + packet.index + "msg.index2 = " + ByteUtil.readShort(data, indexOffset));
            short subIndexOffset = (short) (indexOffset + 2);
            packet.subIndex = ByteUtil.readShort(data, subIndexOffset);
            short valueOffset = (short) (subIndexOffset + 2);
            packet.valueC = ByteUtil.readInt(data, valueOffset);
            packet.valueD = ByteUtil.readInt(data, (short) (valueOffset + 4));
            activity.packet = packet;
            short cmd = activity.packet.cmd;
            short padding = activity.packet.padding;
            // Outgoing frames set padding to -1, which is 0xFFFF as an unsigned short; any other
            // value is only logged and the frame is still processed.
            if (0xFFFF != (padding & 0xFFFF)) {
                Logger.log("\u4e25\u91cd\u9519\u8bef  \u6d88\u606f\u533a\u5206\u7b26\u4e0d\u5bf9! cmd = 0x"
                        + Integer.toHexString(cmd) + " padding = 0x" + Integer.toHexString(padding) + "index = "
                        + activity.packet.index);
            }
            activity.lastReceiveTime = System.currentTimeMillis();
            // player.msgIndex follows the index of the latest frame received; onReconnectResult
            // sends it back inside the 864 command.
            if (activity.player != null) {
                activity.player.msgIndex = activity.packet.index;
            } else {
                activity.player = new HallPlayer();
                activity.player.msgIndex = activity.packet.index;
            }
            Logger.log("\u5904\u7406\u6d88\u606fcmd = " + cmd + "....cmd = 0x" + Integer.toHexString(cmd)
                    + "....player.index = " + activity.player.msgIndex);
            switch (cmd) {
                // Command 771 only logs the outcome of valueA 1 or 2; no state changes.
                case 771: {
                    Packet msg = activity.packet;
                    if (1 == msg.valueA) {
                        Logger.log("\u6ce8\u518c\u6210\u529f!");
                        break;
                    }
                    if (2 == msg.valueA) {
                        Logger.log("\u6ce8\u518c\u5931\u8d25!");
                        break;
                    }
                    Logger.log("\u9519\u8bef\u7684\u6ce8\u518c\u7ed3\u679c\u6807\u5fd7!");
                    break;
                }
                // Command 833 is the login reply. valueA 1 means success, with the token int at
                // body offset 0, a 32-byte nickname at 32 and the coin count as a long at 64; any
                // other valueA carries a failure text of up to 64 bytes at offset 0.
                case 833: {
                    Packet msg = activity.packet;
                    // The loading timer is stopped and its count zeroed before the outcome is
                    // handled, so it does not keep counting after the reply arrived.
                    if (activity.loadingView != null) {
                        activity.loadingView.stop();
                        activity.loadingView.count = 0;
                    }
                    if (1 == msg.valueA) {
                        Logger.log("\u767b\u9646\u6210\u529f");
                        if (activity.player == null) {
                            activity.player = new HallPlayer();
                        }
                        activity.player.loginState = 1;
                        activity.player.uid = msg.valueB;
                        Logger.log("player.uid = " + activity.player.uid);
                        activity.player.token = ByteUtil.readInt(msg.data, 0);
                        Logger.log("token = ***");
                        activity.player.nickname = ByteUtil.readString(msg.data, 32, 32);
                        activity.player.coins = ByteUtil.readLong(msg.data, 64);
                        // The coin count goes to StatsReporter before the "login" event is
                        // reported, so the event carries the fresh balance.
                        StatsReporter.getInstance().setCoins(activity.player.coins);
                        StatsReporter.getInstance().reportEvent("login");
                        MobclickAgent.onEvent(activity, "login");
                        // Guarded so that repeated success replies start only one heartbeat timer.
                        if (activity.heartbeatTimer == null) {
                            activity.heartbeatTimer = new LoadingView();
                            activity.heartbeatTimer.setListener(activity);
                            activity.heartbeatTimer.running = true;
                            activity.heartbeatTimer.start();
                        }
                        LocalStorage storage = new LocalStorage(activity);
                        // the password is kept only for trial accounts or when the user chose to be remembered
                        if (activity.tryAccount != '1' && !activity.rememberLogin) {
                            activity.password = " ";
                        }
                        // Credentials are saved under the user's name, and the name itself under
                        // "lastname", both in the "uInfo" store.
                        storage.save(activity.username, activity.password, "uInfo");
                        storage.save("lastname", activity.username, "uInfo");
                        // The one-second delay lets message 2, queued just below, be handled
                        // before RoomListRequester runs.
                        if (activity.running) {
                            handler.postDelayed(new RoomListRequester(activity), 1000L);
                        }
                        handler.sendEmptyMessage(2);
                        break;
                    }
                    Logger.log("\u767b\u9646\u5931\u8d25,\u5931\u8d25\u539f\u56e0:"
                            + ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 64)));
                    // Failure path: message 122 with arg2 set to 1 and the server's reason as its
                    // text.
                    Message message = new Message();
                    message.what = 122;
                    message.arg2 = 1;
                    message.obj = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 64));
                    handler.sendMessage(message);
                    break;
                }
                case 836:
                    activity.dealRoomInfoMsg(activity.packet);
                    break;
                // Command 837 answers the 864 reconnect frame; success restores uid, token and
                // login state, which lets sendHeartbeat send again, while lastIndex is read only
                // for logging.
                case 837: {
                    Packet msg = activity.packet;
                    Message message = new Message();
                    if (1 == msg.valueA) {
                        Logger.log("DealReconnectMsg  1 \u6536\u5230\u91cd\u8fde\u6210\u529f\u8fd4\u56de\u6307\u4ee4\uff01");
                        activity.player.uid = msg.valueB;
                        activity.player.token = ByteUtil.readInt(msg.data, 0);
                        activity.player.loginState = 1;
                        short lastIndex = ByteUtil.readShort(msg.data, 4);
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = "\u91cd\u8fde\u6210\u529f!";
                        handler.sendMessage(message);
                        Logger.log("last_index = " + lastIndex + "ConstVar.msg_index = " + GameConfig.sequence);
                        break;
                    }
                    // valueA 2 posts the failure with arg2 1 and the server's reason; any other
                    // valueA is only logged.
                    if (2 == msg.valueA) {
                        Logger.log("DealReconnectMsg2  \u91cd\u8fde\u5931\u8d25");
                        message.what = 122;
                        message.arg2 = 1;
                        message.obj = "\u91cd\u8fde\u5931\u8d25!\u5931\u8d25\u539f\u56e0:"
                                + ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 64));
                        handler.sendMessage(message);
                        break;
                    }
                    Logger.log(" DealReconnectMsg3      \u9519\u8bef\u7684\u91cd\u8fde\u7ed3\u679c\u6807\u5fd7");
                    break;
                }
                // Command 838 answers a seat request such as the one quick begin sends with a room
                // id.
                case 838: {
                    Packet msg = activity.packet;
                    if (activity.loadingView != null) {
                        activity.loadingView.stop();
                        activity.loadingView.count = 0;
                    }
                    if (1 == msg.valueA) {
                        // The clientState check makes a repeated success harmless: the message 1,
                        // the "game" event and the game music start once per seat.
                        if (activity.clientState != 60) {
                            MobclickAgent.onEvent(activity, "game");
                            activity.clientState = 60;
                            Logger.log("msg.ValueB = " + msg.valueB);
                            handler.sendEmptyMessage(1);
                            activity.soundPlayer.playMusic(R.raw.game, true);
                        }
                        break;
                    }
                    // A failure while still in the hall shows the server's reason through message
                    // 122 with arg2 0.
                    if (50 == activity.clientState) {
                        Message message = new Message();
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 64));
                        handler.sendMessage(message);
                        Logger.log("\u5165\u5ea7\u8fd4\u56de\u9519\u8bef:"
                                + ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 64)));
                        break;
                    }
                    // A failure while already seated releases the game view, posts message 2,
                    // switches back to hall music and shows a fixed text.
                    if (60 == activity.clientState) {
                        if (activity.gameView != null) {
                            activity.gameView.release();
                            activity.gameView = null;
                        }
                        handler.sendEmptyMessage(2);
                        activity.soundPlayer.playMusic(R.raw.hall, true);
                        Message message = new Message();
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = "\u6362\u684c\u5931\u8d25,\u8bf7\u5728\u5927\u5385\u91cd\u65b0\u5165\u5ea7!";
                        handler.sendMessage(message);
                    }
                    break;
                }
                // Commands 839, which is the same command sendHeartbeat sends, and 848 need no
                // handling but must not reach the default branch, which would pass them to the
                // game view.
                case 839:
                case 848:
                    break;
                // Command 840 carries a text of up to 100 bytes, shown through message 140.
                case 840: {
                    Packet msg = activity.packet;
                    String tip = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 100));
                    Logger.log("\u7cfb\u7edf\u63d0\u793a:" + tip);
                    Message message = new Message();
                    message.what = 140;
                    message.obj = tip;
                    handler.sendMessage(message);
                    break;
                }
                // Command 849 branches on valueA: 1 updates the coin balance and, when valueB is
                // nonzero, posts message 150 with valueB; 4 replaces the token with valueB; 5
                // reports the safe box, open with its balance when body byte 8 is 1 and closed
                // otherwise; 2, 3 and other values change nothing.
                case 849: {
                    Packet msg = activity.packet;
                    Logger.log("ShowGetCoin valueA = " + msg.valueA + "valueB = " + msg.valueB + " coin = "
                            + ByteUtil.readLong(msg.data, 0));
                    if (1 == msg.valueA) {
                        if (activity.player != null) {
                            activity.player.coins = ByteUtil.readLong(msg.data, 0);
                        }
                        if (msg.valueB != 0) {
                            Message message = new Message();
                            message.what = 150;
                            message.arg1 = msg.valueB;
                            handler.sendMessage(message);
                        }
                        break;
                    }
                    if (2 != msg.valueA && 3 != msg.valueA) {
                        if (4 == msg.valueA) {
                            activity.player.token = msg.valueB;
                            break;
                        }
                        if (5 == msg.valueA) {
                            Logger.log("ShowGetCoin=" + msg.data[8]);
                            if (msg.data[8] == 1) {
                                activity.player.bankCoins = ByteUtil.readLong(msg.data, 0);
                                activity.safeBoxOpened = true;
                                // The open dialog is told the new state and balance at once, so it
                                // does not need to ask again.
                                if (activity.safeBoxDialog != null) {
                                    activity.safeBoxDialog.onSafeStateChanged((byte) 1, activity.player.bankCoins);
                                }
                                break;
                            }
                            activity.safeBoxOpened = false;
                            if (activity.safeBoxDialog != null) {
                                activity.safeBoxDialog.onSafeStateChanged((byte) 0, 0L);
                            }
                        }
                    }
                    break;
                }
                // Command 850 forwards valueB as arg1 and valueA as arg2 in message 1002, with a
                // text of up to 99 bytes only when valueB is 2.
                case 850: {
                    Packet msg = activity.packet;
                    Message message = new Message();
                    message.what = 1002;
                    message.arg1 = msg.valueB;
                    message.arg2 = msg.valueA;
                    if (msg.valueB == 2) {
                        message.obj = ByteUtil.readString(msg.data, 0, ByteUtil.findStringLength(msg.data, 0, 99));
                    }
                    handler.sendMessage(message);
                    break;
                }
                // Command 854 with valueA 1 blocks further coin claims until enableGetCoin runs,
                // and keeps the amount for message 220.
                case 854: {
                    Packet msg = activity.packet;
                    if (1 == msg.valueA) {
                        activity.canGetCoin = false;
                        activity.pendingCoin = ByteUtil.readLong(msg.data, 0);
                        handler.sendEmptyMessage(220);
                    }
                    break;
                }
                // Command 855 posts the Packet object itself as message 309 instead of copying its
                // fields.
                case 855: {
                    Logger.log("msg.valueA = " + activity.packet.valueA);
                    Message message = new Message();
                    message.what = 309;
                    message.obj = activity.packet;
                    handler.sendMessage(message);
                    // the handler keeps this packet; the next frame is read into a new one
                    activity.packet = null;
                    break;
                }
                // Any other command is treated as a game frame: a non-positive index is logged as
                // an error, then the frame goes to the game view if the client is seated.
                default:
                    if (activity.packet.index <= 0) {
                        Logger.log("\u4e25\u91cd\u9519\u8bef  \u6d88\u606findex = " + activity.packet.index);
                    }
                    Logger.log("clientState = " + activity.clientState + "GameView = " + activity.gameView);
                    // wait until the game view exists before passing game messages on
                    while (60 == activity.clientState && activity.gameView == null) {
                        // The 50 ms poll blocks whichever thread called dealMessage, so later
                        // frames wait behind it; it ends when the view is set or clientState
                        // leaves 60.
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked again because clientState may have changed during the wait; frames
                    // arriving while in the hall are dropped here.
                    if (60 == activity.clientState) {
                        activity.gameView.setGameData(activity.packet);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.log("Exception in phoneMajiongActivity dealmsg err:" + e.toString());
        }
    }

    /**
     * Merges one room-info frame into roomList. valueA is the room count, valueB the game id and
     * num is narrowed to short; each room is a 28-byte body record with a 16-byte name, then
     * roomId, lowerLimit and upperLimit ints at offsets 16, 20 and 24. For slot 2 the record
     * starts at 56, so roomId is read at 72.
     */
    private void dealRoomInfoMsg(Packet roomPacket) {
        Logger.log("in DealRoomInfoMsg!");
        if (this.loadingView != null) {
            this.loadingView.stop();
            this.loadingView.count = 0;
        }
        short roomNum = (short) roomPacket.valueA;
        short gameId = (short) roomPacket.valueB;
        short num = (short) roomPacket.num;
        Logger.log("roomNum = " + roomNum + "gameId = " + gameId + "valueB = " + roomPacket.valueB + "num = " + num);
        // Frames with any other game id are only logged and leave roomList and roomInfoReady
        // untouched.
        if (57 == gameId) {
            if (this.roomList.rooms != null) {
                for (byte i = 0; i < this.roomList.rooms.size(); i++) {
                    Logger.log("i = " + i + " roomInfo = " + ((RoomInfo) this.roomList.rooms.get(i)).name);
                }
            }
            for (short slot = 0; slot < roomNum; slot++) {
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.name = ByteUtil.readString(roomPacket.data, slot * 28, 16);
                Logger.log("roomName = " + roomInfo.name);
                roomInfo.roomId = ByteUtil.readInt(roomPacket.data, (slot * 28) + 16);
                roomInfo.lowerLimit = ByteUtil.readInt(roomPacket.data, (slot * 28) + 20);
                roomInfo.upperLimit = ByteUtil.readInt(roomPacket.data, (slot * 28) + 24);
                // Rooms are matched by name only, so a later record with a name already listed
                // keeps the older entry and its limits.
                if (this.roomList.rooms.size() > 0) {
                    byte listIndex;
                    // add the room only if no room of that name is listed yet
                    for (listIndex = 0; listIndex < this.roomList.rooms.size()
                            && ((RoomInfo) this.roomList.rooms.get(listIndex)).name.compareTo(roomInfo.name) != 0; listIndex++) {
                    }
                    if (listIndex == this.roomList.rooms.size()) {
                        this.roomList.rooms.add(roomInfo);
                        this.roomList.roomCount++;
                    }
                } else {
                    this.roomList.rooms.add(roomInfo);
                    this.roomList.roomCount++;
                }
            }
            // Message 130 is posted only when num is zero and the adapter exists, which is after
            // showHall has built it.
            if (this.roomAdapter != null && num == 0) {
                handler.sendEmptyMessage(130);
            }
            this.roomInfoReady = true;
            return;
        }
        Logger.log("err gameid");
    }

    /**
     * Shows the shared confirmation dialog with text; type is handed to the three button
     * listeners, and type 6 shows cancelButton2 instead of cancelButton. The AlertDialog is
     * created once and reused, but the content view, button lookups and bitmaps are redone on
     * every call, so the button fields point at the current window's views. The window is 846 by
     * 432 design pixels scaled by xZoom and yZoom.
     */
    final void showDialog(String text, byte type) {
        if (this.dialog == null) {
            this.dialog = new AlertDialog.Builder(this).create();
        }
        // Shown before setContentView because an AlertDialog installs its own content when shown
        // and would replace a view set earlier.
        this.dialog.show();
        Window window = this.dialog.getWindow();
        window.setContentView(R.layout.show_exit_dialog);
        window.setLayout((int) (846.0f * GameConfig.xZoom), (int) (432.0f * GameConfig.yZoom));
        window.setGravity(Gravity.CENTER);
        this.tipText = (TextView) window.findViewById(R.id.txt_tip);
        // At xZoom exactly 1 the text is 42.5 px; otherwise it is density*42+0.5 scaled by xZoom,
        // so density 2 and xZoom 0.5 give 84.5*0.5 = 42.25 px.
        if (1.0d == GameConfig.xZoom) {
            this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42.5f * GameConfig.xZoom);
        } else {
            this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.xZoom * ((getResources().getDisplayMetrics().density * 42.0f) + 0.5f));
        }
        this.tipText.setText(text);
        this.okButton = (ImageButton) window.findViewById(R.id.dialog_ok);
        this.cancelButton = (ImageButton) window.findViewById(R.id.dialog_cancel);
        this.cancelButton2 = (ImageButton) window.findViewById(R.id.dialog_cancel2);
        // Both cancel buttons start hidden and the type then reveals exactly one of them.
        this.cancelButton.setVisibility(View.INVISIBLE);
        this.cancelButton2.setVisibility(View.INVISIBLE);
        if (6 == type) {
            this.cancelButton.setVisibility(View.INVISIBLE);
            this.cancelButton2.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton2.setVisibility(View.INVISIBLE);
        }
        this.dialogBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_kuang);
        // Button size is 164 by 84 dp plus 0.5 for rounding, scaled by the zoom; at density 1.5
        // and zoom 1 that gives 246 by 126 px.
        this.dialogWidth = (int) (GameConfig.xZoom * ((getResources().getDisplayMetrics().density * 164.0f) + 0.5f));
        this.dialogHeight = (int) (GameConfig.yZoom * ((getResources().getDisplayMetrics().density * 84.0f) + 0.5f));
        this.scaledDialogBitmap = Bitmap.createScaledBitmap(this.dialogBitmap, this.dialogWidth, this.dialogHeight, true);
        // The scaled bitmap serves as the focus highlight: OK gets it together with focus here,
        // and onFocusChange moves it between the three buttons.
        if (!this.okButton.hasFocus()) {
            this.okButton.setFocusable(true);
            this.okButton.setFocusableInTouchMode(true);
            this.okButton.setImageBitmap(this.scaledDialogBitmap);
            this.okButton.requestFocus();
        }
        this.okButton.setOnClickListener(new ActionButtonListener(this, type));
        this.cancelButton.setOnClickListener(new ButtonDismissListener(this, type));
        this.cancelButton2.setOnClickListener(new SecondButtonDismissListener(this, type));
        this.okButton.setOnFocusChangeListener(this);
        this.cancelButton.setOnFocusChangeListener(this);
        this.cancelButton2.setOnFocusChangeListener(this);
        int newWidth = this.dialogWidth;
        int newHeight = this.dialogHeight;
        RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams) this.okButton.getLayoutParams();
        okParams.width = newWidth;
        okParams.height = newHeight;
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) this.cancelButton.getLayoutParams();
        cancelParams.width = newWidth;
        cancelParams.height = newHeight;
        RelativeLayout.LayoutParams cancel2Params = (RelativeLayout.LayoutParams) this.cancelButton2.getLayoutParams();
        cancel2Params.width = this.dialogWidth;
        cancel2Params.height = this.dialogHeight;
    }

    /**
     * Builds a new two-button AlertDialog on every call; each button gets its own listener holding
     * this activity.
     */
    static void showSystemTip(PhoneMajiongActivity activity, String text) {
        new AlertDialog.Builder(activity).setTitle("\u7cfb\u7edf\u63d0\u793a").setMessage(text)
                .setNegativeButton("\u8fd4\u56de", new CancelDialogListener(activity))
                .setPositiveButton("\u786e\u8ba4", new CloseDialogListener(activity))
                .show();
    }

    /**
     * Shown only outside the hall state, with up to 99 body bytes as text; the confirm listener
     * receives the packet as well.
     */
    static void showNotice(PhoneMajiongActivity activity, Packet packet) {
        if (50 != activity.clientState) {
            String text = ByteUtil.readString(packet.data, 0, 99);
            new AlertDialog.Builder(activity).setTitle("\u63d0\u793a").setMessage(text)
                    .setPositiveButton("\u786e\u8ba4", new CloseGameDialogListener(activity, packet)).show();
        }
    }

    /**
     * Teardown used by the quit paths and by a failed onCreate: it saves the music and sound
     * settings in the "record" store, reports "quit", releases the game view, connection and sound
     * player, drops references to timers, views, bitmaps and login data, then either ends the
     * process when exitOnDestroy is set or finishes the activity.
     */
    final void release() {
        try {
            Logger.log("phoneactivity ondestroy");
            Logger.log("music = " + Settings.musicOn + " gamesound = " + Settings.soundOn);
            LocalStorage storage = new LocalStorage(this);
            storage.save("music", Boolean.valueOf(Settings.musicOn), "record");
            storage.save("sound", Boolean.valueOf(Settings.soundOn), "record");
            StatsReporter.getInstance().reportEvent("quit");
            // running goes false first, so a login reply decoded during teardown no longer
            // schedules the room-list request.
            this.running = false;
            if (this.app != null) {
                this.app = null;
            }
            if (this.gameView != null) {
                this.gameView.release();
                this.gameView = null;
            }
            if (this.gameConnection != null) {
                this.gameConnection.close();
                this.gameConnection = null;
            }
            if (this.soundPlayer != null) {
                this.soundPlayer.release();
                this.soundPlayer = null;
            }
            if (this.packet != null) {
                this.packet = null;
            }
            if (this.player != null) {
                this.player = null;
            }
            if (this.gameLoopThread != null) {
                this.gameLoopThread = null;
            }
            // Both timers are stopped through their running flags rather than joined, so teardown
            // does not wait for them.
            if (this.loadingView != null) {
                this.loadingView.running = false;
                this.loadingView = null;
            }
            if (this.heartbeatTimer != null) {
                this.heartbeatTimer.running = false;
                this.heartbeatTimer = null;
            }
            // The static handler is cleared here, so callbacks must not post to it after release.
            if (handler != null) {
                handler = null;
            }
            try {
                Logger.log("releaseHallControls()开始");
                this.peopleImage = null;
                this.nickBox = null;
                this.moneyBox = null;
                this.nicknameView = null;
                this.coinIcon = null;
                this.usernameText = null;
                this.coinsText = null;
                this.gameLogo = null;
                this.hallLayout = null;
                this.roomList = null;
                this.hallNotInitialized = true;
                this.ruleButton = null;
                Logger.log("releaseHallControls()结束");
            } catch (Exception e) {
                Logger.log("releaseHallControls err :" + e.toString());
            }
            if (this.musicButton != null) {
                this.musicButton = null;
            }
            if (this.extendButton != null) {
                this.extendButton = null;
            }
            if (this.quickBeginButton != null) {
                this.quickBeginButton = null;
            }
            if (this.shopButton != null) {
                this.shopButton = null;
            }
            if (this.safeBoxButton != null) {
                this.safeBoxButton = null;
            }
            if (this.exchangeButton != null) {
                this.exchangeButton = null;
            }
            this.hallLayout = null;
            this.settingView = null;
            this.extendPopup = null;
            this.extendView = null;
            this.gridView = null;
            if (!(this.dialogBitmap == null || this.dialogBitmap.isRecycled())) {
                this.dialogBitmap.isRecycled();
                this.dialogBitmap = null;
            }
            if (!(this.scaledDialogBitmap == null || this.scaledDialogBitmap.isRecycled())) {
                this.scaledDialogBitmap.isRecycled();
                this.scaledDialogBitmap = null;
            }
            if (this.dialog != null) {
                this.dialog = null;
            }
            this.tipText = null;
            this.okButton = null;
            this.cancelButton = null;
            this.cancelButton2 = null;
            this.emptyView = null;
            this.username = null;
            this.password = null;
            this.imei = null;
            System.gc();
            // The process exit comes after the settings were saved and the connection closed
            // above, so those steps finish first.
            if (this.exitOnDestroy) {
                System.exit(0);
            }
            finish();
        } catch (Exception e2) {
            Logger.log("Exception in phonemajiongActivity err:" + e2.toString());
        }
    }

    /**
     * Only clears the field; the dialog itself is not dismissed here.
     */
    static void clearProgressDialog(PhoneMajiongActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * Puts the hall on screen, inflating its layout the first time and reusing it afterwards.
     * Control lookup, listeners and scaling run once per layout, guarded by hallNotInitialized,
     * while the nickname and coin text are refreshed on every call from player, which must be set
     * by then.
     */
    static void showHall(PhoneMajiongActivity activity) {
        if (activity.hallLayout == null) {
            activity.hallLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hall, null);
        }
        activity.setContentView(activity.hallLayout);
        if (activity.hallNotInitialized) {
            activity.hallNotInitialized = false;
            activity.peopleImage = (ImageView) activity.findViewById(R.id.hall_peopleimg);
            activity.nickBox = (ImageView) activity.findViewById(R.id.hall_kuangnick);
            activity.moneyBox = (ImageView) activity.findViewById(R.id.hall_kuangmoney);
            activity.nicknameView = (ImageView) activity.findViewById(R.id.hall_nickname);
            activity.coinIcon = (ImageView) activity.findViewById(R.id.hall_coin);
            activity.usernameText = (TextView) activity.findViewById(R.id.txt_username);
            activity.coinsText = (TextView) activity.findViewById(R.id.txt_usercoins);
            Logger.log("inithallControl  density: " + activity.getResources().getDisplayMetrics().density);
            // Text is 40.5 px at xZoom exactly 1, otherwise density*40+0.5 times xZoom; density 3
            // and xZoom 0.75 give 120.5*0.75 = 90.375 px.
            if (1.0 == GameConfig.xZoom) {
                Logger.log("inithallcontrols \u8fdb\u5165density\u4e3a1.0\u7684\u9002\u914d");
                activity.usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.xZoom * 40.5F);
                activity.coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.xZoom * 40.5F);
            } else {
                activity.usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        GameConfig.xZoom * (activity.getResources().getDisplayMetrics().density * 40.0F + 0.5F));
                activity.coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        GameConfig.xZoom * (activity.getResources().getDisplayMetrics().density * 40.0F + 0.5F));
            }
            activity.gameLogo = (ImageView) activity.findViewById(R.id.gameLogo);
            activity.ruleButton = (ImageButton) activity.findViewById(R.id.hall_rule);
            activity.ruleButton.setOnClickListener(activity);
            activity.ruleBackground = (ImageView) activity.findViewById(R.id.hall_rulebg);
            activity.ruleBackground.setVisibility(View.INVISIBLE);
            activity.accountSwitchButton = (ImageButton) activity.findViewById(R.id.qiehuanzhanghao);
            activity.accountSwitchButton.setOnClickListener(activity);
            activity.quickBeginButton = (ImageButton) activity.findViewById(R.id.quickbegin);
            activity.quickBeginButton.setOnClickListener(activity);
            activity.shopButton = (ImageButton) activity.findViewById(R.id.shangcheng);
            activity.shopButton.setOnClickListener(activity);
            activity.exchangeButton = (ImageButton) activity.findViewById(R.id.duihuan);
            activity.exchangeButton.setOnClickListener(activity);
            activity.safeBoxButton = (ImageButton) activity.findViewById(R.id.safeboxButton);
            activity.safeBoxButton.setOnClickListener(activity);
            activity.extendButton = (ImageButton) activity.findViewById(R.id.extendButton);
            activity.extendButton.setOnClickListener(activity);
            activity.musicButton = (ImageButton) activity.findViewById(R.id.musicbt);
            activity.musicButton.setOnClickListener(activity);
            // The music button shows closemusic while music is on and openmusic while off; onClick
            // and onFocusChange keep the same pairing.
            if (Settings.musicOn) {
                activity.musicButton.setBackgroundResource(R.drawable.closemusic);
            } else {
                activity.musicButton.setBackgroundResource(R.drawable.openmusic);
            }
            activity.gridView = (GridView) activity.findViewById(R.id.gridview);
            // The adapter is built once over roomList.rooms, the list that dealRoomInfoMsg adds
            // to.
            if (activity.roomAdapter == null) {
                activity.roomAdapter = new RoomListAdapter(activity.getApplicationContext(), activity.roomList.rooms);
            }
            activity.gridView.setAdapter(activity.roomAdapter);
            activity.accountSwitchButton.setOnFocusChangeListener(activity);
            activity.quickBeginButton.setOnFocusChangeListener(activity);
            activity.shopButton.setOnFocusChangeListener(activity);
            activity.exchangeButton.setOnFocusChangeListener(activity);
            activity.safeBoxButton.setOnFocusChangeListener(activity);
            activity.extendButton.setOnFocusChangeListener(activity);
            activity.musicButton.setOnFocusChangeListener(activity);
            activity.ruleButton.setOnFocusChangeListener(activity);
            // scale every hall control from its design size to the screen
            Resources resources = activity.getResources();
            RelativeLayout.LayoutParams peopleParams = (RelativeLayout.LayoutParams) activity.peopleImage.getLayoutParams();
            int peopleTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_peopleimg_margintop));
            int peopleLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_peopleimg_marginleft));
            peopleParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_peopleimg_width));
            peopleParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_peopleimg_height));
            peopleParams.setMargins(peopleLeft, peopleTop, 0, 0);
            RelativeLayout.LayoutParams nickBoxParams = (RelativeLayout.LayoutParams) activity.nickBox.getLayoutParams();
            int nickBoxTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_kuangnick_margintop));
            int nickBoxLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_kuangnick_marginleft));
            nickBoxParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_kuangnick_width));
            nickBoxParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_kuangnick_height));
            nickBoxParams.setMargins(nickBoxLeft, nickBoxTop, 0, 0);
            RelativeLayout.LayoutParams moneyBoxParams = (RelativeLayout.LayoutParams) activity.moneyBox.getLayoutParams();
            int moneyBoxTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_kuangmoney_margintop));
            int moneyBoxLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_kuangmoney_marginleft));
            moneyBoxParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_kuangmoney_width));
            moneyBoxParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_kuangmoney_height));
            moneyBoxParams.setMargins(moneyBoxLeft, moneyBoxTop, 0, 0);
            RelativeLayout.LayoutParams nicknameParams = (RelativeLayout.LayoutParams) activity.nicknameView.getLayoutParams();
            int nicknameTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_nickname_margintop));
            int nicknameLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_nickname_marginleft));
            nicknameParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_nickname_width));
            nicknameParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_nickname_height));
            nicknameParams.setMargins(nicknameLeft, nicknameTop, 0, 0);
            RelativeLayout.LayoutParams coinParams = (RelativeLayout.LayoutParams) activity.coinIcon.getLayoutParams();
            int coinTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_coin_margintop));
            int coinLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_coin_marginleft));
            coinParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_coin_width));
            coinParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_coin_height));
            coinParams.setMargins(coinLeft, coinTop, 0, 0);
            RelativeLayout.LayoutParams usernameParams = (RelativeLayout.LayoutParams) activity.usernameText.getLayoutParams();
            int usernameTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_txtusername_top));
            usernameParams.setMargins((int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_txtusername_left)),
                    usernameTop, 0, 0);
            RelativeLayout.LayoutParams coinsTextParams = (RelativeLayout.LayoutParams) activity.coinsText.getLayoutParams();
            int coinsTextTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_txtusercoin_top));
            coinsTextParams.setMargins((int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_txtusercoin_left)),
                    coinsTextTop, 0, 0);
            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) activity.gameLogo.getLayoutParams();
            int logoTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gamelogo_margintop));
            int logoLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gamelogo_marginleft));
            logoParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gamelogo_width));
            logoParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gamelogo_height));
            logoParams.setMargins(logoLeft, logoTop, 0, 0);
            RelativeLayout.LayoutParams musicParams = (RelativeLayout.LayoutParams) activity.musicButton.getLayoutParams();
            int musicTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.music_margintop));
            int musicLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.music_marginleft));
            musicParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.music_width));
            musicParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.music_height));
            musicParams.setMargins(musicLeft, musicTop, 0, 0);
            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) activity.accountSwitchButton.getLayoutParams();
            int switchTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.qiehuanzhanghao_margintop));
            int switchLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.qiehuanzhanghao_marginleft));
            switchParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.qiehuanzhanghao_width));
            switchParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.qiehuanzhanghao_height));
            switchParams.setMargins(switchLeft, switchTop, 0, 0);
            RelativeLayout.LayoutParams shopParams = (RelativeLayout.LayoutParams) activity.shopButton.getLayoutParams();
            int shopTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.shangcheng_margintop));
            int shopLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.shangcheng_marginleft));
            shopParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.shangcheng_width));
            shopParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.shangcheng_height));
            shopParams.setMargins(shopLeft, shopTop, 0, 0);
            RelativeLayout.LayoutParams exchangeParams = (RelativeLayout.LayoutParams) activity.exchangeButton.getLayoutParams();
            int exchangeTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.duihuan_margintop));
            int exchangeLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.duihuan_marginleft));
            exchangeParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.duihuan_width));
            exchangeParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.duihuan_height));
            exchangeParams.setMargins(exchangeLeft, exchangeTop, 0, 0);
            RelativeLayout.LayoutParams quickParams = (RelativeLayout.LayoutParams) activity.quickBeginButton.getLayoutParams();
            int quickTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.quickbegin_margintop));
            int quickLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.quickbegin_marginleft));
            quickParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.quickbegin_width));
            quickParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.quickbegin_height));
            quickParams.setMargins(quickLeft, quickTop, 0, 0);
            RelativeLayout.LayoutParams safeBoxParams = (RelativeLayout.LayoutParams) activity.safeBoxButton.getLayoutParams();
            int safeBoxTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.safebox_margintop));
            int safeBoxLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.safebox_marginleft));
            safeBoxParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.safebox_width));
            safeBoxParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.safebox_height));
            safeBoxParams.setMargins(safeBoxLeft, safeBoxTop, 0, 0);
            RelativeLayout.LayoutParams extendParams = (RelativeLayout.LayoutParams) activity.extendButton.getLayoutParams();
            int extendTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.extendbutton_margintop));
            int extendLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.extendbutton_marginleft));
            extendParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.extendbutton_width));
            extendParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.extendbutton_height));
            extendParams.setMargins(extendLeft, extendTop, 0, 0);
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) activity.gridView.getLayoutParams();
            gridParams.topMargin = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_gridchildlist_top));
            gridParams.leftMargin = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_gridchildlist_left2));
            gridParams.bottomMargin = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_gridchildlist_bottom));
            gridParams.rightMargin = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_gridchildlist_right));
            RelativeLayout.LayoutParams ruleParams = (RelativeLayout.LayoutParams) activity.ruleButton.getLayoutParams();
            int ruleTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_rule_top));
            int ruleLeft = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_rule_left));
            ruleParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_rule_width));
            ruleParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_rule_height));
            ruleParams.setMargins(ruleLeft, ruleTop, 0, 0);
            RelativeLayout.LayoutParams ruleBgParams = (RelativeLayout.LayoutParams) activity.ruleBackground.getLayoutParams();
            int ruleBgTop = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_rulebg_top));
            int ruleBgLeft = (int) (resources.getDimension(R.dimen.hall_rulebg_left) * GameConfig.xZoom);
            ruleBgParams.width = (int) (GameConfig.xZoom
                    * activity.getResources().getDimension(R.dimen.hall_rulebg_width));
            ruleBgParams.height = (int) (GameConfig.yZoom
                    * activity.getResources().getDimension(R.dimen.hall_rulebg_height));
            ruleBgParams.setMargins(ruleBgLeft, ruleBgTop, 0, 0);
        }
        // The coin text is written even when no nickname has arrived yet.
        if (activity.player.nickname != null) {
            activity.usernameText.setText(activity.player.nickname);
        }
        activity.coinsText.setText(Long.toString(activity.player.coins));
    }

    /**
     * Moves the client back to the hall state; dealMessage then drops game frames and onQuitDesk
     * does nothing.
     */
    static void setHallState(PhoneMajiongActivity activity) {
        activity.clientState = 50;
    }

    /**
     * Makes the room grid visible and clickable and gives it focus for key navigation; setting
     * roomSelectShown also enables quick begin. Does nothing before showHall has found the grid.
     */
    static void showRoomList(PhoneMajiongActivity activity) {
        if (activity.gridView != null) {
            Logger.log("\u663e\u793a\u623f\u95f4\u4fe1\u606f\uff1a");
            activity.gridView.setVisibility(View.VISIBLE);
            activity.gridView.setAdapter(activity.roomAdapter);
            activity.gridView.setOnItemClickListener(new RoomItemClickListener(activity));
            if (!activity.gridView.hasFocus()) {
                Logger.log("\u623f\u95f4\u805a\u7126");
                activity.gridView.setFocusable(true);
                activity.gridView.setFocusableInTouchMode(true);
                activity.gridView.requestFocus();
            }
            activity.roomSelectShown = true;
        }
    }

    /**
     * Type 6 selects the variant that shows cancelButton2.
     */
    static void showLowCoinDialog(PhoneMajiongActivity activity) {
        activity.showDialog("\u60a8\u7684\u91d1\u5e01\u4e0d\u591f\u623f\u95f4\u4e0b\u9650\uff0c\u9000\u51fa\u4e86\u6e38\u620f\uff0c\u8bf7\u8fd4\u56de\u5927\u5385!",
                (byte) 6);
    }

    /**
     * Posts message 180 to the handler.
     */
    @Override
    public final void onNoMoney() {
        handler.sendEmptyMessage(180);
    }

    @Override
    public final void doEventStep(byte eventType) {
        try {
            Logger.log("phonemajiong deoevent_step = " + eventType);
            if (eventType != 0) {
                String errmsg = null;
                switch (eventType) {
                    case 10:
                        if (60 == this.clientState) {
                            return;
                        }
                        errmsg = "进入游戏超时,请重新入座!";
                        break;
                    case 20:
                        if (60 == this.clientState) {
                            return;
                        }
                        errmsg = "请求房间信息超时,请稍候请求房间信息!";
                        break;
                    case 30:
                        if (60 == this.clientState) {
                            return;
                        }
                        errmsg = "登陆游戏超时,请检查网络重新登陆";
                        break;
                }
                if (this.loadingView != null) {
                    this.loadingView.stop();
                    this.loadingView.count = 0;
                }
                Message m = new Message();
                m.what = 122;
                m.arg1 = eventType;
                if (30 == eventType) {
                    m.arg2 = 1;
                } else {
                    m.arg2 = 0;
                }
                m.obj = errmsg;
                handler.sendMessage(m);
            }
        } catch (Exception e) {
            Logger.log("Exception in phonemajiongActivity doEvent_step  err:" + e.toString());
        }
    }

    /**
     * Type 0 gives a short toast; any other type opens a dialog whose confirm listener receives
     * the type.
     */
    public final void showMessage(String text, byte type) {
        if (type == 0) {
            CustomToast.makeMessage(this, text, Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage(text).setPositiveButton("确认", new LogoutClickListener(this, type)).show();
        }
    }

    @Override
    public final void playSound(short id) {
        Logger.log("PlayGameSound  hall000 rid =   " + id);
        if (this.soundPlayer != null) {
            Logger.log("PlayGameSound  hall rid =   " + id);
            this.soundPlayer.playSound(id);
        }
    }

    @Override
    public final void onPausedChanged(boolean pause) {
        if (this.soundPlayer != null && Settings.musicOn) {
            if (pause) {
                this.soundPlayer.pauseMusic();
            } else {
                this.soundPlayer.resumeMusic();
            }
        }
    }

    @Override
    public final void onPacket(byte[] data) {
        Logger.log("add msg to send");
        sendMessage(data);
    }

    @Override
    public final void sendHeartbeat() {
        if (!this.gameConnection.reconnecting && this.player != null && this.player.loginState == 1) {
            Packet heartbeat = new Packet();
            heartbeat.cmd = 839;
            heartbeat.padding = -1;
            heartbeat.index = (short) ((GameConfig.sequence++) % 65535);
            sendMessage(ByteUtil.toBytes(heartbeat));
        }
    }

    @Override
    public final void onTimerEvent(byte secondsLeft) {
    }

    /**
     * On success sends an 864 frame with the uid in valueA, the token at body offset 0 and the
     * last received msgIndex at offsets 4 and 5, low byte first; msgIndex 0x0102 puts 0x02 at 4
     * and 0x01 at 5. Unlike sendHeartbeat it reads the sequence without incrementing it. On
     * failure it posts message 122 with arg2 1; either way reconnecting is cleared.
     */
    @Override
    public final void onReconnectResult(boolean ok) {
        if (ok) {
            int token = this.player.token;
            short msgIndex = this.player.msgIndex;
            int userId = this.player.uid;
            Logger.log("发送重连指令    token = ***" + "msg_index = " + msgIndex);
            Packet reconnect = new Packet();
            reconnect.cmd = 864;
            reconnect.padding = -1;
            reconnect.valueA = userId;
            reconnect.index = (short) (GameConfig.sequence % 65535);
            // putInt's return value replaces the body array, so the two index bytes below are
            // written into the array that is sent.
            reconnect.data = ByteUtil.putInt(reconnect.data, 0, token);
            reconnect.data[5] = (byte) (msgIndex >> 8);
            reconnect.data[4] = (byte) msgIndex;
            byte[] bytes = ByteUtil.toBytes(reconnect);
            byte attempts = 0;
            // retry the reconnect command once a second, giving up after 56 failed attempts
            while (this.gameConnection != null && !this.gameConnection.sendDirect(bytes)) {
                try {
                    Thread.sleep(1000);
                    if (attempts > 55) {
                        break;
                    }
                    attempts++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (this.gameConnection != null) {
                // Clearing reconnecting lets sendHeartbeat send again once the login state is
                // restored.
                this.gameConnection.reconnecting = false;
            }
            Logger.log("发送重连指令!");
            return;
        }
        Logger.log("重新连接失败!");
        Message m = new Message();
        m.what = 122;
        m.arg2 = 1;
        m.obj = "重连失败,请重新登陆游戏!";
        handler.sendMessage(m);
        if (this.gameConnection != null) {
            this.gameConnection.reconnecting = false;
        }
    }

    /**
     * One retry: a failed send is followed by a one-second sleep on the calling thread and a
     * second send whose result is ignored. Nothing is sent while gameConnection is null.
     */
    public final void sendMessage(byte[] data) {
        if (this.gameConnection != null && !this.gameConnection.send(data)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.gameConnection.send(data);
        }
    }

    @Override
    public final void onQuitDesk() {
        if (50 != this.clientState && 60 == this.clientState) {
            if (this.settingPopup != null && this.settingPopup.isShowing()) {
                this.settingPopup.dismiss();
            }
            if (this.gameView.gameManager.deskInfo.inGame) {
                showDialog("您正在游戏中,退出会扣除金币,确定要退出？", (byte) 2);
            } else {
                showDialog("确认退出游戏到大厅？", (byte) 3);
            }
        }
    }

    @Override
    public final void onGameStart() {
        // Music stops when a game starts; the quit paths start hall music again.
        this.soundPlayer.stopMusic();
    }

    @Override
    public final void onGameOver() {
        sendMessage(MessageBuilder.buildQuitMessage(this.player.uid));
        Logger.log("从战绩退出到游戏大厅!");
        if (this.gameView != null) {
            this.gameView.release();
            this.gameView = null;
        }
        handler.sendEmptyMessage(2);
        this.soundPlayer.playMusic(R.raw.hall, true);
        if (this.gridView != null && this.gridView.getVisibility() == View.VISIBLE && !this.gridView.hasFocus()) {
            this.gridView.setFocusable(true);
            this.gridView.setFocusableInTouchMode(true);
            this.gridView.requestFocus();
        }
    }

    public final void sendTokenMessage() {
        sendMessage(MessageBuilder.buildTokenMessage(this.player.token));
    }

    /**
     * Full exit: sends a quit frame if a player exists, then, if LoginActivity is still open,
     * finishes it and sets exitOnDestroy so release ends the process; otherwise release only
     * finishes this activity.
     */
    protected final void outGame1() {
        Logger.log("outgame1()");
        if (this.player != null) {
            sendMessage(MessageBuilder.buildQuitMessage(this.player.uid));
        }
        Logger.log("退出整个程序!");
        MobclickAgent.onEvent(this, "loginout");
        if (LoginActivity.currentActivity != null) {
            this.exitOnDestroy = true;
            LoginActivity.currentActivity.finish();
        }
        release();
    }

    /**
     * Returns from a table to the hall; requires player to be set, since the quit frame uses its
     * uid.
     */
    protected final void outGame2() {
        Logger.log("outgame2()");
        sendMessage(MessageBuilder.buildQuitMessage(this.player.uid));
        Logger.log("退出游戏到大厅1111!");
        if (this.gameView != null) {
            this.gameView.release();
            this.gameView = null;
        }
        handler.sendEmptyMessage(2);
        this.soundPlayer.playMusic(R.raw.hall, true);
    }

    /**
     * Runs the same steps as outGame2.
     */
    protected final void outGame3() {
        Logger.log("outgame3()");
        sendMessage(MessageBuilder.buildQuitMessage(this.player.uid));
        Logger.log("退出游戏到大厅2222!");
        if (this.gameView != null) {
            this.gameView.release();
            this.gameView = null;
        }
        handler.sendEmptyMessage(2);
        this.soundPlayer.playMusic(R.raw.hall, true);
    }

    @Override
    public final void onDisconnected() {
        Message m = new Message();
        m.what = 123;
        m.obj = "与服务器断开连接,正在重连...";
        handler.sendMessage(m);
        this.player.loginState = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1000 || data == null) {
            return;
        }
        if (data.getIntExtra("result", 1) == 0) {
            Logger.log("PhoneMajiongActivity  支付成功!");
            CustomToast.makeMessage(this, "正在充值中,请稍后查询", 0).show();
            this.rechargeStartTime = System.currentTimeMillis();
            this.pollThread = new HeartbeatThread(this);
            this.pollThread.start();
            return;
        }
        CustomToast.makeMessage(this, "购买失败", 1).show();
        Logger.log("PhoneMajiongActivity  支付失败!");
    }

    @Override
    public void onClick(View v) {
        boolean enabled = false;
        switch (v.getId()) {
            case R.id.shangcheng:
                MobclickAgent.onEvent(this, "shop");
                Intent intent = new Intent();
                intent.setClass(this, PayHallActivity.class);
                // The shop receives the user name, the coin count as text and the grade, and
                // replies through onActivityResult.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("uname", this.username);
                intent.putExtra("playercoin", Long.toString(this.player.coins));
                intent.putExtra("grade", this.player.grade);
                startActivityForResult(intent, 1000);
                return;
            case R.id.musicbt:
                // The sound player gets the new value first, then Settings.musicOn flips; enabled
                // ends up as the negation of the old setting.
                this.soundPlayer.setMusicEnabled(!Settings.musicOn);
                if (!Settings.musicOn) {
                    enabled = true;
                }
                Settings.musicOn = enabled;
                if (Settings.musicOn) {
                    this.musicButton.setBackgroundResource(R.drawable.closemusic);
                    if (this.musicButton.hasFocus()) {
                        this.musicButton.setBackgroundResource(R.drawable.closemusic_select);
                        return;
                    }
                    return;
                }
                this.musicButton.setBackgroundResource(R.drawable.openmusic);
                if (this.musicButton.hasFocus()) {
                    this.musicButton.setBackgroundResource(R.drawable.openmusic_select);
                    return;
                }
                return;
            // Toggles between VISIBLE and GONE; the key handler hides it with INVISIBLE, and both
            // checks treat anything but VISIBLE as hidden.
            case R.id.hall_rule:
                if (this.ruleBackground.getVisibility() == View.VISIBLE) {
                    this.ruleBackground.setVisibility(View.GONE);
                    return;
                } else {
                    this.ruleBackground.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.qiehuanzhanghao:
                Logger.log("hall点击切换账号 ");
                // Clicking is turned off at once so a second tap cannot start the teardown twice;
                // the 20 ms pause sits between sending the quit frame and release closing the
                // connection.
                this.accountSwitchButton.setClickable(false);
                if (this.player != null) {
                    sendMessage(MessageBuilder.buildQuitMessage(this.player.uid));
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(this, "loginout");
                Logger.log("切换账号退出整个程序!");
                if (LoginActivity.currentActivity != null) {
                    this.exitOnDestroy = true;
                    LoginActivity.currentActivity.finish();
                }
                release();
                return;
            case R.id.quickbegin:
                if (this.roomSelectShown) {
                    // Sends a seat request, answered by command 838, for the first listed room.
                    sendMessage(MessageBuilder.build((short) 838, ((RoomInfo) this.roomList.rooms.get(0)).roomId));
                    return;
                }
                return;
            case R.id.duihuan:
                Intent exchangeIntent = new Intent();
                exchangeIntent.setClass(this, ExchangeActivity.class);
                exchangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                exchangeIntent.putExtra("uname", this.username);
                startActivity(exchangeIntent);
                return;
            case R.id.extendButton:
                if (this.extendPopup != null) {
                    if (!this.extendPopup.isShowing()) {
                        Logger.log("推广按钮！");
                        // Toggles the extend popup; touches outside it close it through
                        // onTouchEvent.
                        this.extendPopup.showAtLocation(this.extendView, Gravity.CENTER, 0, 0);
                        return;
                    }
                    this.extendPopup.dismiss();
                    return;
                } else {
                    return;
                }
            case R.id.safeboxButton:
                if (this.safeBoxDialog != null) {
                    // The dialog's state is refreshed before it is shown, so it reflects the
                    // latest safe-box reply.
                    this.safeBoxDialog.refreshState();
                    this.safeBoxDialog.show();
                    return;
                }
                this.safeBoxDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Zoom factors are computed only while both are still zero, against a 1920 by 1080
            // design; a 1280 by 720 screen gives about 0.6667 for both.
            if (0.0f == GameConfig.xZoom && 0.0f == GameConfig.yZoom) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int shortSide = metrics.widthPixels;
                int longSide = metrics.heightPixels;
                // landscape: the longer side is taken as the width
                if (longSide < shortSide) {
                    int tmp = shortSide;
                    shortSide = longSide;
                    longSide = tmp;
                }
                Logger.log("screenWidth = " + longSide + " screenHeight = " + shortSide);
                GameConfig.xZoom = (float) (longSide / 1920.0d);
                GameConfig.yZoom = (float) (shortSide / 1080.0d);
                Logger.log("initpm: xZoom: " + GameConfig.xZoom + " yzoom: " + GameConfig.yZoom);
                GameConfig.screenWidth = longSide;
                GameConfig.screenHeight = shortSide;
            }
            setContentView(R.layout.loginwait);
            ImageView imgWait = (ImageView) findViewById(R.id.imgWait);
            this.waitAnimation = (AnimationDrawable) imgWait.getBackground();
            imgWait.getViewTreeObserver().addOnPreDrawListener(new StartOnPreDrawListener(this));
            Intent intent = getIntent();
            if (intent.hasExtra("try")) {
                this.tryMode = intent.getBooleanExtra("try", false);
            }
            if (intent.hasExtra("tryaccount")) {
                // Without the extra, tryAccount keeps its initial '\0', which behaves like '0' for
                // the password rule.
                this.tryAccount = intent.getCharExtra("tryaccount", '0');
            }
            this.username = intent.getStringExtra("username");
            this.password = intent.getStringExtra("userpwd");
            if (intent.hasExtra("rember")) {
                this.rememberLogin = intent.getBooleanExtra("rember", false);
            }
            try {
                // The device id is encoded twice with PasswordEncoder; any failure leaves imei as
                // an empty string.
                this.imei = PasswordEncoder.encode(PasswordEncoder.encode(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()));
            } catch (Exception e) {
                // the device id is not readable by apps from Android 10 on
                this.imei = null;
            }
            if (this.imei == null) {
                this.imei = "";
            }
            StatsReporter.getInstance().setUsername(this.username);
            Logger.log("uname: " + this.username + " imei: " + this.imei);
            handler = new ActivityHandler(this);
            this.app = (MyApp) getApplication();
            this.app.setHandler(handler);
            this.roomList = new RoomList();
            this.loadingView = new LoadingView();
            this.loadingView.setListener(this);
            StatsReporter.getInstance().setUsername(this.username);
            this.safeBoxDialog = new SafeBoxDialog(this, handler);
            // SoundPlayer is a shared instance; it is configured from Settings and starts hall
            // music before the loader thread starts.
            if (this.soundPlayer == null) {
                this.soundPlayer = SoundPlayer.getInstance(this);
                this.soundPlayer.setMusicEnabled(Settings.musicOn);
                this.soundPlayer.setSoundEnabled(Settings.soundOn);
                this.soundPlayer.playMusic(R.raw.hall, true);
            }
            new SoundLoaderThread(this).start();
            // The login thread starts after the handler, loadingView and roomList exist, since
            // replies decoded by dealMessage use them.
            new LoginThread(this).start();
            this.gameLoopThread = new GameLoopThread(this);
            this.gameLoopThread.start();
            this.settingView = getLayoutInflater().inflate(R.layout.setting_main, null);
            // The settings popup is 720 by 405 design pixels, not focusable and closed by outside
            // touches; a background drawable is needed for outside touches to dismiss a
            // PopupWindow on older Android versions.
            this.settingPopup = new PopupWindow(this.settingView, (int) (720.0f * GameConfig.xZoom), (int) (405.0f * GameConfig.yZoom));
            this.settingPopup.setFocusable(false);
            this.settingPopup.setOutsideTouchable(true);
            this.settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
            this.volumeText = (TextView) this.settingView.findViewById(R.id.volume);
            RelativeLayout.LayoutParams volumeTextLayoutParams = (RelativeLayout.LayoutParams) this.volumeText.getLayoutParams();
            // Only the volume label's top margin and the music checkbox's left margin are scaled.
            volumeTextLayoutParams.setMargins(volumeTextLayoutParams.leftMargin, (int) (volumeTextLayoutParams.topMargin * GameConfig.yZoom), 0, 0);
            this.volumeSeekBar = (SeekBar) this.settingView.findViewById(R.id.syssetting_seekbar_volume);
            this.bgMusicCheckBox = (CheckBox) this.settingView.findViewById(R.id.syssetting_cb_bgmusic);
            RelativeLayout.LayoutParams bgMusicCheckBoxLayoutParams = (RelativeLayout.LayoutParams) this.bgMusicCheckBox.getLayoutParams();
            bgMusicCheckBoxLayoutParams.setMargins((int) (bgMusicCheckBoxLayoutParams.leftMargin * GameConfig.xZoom), bgMusicCheckBoxLayoutParams.topMargin, 0, 0);
            this.bgEffectCheckBox = (CheckBox) this.settingView.findViewById(R.id.syssetting_cb_bgeffect);
            this.volumeSeekBar.setProgress(this.soundPlayer.getVolume());
            this.bgMusicCheckBox.setChecked(Settings.musicOn);
            this.bgEffectCheckBox.setChecked(Settings.soundOn);
            this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            this.bgMusicCheckBox.setOnCheckedChangeListener(new MusicToggleListener(this));
            this.bgEffectCheckBox.setOnCheckedChangeListener(new SoundToggleListener(this));
            this.extendView = getLayoutInflater().inflate(R.layout.tuiguang_main, null);
            this.extendPopup = new PopupWindow(this.extendView, (int) (1118.0f * GameConfig.xZoom), (int) (712.0f * GameConfig.yZoom));
            // Unlike the settings popup, the extend popup takes focus and ignores outside touches;
            // it closes through its close button, the extend button or onTouchEvent.
            this.extendPopup.setFocusable(true);
            this.extendPopup.setOutsideTouchable(false);
            this.extendPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
            this.qrCodeView = (ImageView) this.extendView.findViewById(R.id.tuiguang_twoCode);
            RelativeLayout.LayoutParams qrCodeViewLayoutParams = (RelativeLayout.LayoutParams) this.qrCodeView.getLayoutParams();
            qrCodeViewLayoutParams.width = (int) (getResources().getDimension(R.dimen.tuiguang_twocode_width) * GameConfig.xZoom);
            qrCodeViewLayoutParams.height = (int) (getResources().getDimension(R.dimen.tuiguang_twocode_height) * GameConfig.yZoom);
            qrCodeViewLayoutParams.setMargins((int) (getResources().getDimension(R.dimen.tuiguang_twocode_left) * GameConfig.xZoom), (int) (getResources().getDimension(R.dimen.tuiguang_twocode_top) * GameConfig.yZoom), 0, 0);
            this.extendCloseButton = (ImageButton) this.extendView.findViewById(R.id.tuiguang_close);
            RelativeLayout.LayoutParams closeButtonLayoutParams = (RelativeLayout.LayoutParams) this.extendCloseButton.getLayoutParams();
            closeButtonLayoutParams.width = (int) (getResources().getDimension(R.dimen.extendclose_button_width) * GameConfig.xZoom);
            closeButtonLayoutParams.height = (int) (getResources().getDimension(R.dimen.extendclose_button_height) * GameConfig.yZoom);
            closeButtonLayoutParams.setMargins((int) (getResources().getDimension(R.dimen.extendclose_button_left) * GameConfig.xZoom), (int) (getResources().getDimension(R.dimen.extendclose_button_top) * GameConfig.yZoom), 0, 0);
            this.extendCloseButton.setOnFocusChangeListener(this);
            // The close button gets focus and its selected drawable up front, so a remote control
            // lands on it when the popup opens.
            if (!this.extendCloseButton.hasFocus()) {
                this.extendCloseButton.setFocusable(true);
                this.extendCloseButton.setFocusableInTouchMode(true);
                this.extendCloseButton.setBackgroundResource(R.drawable.close_dialog_select);
                this.extendCloseButton.requestFocus();
                Logger.log("福袋领取按钮聚焦2： " + this.extendCloseButton.hasFocus());
            }
            this.extendCloseButton.setOnClickListener(new DismissClickListener(this));
            Logger.log("oncreate finish");
        } catch (Exception e) {
            Logger.log("Exception in phonemajiong onCreate");
            // a half-built hall cannot run: leave it as the quit paths do
            release();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.shangcheng:
                if (hasFocus) {
                    this.shopButton.setBackgroundResource(R.drawable.shangcheng_select);
                    return;
                } else {
                    this.shopButton.setBackgroundResource(R.drawable.shop);
                    return;
                }
            case R.id.musicbt:
                if (!hasFocus) {
                    if (Settings.musicOn) {
                        this.musicButton.setBackgroundResource(R.drawable.closemusic);
                        return;
                    } else {
                        this.musicButton.setBackgroundResource(R.drawable.openmusic);
                        return;
                    }
                } else if (Settings.musicOn) {
                    this.musicButton.setBackgroundResource(R.drawable.closemusic_select);
                    return;
                } else {
                    this.musicButton.setBackgroundResource(R.drawable.openmusic_select);
                    return;
                }
            case R.id.qiehuanzhanghao:
                if (hasFocus) {
                    this.accountSwitchButton.setBackgroundResource(R.drawable.qiehuan_fanhui_select);
                    return;
                } else {
                    this.accountSwitchButton.setBackgroundResource(R.drawable.qiehuan_fanhui);
                    return;
                }
            case R.id.quickbegin:
                if (hasFocus) {
                    this.quickBeginButton.setBackgroundResource(R.drawable.hall_quick_select);
                    return;
                } else {
                    this.quickBeginButton.setBackgroundResource(R.drawable.hall_quick_normal);
                    return;
                }
            case R.id.duihuan:
                if (hasFocus) {
                    this.exchangeButton.setBackgroundResource(R.drawable.duihuan_selector);
                    return;
                } else {
                    this.exchangeButton.setBackgroundResource(R.drawable.duihuan_select);
                    return;
                }
            case R.id.extendButton:
                if (hasFocus) {
                    this.extendButton.setBackgroundResource(R.drawable.tuiguang_select);
                    return;
                } else {
                    this.extendButton.setBackgroundResource(R.drawable.tuiguang_normal);
                    return;
                }
            case R.id.safeboxButton:
                if (hasFocus) {
                    this.safeBoxButton.setBackgroundResource(R.drawable.hall_safeboxs_select);
                    return;
                } else {
                    this.safeBoxButton.setBackgroundResource(R.drawable.hall_safeboxs_normal);
                    return;
                }
            case R.id.hall_rule:
                if (hasFocus) {
                    this.ruleButton.setBackgroundResource(R.drawable.hall_rule_select);
                    return;
                } else {
                    this.ruleButton.setBackgroundResource(R.drawable.hall_rule_selector);
                    return;
                }
            case R.id.dialog_ok:
                // The dialog buttons are null-checked because release clears these fields.
                if (this.okButton == null) {
                    return;
                }
                if (hasFocus) {
                    this.okButton.setImageBitmap(this.scaledDialogBitmap);
                    return;
                } else {
                    this.okButton.setImageBitmap(null);
                    return;
                }
            case R.id.dialog_cancel:
                if (this.cancelButton == null) {
                    return;
                }
                if (hasFocus) {
                    this.cancelButton.setImageBitmap(this.scaledDialogBitmap);
                    return;
                } else {
                    this.cancelButton.setImageBitmap(null);
                    return;
                }
            case R.id.dialog_cancel2:
                if (this.cancelButton2 == null) {
                    return;
                }
                if (hasFocus) {
                    this.cancelButton2.setImageBitmap(this.scaledDialogBitmap);
                    return;
                } else {
                    this.cancelButton2.setImageBitmap(null);
                    return;
                }
            case R.id.tuiguang_close:
                if (hasFocus) {
                    this.extendCloseButton.setBackgroundResource(R.drawable.close_dialog_select);
                    return;
                } else {
                    this.extendCloseButton.setBackgroundResource(R.drawable.close_dialog_normal);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        try {
            if (60 == this.clientState && this.gameView != null && this.gameView.gameManager.deskInfo.keyControl) {
                Logger.log("进入键盘操作");
                this.gameView.onKeyDown(keyCode);
            }
            if (50 == this.clientState) {
                // In the hall, a key press while the rules image shows only hides it.
                if (this.ruleBackground.getVisibility() == View.VISIBLE) {
                    this.ruleBackground.setVisibility(View.INVISIBLE);
                    return handled;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && this.extendButton.hasFocus()) {
                    this.shopButton.setFocusable(true);
                    this.shopButton.setFocusableInTouchMode(true);
                    this.shopButton.setBackgroundResource(R.drawable.shangcheng_select);
                    this.shopButton.requestFocus();
                    return handled;
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && this.shopButton.hasFocus()) {
                    this.extendButton.setFocusable(true);
                    this.extendButton.setFocusableInTouchMode(true);
                    this.extendButton.setBackgroundResource(R.drawable.tuiguang_select);
                    this.extendButton.requestFocus();
                    return handled;
                }
            }
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                if (!(this.settingPopup == null || this.soundPlayer == null)) {
                    if (!this.settingPopup.isShowing()) {
                        Logger.log("声音设置！");
                        this.settingPopup.showAtLocation(this.settingView, Gravity.CENTER, 0, 0);
                    } else {
                        this.settingPopup.dismiss();
                    }
                }
            } else if (keyCode != KeyEvent.KEYCODE_BACK) {
                // handled stays true for MENU and BACK, so the default back behaviour never runs.
                handled = super.onKeyDown(keyCode, event);
            } else if (50 == this.clientState) {
                showDialog("确认退出游戏？", (byte) 1);
            } else if (60 == this.clientState) {
                if (this.settingPopup == null || !this.settingPopup.isShowing()) {
                    if (this.gameView.gameManager.deskInfo.inGame) {
                        showDialog("您正在游戏中,退出会扣除金币,确定要退出？", (byte) 2);
                    } else {
                        showDialog("确认退出游戏到大厅？", (byte) 3);
                    }
                } else if (this.settingPopup != null) {
                    this.settingPopup.dismiss();
                }
            }
        } catch (Exception err) {
            Logger.log("PhoneMajiongActivity onKeyDown err:" + err.toString());
            // On any exception the key falls back to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Music pauses here but resumes in onRestart, not onResume, so it comes back only after
        // the activity was stopped.
        super.onPause();
        MobclickAgent.onPause(this);
        onPausedChanged(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onPausedChanged(false);
    }

    @Override
    protected void onResume() {
        // A progress dialog left over from before the pause is dismissed on return.
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes both popups before default handling.
        if (this.extendPopup != null) {
            this.extendPopup.dismiss();
        }
        if (this.touchPopup != null) {
            this.touchPopup.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        Logger.log("onWindowFocusChanged: hasfocus: " + focus);
        // Regaining window focus, such as after a dialog closes, gives focus back to the room grid
        // when it is visible.
        if (focus) {
            Logger.log("onWindowFocusChanged房间列表聚焦");
            if (this.gridView != null && this.gridView.getVisibility() == View.VISIBLE) {
                this.gridView.setFocusable(true);
                this.gridView.setFocusableInTouchMode(true);
                this.gridView.requestFocus();
            }
        }
    }
}
