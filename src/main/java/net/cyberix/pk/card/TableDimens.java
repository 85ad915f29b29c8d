/*
 * Reads a fixed set of table layout measurements from Android dimension resources once, in the
 * constructor, and keeps each one as a public short field in pixels. The Context passed in is used
 * only to reach its Resources. After construction, releaseContext can drop the Context and every
 * loaded field keeps its value, because the fields hold copied primitives. The fields are the
 * shared state here: they are public and non-final, so any holder of the instance reads them
 * directly and can also overwrite them. Values reflect the display configuration at construction
 * time, so a different configuration needs a new instance.
 */
package net.cyberix.pk.card;

import android.content.Context;
import android.content.res.Resources;

import cyberix.tvguand.R;

/**
 * 各种标准坐标集合
 *
 */
public final class TableDimens {

    /**
     * Package-private and non-final, so code in the same package can read or replace it. The
     * constructor is the only method here that dereferences it. releaseContext only writes it, so
     * its being null afterwards changes no loaded field.
     */
    Context                     context; // 由releaseContext()置空

    /**
     * Requires a non-null context, because the getResources call right after the assignment
     * dereferences it and would throw NullPointerException. Each assignment passes one id to
     * getDimension, which converts the resource to pixels for the current display metrics, and
     * then narrows the float to short. If any id cannot be resolved, Resources.NotFoundException
     * propagates and no instance is returned. The reads do not depend on one another, except for
     * player0NicknameLeftAlias, which copies a field that is already loaded.
     */
    public TableDimens(Context context) {

        // Stored before the Resources lookup because that lookup goes through this field rather
        // than through the parameter; at this point both refer to the same object.
        this.context = context;
        // One Resources object serves every read, so all values come from the same configuration
        // snapshot. A later configuration change does not update any field, because nothing here
        // reads the resources again.
        Resources res = this.context.getResources();

        // getDimension returns a float, and the cast truncates toward zero. For example, 24dp at
        // density 1.5 gives 36.0f and becomes 36, while 13dp at density 2.625 gives 34.125f and
        // becomes 34. The cast goes through int and keeps only the low 16 bits, so a result must
        // lie between -32768 and 32767 to survive; 40000 px would read as -25536.
        bgWidth = (short) res.getDimension(R.dimen.bg_width);
        bgHeight = (short) res.getDimension(R.dimen.bg_height);

        // Seat 0 block. Every coordinate has its own id, so a resource variant can move one value
        // without touching its neighbours. Left and Top are positions, and Width is a plain pixel
        // count like every other value.
        player0MjInhandLeft = (short) res
                .getDimension(R.dimen.player0_mj_inhand_left);
        player0MjInhandTop = (short) res
                .getDimension(R.dimen.player0_mj_inhand_top);
        player0MjInhandWidth = (short) res
                .getDimension(R.dimen.player0_mj_inhand_width);
        // The seat 0 gang values are loaded separately from the in-hand values, so moving the
        // in-hand row does not shift these coordinates.
        player0MjGangLeft = (short) res
                .getDimension(R.dimen.player0_mj_gang_left);
        player0MjGangTop = (short) res
                .getDimension(R.dimen.player0_mj_gang_top);
        player0MjGangWidth = (short) res
                .getDimension(R.dimen.player0_mj_gang_width);
        // player0MjGangYheight is loaded with the other seat 0 gang values but declared after the
        // seat 1 gang fields. Declaration order does not matter, because no field has an
        // initializer and all of them are assigned in this constructor.
        player0MjGangYheight = (short) res
                .getDimension(R.dimen.player0_mj_gang_yheight);
        // The out-hand values for seat 0 are a Left/Top pair plus a separate width and height,
        // each from its own id.
        player0MjOuthandLeft = (short) res
                .getDimension(R.dimen.player0_mj_outhand_left);
        player0MjOuthandTop = (short) res
                .getDimension(R.dimen.player0_mj_outhand_top);
        player0MjOuthandWidth = (short) res
                .getDimension(R.dimen.player0_mj_outhand_width);
        player0MjOuthandHeight = (short) res
                .getDimension(R.dimen.player0_mj_outhand_height);
        // The up and down wall rows each get their own Left/Top pair, while only one wall width
        // id, player0_mj_wall_width, is read for seat 0.
        player0MjWallUpLeft = (short) res
                .getDimension(R.dimen.player0_mj_wall_up_left);
        player0MjWallUpTop = (short) res
                .getDimension(R.dimen.player0_mj_wall_up_top);
        player0MjWallDownLeft = (short) res
                .getDimension(R.dimen.player0_mj_wall_down_left);
        player0MjWallDownTop = (short) res
                .getDimension(R.dimen.player0_mj_wall_down_top);
        player0MjWallWidth = (short) res
                .getDimension(R.dimen.player0_mj_wall_width);
        // Seat 0 info anchor. Seats 1 to 3 are read further down, after the seat 1 tile values.
        player0InfoLeft = (short) res.getDimension(R.dimen.player0_info_left);
        player0InfoTop = (short) res.getDimension(R.dimen.player0_info_top);

        // Seat 1 uses Xwidth and Yheight pairs where seat 0 uses a single Width. They come from
        // separate ids, so each axis can be tuned on its own.
        player1MjInhandLeft = (short) res
                .getDimension(R.dimen.player1_mj_inhand_left);
        player1MjInhandTop = (short) res
                .getDimension(R.dimen.player1_mj_inhand_top);
        player1MjInhandXwidth = (short) res
                .getDimension(R.dimen.player1_mj_inhand_xwidth);
        player1MjInhandYheight = (short) res
                .getDimension(R.dimen.player1_mj_inhand_yheight);
        player1MjGangLeft = (short) res
                .getDimension(R.dimen.player1_mj_gang_left);
        player1MjGangTop = (short) res
                .getDimension(R.dimen.player1_mj_gang_top);
        player1MjGangXwidth = (short) res
                .getDimension(R.dimen.player1_mj_gang_xwidth);
        player1MjGangYheight = (short) res
                .getDimension(R.dimen.player1_mj_gang_yheight);
        // player1MjGangHeight comes from its own id and is not derived from player1MjGangYheight,
        // so the two can hold different numbers.
        player1MjGangHeight = (short) res
                .getDimension(R.dimen.player1_mj_gang_height);
        player1MjOuthandLeft = (short) res
                .getDimension(R.dimen.player1_mj_outhand_left);
        player1MjOuthandTop = (short) res
                .getDimension(R.dimen.player1_mj_outhand_top);
        player1MjOuthandXwidth = (short) res
                .getDimension(R.dimen.player1_mj_outhand_xwidth);
        player1MjOuthandYheight = (short) res
                .getDimension(R.dimen.player1_mj_outhand_yheight);
        // player1MjOuthandWidth is read independently of player1MjOuthandXwidth. Changing one
        // resource leaves the other field unchanged.
        player1MjOuthandWidth = (short) res
                .getDimension(R.dimen.player1_mj_outhand_width);
        // Seat 1 walls mirror seat 0's up and down pairs, but they carry both an Xwidth and a
        // Yheight instead of one width.
        player1MjWallUpLeft = (short) res
                .getDimension(R.dimen.player1_mj_wall_up_left);
        player1MjWallUpTop = (short) res
                .getDimension(R.dimen.player1_mj_wall_up_top);
        player1MjWallDownLeft = (short) res
                .getDimension(R.dimen.player1_mj_wall_down_left);
        player1MjWallDownTop = (short) res
                .getDimension(R.dimen.player1_mj_wall_down_top);
        player1MjWallXwidth = (short) res
                .getDimension(R.dimen.player1_mj_wall_xwidth);
        player1MjWallYheight = (short) res
                .getDimension(R.dimen.player1_mj_wall_yheight);

        // Info anchors for seats 1 to 3. Together with seat 0's pair read earlier, all four seats
        // numbered 0 to 3 get a Left/Top.
        player1InfoLeft = (short) res.getDimension(R.dimen.player1_info_left);
        player1InfoTop = (short) res.getDimension(R.dimen.player1_info_top);
        player2InfoLeft = (short) res.getDimension(R.dimen.player2_info_left);
        player2InfoTop = (short) res.getDimension(R.dimen.player2_info_top);
        player3InfoLeft = (short) res.getDimension(R.dimen.player3_info_left);
        player3InfoTop = (short) res.getDimension(R.dimen.player3_info_top);

        // A single Left/Top pair, with no stored size; any size the caller needs must come from
        // elsewhere.
        compassLeft = (short) res.getDimension(R.dimen.compass_left);
        compassTop = (short) res.getDimension(R.dimen.compass_top);

        // chiDistance is a spacing rather than a position. Truncation applies to it too, so a 10.5
        // px spacing becomes 10, which adds up to 5 px short across ten steps if a caller
        // multiplies it.
        chiLeft = (short) res.getDimension(R.dimen.chi_left);
        chiTop = (short) res.getDimension(R.dimen.chi_top);
        chiDistance = (short) res.getDimension(R.dimen.chi_distance);

        // Both the frame box and the inner item get a full Left, Top, Width and Height, and
        // cyberixDistance is a spacing. cyberixBottomLeft, read much later, comes from its own id
        // and is not computed from these.
        cyberixFrameLeft = (short) res.getDimension(R.dimen.cyberix_frame_left);
        cyberixFrameTop = (short) res.getDimension(R.dimen.cyberix_frame_top);
        cyberixFrameWidth = (short) res.getDimension(R.dimen.cyberix_frame_width);
        cyberixFrameHeight = (short) res.getDimension(R.dimen.cyberix_frame_height);
        cyberixLeft = (short) res.getDimension(R.dimen.cyberix_left);
        cyberixTop = (short) res.getDimension(R.dimen.cyberix_top);
        cyberixWidth = (short) res.getDimension(R.dimen.cyberix_width);
        cyberixHeight = (short) res.getDimension(R.dimen.cyberix_height);
        cyberixDistance = (short) res.getDimension(R.dimen.cyberix_distance);

        // The three chi frames, numbered 1 to 3, each have their own Left/Top, while a single
        // width, height and distance are read for all of them. The inner showChi items below
        // repeat the same pattern.
        showChiFrameDistance = (short) res.getDimension(R.dimen.show_chi_frame_distance);
        showChiFrameWidth = (short) res.getDimension(R.dimen.show_chi_frame_width);
        showChiFrameHeight = (short) res.getDimension(R.dimen.show_chi_frame_height);
        showChi1FrameLeft = (short) res.getDimension(R.dimen.show_chi1_frame_left);
        showChi1FrameTop = (short) res.getDimension(R.dimen.show_chi1_frame_top);
        showChi2FrameLeft = (short) res.getDimension(R.dimen.show_chi2_frame_left);
        showChi2FrameTop = (short) res.getDimension(R.dimen.show_chi2_frame_top);
        showChi3FrameLeft = (short) res.getDimension(R.dimen.show_chi3_frame_left);
        showChi3FrameTop = (short) res.getDimension(R.dimen.show_chi3_frame_top);
        showChiDistance = (short) res.getDimension(R.dimen.show_chi_distance);
        showChiWidth = (short) res.getDimension(R.dimen.show_chi_width);
        showChiHeight = (short) res.getDimension(R.dimen.show_chi_height);
        showChi1Left = (short) res.getDimension(R.dimen.show_chi1_left);
        showChi1Top = (short) res.getDimension(R.dimen.show_chi1_top);
        showChi2Left = (short) res.getDimension(R.dimen.show_chi2_left);
        showChi2Top = (short) res.getDimension(R.dimen.show_chi2_top);
        showChi3Left = (short) res.getDimension(R.dimen.show_chi3_left);
        showChi3Top = (short) res.getDimension(R.dimen.show_chi3_top);

        // The gang prompt has one frame box and one item box, plus a single distance. Unlike the
        // chi prompt, it has no numbered copies.
        showGangFrameWidth = (short) res.getDimension(R.dimen.show_gang_frame_width);
        showGangFrameHeight = (short) res.getDimension(R.dimen.show_gang_frame_height);
        showGangFrameLeft = (short) res.getDimension(R.dimen.show_gang_frame_left);
        showGangFrameTop = (short) res.getDimension(R.dimen.show_gang_frame_top);
        showGangDistance = (short) res.getDimension(R.dimen.show_gang_distance);
        showGangWidth = (short) res.getDimension(R.dimen.show_gang_width);
        showGangHeight = (short) res.getDimension(R.dimen.show_gang_height);
        showGangLeft = (short) res.getDimension(R.dimen.show_gang_left);
        showGangTop = (short) res.getDimension(R.dimen.show_gang_top);

        // Time and number positions are two independent Left/Top pairs; neither is offset from the
        // other in code.
        showTimeLeft = (short) res.getDimension(R.dimen.show_time_left);
        showTimeTop = (short) res.getDimension(R.dimen.show_time_top);
        showNumLeft = (short) res.getDimension(R.dimen.show_num_left);
        showNumTop = (short) res.getDimension(R.dimen.show_num_top);

        // Ready positions for seats 0 to 3, with one Left/Top each. Sizes for the ready image are
        // read later as readyimgWidth and readyimgHeight.
        player0ReadyLeft = (short) res.getDimension(R.dimen.player0_ready_left);
        player0ReadyTop = (short) res.getDimension(R.dimen.player0_ready_top);
        player1ReadyLeft = (short) res.getDimension(R.dimen.player1_ready_left);
        player1ReadyTop = (short) res.getDimension(R.dimen.player1_ready_top);
        player2ReadyLeft = (short) res.getDimension(R.dimen.player2_ready_left);
        player2ReadyTop = (short) res.getDimension(R.dimen.player2_ready_top);
        player3ReadyLeft = (short) res.getDimension(R.dimen.player3_ready_left);
        player3ReadyTop = (short) res.getDimension(R.dimen.player3_ready_top);

        // Ids here are spelled zhanjibg_*, without an underscore between the two words, while the
        // fields use zhanjiBg. Renaming a field does not rename its id.
        zhanjiBgLeft = (short) res.getDimension(R.dimen.zhanjibg_left);
        zhanjiBgTop = (short) res.getDimension(R.dimen.zhanjibg_top);
        zhanjiBgWidth = (short) res.getDimension(R.dimen.zhanjibg_width);
        zhanjiBgHeight = (short) res.getDimension(R.dimen.zhanjibg_height);

        // The per-seat na positions cover seats 0 to 3. Seat 0 also has a separate
        // zhanjiPlayer0otherTop read from its own id.
        zhanjiBeginLeft = (short) res.getDimension(R.dimen.zhanji_begin_left);
        zhanjiBeginTop = (short) res.getDimension(R.dimen.zhanji_begin_top);
        zhanjiOutLeft = (short) res.getDimension(R.dimen.zhanji_out_left);
        zhanjiPlayer0naLeft = (short) res.getDimension(R.dimen.zhanji_player0na_left);
        zhanjiPlayer0naTop = (short) res.getDimension(R.dimen.zhanji_player0na_top);
        zhanjiPlayer0otherTop = (short) res.getDimension(R.dimen.zhanji_player0other_top);
        zhanjiPlayer1naLeft = (short) res.getDimension(R.dimen.zhanji_player1na_left);
        zhanjiPlayer1naTop = (short) res.getDimension(R.dimen.zhanji_player1na_top);
        zhanjiPlayer2naLeft = (short) res.getDimension(R.dimen.zhanji_player2na_left);
        zhanjiPlayer2naTop = (short) res.getDimension(R.dimen.zhanji_player2na_top);
        zhanjiPlayer3naLeft = (short) res.getDimension(R.dimen.zhanji_player3na_left);
        zhanjiPlayer3naTop = (short) res.getDimension(R.dimen.zhanji_player3na_top);
        // Three left values are read against one fengexianTop id, so every divider left shares a
        // single stored top.
        fengexian1Left = (short) res.getDimension(R.dimen.fengexian1left);
        fengexian2Left = (short) res.getDimension(R.dimen.fengexian2left);
        fengexian3Left = (short) res.getDimension(R.dimen.fengexian3left);
        fengexianTop = (short) res.getDimension(R.dimen.fengexiantop);

        // The frame box and its close box are separate four-value groups; the close box is not
        // positioned relative to the frame in this code.
        zhanjiFrameLeft = (short) res.getDimension(R.dimen.zhanji_frame_left);
        zhanjiFrameTop = (short) res.getDimension(R.dimen.zhanji_frame_top);
        zhanjiFrameWidth = (short) res.getDimension(R.dimen.zhanji_frame_width);
        zhanjiFrameHeight = (short) res.getDimension(R.dimen.zhanji_frame_height);

        zhanjiFrameCloseLeft = (short) res.getDimension(R.dimen.zhanji_frame_close_left);
        zhanjiFrameCloseTop = (short) res.getDimension(R.dimen.zhanji_frame_close_top);
        zhanjiFrameCloseWidth = (short) res.getDimension(R.dimen.zhanji_frame_close_width);
        zhanjiFrameCloseHeight = (short) res.getDimension(R.dimen.zhanji_frame_close_height);

        // The name and other columns each have a Left, and the rows under them have Tops. Each of
        // these is an absolute pixel value read directly.
        zhanjiNameLeft = (short) res.getDimension(R.dimen.zhanji_name_left);
        zhanjiOtherLeft = (short) res.getDimension(R.dimen.zhanji_other_left);
        zhanjiUsernameTop = (short) res.getDimension(R.dimen.zhanji_username_top);
        zhanjiStartScoreTop = (short) res.getDimension(R.dimen.zhanji_startScore_top);
        zhanjiFinalScoreTop = (short) res.getDimension(R.dimen.zhanji_finalScore_top);
        zhanjiFengdingTop = (short) res.getDimension(R.dimen.zhanji_fengding_top);
        // Three heights but a single zhanjiWidth are read. Each height is its own id and is not a
        // multiple of another.
        zhanjiHeight1 = (short) res.getDimension(R.dimen.zhanji_height1);
        zhanjiHeight2 = (short) res.getDimension(R.dimen.zhanji_height2);
        zhanjiHeight3 = (short) res.getDimension(R.dimen.zhanji_height3);
        zhanjiWidth = (short) res.getDimension(R.dimen.zhanji_width);

        // The four seats differ in shape. Seat 0 has Width, Top and Opt1Left. Seat 2 adds Height.
        // Seats 1 and 3 have Width, Height, Xwidth, Yheight, Opt1Left and Opt1Top.
        player0OptWidth = (short) res.getDimension(R.dimen.player0_opt_width);
        player0OptTop = (short) res.getDimension(R.dimen.player0_opt_top);
        player0Opt1Left = (short) res.getDimension(R.dimen.player0_opt1_left);
        player1OptWidth = (short) res.getDimension(R.dimen.player1_opt_width);
        player1OptHeight = (short) res.getDimension(R.dimen.player1_opt_height);
        player1OptXwidth = (short) res.getDimension(R.dimen.player1_opt_xwidth);
        player1OptYheight = (short) res.getDimension(R.dimen.player1_opt_yheight);
        player1Opt1Left = (short) res.getDimension(R.dimen.player1_opt1_left);
        player1Opt1Top = (short) res.getDimension(R.dimen.player1_opt1_top);
        player2OptWidth = (short) res.getDimension(R.dimen.player2_opt_width);
        player2OptHeight = (short) res.getDimension(R.dimen.player2_opt_height);
        player2OptTop = (short) res.getDimension(R.dimen.player2_opt_top);
        player2Opt1Left = (short) res.getDimension(R.dimen.player2_opt1_left);
        player3OptWidth = (short) res.getDimension(R.dimen.player3_opt_width);
        player3OptHeight = (short) res.getDimension(R.dimen.player3_opt_height);
        player3OptXwidth = (short) res.getDimension(R.dimen.player3_opt_xwidth);
        player3OptYheight = (short) res.getDimension(R.dimen.player3_opt_yheight);
        player3Opt1Left = (short) res.getDimension(R.dimen.player3_opt1_left);
        player3Opt1Top = (short) res.getDimension(R.dimen.player3_opt1_top);

        // These gang toast positions are numbered 1 to 4, unlike the other per-seat groups, which
        // are numbered 0 to 3. The ids follow the same 1 to 4 numbering.
        player1GangtoastLeft = (short) res.getDimension(R.dimen.player1_gangtoast_left);
        player1GangtoastTop = (short) res.getDimension(R.dimen.player1_gangtoast_top);
        player2GangtoastLeft = (short) res.getDimension(R.dimen.player2_gangtoast_left);
        player2GangtoastTop = (short) res.getDimension(R.dimen.player2_gangtoast_top);
        player3GangtoastLeft = (short) res.getDimension(R.dimen.player3_gangtoast_left);
        player3GangtoastTop = (short) res.getDimension(R.dimen.player3_gangtoast_top);
        player4GangtoastLeft = (short) res.getDimension(R.dimen.player4_gangtoast_left);
        player4GangtoastTop = (short) res.getDimension(R.dimen.player4_gangtoast_top);
        // A single rule box with Left, Top, Width and Height, each read from its own id.
        ruleLeft = (short) res.getDimension(R.dimen.rule_left);
        ruleTop = (short) res.getDimension(R.dimen.rule_top);
        ruleWidth = (short) res.getDimension(R.dimen.rule_width);
        ruleHeight = (short) res.getDimension(R.dimen.rule_height);
        // The open and close variants each have their own left and size, while windowOpenTop is
        // the only top read in this pair of lines.
        windowOpenLeft = (short) res.getDimension(R.dimen.window_open_left);
        windowCloseLeft = (short) res.getDimension(R.dimen.window_close_left);
        windowOpenTop = (short) res.getDimension(R.dimen.window_open_top);
        windowOpenWidth = (short) res.getDimension(R.dimen.window_open_width);
        windowOpenHeight = (short) res.getDimension(R.dimen.window_open_height);
        windowCloseWidth = (short) res.getDimension(R.dimen.window_close_width);
        windowCloseHeight = (short) res.getDimension(R.dimen.window_close_height);
        // The ids are spelled window_closeButoon_* and the fields windowCloseButton*. Keep the id
        // names when editing, or the lookup will not resolve.
        windowCloseButtonLeft = (short) res.getDimension(R.dimen.window_closeButoon_left);
        windowCloseButtonTop = (short) res.getDimension(R.dimen.window_closeButoon_top);
        windowCloseButtonWidth = (short) res.getDimension(R.dimen.window_closeButoon_width);
        windowCloseButtonHeight = (short) res.getDimension(R.dimen.window_closeButoon_height);
        // chatNormalDistance is a spacing read beside the chat box values, and it is truncated
        // like them.
        chatNormalLeft = (short) res.getDimension(R.dimen.chat_normal_left);
        chatNormalTop = (short) res.getDimension(R.dimen.chat_normal_top);
        chatNormalWidth = (short) res.getDimension(R.dimen.chat_normal_width);
        chatNormalHeight = (short) res.getDimension(R.dimen.chat_normal_height);
        chatNormalDistance = (short) res.getDimension(R.dimen.chat_normal_distance);
        // A single box for the own tuoguan area: Left, Top, Width and Height.
        ownTuoguanLeft = (short) res.getDimension(R.dimen.own_tuoguan_left);
        ownTuoguanTop = (short) res.getDimension(R.dimen.own_tuoguan_top);
        ownTuoguanWidth = (short) res.getDimension(R.dimen.own_tuoguan_width);
        ownTuoguanHeight = (short) res.getDimension(R.dimen.own_tuoguan_height);
        // Only a Left/Top pair is read, so any size for this item is not stored here.
        changeDeskOkLeft = (short) res.getDimension(R.dimen.changeDeskOk_left);
        changeDeskOkTop = (short) res.getDimension(R.dimen.changeDeskOk_top);

        // These nickeName fields and the player0Nickname fields below come from different ids,
        // player0_nickeName_* and player0_nickname_*. They are independent and never synced.
        player0NickeNameLeft = (short) res.getDimension(R.dimen.player0_nickeName_left);
        player0NickeNameTop = (short) res.getDimension(R.dimen.player0_nickeName_top);
        player1NickeNameLeft = (short) res.getDimension(R.dimen.player1_nickeName_left);
        player1NickeNameTop = (short) res.getDimension(R.dimen.player1_nickeName_top);
        player2NickeNameLeft = (short) res.getDimension(R.dimen.player2_nickeName_left);
        player2NickeNameTop = (short) res.getDimension(R.dimen.player2_nickeName_top);
        player3NickeNameLeft = (short) res.getDimension(R.dimen.player3_nickeName_left);
        player3NickeNameTop = (short) res.getDimension(R.dimen.player3_nickeName_top);
        // Room info anchor, a single Left/Top pair.
        deskRoominfoLeft = (short) res.getDimension(R.dimen.desk_roominfo_left);
        deskRoominfoTop = (short) res.getDimension(R.dimen.desk_roominfo_top);
        // Out-card anchors exist only for seats 0 and 1 in this block.
        player0OutcardLeft = (short) res.getDimension(R.dimen.player0_outcard_left);
        player0OutcardTop = (short) res.getDimension(R.dimen.player0_outcard_top);
        player1OutcardLeft = (short) res.getDimension(R.dimen.player1_outcard_left);
        player1OutcardTop = (short) res.getDimension(R.dimen.player1_outcard_top);
        // Chat toast positions for seats 0 to 3. Their size is read later as chatoastWidth and
        // chattoastHeight.
        player0ChattoastLeft = (short) res.getDimension(R.dimen.player0_chattoast_left);
        player0ChattoastTop = (short) res.getDimension(R.dimen.player0_chattoast_top);
        player1ChattoastLeft = (short) res.getDimension(R.dimen.player1_chattoast_left);
        player1ChattoastTop = (short) res.getDimension(R.dimen.player1_chattoast_top);
        player2ChattoastLeft = (short) res.getDimension(R.dimen.player2_chattoast_left);
        player2ChattoastTop = (short) res.getDimension(R.dimen.player2_chattoast_top);
        player3ChattoastLeft = (short) res.getDimension(R.dimen.player3_chattoast_left);
        player3ChattoastTop = (short) res.getDimension(R.dimen.player3_chattoast_top);

        // Only the top of the own hand is read here. cardInhandWidth and cardInhandHeight carry no
        // seat prefix.
        ownCardInhandTop = (short) res.getDimension(R.dimen.own_card_inhand_top);
        cardInhandWidth = (short) res.getDimension(R.dimen.card_inhand_width);
        cardInhandHeight = (short) res.getDimension(R.dimen.card_inhand_height);
        // The bottom score position is read here, but its width and height are read two lines
        // after titleTime's pair, which is harmless because the reads are independent.
        bottomScoreLeft = (short) res.getDimension(R.dimen.bottom_score_left);
        bottomScoreTop = (short) res.getDimension(R.dimen.bottom_score_top);
        titleTimeLeft = (short) res.getDimension(R.dimen.title_time_left);
        titleTimeTop = (short) res.getDimension(R.dimen.title_time_top);
        bottomScoreWidth = (short) res.getDimension(R.dimen.bottom_score_width);
        bottomScoreHeight = (short) res.getDimension(R.dimen.bottom_score_height);
        // The ids keep the spelling wealth_mutiple; the matching show position is read later as
        // wealthMutipleShowLeft/Top.
        wealthMutipleLeft = (short) res.getDimension(R.dimen.wealth_mutiple_left);
        wealthMutipleTop = (short) res.getDimension(R.dimen.wealth_mutiple_top);
        wealthMutipleWidth = (short) res.getDimension(R.dimen.wealth_mutiple_width);
        wealthMutipleHeight = (short) res.getDimension(R.dimen.wealth_mutiple_height);
        // Info background box, with Left, Top, Width and Height.
        infoBgLeft = (short) res.getDimension(R.dimen.info_bg_left);
        infoBgTop = (short) res.getDimension(R.dimen.info_bg_top);
        infoBgWidth = (short) res.getDimension(R.dimen.info_bg_width);
        infoBgHeight = (short) res.getDimension(R.dimen.info_bg_height);
        // Head positions for seats 0 to 3 are read in mixed order, around one shared
        // imageheadWidth/imageheadHeight pair.
        player2HeadLeft = (short) res.getDimension(R.dimen.player2_head_left);
        player2HeadTop = (short) res.getDimension(R.dimen.player2_head_top);
        imageheadWidth = (short) res.getDimension(R.dimen.imagehead_width);
        imageheadHeight = (short) res.getDimension(R.dimen.imagehead_height);
        player0HeadLeft = (short) res.getDimension(R.dimen.player0_head_left);
        player1HeadLeft = (short) res.getDimension(R.dimen.player1_head_left);
        player0HeadTop = (short) res.getDimension(R.dimen.player0_head_top);
        player1HeadTop = (short) res.getDimension(R.dimen.player1_head_top);
        player3HeadTop = (short) res.getDimension(R.dimen.player3_head_top);
        player3HeadLeft = (short) res.getDimension(R.dimen.player3_head_left);
        // beishu box for seat 0. The matching show top is read later as player0ShowbeishuTop.
        player0BeishuLeft = (short) res.getDimension(R.dimen.player0_beishu_left);
        player0BeishuTop = (short) res.getDimension(R.dimen.player0_beishu_top);
        player0BeishuWidth = (short) res.getDimension(R.dimen.player0_beishu_width);
        player0BeishuHeight = (short) res.getDimension(R.dimen.player0_beishu_height);
        // player0NicknameLeft must be assigned before the alias line below, because the alias
        // copies whatever value it holds at that moment.
        player0NicknameLeft = (short) res.getDimension(R.dimen.player0_nickname_left);
        player0NicknameTop = (short) res.getDimension(R.dimen.player0_nickname_top);
        player0NicknameWidth = (short) res.getDimension(R.dimen.player0_nickname_width);
        player0NicknameHeight = (short) res.getDimension(R.dimen.player0_nickname_height);
        // Copies the value loaded four lines above rather than reading a resource. If this line
        // moved above that read, the alias would copy the default 0. After construction the two
        // fields are independent, so writing one later does not change the other.
        player0NicknameLeftAlias = player0NicknameLeft;
        // Coin values for seat 0 are a top plus a size; no coin left is read in this block.
        player0CoinTop = (short) res.getDimension(R.dimen.player0_coin_top);
        player0CoinWidth = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinHeight = (short) res.getDimension(R.dimen.player0_coin_height);
        // Two seat 1 lefts, from player1_shownickname_left and player1_nickname_left, read from
        // separate ids.
        player1ShownicknameLeft = (short) res.getDimension(R.dimen.player1_shownickname_left);
        player1NicknameLeft = (short) res.getDimension(R.dimen.player1_nickname_left);
        // All six Alt fields read the same player0_coin_width id, so at construction each equals
        // player0CoinWidth. Since they are separate public fields, a later write to one does not
        // reach the others.
        player0CoinWidthAlt1 = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinWidthAlt2 = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinWidthAlt3 = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinWidthAlt4 = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinWidthAlt5 = (short) res.getDimension(R.dimen.player0_coin_width);
        player0CoinWidthAlt6 = (short) res.getDimension(R.dimen.player0_coin_width);
        // bottomCardDis is a spacing read with the bottom card box. The box itself is Left, Top,
        // Width and Height.
        bottomCardLeft = (short) res.getDimension(R.dimen.bottom_card_left);
        bottomCardTop = (short) res.getDimension(R.dimen.bottom_card_top);
        bottomCardDis = (short) res.getDimension(R.dimen.bottom_card_dis);
        bottomCardWidth = (short) res.getDimension(R.dimen.bottom_card_width);
        bottomCardHeight = (short) res.getDimension(R.dimen.bottom_card_height);
        // cyberixBottomLeft has its own id and is unrelated in code to the cyberix frame values
        // read earlier.
        cyberixBottomLeft = (short) res.getDimension(R.dimen.cyberix_bottom_left);
        // Show positions for seat 0's nickname, coin and beishu. The coin and beishu entries give
        // only a top.
        player0ShownicknameLeft = (short) res.getDimension(R.dimen.player0_shownickname_left);
        player0ShownicknameTop = (short) res.getDimension(R.dimen.player0_shownickname_top);
        player0ShowcoinTop = (short) res.getDimension(R.dimen.player0_showcoin_top);
        player0ShowbeishuTop = (short) res.getDimension(R.dimen.player0_showbeishu_top);
        // Two independent card count sizes, bottom and out, each a width/height pair with no
        // position.
        bottomCardnumWidth = (short) res.getDimension(R.dimen.bottom_cardnum_width);
        bottomCardnumHeight = (short) res.getDimension(R.dimen.bottom_cardnum_height);
        outCardnumWidth = (short) res.getDimension(R.dimen.out_cardnum_width);
        outCardnumHeight = (short) res.getDimension(R.dimen.out_cardnum_height);
        // The lp, op, rp and up anchors are read in a different order from their declaration,
        // which has no effect. The rp prefix has a Left only in this block.
        lpCardLeft = (short) res.getDimension(R.dimen.lp_card_left);
        opCardLeft = (short) res.getDimension(R.dimen.op_card_left);
        rpCardLeft = (short) res.getDimension(R.dimen.rp_card_left);
        lpCardTop = (short) res.getDimension(R.dimen.lp_card_top);
        upCardLeft = (short) res.getDimension(R.dimen.up_card_left);
        upCardTop = (short) res.getDimension(R.dimen.up_card_top);
        opCardTop = (short) res.getDimension(R.dimen.op_card_top);
        // The out-card image size and outCardDis spacing are read here. The out-card anchors read
        // earlier do not depend on them.
        outCardWidth = (short) res.getDimension(R.dimen.out_card_width);
        outCardHeight = (short) res.getDimension(R.dimen.out_card_height);
        outCardDis = (short) res.getDimension(R.dimen.out_card_dis);
        // Only a left is read for the room name.
        roomNameLeft = (short) res.getDimension(R.dimen.room_name_left);
        // Show positions for the bottom score and the multiple. They are read separately from the
        // boxes loaded earlier.
        bottomScoreShowLeft = (short) res.getDimension(R.dimen.bottom_score_show_left);
        bottomScoreShowTop = (short) res.getDimension(R.dimen.bottom_score_show_top);
        wealthMutipleShowLeft = (short) res.getDimension(R.dimen.wealth_mutiple_show_left);
        wealthMutipleShowTop = (short) res.getDimension(R.dimen.wealth_mutiple_show_top);
        // Shenfen positions for seats 0 to 3 share one shenfenWidth/shenfenHeight pair, which is
        // read in the middle of the seat pairs.
        player0ShenfenLeft = (short) res.getDimension(R.dimen.player0_shenfen_left);
        player0ShenfenTop = (short) res.getDimension(R.dimen.player0_shenfen_top);
        shenfenWidth = (short) res.getDimension(R.dimen.shenfen_width);
        shenfenHeight = (short) res.getDimension(R.dimen.shenfen_height);
        player1ShenfenLeft = (short) res.getDimension(R.dimen.player1_shenfen_left);
        player1ShenfenTop = (short) res.getDimension(R.dimen.player1_shenfen_top);
        player2ShenfenLeft = (short) res.getDimension(R.dimen.player2_shenfen_left);
        player2ShenfenTop = (short) res.getDimension(R.dimen.player2_shenfen_top);
        player3ShenfenLeft = (short) res.getDimension(R.dimen.player3_shenfen_left);
        player3ShenfenTop = (short) res.getDimension(R.dimen.player3_shenfen_top);
        // Card back anchors: seats 1 and 2 get Left and Top, seat 3 gets a Left, and all of them
        // share cardBackWidth and cardBackHeight.
        cardBackPlayer1Left = (short) res.getDimension(R.dimen.card_back_player1_left);
        cardBackPlayer1Top = (short) res.getDimension(R.dimen.card_back_player1_top);
        cardBackPlayer2Left = (short) res.getDimension(R.dimen.card_back_player2_left);
        cardBackPlayer2Top = (short) res.getDimension(R.dimen.card_back_player2_top);
        cardBackPlayer3Left = (short) res.getDimension(R.dimen.card_back_player3_left);
        cardBackWidth = (short) res.getDimension(R.dimen.card_back_width);
        cardBackHeight = (short) res.getDimension(R.dimen.card_back_height);
        // Card number margins, a spacing cardNumDis and a size. The margins are read as absolute
        // pixel values like the rest.
        cardNumMarginLeft = (short) res.getDimension(R.dimen.card_num_marginLeft);
        cardNumMarginTop = (short) res.getDimension(R.dimen.card_num_marginTop);
        cardNumDis = (short) res.getDimension(R.dimen.card_num_dis);
        cardNumWidth = (short) res.getDimension(R.dimen.card_num_width);
        cardNumHeight = (short) res.getDimension(R.dimen.card_num_height);
        // First timer set, with Left/Top for seats 0 to 3.
        timer0Left = (short) res.getDimension(R.dimen.timer0_left);
        timer0Top = (short) res.getDimension(R.dimen.timer0_top);
        timer1Left = (short) res.getDimension(R.dimen.timer1_left);
        timer1Top = (short) res.getDimension(R.dimen.timer1_top);
        timer2Left = (short) res.getDimension(R.dimen.timer2_left);
        timer2Top = (short) res.getDimension(R.dimen.timer2_top);
        timer3Left = (short) res.getDimension(R.dimen.timer3_left);
        timer3Top = (short) res.getDimension(R.dimen.timer3_top);
        // Second timer set, suffixed 1, read from timer*_left1 and timer*_top1. It is independent
        // of the first set.
        timer0Left1 = (short) res.getDimension(R.dimen.timer0_left1);
        timer0Top1 = (short) res.getDimension(R.dimen.timer0_top1);
        timer1Left1 = (short) res.getDimension(R.dimen.timer1_left1);
        timer1Top1 = (short) res.getDimension(R.dimen.timer1_top1);
        timer2Left1 = (short) res.getDimension(R.dimen.timer2_left1);
        timer2Top1 = (short) res.getDimension(R.dimen.timer2_top1);
        timer3Left1 = (short) res.getDimension(R.dimen.timer3_left1);
        timer3Top1 = (short) res.getDimension(R.dimen.timer3_top1);
        // A zhanjikuang size pair with no position, separate from the zhanji frame values.
        zhanjikuangWidth = (short) res.getDimension(R.dimen.zhanjikuang_width);
        zhanjikuangHeight = (short) res.getDimension(R.dimen.zhanjikuang_height);

        // Middle-size own card widths and heights for four variants, b, h, m and f, each variant
        // from its own id.
        owncardbMiddleWidth = (short) res.getDimension(R.dimen.owncardb_middle_width);
        owncardhMiddleWidth = (short) res.getDimension(R.dimen.owncardh_middle_width);
        owncardmMiddleWidth = (short) res.getDimension(R.dimen.owncardm_middle_width);
        owncardfMiddleWidth = (short) res.getDimension(R.dimen.owncardf_middle_width);
        owncardbMiddleHeight = (short) res.getDimension(R.dimen.owncardb_middle_height);
        owncardhMiddleHeight = (short) res.getDimension(R.dimen.owncardh_middle_height);
        owncardmMiddleHeight = (short) res.getDimension(R.dimen.owncardm_middle_height);
        owncardfMiddleHeight = (short) res.getDimension(R.dimen.owncardf_middle_height);
        // Top margins exist as a general value plus h and f variants, and left margins as a
        // general value plus an m variant.
        owncardMiddleMaginTop = (short) res.getDimension(R.dimen.owncard_middle_magin_top);
        owncardhMiddleMaginTop = (short) res.getDimension(R.dimen.owncardh_middle_magin_top);
        owncardfMiddleMaginTop = (short) res.getDimension(R.dimen.owncardf_middle_magin_top);
        owncardMiddleMaginLeft = (short) res.getDimension(R.dimen.owncard_middle_magin_left);
        owncardmMiddleMaginLeft = (short) res.getDimension(R.dimen.owncardm_middle_magin_left);
        owncardNumWidth = (short) res.getDimension(R.dimen.owncard_num_width);
        owncardNumHeight = (short) res.getDimension(R.dimen.owncard_num_height);
        // Middle-size out cards use one width for all four variants, b, h, m and f, but a separate
        // height for each.
        outcardMiddleWidth = (short) res.getDimension(R.dimen.outcard_middle_width);
        outcardbMiddleHeight = (short) res.getDimension(R.dimen.outcardb_middle_height);
        outcardhMiddleHeight = (short) res.getDimension(R.dimen.outcardh_middle_height);
        outcardmMiddleHeight = (short) res.getDimension(R.dimen.outcardm_middle_height);
        outcardfMiddleHeight = (short) res.getDimension(R.dimen.outcardf_middle_height);
        outcardMiddleMaginTop = (short) res.getDimension(R.dimen.outcard_middle_magin_top);
        outcardMiddleMaginLeft = (short) res.getDimension(R.dimen.outcard_middle_magin_left);
        // Middle-size bottom cards use one width and one left margin, with a height and a top
        // margin for each of b, h, m and f.
        bottomcardMiddleWidth = (short) res.getDimension(R.dimen.bottomcard_middle_width);
        bottomcardbMiddleHeight = (short) res.getDimension(R.dimen.bottomcardb_middle_height);
        bottomcardhMiddleHeight = (short) res.getDimension(R.dimen.bottomcardh_middle_height);
        bottomcardmMiddleHeight = (short) res.getDimension(R.dimen.bottomcardm_middle_height);
        bottomcardfMiddleHeight = (short) res.getDimension(R.dimen.bottomcardf_middle_height);
        bottomcardbMiddleMaginTop = (short) res.getDimension(R.dimen.bottomcardb_middle_magin_top);
        bottomcardhMiddleMaginTop = (short) res.getDimension(R.dimen.bottomcardh_middle_magin_top);
        bottomcardmMiddleMaginTop = (short) res.getDimension(R.dimen.bottomcardm_middle_magin_top);
        bottomcardfMiddleMaginTop = (short) res.getDimension(R.dimen.bottomcardf_middle_magin_top);
        bottomcardMiddleMaginLeft = (short) res.getDimension(R.dimen.bottomcard_middle_magin_left);
        // The left info block reads a background box and then only tops for the nickname, level
        // and jinbi rows and their show rows.
        leftInfoBgLeft = (short) res.getDimension(R.dimen.left_info_bg_left);
        leftInfoBgTop = (short) res.getDimension(R.dimen.left_info_bg_top);
        leftInfoBgWidth = (short) res.getDimension(R.dimen.left_info_bg_width);
        leftInfoBgHeight = (short) res.getDimension(R.dimen.left_info_bg_height);
        leftInfoNicknameTop = (short) res.getDimension(R.dimen.left_info_nickname_top);
        leftInfoNicknameshowTop = (short) res.getDimension(R.dimen.left_info_nicknameshow_top);
        leftInfoLevelTop = (short) res.getDimension(R.dimen.left_info_level_top);
        leftInfoLevelshowTop = (short) res.getDimension(R.dimen.left_info_levelshow_top);
        leftInfoJinbiTop = (short) res.getDimension(R.dimen.left_info_jinbi_top);
        leftInfoJinbishowTop = (short) res.getDimension(R.dimen.left_info_jinbishow_top);
        // The right info block reads only three lefts.
        rightInfoBgLeft = (short) res.getDimension(R.dimen.right_info_bg_left);
        rightInfoNicknameLeft = (short) res.getDimension(R.dimen.right_info_nickname_left);
        rightInfoNicknameshowLeft = (short) res.getDimension(R.dimen.right_info_nicknameshow_left);
        // The up info block reads left and top for the background and the nickname rows, then only
        // tops for the level and jinbi rows.
        upInfoBgLeft = (short) res.getDimension(R.dimen.up_info_bg_left);
        upInfoNicknameLeft = (short) res.getDimension(R.dimen.up_info_nickname_left);
        upInfoNicknameshowLeft = (short) res.getDimension(R.dimen.up_info_nicknameshow_left);
        upInfoBgTop = (short) res.getDimension(R.dimen.up_info_bg_top);
        upInfoNicknameTop = (short) res.getDimension(R.dimen.up_info_nickname_top);
        upInfoNicknameshowTop = (short) res.getDimension(R.dimen.up_info_nicknameshow_top);
        upInfoLevelTop = (short) res.getDimension(R.dimen.up_info_level_top);
        upInfoLevelshowTop = (short) res.getDimension(R.dimen.up_info_levelshow_top);
        upInfoJinbiTop = (short) res.getDimension(R.dimen.up_info_jinbi_top);
        upInfoJinbishowTop = (short) res.getDimension(R.dimen.up_info_jinbishow_top);
        // Generic button size, sort button size and buttonMoveLeft, each from its own id.
        buttonWidth = (short) res.getDimension(R.dimen.button_width);
        buttonHeight = (short) res.getDimension(R.dimen.button_height);
        sortbuttonWidth = (short) res.getDimension(R.dimen.sortbutton_width);
        sortbuttonHeight = (short) res.getDimension(R.dimen.sortbutton_height);
        buttonMoveLeft = (short) res.getDimension(R.dimen.button_move_left);
        // These ids use camelCase names such as beginLeft and backLeft, unlike most ids here.
        beginLeft = (short) res.getDimension(R.dimen.beginLeft);
        beginTop = (short) res.getDimension(R.dimen.beginTop);
        backLeft = (short) res.getDimension(R.dimen.backLeft);
        // The window button size ids are all lower case, windowbuttonwidth and windowbuttonheight.
        windowButtonWidth = (short) res.getDimension(R.dimen.windowbuttonwidth);
        windowButtonHeight = (short) res.getDimension(R.dimen.windowbuttonheight);
        // seatSpriteWidth and seatSpriteHeight are read from toast_width and toast_height, so the
        // field names do not match their ids.
        seatSpriteWidth = (short) res.getDimension(R.dimen.toast_width);
        seatSpriteHeight = (short) res.getDimension(R.dimen.toast_height);
        // Sizes only for tuoguanshow, the ready image and the time image; no positions are read
        // for them.
        tuoguanshowWidth = (short) res.getDimension(R.dimen.tuoguanshow_width);
        tuoguanshowHeight = (short) res.getDimension(R.dimen.tuoguanshow_height);
        readyimgWidth = (short) res.getDimension(R.dimen.readyimgWidth);
        readyimgHeight = (short) res.getDimension(R.dimen.readyimgHeight);
        timeWidth = (short) res.getDimension(R.dimen.timeWidth);
        timeHeight = (short) res.getDimension(R.dimen.timeHeight);
        // The width field and its id are both spelled chatoastWidth, while the height uses
        // chattoastHeight.
        chatoastWidth = (short) res.getDimension(R.dimen.chatoastWidth);
        chattoastHeight = (short) res.getDimension(R.dimen.chattoastHeight);
        // Three single values, tipLeft, tipUp and tipTop, each from its own id.
        tipLeft = (short) res.getDimension(R.dimen.tipLeft);
        tipUp = (short) res.getDimension(R.dimen.tipUp);
        tipTop = (short) res.getDimension(R.dimen.tipTop);
        // A full tips image box, Left, Top, Width and Height.
        tipsImageLeft = (short) res.getDimension(R.dimen.tipsImageLeft);
        tipsImageTop = (short) res.getDimension(R.dimen.tipsImageTop);
        tipsImageWidth = (short) res.getDimension(R.dimen.tipsImageWidth);
        tipsImageHeight = (short) res.getDimension(R.dimen.tipsImageHeight);
        // One baojing size is read for all seats. Seats 0, 2 and 3 get Left and Top, and seat 1
        // gets a top only.
        baojingWidth = (short) res.getDimension(R.dimen.baojingWidth);
        baojingHeight = (short) res.getDimension(R.dimen.baojingHeight);
        player0baojingLeft = (short) res.getDimension(R.dimen.player0baojingleft);
        player0baojingTop = (short) res.getDimension(R.dimen.player0baojingtop);
        player1baojingTop = (short) res.getDimension(R.dimen.player1baojingtop);
        player2baojingLeft = (short) res.getDimension(R.dimen.player2baojingleft);
        player2baojingTop = (short) res.getDimension(R.dimen.player2baojingtop);
        player3baojingLeft = (short) res.getDimension(R.dimen.player3baojingleft);
        player3baojingTop = (short) res.getDimension(R.dimen.player3baojingtop);

        // Bottom task size plus two margins spelled Magin, each read from its own id.
        bottomTaskWidth = (short) res.getDimension(R.dimen.bottomTaskWidth);
        bottomTaskHeight = (short) res.getDimension(R.dimen.bottomTaskHeight);
        bottomTaskMaginLeft = (short) res.getDimension(R.dimen.bottomTaskMaginLeft);
        bottomTaskMaginTop = (short) res.getDimension(R.dimen.bottomTaskMaginTop);

        // Bomb and rocket each get a full box of Width, Height, Left and Top, in that read order.
        zhadanWidth = (short) res.getDimension(R.dimen.zhadanWidth);
        zhadanHeight = (short) res.getDimension(R.dimen.zhadanHeight);
        zhadanLeft = (short) res.getDimension(R.dimen.zhadanLeft);
        zhadanTop = (short) res.getDimension(R.dimen.zhadanTop);
        huojianWidth = (short) res.getDimension(R.dimen.huojianWidth);
        huojianHeight = (short) res.getDimension(R.dimen.huojianHeight);
        huojianLeft = (short) res.getDimension(R.dimen.huojianLeft);
        huojianTop = (short) res.getDimension(R.dimen.huojianTop);
        // Size pairs for num and always, with no position.
        numWidth = (short) res.getDimension(R.dimen.numWidth);
        numHeight = (short) res.getDimension(R.dimen.numHeight);
        alwaysWidth = (short) res.getDimension(R.dimen.alwaysWidth);
        alwaysHeight = (short) res.getDimension(R.dimen.alwaysHeight);
        // A single top value for lixian.
        lixianTop = (short) res.getDimension(R.dimen.lixianTop);
        // selectOutcard box, followed by selectFirstTop, a piece height and a piece spacing.
        selectOutcardWidth = (short) res.getDimension(R.dimen.selectOutcard_width);
        selectOutcardHeight = (short) res.getDimension(R.dimen.selectOutcard_height);
        selectOutcardLeft = (short) res.getDimension(R.dimen.selectOutcard_left);
        selectOutcardTop = (short) res.getDimension(R.dimen.selectOutcard_top);
        selectFirstTop = (short) res.getDimension(R.dimen.selectFirst_top);
        selectPieceHeight = (short) res.getDimension(R.dimen.selectPiece_height);
        selectPieceDis = (short) res.getDimension(R.dimen.selectPiece_dis);
        // X and Y play the role of Left and Top here; they are still truncated pixel positions.
        jipaiInfoX = (short) res.getDimension(R.dimen.jipaiInfo_x);
        jipaiInfoY = (short) res.getDimension(R.dimen.jipaiInfo_y);
        jipaiInfoWidth = (short) res.getDimension(R.dimen.jipaiInfo_width);
        jipaiInfoHeight = (short) res.getDimension(R.dimen.jipaiInfo_height);

        // Top is read before Left here, which has no effect, since each read is independent.
        kangGongImageTop=(short) res.getDimension(R.dimen.kangGongImageTop);
        kangGongImageLeft=(short) res.getDimension(R.dimen.kangGongImageLeft);

        // typeshow positions for seats 0 to 3, one Left/Top each.
        typeshow0Left = (short) res.getDimension(R.dimen.typeshow0_left);
        typeshow0Top = (short) res.getDimension(R.dimen.typeshow0_top);
        typeshow1Left = (short) res.getDimension(R.dimen.typeshow1_left);
        typeshow1Top = (short) res.getDimension(R.dimen.typeshow1_top);
        typeshow2Left = (short) res.getDimension(R.dimen.typeshow2_left);
        typeshow2Top = (short) res.getDimension(R.dimen.typeshow2_top);
        typeshow3Left = (short) res.getDimension(R.dimen.typeshow3_left);
        typeshow3Top = (short) res.getDimension(R.dimen.typeshow3_top);
        // you positions for seats 0 to 3, followed by a single game logo anchor.
        player0youLeft = (short) res.getDimension(R.dimen.player0you_left);
        player0youTop = (short) res.getDimension(R.dimen.player0you_top);
        player1youLeft = (short) res.getDimension(R.dimen.player1you_left);
        player1youTop = (short) res.getDimension(R.dimen.player1you_top);
        player2youLeft = (short) res.getDimension(R.dimen.player2you_left);
        player2youTop = (short) res.getDimension(R.dimen.player2you_top);
        player3youLeft = (short) res.getDimension(R.dimen.player3you_left);
        player3youTop = (short) res.getDimension(R.dimen.player3you_top);
        gamelogoLeft = (short) res.getDimension(R.dimen.gamelogoleft);
        gamelogoTop = (short) res.getDimension(R.dimen.gamelogotop);

        // Sandai button X/Y anchor plus one spacing value, sandaiDistance.
        sandaiButtonX = (short) res.getDimension(R.dimen.sandaiButton_x);
        sandaiButtonY = (short) res.getDimension(R.dimen.sandaiButton_y);
        sandaiDistance = (short) res.getDimension(R.dimen.sandaidistance);
    }

    /**
     * Only clears the Context reference, so calling it twice is harmless, and every loaded field
     * keeps its value. The Context cannot be restored afterwards; a new instance needs a new
     * Context.
     */
    public final void releaseContext() {
        // After this write, no method in the class dereferences context again, so later calls on
        // this object do not throw for that reason.
        this.context = null;
    }

    /** ************************ 大背景 *************************** */
    /** 桌面背景宽高 */
    public short                bgWidth;
    /**
     * Read from bg_height. Like bgWidth, it is a pixel count at the density in effect at
     * construction.
     */
    public short                bgHeight;

    /** ************************ 手牌 *************************** */
    /** 0号玩家手牌的起始left */
    public short                player0MjInhandLeft;
    /**
     * Read from player0_mj_inhand_top. The Width below comes from its own id, not from this top.
     */
    public short                player0MjInhandTop;
    public short                player0MjInhandWidth;

    /** 1号玩家手牌的起始left */
    public short                player1MjInhandLeft;
    /**
     * Seat 1 in-hand values are four separate ids, including an Xwidth and a Yheight.
     */
    public short                player1MjInhandTop;
    public short                player1MjInhandXwidth;
    public short                player1MjInhandYheight;

    /** 0号玩家杠牌在手牌left,起始left */
    public short                player0MjGangLeft;
    public short                player0MjGangTop;
    public short                player0MjGangWidth;

    /** 1号玩家杠牌在手牌left,起始left */
    public short                player1MjGangLeft;
    /**
     * Seat 1 gang values include both a Yheight and a Height, each with its own id.
     */
    public short                player1MjGangTop;  
    public short                player1MjGangXwidth;
    public short                player1MjGangYheight;
    public short                player1MjGangHeight;

    /** 0号玩家杠牌的高度坐标 */
    public short                player0MjGangYheight;

    /** 0号玩家出手的牌left */
    public short                player0MjOuthandLeft;
    /**
     * Read from player0_mj_outhand_top. It pairs with the out-hand left above.
     */
    public short                player0MjOuthandTop;
    /** 0号玩家出手的牌width */
    public short                player0MjOuthandWidth;
    /** 0号玩家出手的牌height */
    public short                player0MjOuthandHeight;

    /** 1号玩家出手的牌 */
    public short                player1MjOuthandLeft;
    /**
     * Seat 1 out-hand values hold both Xwidth and Width, read from separate ids.
     */
    public short                player1MjOuthandTop;
    public short                player1MjOuthandXwidth;
    public short                player1MjOuthandYheight;
    public short                player1MjOuthandWidth;

    /** 0号玩家墙的牌 */
    public short                player0MjWallUpLeft;
    /**
     * Up and down wall pairs for seat 0 share the one width field declared just below.
     */
    public short                player0MjWallUpTop;
    public short                player0MjWallDownLeft;
    public short                player0MjWallDownTop;
    /** 0号玩家墙的牌width */
    public short                player0MjWallWidth;

    /** 1号玩家墙的牌 */
    public short                player1MjWallUpLeft;
    /**
     * Seat 1 wall values: two Left/Top pairs plus Xwidth and Yheight.
     */
    public short                player1MjWallUpTop;
    public short                player1MjWallDownLeft;
    public short                player1MjWallDownTop;
    public short                player1MjWallXwidth;
    public short                player1MjWallYheight;

    /** 玩家信息 */
    public short                player0InfoLeft;
    /**
     * Per-seat info anchors for seats 0 to 3, all truncated pixel values.
     */
    public short                player0InfoTop;
    public short                player1InfoLeft;
    public short                player1InfoTop;
    public short                player2InfoLeft;
    public short                player2InfoTop;
    public short                player3InfoLeft;
    public short                player3InfoTop;

    /** 指南针 */
    public short                compassLeft;
    /**
     * Read from compass_top and paired with compassLeft.
     */
    public short                compassTop;

    /** 吃选择框 */
    public short                chiLeft;
    /**
     * The top pairs with chiLeft, and the distance is a spacing, not a coordinate.
     */
    public short                chiTop;
    public short                chiDistance;

    /** 癞子选择框与癞子 */
    public short                cyberixFrameLeft;
    /**
     * Frame and inner item boxes, followed by one spacing, cyberixDistance.
     */
    public short                cyberixFrameTop;
    public short                cyberixFrameWidth;
    public short                cyberixFrameHeight;
    public short                cyberixLeft;
    public short                cyberixTop;
    public short                cyberixWidth;
    public short                cyberixHeight;
    public short                cyberixDistance;

    /** 吃牌提示 */
    public short                showChiFrameDistance;
    /**
     * One width and height cover all three numbered chi frames.
     */
    public short                showChiFrameWidth;
    public short                showChiFrameHeight;
    public short                showChi1FrameLeft;
    public short                showChi1FrameTop;
    public short                showChi2FrameLeft;
    public short                showChi2FrameTop;
    public short                showChi3FrameLeft;
    public short                showChi3FrameTop;
    public short                showChiDistance;
    public short                showChiWidth;
    public short                showChiHeight;
    public short                showChi1Left;
    public short                showChi1Top;
    public short                showChi2Left;
    public short                showChi2Top;
    public short                showChi3Left;
    public short                showChi3Top;

    /** 杠牌提示 */
    public short                showGangFrameWidth;
    /**
     * Frame size comes first in the declarations, then position, then the item values.
     */
    public short                showGangFrameHeight;
    public short                showGangFrameLeft;
    public short                showGangFrameTop;
    public short                showGangDistance;
    public short                showGangWidth;
    public short                showGangHeight;
    public short                showGangLeft;
    public short                showGangTop;

    /** 出牌时间提示 */
    public short                showTimeLeft;
    /**
     * Two independent Left/Top pairs for time and num.
     */
    public short                showTimeTop;
    public short                showNumLeft;
    public short                showNumTop;

    /** 准备中 */
    public short                player0ReadyLeft;
    /**
     * Ready anchors for seats 0 to 3, with no stored size in this group.
     */
    public short                player0ReadyTop;
    public short                player1ReadyLeft;
    public short                player1ReadyTop;
    public short                player2ReadyLeft;
    public short                player2ReadyTop;
    public short                player3ReadyLeft;
    public short                player3ReadyTop;

    /** ************************ 战绩 *************************** */
    /** 战绩背景位置和大小 */
    public short                zhanjiBgLeft;
    /**
     * Background top, width and height, read with zhanjiBgLeft.
     */
    public short                zhanjiBgTop;
    public short                zhanjiBgWidth;
    public short                zhanjiBgHeight;
    /** 开始和结束 */
    public short                zhanjiBeginLeft;
    /**
     * The Begin pair, one Out left, then per-seat na anchors.
     */
    public short                zhanjiBeginTop;
    public short                zhanjiOutLeft;
    public short                zhanjiPlayer0naLeft;
    public short                zhanjiPlayer0naTop;
    public short                zhanjiPlayer0otherTop;
    public short                zhanjiPlayer1naLeft;
    public short                zhanjiPlayer1naTop;
    public short                zhanjiPlayer2naLeft;
    public short                zhanjiPlayer2naTop;
    public short                zhanjiPlayer3naLeft;
    public short                zhanjiPlayer3naTop;
    public short                fengexian1Left;
    public short                fengexian2Left;
    public short                fengexian3Left;
    public short                fengexianTop;
    /** 战绩窗体位置和大小 */
    public short                zhanjiFrameLeft;
    /**
     * Frame box values read from zhanji_frame_*.
     */
    public short                zhanjiFrameTop;
    public short                zhanjiFrameWidth;
    public short                zhanjiFrameHeight;

    /**
     * Close box values read from zhanji_frame_close_*.
     */
    public short                zhanjiFrameCloseLeft;
    public short                zhanjiFrameCloseTop;
    public short                zhanjiFrameCloseWidth;
    public short                zhanjiFrameCloseHeight;
    public short                zhanjiNameLeft;
    public short                zhanjiOtherLeft;
    public short                zhanjiUsernameTop;
    public short                zhanjiStartScoreTop;
    public short                zhanjiFinalScoreTop;
    public short                zhanjiFengdingTop;
    public short                zhanjiHeight1;
    public short                zhanjiHeight2;
    public short                zhanjiHeight3;
    public short                zhanjiWidth;

    /** 0号玩家的碰，杠，胡状态显示 */
    public short                player0OptWidth;
    /**
     * Seat 0 has no height field in this group.
     */
    public short                player0OptTop;
    public short                player0Opt1Left;
    /** 1号玩家的碰，杠，胡状态显示 */
    public short                player1OptWidth;
    /**
     * Seats 1 and 3 have six values each, including Xwidth and Yheight.
     */
    public short                player1OptHeight;
    public short                player1OptXwidth;
    public short                player1OptYheight;
    public short                player1Opt1Left;
    public short                player1Opt1Top;
    /** 2号玩家的碰，杠，胡状态显示 */
    public short                player2OptWidth;
    public short                player2OptHeight;
    public short                player2OptTop;
    public short                player2Opt1Left;
    /** 3号玩家的碰，杠，胡状态显示 */
    public short                player3OptWidth;
    public short                player3OptHeight;
    public short                player3OptXwidth;
    public short                player3OptYheight;
    public short                player3Opt1Left;
    public short                player3Opt1Top;

    /** 短暂toast位置 */
    /** 玩家补杠的toast */
    public short                player1GangtoastLeft;
    /**
     * The seat numbering here runs from 1 to 4.
     */
    public short                player1GangtoastTop;
    public short                player2GangtoastLeft;
    public short                player2GangtoastTop;
    public short                player3GangtoastLeft;
    public short                player3GangtoastTop;
    public short                player4GangtoastLeft;
    public short                player4GangtoastTop;
    /** 玩法说明 */
    public short                ruleLeft;
    /**
     * Rule box read from the rule_* ids.
     */
    public short                ruleTop;
    public short                ruleWidth;
    public short                ruleHeight;
    /** 窗体打开位置 */
    public short                windowOpenLeft;
    /**
     * Open and close lefts are separate, with a single open top.
     */
    public short                windowCloseLeft;
    public short                windowOpenTop;
    public short                windowOpenWidth;
    public short                windowOpenHeight;

    /**
     * Close sizes and the close button box, the latter read from window_closeButoon_* ids.
     */
    public short                windowCloseWidth;
    public short                windowCloseHeight;
    public short                windowCloseButtonLeft;
    public short                windowCloseButtonTop;
    public short                windowCloseButtonWidth;
    public short                windowCloseButtonHeight;
    /** 聊天位置 */
    public short                chatNormalLeft;
    /**
     * The chat box plus chatNormalDistance, a spacing.
     */
    public short                chatNormalTop;
    public short                chatNormalWidth;
    public short                chatNormalHeight;
    public short                chatNormalDistance;
    /** 自己托管 */
    public short                ownTuoguanLeft;
    /**
     * The own tuoguan box, four values.
     */
    public short                ownTuoguanTop;
    public short                ownTuoguanWidth;
    public short                ownTuoguanHeight;
    /** 换桌确定 */
    public short                changeDeskOkLeft;
    /**
     * Only a position, with no size.
     */
    public short                changeDeskOkTop;
    /** 昵称 */
    public short                player0NickeNameLeft;
    /**
     * nickeName anchors for seats 0 to 3, independent of the player0Nickname fields.
     */
    public short                player0NickeNameTop;
    public short                player1NickeNameLeft;
    public short                player1NickeNameTop;
    public short                player2NickeNameLeft;
    public short                player2NickeNameTop;
    public short                player3NickeNameLeft;
    public short                player3NickeNameTop;
    /** 房间信息和icon */
    public short                deskRoominfoLeft;
    /**
     * Read from desk_roominfo_top.
     */
    public short                deskRoominfoTop;

    /** 丢牌 */
    public short                player0OutcardLeft;
    /**
     * Out-card anchors for seats 0 and 1 only.
     */
    public short                player0OutcardTop;
    public short                player1OutcardLeft;
    public short                player1OutcardTop;
    /** 聊天文字框 */
    public short                player0ChattoastLeft;
    /**
     * Chat toast anchors for seats 0 to 3.
     */
    public short                player0ChattoastTop;
    public short                player1ChattoastLeft;
    public short                player1ChattoastTop;
    public short                player2ChattoastLeft;
    public short                player2ChattoastTop;
    public short                player3ChattoastLeft;
    public short                player3ChattoastTop;
    /** 自己手牌位置 */
    public short                ownCardInhandTop;
    /**
     * The hand card size carries no seat prefix.
     */
    public short                cardInhandWidth;
    public short                cardInhandHeight;
    /** 底分 */
    public short                bottomScoreLeft;
    /**
     * Bottom score anchor; its size fields follow the title time pair.
     */
    public short                bottomScoreTop;
    /** 标题时间 */
    public short                titleTimeLeft;
    /**
     * Title time top, read from title_time_top.
     */
    public short                titleTimeTop;
    /**
     * Bottom score size, declared after the title time pair.
     */
    public short                bottomScoreWidth;
    public short                bottomScoreHeight;
    /** 倍数  */
    public short                wealthMutipleLeft;
    /**
     * Multiple box values from the wealth_mutiple_* ids.
     */
    public short                wealthMutipleTop;
    public short                wealthMutipleWidth;
    public short                wealthMutipleHeight;
    /** 信息背景 */
    public short                infoBgLeft;
    /**
     * Info background box.
     */
    public short                infoBgTop;
    public short                infoBgWidth;
    public short                infoBgHeight;
    /** 信息头像 */
    public short                player2HeadLeft;
    /**
     * One image head size is shared by the per-seat head anchors.
     */
    public short                player2HeadTop;
    public short                imageheadWidth;
    public short                imageheadHeight;
    public short                player0HeadLeft;
    public short                player1HeadLeft;
    public short                player0HeadTop;
    public short                player1HeadTop;
    public short                player3HeadTop;
    public short                player3HeadLeft;
    public short                player0BeishuLeft;
    public short                player0BeishuTop;
    public short                player0BeishuWidth;
    public short                player0BeishuHeight;
    /** 昵称 */
    public short                player0NicknameLeft;
    public short                player0NicknameTop;
    public short                player0NicknameWidth;
    public short                player0NicknameHeight;
    /**
     * Copied from player0NicknameLeft during construction, not read from a resource.
     */
    public short                player0NicknameLeftAlias;
    /** 金币 */
    public short                player0CoinTop;
    /**
     * The coin size is also copied into the six Alt fields below through repeated reads of the
     * same id.
     */
    public short                player0CoinWidth;
    public short                player0CoinHeight;
    /** 玩家1昵称与金币 */
    public short                player1ShownicknameLeft;
    public short                player1NicknameLeft;
    /**
     * Every Alt field equals player0CoinWidth after construction.
     */
    public short                player0CoinWidthAlt1;
    public short                player0CoinWidthAlt2;
    public short                player0CoinWidthAlt3;
    public short                player0CoinWidthAlt4;
    public short                player0CoinWidthAlt5;
    public short                player0CoinWidthAlt6;
    /** 底牌位置和宽度 */
    public short                bottomCardLeft;
    /**
     * The bottom card box plus bottomCardDis spacing.
     */
    public short                bottomCardTop;
    public short                bottomCardDis;
    public short                bottomCardWidth;
    public short                bottomCardHeight;
    /**
     * From cyberix_bottom_left, separate from the other cyberix values.
     */
    public short                cyberixBottomLeft;
    /** 玩家0昵称与金币 */
    public short                player0ShownicknameLeft;
    /**
     * Show tops for seat 0's nickname and coin.
     */
    public short                player0ShownicknameTop;
    public short                player0ShowcoinTop;
    /** 玩家0倍数区域 */
    public short                player0ShowbeishuTop;
    /** 各家牌数宽度 */
    public short                bottomCardnumWidth;
    /**
     * Bottom and out card number sizes, with no positions.
     */
    public short                bottomCardnumHeight;
    public short                outCardnumWidth;
    public short                outCardnumHeight;
    /** 各家摆牌基准坐标 */
    public short                lpCardLeft;
    /**
     * Lefts for lp, up, op and rp, followed by tops for lp, up and op.
     */
    public short                upCardLeft;
    public short                opCardLeft;
    public short                rpCardLeft;
    public short                lpCardTop;
    public short                upCardTop;
    public short                opCardTop;
    /** 出牌图像宽高与间距 */
    public short                outCardWidth;
    /**
     * Out card size and the spacing outCardDis.
     */
    public short                outCardHeight;
    public short                outCardDis;
    /** 房间名称 */
    public short                roomNameLeft;
    /** 底分显示位置 */
    public short                bottomScoreShowLeft;
    /**
     * The bottom score show anchor, separate from the bottom score box.
     */
    public short                bottomScoreShowTop;
    /** 倍数显示位置 */
    public short                wealthMutipleShowLeft;
    /**
     * The multiple show anchor, separate from the multiple box.
     */
    public short                wealthMutipleShowTop;
    /** 玩家0身份区域 */
    public short                player0ShenfenLeft;
    public short                player0ShenfenTop;
    /**
     * Shenfen size, listed with seat 0 but read for all seats.
     */
    public short                shenfenWidth;
    public short                shenfenHeight;
    /** 玩家1身份区域 */
    public short                player1ShenfenLeft;
    /**
     * Seats 1 to 3 shenfen anchors.
     */
    public short                player1ShenfenTop;
    /** 玩家2身份区域 */
    public short                player2ShenfenLeft;
    public short                player2ShenfenTop;
    /** 玩家3身份区域 */
    public short                player3ShenfenLeft;
    public short                player3ShenfenTop;
    /** 牌背面区域 */
    public short                cardBackPlayer1Left;
    /**
     * Card back anchors and one shared size.
     */
    public short                cardBackPlayer1Top;
    public short                cardBackPlayer2Left;
    public short                cardBackPlayer2Top;
    public short                cardBackPlayer3Left;
    public short                cardBackWidth;
    public short                cardBackHeight;
    /** 牌数字区域 */
    public short                cardNumMarginLeft;
    /**
     * Number margins, spacing and size.
     */
    public short                cardNumMarginTop;
    public short                cardNumDis;
    public short                cardNumWidth;
    public short                cardNumHeight;

    /** 倒计时 */
    public short                timer0Left;
    /**
     * First timer anchors for seats 0 to 3.
     */
    public short                timer0Top;
    public short                timer1Left;
    public short                timer1Top;
    public short                timer2Left;
    public short                timer2Top;
    public short                timer3Left;
    public short                timer3Top;

    /**
     * Second timer anchors, suffixed 1.
     */
    public short                timer0Left1;
    public short                timer0Top1;
    public short                timer1Left1;
    public short                timer1Top1;
    public short                timer2Left1;
    public short                timer2Top1;
    public short                timer3Left1;
    public short                timer3Top1;

    /** 战绩宽高 */
    public short                zhanjikuangWidth;
    /**
     * A zhanjikuang size with no position.
     */
    public short                zhanjikuangHeight;
    /** 自己手牌中号显示 */
    public short                owncardbMiddleWidth;
    /**
     * Middle-size own card widths and heights for the b, h, m and f variants.
     */
    public short                owncardhMiddleWidth;
    public short                owncardmMiddleWidth;
    public short                owncardfMiddleWidth;
    public short                owncardbMiddleHeight;
    public short                owncardhMiddleHeight;
    public short                owncardmMiddleHeight;
    public short                owncardfMiddleHeight;
    /**
     * Own card margins, with general and per-variant values.
     */
    public short                owncardMiddleMaginTop;
    public short                owncardhMiddleMaginTop;
    public short                owncardfMiddleMaginTop;
    public short                owncardMiddleMaginLeft;
    public short                owncardmMiddleMaginLeft;
    public short                owncardNumWidth;
    public short                owncardNumHeight;
    /** 出牌中号显示 */
    public short                outcardMiddleWidth;
    /**
     * Out card middle heights per variant under one width.
     */
    public short                outcardbMiddleHeight;
    public short                outcardhMiddleHeight;
    public short                outcardmMiddleHeight;
    public short                outcardfMiddleHeight;
    public short                outcardMiddleMaginTop;
    public short                outcardMiddleMaginLeft;
    /** 底牌中号显示 */
    public short                bottomcardMiddleWidth;
    /**
     * Bottom card middle heights and top margins per variant.
     */
    public short                bottomcardbMiddleHeight;
    public short                bottomcardhMiddleHeight;
    public short                bottomcardmMiddleHeight;
    public short                bottomcardfMiddleHeight;
    public short                bottomcardbMiddleMaginTop;
    public short                bottomcardhMiddleMaginTop;
    public short                bottomcardmMiddleMaginTop;
    public short                bottomcardfMiddleMaginTop;
    public short                bottomcardMiddleMaginLeft;


    /** info信息 */
    public short                leftInfoBgLeft;
    /**
     * Left info box and row tops.
     */
    public short                leftInfoBgTop;
    public short                leftInfoBgWidth;
    public short                leftInfoBgHeight;
    public short                leftInfoNicknameTop;
    public short                leftInfoNicknameshowTop;
    public short                leftInfoLevelTop;
    public short                leftInfoLevelshowTop;
    public short                leftInfoJinbiTop;
    public short                leftInfoJinbishowTop;

    /**
     * Right info lefts only.
     */
    public short                rightInfoBgLeft;
    public short                rightInfoNicknameLeft;
    public short                rightInfoNicknameshowLeft;

    /**
     * Up info lefts and tops.
     */
    public short                upInfoBgLeft;
    public short                upInfoNicknameLeft;
    public short                upInfoNicknameshowLeft;
    public short                upInfoBgTop;
    public short                upInfoNicknameTop;
    public short                upInfoNicknameshowTop;
    public short                upInfoLevelTop;
    public short                upInfoLevelshowTop;
    public short                upInfoJinbiTop;
    public short                upInfoJinbishowTop;
    /** 按钮 */
    public short                buttonWidth;
    /**
     * Button sizes and the movement offset buttonMoveLeft.
     */
    public short                buttonHeight;
    public short                sortbuttonWidth;
    public short                sortbuttonHeight;
    public short                buttonMoveLeft;
    public short                beginLeft;
    public short                beginTop;
    public short                backLeft;
    /**
     * Window button size from lower-case ids.
     */
    public short                windowButtonWidth;
    public short                windowButtonHeight;
    /** toast宽高 */
    public short                seatSpriteWidth;
    /**
     * Read from the toast_height id despite the field name.
     */
    public short                seatSpriteHeight;
    /** 托管显示 */
    public short                tuoguanshowWidth;
    /**
     * Size only, read from the tuoguanshow ids.
     */
    public short                tuoguanshowHeight;
    /** 准备图标 */
    public short                readyimgWidth;
    /**
     * Ready image height from readyimgHeight.
     */
    public short                readyimgHeight;
    /** time宽高 */
    public short                timeWidth;
    /**
     * Time image height from timeHeight.
     */
    public short                timeHeight;
    /** 聊天文字背景图 */
    public short                chatoastWidth;
    /**
     * Spelled chattoast here and chatoast in the width field.
     */
    public short                chattoastHeight;
    /** Tips */
    public short                tipLeft;
    /**
     * Three single values, each from its own id.
     */
    public short                tipUp;
    public short                tipTop;
    /** 提示图标 */
    public short                tipsImageLeft;
    /**
     * Tips image box.
     */
    public short                tipsImageTop;
    public short                tipsImageWidth;
    public short                tipsImageHeight;
    /** 报警样式 */
    public short                baojingWidth;
    /**
     * One baojing size, then per-seat anchors, where seat 1 has only a top.
     */
    public short                baojingHeight;
    public short                player0baojingLeft;
    public short                player0baojingTop;
    public short                player1baojingTop;
    public short                player2baojingLeft;
    public short                player2baojingTop;
    public short                player3baojingLeft;
    public short                player3baojingTop;
    /** 底部任务显示 */
    public short                bottomTaskWidth;
    /**
     * Bottom task size and margins.
     */
    public short                bottomTaskHeight;
    public short                bottomTaskMaginLeft;
    public short                bottomTaskMaginTop;
    /** 炸弹，火箭 */
    public short                zhadanWidth;
    /**
     * Bomb box followed by the rocket box.
     */
    public short                zhadanHeight;
    public short                zhadanLeft;
    public short                zhadanTop;
    public short                huojianWidth;
    public short                huojianHeight;
    public short                huojianLeft;
    public short                huojianTop;
    /** 数字显示 */
    public short                numWidth;
    /**
     * num size pair.
     */
    public short                numHeight;
    /** 总是 */
    public short                alwaysWidth;
    /**
     * always size pair.
     */
    public short                alwaysHeight;
    /** 离线类 */
    public short                lixianTop;
    /** 选择出牌 */
    public short                selectOutcardWidth;
    /**
     * selectOutcard size, then its position and select values below.
     */
    public short                selectOutcardHeight;

    public short                selectOutcardLeft;
    public short                selectOutcardTop;

    /**
     * A single top value.
     */
    public short                selectFirstTop;

    /**
     * Piece height and the spacing selectPieceDis.
     */
    public short                selectPieceHeight;
    public short                selectPieceDis;
    /** 记牌器 */
    public short                jipaiInfoX;
    /**
     * X/Y anchor with a size, all truncated pixels.
     */
    public short                jipaiInfoY;
    public short                jipaiInfoWidth;
    public short                jipaiInfoHeight;

    /** 康和贡提示  **/
    public short                kangGongImageTop;
    /**
     * Read after kangGongImageTop in the constructor; the order has no effect.
     */
    public short                kangGongImageLeft;



    /** 各玩家typeshow提示 */
    public short                typeshow0Left;
    /**
     * typeshow anchors for seats 0 to 3.
     */
    public short                typeshow0Top;
    public short                typeshow1Left;
    public short                typeshow1Top;
    public short                typeshow2Left;
    public short                typeshow2Top;
    public short                typeshow3Left;
    public short                typeshow3Top;

    /**
     * you anchors for seats 0 to 3.
     */
    public short                player0youLeft;
    public short                player0youTop;
    public short                player1youLeft;
    public short                player1youTop;
    public short                player2youLeft;
    public short                player2youTop;
    public short                player3youLeft;
    public short                player3youTop;
    /**
     * Game logo anchor from the gamelogoleft and gamelogotop ids.
     */
    public short                gamelogoLeft;
    public short                gamelogoTop;
    /** 三带按钮 */
    public short                sandaiButtonX;
    /**
     * Sandai anchor plus one spacing value.
     */
    public short                sandaiButtonY;
    public short                sandaiDistance;
    /** 构造中不赋值 */
    public short                reservedShort;

}
