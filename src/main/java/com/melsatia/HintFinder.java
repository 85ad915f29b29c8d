/*
 * Turns a hand of encoded card values into raised-card hints, reading rank as value / 256 % 256
 * and suit as value % 16. Every method rebuilds its own 17-slot count array from the hand, so
 * nothing carries over between calls. The state they share is the hand's raised flags, the
 * scoreArr[0] rank read from TableState, and the hintState field. searchCombo and its static
 * helpers choose a combination when there is no former play to beat. searchHint passes a former
 * play's kind, size and card values to an instance search, which keeps the clicked card up, lowers
 * the rest, raises the matching cards and moves focus to the out-card button through
 * DeskKeyHandler. Most raising passes walk from the last index and step one rank at a time, which
 * only works when ranks rise toward index 0.
 */
package com.melsatia;

import java.util.ArrayList;

import cyberix.tvguand.TableState;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.util.Logger;

/**
 * Builds play hints on a hand. The static collect methods, reached through searchCombo, raise the
 * lowest combination of a kind. The has methods test whether such a combination exists. The search
 * methods raise cards around the clicked card to beat the former play. Wild cards are suit-4 cards
 * of the scoreArr[0] rank and are counted apart in slot 0.
 */
public final class HintFinder {
    private byte spareByte1 = 0;
    private byte spareByte2 = 0;
    private byte spareByte3 = 0;
    /**
     * Set to 1 when a search completes a combination and to 2 by searchAttachedPair. Nothing in
     * this class sets it back to 0.
     */
    public int hintState = 0;

    /**
     * Dispatches on kind: 6 raises the lowest bomb, 4 the lowest triple, 5 the lowest two adjacent
     * triples, and 3 is handled inline as the lowest three consecutive pairs. Any other kind
     * leaves the hand untouched. The four handled kinds lower every raised card before choosing,
     * so their result replaces any earlier selection instead of adding to it. None of these paths
     * change hintState or move focus, which only the instance search methods do.
     */
    public static void searchCombo(final OwnCardHand hand, int kind, final TableState gameDesk) {
        switch (kind) {
            case 6: {
                collectBombs(hand, gameDesk);
                break;
            }
            case 4: {
                collectTriples(hand, gameDesk);
                break;
            }
            case 5: {
                collectAirplanes(hand, gameDesk);
                break;
            }
            case 3: {
                // Collects the cards raised for the pair run. In this method it is only read by
                // the log output below.
                final ArrayList<Card> list = new ArrayList<>();
                // Clearing raised flags first means the pair run counts only the cards raised by
                // this call, so the log lists and the taken counter below stay in step.
                for (Card card : hand.getCards()) {
                    if (card.isRaised()) {
                        card.setRaised(false);
                    }
                }
                // Slot 0 holds wild cards and slots 2 to 16 hold natural ranks. Seventeen slots
                // leave room for the rank + 2 lookups in the run search, whose highest index is
                // 16.
                int[] counts = new int[17];
                for (int m = 0; m < 17; ++m) {
                    counts[m] = 0;
                }
                for (int j = 0; j < hand.getCount(); ++j) {
                    // Rank sits in the second byte of the value and suit in the low four bits. For
                    // example, a value of 0x0704 (1796) gives 1796 / 256 % 256 = 7 and 1796 % 16 =
                    // 4.
                    final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
                    // level cards of suit 4 are wild and counted in slot 0
                    if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                        ++counts[0];
                    } else {
                        ++counts[cardRank];
                    }
                }
                // lowest start rank of three pairs in a row; kept afterwards only when it is the level rank
                int levelRank = 0;
                int found = 0;
                // Looks for the lowest start whose own rank and the next two each hold at least
                // two natural cards. Example: counts of 2 at ranks 4, 5 and 6 give levelRank 4.
                // The found flag stops later starts from overwriting it, although the loop itself
                // runs on to 14.
                for (byte start = 2; start < 15; start = (byte)(start + 1)) {
                    if (counts[start] > 1 && found == 0) {
                        byte offset = 1;
                        while (offset < 3) {
                            // start + offset reaches at most 16, which is still inside the array,
                            // so reading counts before the >= 15 test cannot go out of bounds. The
                            // test keeps ranks 15 and 16 out of a run.
                            if (counts[start + offset] <= 1 || start + offset >= 15) {
                                break;
                            }
                            if (offset == 2) {
                                Logger.log("\u627e\u5230\u8fde\u5bf9\u7684\u6700\u5c0f\u8d77\u70b9\u724c\u503c\uff1a " + start);
                                found = 1;
                                levelRank = start;
                                break;
                            }
                            offset = (byte)(offset + 1);
                        }
                    }
                }
                byte rank;
                byte hasLevel;
                // When the run starts at the scoreArr[0] rank, its natural cards are gathered last.
                // Collection therefore begins one rank higher.
                if (levelRank == gameDesk.scoreArr[0]) {
                    hasLevel = 1;
                    rank = (byte)(levelRank + 1);
                }
                else {
                    rank = (byte)levelRank;
                    hasLevel = 0;
                    levelRank = 0;
                }
                // taken counts cards added across both passes. Its values 2, 4 and 6 mark the end
                // of each pair in the run.
                byte taken = 0;
                // Starting at the last index and only matching the current rank assumes each rank
                // forms one block with ranks rising toward index 0. Otherwise the rank step after
                // each pair could pass a block before it is reached.
                for (int l = hand.getCount() - 1; l >= 0; --l) {
                    if (hand.getCards().get(l).getValue() / 256 % 256 == rank) {
                        ++taken;
                        // The rank advances before the current card is added, so that card still
                        // belongs to the pair just finished. Trace with run 4, 5, 6 and
                        // scoreArr[0] = 9: taken 1 and 2 at rank 4 move rank to 5, taken 3 and 4
                        // move it to 6, and taken 5 and 6 end the pass.
                        if (taken == 2 || taken == 4 || taken == 6) {
                            ++rank;
                            // the level rank inside the run is skipped here and collected without its
                            // wild cards below; a run of six already ends before it
                            if (hasLevel == 0 && taken < 6 && rank == gameDesk.scoreArr[0]) {
                                hasLevel = 1;
                                levelRank = rank;
                                ++rank;
                            }
                        }
                        list.add(hand.getCards().get(l));
                        hand.getCards().get(l).setRaised(true);
                        // With no scoreArr[0] rank in the run, six cards from this pass finish it. With
                        // one, this pass stops at four and the forward loop below adds the last
                        // two.
                        if (hasLevel == 0) {
                            if (taken == 6) {
                                Logger.log("\u4e0d\u542b\u7ea7\u724c\u8fde\u961f\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f6\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                                for (byte idx = 0; idx < list.size(); ++idx) {
                                    Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u7684\u8fde\u961f\uff1a " + list.get(idx).getName());
                                }
                                break;
                            }
                        }
                        else if (taken == 4) {
                            Logger.log("\u542b\u7ea7\u724c\u8fde\u961f\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f4\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                            for (byte idx = 0; idx < list.size(); ++idx) {
                                Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u7684\u8fde\u961f\uff1a " + list.get(idx).getName());
                            }
                            break;
                        }
                    }
                }
                if (hasLevel != 0) {
                    // This pass runs forward and skips suit 4, so only natural cards of the scoreArr[0]
                    // rank are added until six are raised. The earlier counts check ensures at
                    // least two exist.
                    for (int l = 0; l <= hand.getCount() - 1; ++l) {
                        // Wild cards carry the same rank byte as natural level cards, so the suit
                        // test is what keeps them out of the run. Only naturals fill the level
                        // pair.
                        if (hand.getCards().get(l).getValue() / 256 % 256 == levelRank && hand.getCards().get(l).getValue() % 16 != 4) {
                            ++taken;
                            list.add(hand.getCards().get(l));
                            hand.getCards().get(l).setRaised(true);
                            if (taken == 6) {
                                Logger.log("\u542b\u7ea7\u724c\u8fde\u961f\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f6\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                                for (byte idx = 0; idx < list.size(); ++idx) {
                                    Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u7684\u8fde\u961f\uff1a " + list.get(idx).getName());
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Given two selected cards of adjacent ranks, raises one card of each of the next three ranks,
     * so the five form a straight, then moves focus to the out-card button. Example: selected 7
     * and 8 lead to checks for 9, 10 and 11, and one of each is raised. Nothing is raised when the
     * ranks are not adjacent, the lower one is 11 or more, or a rank is missing. It reads the
     * first two selected cards and does not touch hintState.
     */
    public static void completeStraight(final OwnCardHand hand, final TableState gameDesk, final DeskKeyHandler deskKeyHandler) {
        final int firstRank = hand.getSelectedCards().get(0).getValue() / 256 % 256;
        final int secondRank = hand.getSelectedCards().get(1).getValue() / 256 % 256;
        Logger.log("setPrompt pm1 = " + firstRank + " pm2 = " + secondRank);
        byte found = 0;
        // Math.abs accepts the two selections in either order. The lower rank is then taken as the
        // start of the straight.
        if (Math.abs(secondRank - firstRank) == 1) {
            int rank;
            if (secondRank > firstRank) {
                rank = firstRank;
            }
            else {
                rank = secondRank;
            }
            Logger.log("setPrompt pm = " + rank);
            // Wild cards go to slot 0 here, so a missing rank in the next three cannot be filled
            // by a wild card.
            int[] counts = new int[17];
            for (int i = 0; i < 17; ++i) {
                counts[i] = 0;
            }
            for (int j = 0; j < hand.getCount(); ++j) {
                final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
                if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                    ++counts[0];
                }
                else {
                    ++counts[cardRank];
                }
            }
            // the three ranks following the two selected cards must all be present
            for (byte offset = 0; offset < 3; ++offset) {
                // Requiring the lower rank below 11 keeps the last rank, rank + 4, at 14 or less.
                // For example, selected 10 and 11 give 10, 11, 12, 13, 14.
                if (rank >= 11 || counts[offset + rank + 2] <= 0) {
                    found = 0;
                    break;
                }
                if (offset == 2) {
                    found = 1;
                    // rank now names the first rank still to raise, for example 9 when 7 and 8
                    // were selected.
                    rank += 2;
                    Logger.log("case 1\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + rank);
                    break;
                }
            }
            if (found == 1) {
                byte taken = 0;
                // A card that is already raised is not counted and does not advance rank, so the
                // walk keeps looking for another card of the same rank. After each raise rank
                // moves on, so duplicates of a finished rank no longer match.
                for (int l = hand.getCount() - 1; l >= 0; --l) {
                    if (hand.getCards().get(l).getValue() / 256 % 256 == rank) {
                        if (!hand.getCards().get(l).isRaised()) {
                            hand.getCards().get(l).setRaised(true);
                            ++rank;
                            ++taken;
                        }
                        if (taken == 3) {
                            Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u51fa\u724c\u7684\u987a\u5b50");
                            deskKeyHandler.setFocusOnOutcardButton();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles triple kinds for searchHint. A former play of six cards is searched as two adjacent
     * triples and any other size as one triple. attachedCount only decides whether focus moves to
     * the out-card button; for a nonzero value, focus stays on the hand. When a combination is
     * completed, hintState becomes 1.
     */
    private void searchTriple(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final byte attachedCount, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        // base rank of the former play; a play made only of wild cards counts as the level rank
        int prevRank = 0;
        for (int i = 0; i < formerNum; ++i) {
            // The test passes for any card that is not a wild card. If every former card is wild,
            // the loop reaches its last index with prevRank still 0 and sets it to the level rank.
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                // Leading wild cards are passed over: they take the rank of the natural cards, so
                // [wild, 6, 6] has prevRank 6, and a run's lowest trio holds a natural card.
                prevRank = formerCards[i] / 256 % 256;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        Logger.log("searchSanshun pm = " + rank + "pm1" + prevRank);
        int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        if (6 == formerNum) {
            byte curRank = 0;
            int found = 0;
            // With prevRank mapped from 14 to 1, every clicked rank from 2 upward passes the rank
            // > prevRank tests below.
            if (prevRank == 14) {
                prevRank = 1;
            }
            // The clicked rank is tried first as the lower triple and then as the upper one.
            // Example with prevRank 6 and clicked 8: three 8s and three 9s give curRank 8; with
            // three 7s and three 8s but no 9s it gives 7. Only natural cards are counted, so wild
            // cards cannot make up a triple here.
            if (rank < 14 && rank > prevRank && counts[rank] > 2 && counts[rank + 1] > 2) {
                found = 1;
                curRank = (byte)rank;
                Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u98de\u673a\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + rank);
            }
            else if (rank < 15 && rank - 1 > prevRank && counts[rank] > 2 && counts[rank - 1] > 2) {
                curRank = (byte)(rank - 1);
                found = 1;
                Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u98de\u673a\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + curRank);
            }
            // Nothing is lowered or raised when neither window fits, so an earlier selection stays
            // as it was.
            if (found != 0) {
                // Every card except the clicked one at getCardIndex is lowered first, so earlier
                // hints do not stay raised. idx is a byte, which limits this loop to hands under
                // 128 cards.
                for (byte idx = 0; idx < hand.getCount(); ++idx) {
                    if (idx == deskKeyHandler.getCardIndex() && hand.getCards().get(idx).isRaised()) {
                        Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                    }
                    else {
                        hand.getCards().get(idx).setRaised(false);
                    }
                }
                // takenAtRank counts cards raised at curRank and taken counts all raised cards.
                // The target is formerNum - 1, that is 5, because the clicked card is the sixth.
                byte takenAtRank = 0;
                byte taken = 0;
                for (int l = hand.getCount() - 1; l >= 0; --l) {
                    if (hand.getCards().get(l).getValue() / 256 % 256 == curRank) {
                        // The only card this walk finds already raised is the clicked card kept
                        // above. It is skipped without being counted.
                        if (hand.getCards().get(l).isRaised()) {
                            if (taken != formerNum - 1) {
                                if (takenAtRank == 2) {
                                    takenAtRank = 0;
                                    ++curRank;
                                }
                                continue;
                            }
                            Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u98de\u673a\uff1a " + taken);
                            deskKeyHandler.setFocusOnOutcardButton();
                            this.hintState = 1;
                            break;
                        }
                        if (!hand.getCards().get(l).isRaised()) {
                            hand.getCards().get(l).setRaised(true);
                            ++takenAtRank;
                            ++taken;
                            // the clicked card is already raised, so its rank needs one card less
                            if (curRank == rank) {
                                if (takenAtRank == 2) {
                                    takenAtRank = 0;
                                    ++curRank;
                                }
                            }
                            else if (takenAtRank == 3) {
                                takenAtRank = 0;
                                ++curRank;
                            }
                        }
                        // The target check is outside the raise step, so it is evaluated for every
                        // card of curRank. It ends the walk as soon as the fifth card is raised.
                        if (taken == formerNum - 1) {
                            Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u98de\u673a\uff1a " + taken);
                            deskKeyHandler.setFocusOnOutcardButton();
                            this.hintState = 1;
                            break;
                        }
                    }
                }
            }
        }
        else {
            byte tripleRank = 0;
            int found = 0;
            // the same check is repeated once per rank
            for (int pass = 2; pass < 15; ++pass) {
                // A former triple of the scoreArr[0] rank is never beaten in this branch.
                if (prevRank != gameDesk.scoreArr[0]) {
                    // For the scoreArr[0] rank, wild cards count toward the three.
                    if (rank == gameDesk.scoreArr[0] && counts[0] + counts[rank] > 2) {
                        tripleRank = (byte)rank;
                        found = 1;
                        Logger.log("\u8bf4\u660e\u627e\u5230\u4e09\u4e0d\u5e26\uff0c\u70b9\u7684\u724c\u503c\uff1a " + tripleRank);
                    }
                    else if (rank != gameDesk.scoreArr[0] && rank > prevRank && counts[rank] > 2) {
                        tripleRank = (byte)rank;
                        found = 1;
                        Logger.log("\u8bf4\u660e\u627e\u5230\u4e09\u4e0d\u5e26\uff0c\u70b9\u7684\u724c\u503c\uff1a " + tripleRank);
                    }
                }
            }
            if (found != 0) {
                for (byte idx = 0; idx < hand.getCount(); ++idx) {
                    if (idx == deskKeyHandler.getCardIndex() && hand.getCards().get(idx).isRaised()) {
                        Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                    }
                    else {
                        hand.getCards().get(idx).setRaised(false);
                    }
                }
                // Only two more cards are needed, because the clicked card is the third.
                byte taken = 0;
                for (int l = hand.getCount() - 1; l >= 0; --l) {
                    // Wild cards carry the scoreArr[0] rank byte, so for that rank this match raises
                    // them as well.
                    if (hand.getCards().get(l).getValue() / 256 % 256 == tripleRank) {
                        if (hand.getCards().get(l).isRaised()) {
                            if (taken != 2) {
                                continue;
                            }
                            // Focus moves only when the rank holds at most three natural cards. A
                            // rank with four or more, which hasBomb would report, leaves focus on
                            // the hand. Wild cards are not in counts[tripleRank], so they never
                            // block focus for the level rank. hintState is set to 1 either way.
                            if (counts[tripleRank] < 4) {
                                Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u724c\uff1a " + taken);
                                if (attachedCount == 0) {
                                    Logger.log("\u4e09\u4e0d\u5e26\u538b\u724c\uff0c\u7126\u70b9\u805a\u7126\u5230\u51fa\u724c\u6309\u94ae\u4e0a\uff1a cardindex\uff1a " + deskKeyHandler.getCardIndex());
                                    deskKeyHandler.setFocusOnOutcardButton();
                                }
                                else {
                                    Logger.log("\u4e09\u5e26\u538b\u724c\uff0c\u7126\u70b9\u5c31\u5728\u624b\u724c\u4e0a\uff0c\u9644\u5e26\u7684\u724c\uff0c\u81ea\u5df1\u6311\u9009\uff1a cardindex\uff1a " + deskKeyHandler.getCardIndex());
                                }
                            }
                            this.hintState = 1;
                            break;
                        }
                        else {
                            if (!hand.getCards().get(l).isRaised()) {
                                hand.getCards().get(l).setRaised(true);
                                ++taken;
                            }
                            if (taken != 2) {
                                continue;
                            }
                            if (counts[tripleRank] < 4) {
                                Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u724c\uff1a " + taken);
                                if (attachedCount == 0) {
                                    Logger.log("\u4e09\u4e0d\u5e26\u538b\u724c\uff0c\u7126\u70b9\u805a\u7126\u5230\u51fa\u724c\u6309\u94ae\u4e0a\uff1a cardindex\uff1a " + deskKeyHandler.getCardIndex());
                                    deskKeyHandler.setFocusOnOutcardButton();
                                }
                                else {
                                    Logger.log("\u4e09\u5e26\u538b\u724c\uff0c\u7126\u70b9\u5c31\u5728\u624b\u724c\u4e0a\uff0c\u9644\u5e26\u7684\u724c\uff0c\u81ea\u5df1\u6311\u9009\uff1a cardindex\uff1a " + deskKeyHandler.getCardIndex());
                                }
                            }
                            this.hintState = 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches for a straight of the clicked card that beats the former one, trying five windows
     * that contain the clicked rank. The former straight's start is its first natural rank minus
     * that card's index, so leading wild cards count as the lowest ranks. For example, [wild, 6,
     * 7, 8, 9] gives 6 - 1 = 5, which relies on the former cards being listed in ascending order.
     */
    private void searchStraight(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        int prevRank = 0;
        for (int i = 0; i < formerNum; ++i) {
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                prevRank = formerCards[i] / 256 % 256 - i;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        final int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        // an ace-high former straight counts as starting at 1
        if (prevRank == 14) {
            prevRank = 1;
        }
        Logger.log("searchShunzi pm = " + rank + "pm1" + prevRank);
        byte curRank = 0;
        int found = 0;
        // Windows start at rank, rank - 1, down to rank - 4, and the first that fits wins, so the
        // highest straight through the clicked rank is chosen. Each start must exceed prevRank and
        // end at 14 or below, and each of its five ranks needs a natural card. Example: clicked 9,
        // prevRank 4, hand holding 5 to 10: starts 9, 8 and 7 fail at 11, and start 6 gives 6 to
        // 10.
        for (int offset = 0; offset < 5; ++offset) {
            if (rank <= prevRank || rank >= 11) {
                break;
            }
            if (counts[offset + rank] <= 0) {
                break;
            }
            if (offset == 4) {
                found = 1;
                curRank = (byte)rank;
                Logger.log("case 1\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + rank);
                break;
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 1 <= prevRank || rank >= 12) {
                    break;
                }
                if (counts[offset + rank - 1] <= 0) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 1);
                    found = 1;
                    Logger.log("case 2\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 2 <= prevRank || rank >= 13) {
                    break;
                }
                if (counts[offset + rank - 2] <= 0) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 2);
                    found = 1;
                    Logger.log("case 3\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 3 <= prevRank || rank >= 14) {
                    break;
                }
                if (counts[offset + rank - 3] <= 0) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 3);
                    found = 1;
                    Logger.log("case 4\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 4 <= prevRank || rank >= 15) {
                    break;
                }
                if (counts[offset + rank - 4] <= 0) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 4);
                    found = 1;
                    Logger.log("case 5\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found != 0) {
            // The clicked card keeps its raised state while every other card is lowered, so the
            // walk below raises exactly the other cards of the window.
            for (byte idx = 0; idx < hand.getCount(); ++idx) {
                if (deskKeyHandler.getCardIndex() == idx && hand.getCards().get(idx).isRaised()) {
                    Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                }
                else {
                    hand.getCards().get(idx).setRaised(false);
                }
            }
            // Raises one card per rank, and curRank moves up after each raise so duplicates of a
            // finished rank are passed over. The target is formerNum - 1 because the clicked card
            // supplies its own rank. For a former straight longer than five cards, the walk goes
            // on past the window that was checked.
            byte taken = 0;
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                // the clicked card's rank is already covered by the raised card
                if (curRank == rank) {
                    // The card seen in this iteration is passed over unexamined. Trace with window
                    // 6 to 10 and clicked 9: 6, 7 and 8 are raised, the next iteration moves
                    // curRank from 9 to 10, and a 10 brings taken to 4, which ends a five-card
                    // hint.
                    ++curRank;
                }
                else if (hand.getCards().get(l).getValue() / 256 % 256 == curRank) {
                    if (!hand.getCards().get(l).isRaised()) {
                        hand.getCards().get(l).setRaised(true);
                        ++curRank;
                        ++taken;
                    }
                    if (taken == formerNum - 1) {
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u987a\u5b50formerNum\uff1a " + formerNum);
                        deskKeyHandler.setFocusOnOutcardButton();
                        this.hintState = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when a rank from 2 to 14, other than scoreArr[0], has exactly three natural cards.
     * Otherwise it checks whether the scoreArr[0] rank plus wild cards makes exactly three. Four or more
     * of a rank do not count here.
     */
    public static boolean hasTriple(final OwnCardHand hand, final TableState gameDesk) {
        boolean result = false;
        final int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        for (byte rank = 2; rank < 15; rank = (byte)(rank + 1)) {
            if (counts[rank] == 3 && rank != gameDesk.scoreArr[0]) {
                Logger.log("\u627e\u5230\u4e09\u5e26\u7684\u6700\u5c0f\u724c\u503c\uff1a " + rank);
                result = true;
                return result;
            }
        }
        if (counts[0] + counts[gameDesk.scoreArr[0]] == 3) {
            Logger.log("\u627e\u5230\u7ea7\u724c\u7684\u4e09\u5e26\uff1a " + (byte) gameDesk.scoreArr[0]);
            result = true;
        }
        return result;
    }

    /**
     * Works like searchStraight, but every rank of the window must hold a card in the clicked
     * card's suit, and only cards of that suit are raised. The count check still goes first, so a
     * rank with no natural card fails before the suit scan runs.
     */
    private void searchSameSuitStraight(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        final int suit = card.getValue() % 16;
        int prevRank = 0;
        for (int i = 0; i < formerNum; ++i) {
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                prevRank = formerCards[i] / 256 % 256 - i;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        final int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        if (prevRank == 14) {
            prevRank = 1;
        }
        Logger.log("searchtonghuashun pm = " + rank + "pm1" + prevRank);
        byte curRank = 0;
        int found = 0;
        for (int offset = 0; offset < 5; ++offset) {
            if (rank <= prevRank || rank >= 11) {
                break;
            }
            if (counts[offset + rank] <= 0) {
                break;
            }
            // look for a card of this rank in the clicked card's suit
            int idx = 0;
            // A linear scan for a card of this rank and the clicked suit. Reaching getCount means
            // there is none, and the window is abandoned.
            while (idx < hand.getCount() && (hand.getCards().get(idx).getValue() / 256 % 256 != offset + rank || hand.getCards().get(idx).getValue() % 16 != suit)) {
                ++idx;
            }
            if (idx == hand.getCount()) {
                break;
            }
            if (offset == 4) {
                found = 1;
                curRank = (byte)rank;
                Logger.log("\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + rank);
                break;
            }
        }
        if (found == 0) {
            // Same test as above, with the clicked card second in the window. The next three loops
            // shift the window down by one more rank each time.
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 1 <= prevRank || rank >= 12) {
                    break;
                }
                if (counts[offset + rank - 1] <= 0) {
                    break;
                }
                int idx = 0;
                while (idx < hand.getCount() && (hand.getCards().get(idx).getValue() / 256 % 256 != offset + rank - 1 || hand.getCards().get(idx).getValue() % 16 != suit)) {
                    ++idx;
                }
                if (idx == hand.getCount()) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 1);
                    found = 1;
                    Logger.log("\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 2 <= prevRank || rank >= 13) {
                    break;
                }
                if (counts[offset + rank - 2] <= 0) {
                    break;
                }
                int idx = 0;
                while (idx < hand.getCount() && (hand.getCards().get(idx).getValue() / 256 % 256 != offset + rank - 2 || hand.getCards().get(idx).getValue() % 16 != suit)) {
                    ++idx;
                }
                if (idx == hand.getCount()) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 2);
                    found = 1;
                    Logger.log("\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 3 <= prevRank || rank >= 14) {
                    break;
                }
                if (counts[offset + rank - 3] <= 0) {
                    break;
                }
                int idx = 0;
                while (idx < hand.getCount() && (hand.getCards().get(idx).getValue() / 256 % 256 != offset + rank - 3 || hand.getCards().get(idx).getValue() % 16 != suit)) {
                    ++idx;
                }
                if (idx == hand.getCount()) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 3);
                    found = 1;
                    Logger.log("\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found == 0) {
            for (int offset = 0; offset < 5; ++offset) {
                if (rank - 4 <= prevRank || rank >= 15) {
                    break;
                }
                if (counts[offset + rank - 4] <= 0) {
                    break;
                }
                int idx = 0;
                while (idx < hand.getCount() && (hand.getCards().get(idx).getValue() / 256 % 256 != offset + rank - 4 || hand.getCards().get(idx).getValue() % 16 != suit)) {
                    ++idx;
                }
                if (idx == hand.getCount()) {
                    break;
                }
                if (offset == 4) {
                    curRank = (byte)(rank - 4);
                    found = 1;
                    Logger.log("\u627e\u9009\u4e2d\u724c\u7684\u7d22\u5f15\u5e76\u4e14\u724c\u662f\u8fde\u987a\u7684\u724c\u503c\uff1a " + curRank);
                    break;
                }
            }
        }
        if (found != 0) {
            for (byte idx = 0; idx < hand.getCount(); ++idx) {
                if (deskKeyHandler.getCardIndex() == idx && hand.getCards().get(idx).isRaised()) {
                    Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                }
                else {
                    hand.getCards().get(idx).setRaised(false);
                }
            }
            byte taken = 0;
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                if (curRank == rank) {
                    ++curRank;
                }
                else if (hand.getCards().get(l).getValue() / 256 % 256 == curRank && hand.getCards().get(l).getValue() % 16 == suit) {
                    if (!hand.getCards().get(l).isRaised()) {
                        hand.getCards().get(l).setRaised(true);
                        ++curRank;
                        ++taken;
                    }
                    if (taken == formerNum - 1) {
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u987a\u5b50formerNum\uff1a " + formerNum);
                        deskKeyHandler.setFocusOnOutcardButton();
                        this.hintState = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when a rank from 2 to 14, other than scoreArr[0], has four or more natural cards, or
     * when the scoreArr[0] rank reaches four with wild cards. Ranks 15 and 16 are not checked.
     */
    public static boolean hasBomb(final OwnCardHand hand, final TableState gameDesk) {
        boolean result = false;
        final int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        for (byte rank = 2; rank < 15; rank = (byte)(rank + 1)) {
            if (counts[rank] > 3 && rank != gameDesk.scoreArr[0]) {
                Logger.log("\u627e\u5230\u70b8\u5f39\u7684\u6700\u5c0f\u724c\u503c\uff1a " + rank);
                result = true;
                return result;
            }
        }
        if (counts[0] + counts[gameDesk.scoreArr[0]] > 3) {
            Logger.log("\u627e\u5230\u7ea7\u724c\u7684\u70b8\u5f39\uff1a " + (byte) gameDesk.scoreArr[0]);
            result = true;
        }
        return result;
    }

    /**
     * Raises formerNum cards of the clicked rank to beat a former bomb. A former bomb of the scoreArr[0]
     * rank is never beaten here. If the rank holds fewer than formerNum cards, taken never reaches
     * its target, the raised cards stay up and hintState is unchanged.
     */
    private void searchBomb(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        int prevRank = 0;
        // Bombs compare by base rank, so leading wild cards are skipped here as in searchTriple,
        // and an all-wild former bomb counts as the level rank.
        for (int i = 0; i < formerNum; ++i) {
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                prevRank = formerCards[i] / 256 % 256;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        final int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        int found = 0;
        byte bombRank = 0;
        // Only rank is compared; the size of the former bomb enters only through formerNum in the
        // raise target below. A clicked level rank needs naturals plus wild cards above three. Any
        // other rank needs four or more natural cards and a rank above prevRank.
        if (prevRank != gameDesk.scoreArr[0]) {
            if (rank == gameDesk.scoreArr[0] && counts[rank] + counts[0] > 3) {
                bombRank = (byte)rank;
                found = 1;
                Logger.log("\u8bf4\u660e\u627e\u5230\u4e86\u70b8\u5f39\uff0c\u70b9\u7684\u724c\u503c\uff1a " + bombRank);
            }
            else if (rank != gameDesk.scoreArr[0] && rank > prevRank && counts[rank] > 3) {
                bombRank = (byte)rank;
                found = 1;
                Logger.log("\u8bf4\u660e\u627e\u5230\u4e86\u70b8\u5f39\uff0c\u70b9\u7684\u724c\u503c\uff1a " + bombRank);
            }
        }
        if (found != 0) {
            for (byte idx = 0; idx < hand.getCount(); ++idx) {
                if (idx == deskKeyHandler.getCardIndex() && hand.getCards().get(idx).isRaised()) {
                    Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                }
                else {
                    hand.getCards().get(idx).setRaised(false);
                }
            }
            byte taken = 0;
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                if (hand.getCards().get(l).getValue() / 256 % 256 == bombRank) {
                    if (hand.getCards().get(l).isRaised()) {
                        if (taken != formerNum - 1) {
                            continue;
                        }
                        // Focus moves only when the rank holds no more natural cards than
                        // formerNum. Example with formerNum 4: four natural 8s move focus, while
                        // five leave it on the hand.
                        if (counts[bombRank] < formerNum + 1) {
                            deskKeyHandler.setFocusOnOutcardButton();
                        }
                        this.hintState = 1;
                        break;
                    }
                    else {
                        if (!hand.getCards().get(l).isRaised()) {
                            hand.getCards().get(l).setRaised(true);
                            ++taken;
                        }
                        if (taken != formerNum - 1) {
                            continue;
                        }
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u70b8\u5f39\uff1a " + taken);
                        if (counts[bombRank] < formerNum + 1) {
                            deskKeyHandler.setFocusOnOutcardButton();
                        }
                        this.hintState = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when two adjacent ranks from 2 to 14 each hold at least three natural cards.
     * Wild cards do not count, and the scoreArr[0] rank may be one of the two.
     */
    public static boolean hasAirplane(final OwnCardHand hand, final TableState gameDesk) {
        boolean result = false;
        final int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        for (byte rank = 2; rank < 14; rank = (byte)(rank + 1)) {
            if (counts[rank] > 2 && counts[rank + 1] > 2) {
                Logger.log("\u627e\u5230\u98de\u673a\u7684\u6700\u5c0f\u8d77\u70b9\u724c\u503c\uff1a " + rank);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Searches for three consecutive pairs that include the clicked card and beat the former run.
     * The former start is its first natural rank minus that card's index, and it is replaced by 12
     * when the first former card is wild. A six-card target of formerNum - 1 cards is raised in
     * the walk below.
     */
    private void searchPairStraight(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        int prevRank = 0;
        for (int i = 0; i < formerNum; ++i) {
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                prevRank = formerCards[i] / 256 % 256 - i;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        final int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        // With prevRank 12, none of the three windows below can pass. Each needs a start above 12
        // and its last pair at 14 or lower, and those conditions allow no start.
        if (formerCards[0] / 256 % 256 == gameDesk.scoreArr[0] && formerCards[0] % 16 == 4) {
            prevRank = 12;
        }
        if (prevRank == 14) {
            prevRank = 1;
        }
        Logger.log("searchLiandui pm = " + rank + "pm1" + prevRank);
        byte curRank = 0;
        int found = 0;
        // The clicked rank is tried as the lowest, then the middle, then the highest pair, and
        // each pair needs two natural cards. Example with prevRank 4 and clicked 7, holding pairs
        // of 6, 7 and 8 but no 9s: the first window fails and the second gives curRank 6.
        if (rank < 13 && rank > prevRank && counts[rank] > 1 && counts[rank + 1] > 1 && counts[rank + 2] > 1) {
            found = 1;
            curRank = (byte)rank;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u8fde\u5bf9\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + curRank);
        }
        else if (rank < 14 && rank - 1 > prevRank && counts[rank - 1] > 1 && counts[rank] > 1 && counts[rank + 1] > 1) {
            curRank = (byte)(rank - 1);
            found = 1;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u8fde\u5bf9\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + curRank);
        }
        else if (rank - 2 > prevRank && counts[rank - 2] > 1 && counts[rank - 1] > 1 && counts[rank] > 1 && rank < 15) {
            curRank = (byte)(rank - 2);
            found = 1;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u8fde\u5bf9\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + curRank);
        }
        if (found != 0) {
            for (byte idx = 0; idx < hand.getCount(); ++idx) {
                if (idx == deskKeyHandler.getCardIndex() && hand.getCards().get(idx).isRaised()) {
                    Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                }
                else {
                    hand.getCards().get(idx).setRaised(false);
                }
            }
            // The clicked rank needs one more card and every other rank two. Trace with curRank 6
            // and clicked 7: two 6s move to 7, one 7 moves to 8, two 8s bring taken to 5, and the
            // walk ends.
            byte takenAtRank = 0;
            int taken = 0;
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                Logger.log("\u641c\u7d22\u8fde\u5bf91,count\uff1a " + takenAtRank + " count1: " + taken + " j : " + l);
                if (hand.getCards().get(l).getValue() / 256 % 256 == curRank) {
                    // The only raised card this walk can meet is the clicked card kept above. It
                    // is skipped without being counted.
                    if (hand.getCards().get(l).isRaised()) {
                        if (taken != formerNum - 1) {
                            if (takenAtRank == 1) {
                                ++curRank;
                                takenAtRank = 0;
                            }
                            continue;
                        }
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u8fde\u5bf9\uff1a " + taken);
                        deskKeyHandler.setFocusOnOutcardButton();
                        this.hintState = 1;
                        break;
                    }
                    else {
                        if (!hand.getCards().get(l).isRaised()) {
                            hand.getCards().get(l).setRaised(true);
                            ++takenAtRank;
                            ++taken;
                            Logger.log("\u641c\u7d22\u8fde\u5bf93,count\uff1a " + takenAtRank + " count1: " + taken + " j : " + l);
                            if (curRank == rank) {
                                if (takenAtRank == 1) {
                                    ++curRank;
                                    takenAtRank = 0;
                                }
                            }
                            else if (takenAtRank == 2) {
                                ++curRank;
                                takenAtRank = 0;
                            }
                            Logger.log("\u641c\u7d22\u8fde\u5bf94,count\uff1a " + takenAtRank + " count1: " + taken + " j : " + l);
                        }
                        if (taken != formerNum - 1) {
                            continue;
                        }
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u538b\u724c\u7684\u8fde\u5bf9\uff1a " + taken);
                        deskKeyHandler.setFocusOnOutcardButton();
                        this.hintState = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as three consecutive ranks from a start of 2 to 12 each hold at least
     * two natural cards. Starts stop at 12, so a run never reaches ranks 15 or 16. Wild cards do
     * not count, and, unlike hasTriple and hasBomb, the level rank is not set apart.
     */
    public static boolean hasPairStraight(final OwnCardHand hand, final TableState gameDesk) {
        boolean result = true;
        final int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        for (byte start = 2; start < 13; ++start) {
            if (counts[start] > 1) {
                byte offset = 1;
                while (offset < 3) {
                    if (counts[start + offset] > 1) {
                        if (offset == 2) {
                            Logger.log("\u627e\u5230\u8fde\u5bf9\u7684\u6700\u5c0f\u8d77\u70b9\u724c\u503c\uff1a " + start);
                            return result;
                        }
                        ++offset;
                    }
                    else {
                        break;
                    }
                }
            }
        }
        result = false;
        return result;
    }

    /**
     * Lowers every raised card, then raises the lowest natural bomb of a rank other than scoreArr[0].
     * Only when none exists does it fall back to the scoreArr[0] rank with wild cards. All cards of the
     * chosen rank are raised, not just four.
     */
    private static void collectBombs(final OwnCardHand hand, final TableState gameDesk) {
        // Gathers the raised cards; within this method it only feeds the log output.
        final ArrayList<Card> list = new ArrayList<>();
        for (Card card : hand.getCards()) {
            if (card.isRaised()) {
                card.setRaised(false);
            }
        }
        int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        byte bombRank = 0;
        // The first match from rank 2 is the lowest natural bomb, for example 6 when both four 6s
        // and four 9s are held.
        for (byte rank = 2; rank < 15; rank = (byte)(rank + 1)) {
            if (counts[rank] > 3 && rank != gameDesk.scoreArr[0]) {
                bombRank = rank;
                Logger.log("\u627e\u5230\u70b8\u5f39\u7684\u6700\u5c0f\u724c\u503c\uff1a " + rank);
                break;
            }
        }
        if (bombRank == 0) {
            if (counts[0] + counts[gameDesk.scoreArr[0]] > 3) {
                bombRank = (byte) gameDesk.scoreArr[0];
                Logger.log("\u627e\u5230\u4e86\u7ea7\u724c\u7684\u70b8\u5f39\uff1a " + bombRank);
            }
        }
        byte taken = 0;
        for (int l = hand.getCount() - 1; l >= 0; --l) {
            // For the scoreArr[0] rank this match also takes the wild cards, because they carry the same
            // rank byte. That is why the target below adds counts[0].
            if (hand.getCards().get(l).getValue() / 256 % 256 == bombRank) {
                ++taken;
                list.add(hand.getCards().get(l));
                hand.getCards().get(l).setRaised(true);
                if (bombRank != gameDesk.scoreArr[0]) {
                    // The target is every natural card of the rank. For example, five 8s raise all
                    // five, not just four.
                    if (taken != counts[bombRank]) {
                        continue;
                    }
                    Logger.log("\u70b8\u5f39\u7684list\u5217\u8868\u957f\u5ea6\uff1a " + list.size());
                    for (byte idx = 0; idx < list.size(); ++idx) {
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u724c\u503c\u7684\u70b8\u5f39\uff1a " + list.get(idx).getName());
                    }
                    break;
                }
                else {
                    if (taken != counts[bombRank] + counts[0]) {
                        continue;
                    }
                    Logger.log("\u70b8\u5f39\u7684list\u5217\u8868\u957f\u5ea6\uff1a " + list.size());
                    for (byte idx = 0; idx < list.size(); ++idx) {
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u7ea7\u724c\u7684\u70b8\u5f39\uff1a " + list.get(idx).getName());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Handles kind 2. It keeps the clicked card, raises one more card of its rank if the pair
     * beats the former one, and sets hintState to 1. A former pair made only of wild cards counts
     * as the level rank, like a natural level pair.
     */
    private void searchPair(final OwnCardHand hand, final Card card, final int formerNum, final int[] formerCards, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        int prevRank = 0;
        for (int i = 0; i < formerNum; ++i) {
            if (formerCards[i] / 256 % 256 != gameDesk.scoreArr[0] || formerCards[i] % 16 != 4) {
                prevRank = formerCards[i] / 256 % 256;
                break;
            }
            if (i == formerNum - 1) {
                prevRank = gameDesk.scoreArr[0];
            }
        }
        Logger.log("searchDuizi pm = " + rank + "pm1" + prevRank);
        final int[] counts = new int[17];
        for (int j = 0; j < 17; ++j) {
            counts[j] = 0;
        }
        for (int k = 0; k < hand.getCount(); ++k) {
            final int cardRank = hand.getCards().get(k).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(k).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        int found = 0;
        byte pairRank = 0;
        // a level-card pair can only be beaten by a pair of jokers
        if (prevRank == gameDesk.scoreArr[0]) {
            // Exactly two jokers are required, so a hand holding one joker of each kind finds no
            // pair here.
            if ((rank == 15 || rank == 16) && counts[rank] == 2) {
                found = 1;
                pairRank = (byte)rank;
                Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u5bf9\u5b50\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + pairRank);
            }
        }
        // a level pair beats every pair below the jokers
        else if (rank == gameDesk.scoreArr[0] && prevRank < 15 && counts[rank] + counts[0] > 1) {
            found = 1;
            pairRank = (byte)rank;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u5bf9\u5b50\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + pairRank);
        }
        else if (rank != gameDesk.scoreArr[0] && rank > prevRank && counts[rank] > 1) {
            found = 1;
            pairRank = (byte)rank;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u5bf9\u5b50\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + pairRank);
        }
        if (found != 0) {
            for (byte idx = 0; idx < hand.getCount(); ++idx) {
                if (deskKeyHandler.getCardIndex() == idx && hand.getCards().get(idx).isRaised()) {
                    Logger.log("\u9009\u4e2d\u7684\u90a3\u5f20\u724c\u7684\u9ad8\u5ea6\u4e0d\u53d8\uff0c\u5176\u4f59\u7684\u724c\u7684\u9ad8\u5ea6\u6062\u590d\u539f\u503c");
                }
                else {
                    hand.getCards().get(idx).setRaised(false);
                }
            }
            // One more card completes the pair, since the clicked card is the first.
            byte taken = 0;
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                if (hand.getCards().get(l).getValue() / 256 % 256 == pairRank) {
                    if (hand.getCards().get(l).isRaised()) {
                        if (taken != 1) {
                            continue;
                        }
                        // Focus moves only when the rank holds fewer than four natural cards. When
                        // it could also make a bomb, focus stays on the hand. A joker pair has a
                        // count of exactly 2 here, so it moves focus.
                        if (counts[pairRank] < 4) {
                            deskKeyHandler.setFocusOnOutcardButton();
                        }
                        this.hintState = 1;
                        break;
                    }
                    else {
                        if (!hand.getCards().get(l).isRaised()) {
                            hand.getCards().get(l).setRaised(true);
                            ++taken;
                        }
                        if (taken != 1) {
                            continue;
                        }
                        if (counts[pairRank] < 4) {
                            deskKeyHandler.setFocusOnOutcardButton();
                        }
                        this.hintState = 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Lowers all raised cards and raises the lowest rank with exactly three natural cards. It
     * falls back to the scoreArr[0] rank when that rank plus wild cards makes exactly three. Raising
     * stops at three cards.
     */
    private static void collectTriples(final OwnCardHand hand, final TableState gameDesk) {
        final ArrayList<Card> list = new ArrayList<>();
        for (Card card : hand.getCards()) {
            if (card.isRaised()) {
                card.setRaised(false);
            }
        }
        int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        byte tripleRank = 0;
        // Exactly three is required. With four 5s and three 9s, for example, this picks 9 and
        // leaves the 5s for collectBombs.
        for (byte rank = 2; rank < 15; rank = (byte)(rank + 1)) {
            if (counts[rank] == 3 && rank != gameDesk.scoreArr[0]) {
                tripleRank = rank;
                Logger.log("\u627e\u5230\u4e09\u5e26\u7684\u6700\u5c0f\u724c\u503c\uff1a " + rank);
                break;
            }
        }
        if (tripleRank == 0) {
            if (counts[0] + counts[gameDesk.scoreArr[0]] == 3) {
                tripleRank = (byte) gameDesk.scoreArr[0];
                Logger.log("\u627e\u5230\u4e86\u7ea7\u724c\u7684\u4e09\u5e26\uff1a " + tripleRank);
            }
        }
        byte taken = 0;
        for (int l = hand.getCount() - 1; l >= 0; --l) {
            // For the level fallback, wild cards match this rank byte as well. Naturals plus wild
            // cards total exactly three, so the stop at three raises all of them.
            if (hand.getCards().get(l).getValue() / 256 % 256 == tripleRank) {
                ++taken;
                list.add(hand.getCards().get(l));
                hand.getCards().get(l).setRaised(true);
                if (taken == 3) {
                    Logger.log("\u4e09\u5e26\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f3\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                    for (byte idx = 0; idx < list.size(); ++idx) {
                        Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u4e09\u5e26\uff1a " + list.get(idx).getName());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Lowers all raised cards and raises the lowest two adjacent triples. If scoreArr[0] is either rank,
     * the other rank is raised in the backward pass. Three natural scoreArr[0] cards are then added in a
     * forward pass, for six in all.
     */
    private static void collectAirplanes(final OwnCardHand hand, final TableState gameDesk) {
        final ArrayList<Card> list = new ArrayList<>();
        for (Card card : hand.getCards()) {
            if (card.isRaised()) {
                card.setRaised(false);
            }
        }
        int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        // lowest airplane start rank; kept afterwards only when it is the level rank
        byte levelRank = 0;
        // The start stops at 13, so the second rank is at most 14. Both ranks need three natural
        // cards, so wild cards cannot complete an airplane here.
        for (byte rank = 2; rank < 14; rank = (byte)(rank + 1)) {
            if (counts[rank] > 2 && counts[rank + 1] > 2) {
                levelRank = rank;
                Logger.log("\u627e\u5230\u98de\u673a\u7684\u6700\u5c0f\u724c\u503c\uff1a " + rank);
                break;
            }
        }
        // When no airplane exists, the hand is left with every card lowered by the loop above.
        if (levelRank == 0) {
            Logger.log("\u67e5\u627e\u51fa\u9519\uff0c\u6ca1\u6709\u98de\u673a");
        }
        else {
            byte curRank;
            int hasLevel;
            // Trace with scoreArr[0] = 7 and an airplane of 7 and 8: curRank starts at 8, three 8s
            // are raised and the pass stops at three. The forward pass then adds three natural 7s.
            if (levelRank == gameDesk.scoreArr[0]) {
                curRank = (byte)(levelRank + 1);
                hasLevel = 1;
            }
            else {
                curRank = levelRank;
                hasLevel = 0;
                levelRank = 0;
            }
            byte taken = 0;
            // This pass needs ranks to rise toward index 0, like the pair-run scan. If the second
            // rank is scoreArr[0], hasLevel becomes set at the third card and the pass stops there.
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                if (hand.getCards().get(l).getValue() / 256 % 256 == curRank) {
                    ++taken;
                    list.add(hand.getCards().get(l));
                    hand.getCards().get(l).setRaised(true);
                    // The rank moves up after the third card is added, so that card still belongs
                    // to the first triple. Further cards of the first rank no longer match.
                    if (taken == 3) {
                        curRank = (byte)(curRank + 1);
                        // the level rank is collected without its wild cards below
                        if (hasLevel == 0 && curRank == gameDesk.scoreArr[0]) {
                            hasLevel = 1;
                            levelRank = curRank;
                        }
                    }
                    // Without the level rank, six cards from this pass end it; with it, the pass
                    // stops at three.
                    if (hasLevel == 0) {
                        if (taken == 6) {
                            Logger.log("\u4e0d\u542b\u7ea7\u724c\u98de\u673a\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f6\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                            for (byte idx = 0; idx < list.size(); ++idx) {
                                Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u98de\u673a\uff1a " + list.get(idx).getName());
                            }
                            break;
                        }
                    }
                    else if (taken == 3) {
                        Logger.log("\u542b\u7ea7\u724c\u98de\u673a\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f3\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                        for (byte idx = 0; idx < list.size(); ++idx) {
                            Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u98de\u673a\uff1a " + list.get(idx).getName());
                        }
                        break;
                    }
                }
            }
            // Three natural cards of the scoreArr[0] rank complete the six. The earlier counts check
            // guarantees at least three are held.
            if (hasLevel != 0) {
                for (int l = 0; l <= hand.getCount() - 1; ++l) {
                    // Wild cards are excluded by the suit test, so the level triple uses natural
                    // cards only, matching the counts check that found it.
                    if (hand.getCards().get(l).getValue() / 256 % 256 == levelRank && hand.getCards().get(l).getValue() % 16 != 4) {
                        ++taken;
                        list.add(hand.getCards().get(l));
                        hand.getCards().get(l).setRaised(true);
                        if (taken == 6) {
                            Logger.log("\u542b\u7ea7\u724c\u98de\u673a\u7684list\u5217\u8868\u957f\u5ea6\u4e00\u5b9a\u662f6\u4e0d\u7136\u5fc5\u9519\uff1a " + list.size());
                            for (byte idx = 0; idx < list.size(); ++idx) {
                                Logger.log("\u627e\u5230\u4e86\u624b\u724c\u4e2d\u6700\u5c0f\u98de\u673a\uff1a " + list.get(idx).getName());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * kind picks the search: 1 is handled inline, 2 searchPair, 3 and 5 searchTriple with
     * attachedCount 0, and 4 with attachedCount 2. Then 6 searchPairStraight, 7 searchStraight, 10
     * searchSameSuitStraight, and 8, 9 and 11 to 15 searchBomb. Other kinds do nothing.
     */
    public final void searchHint(final OwnCardHand hand, final int kind, final int formerNum, final int[] formerCards, final Card card, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        switch (kind) {
            case 1: {
                // A single compares only the clicked rank with formerCards[0], so formerNum is not
                // used here.
                final int rank = card.getValue() / 256 % 256;
                final int prevRank = formerCards[0] / 256 % 256;
                Logger.log("searchdan pm = " + rank + "pm1" + prevRank);
                // Kind 1 raises nothing and only moves focus: the first test answers a level
                // single, the second any other.
                if (prevRank == gameDesk.scoreArr[0] && rank >= 15) {
                    deskKeyHandler.setFocusOnOutcardButton();
                }
                // Below the jokers nothing beats a level single, and a level card beats the rest.
                if (prevRank != gameDesk.scoreArr[0] && (rank == gameDesk.scoreArr[0] ? prevRank < 15 : rank > prevRank)) {
                    deskKeyHandler.setFocusOnOutcardButton();
                }
                break;
            }
            case 2: {
                this.searchPair(hand, card, formerNum, formerCards, deskKeyHandler, gameDesk);
                break;
            }
            case 3: {
                this.searchTriple(hand, card, formerNum, formerCards, deskKeyHandler, (byte)0, gameDesk);
                break;
            }
            case 4: {
                this.searchTriple(hand, card, formerNum, formerCards, deskKeyHandler, (byte)2, gameDesk);
                break;
            }
            case 5: {
                this.searchTriple(hand, card, formerNum, formerCards, deskKeyHandler, (byte)0, gameDesk);
                break;
            }
            case 6: {
                this.searchPairStraight(hand, card, formerNum, formerCards, deskKeyHandler, gameDesk);
                break;
            }
            case 7: {
                this.searchStraight(hand, card, formerNum, formerCards, deskKeyHandler, gameDesk);
                break;
            }
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                this.searchBomb(hand, card, formerNum, formerCards, deskKeyHandler, gameDesk);
                break;
            }
            case 10: {
                this.searchSameSuitStraight(hand, card, formerNum, formerCards, deskKeyHandler, gameDesk);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Raises one more card of the clicked rank when the hand holds a pair of it, with wild cards
     * counting for the scoreArr[0] rank. It then moves focus and sets hintState to 2. Unlike the search
     * methods, it leaves other raised cards up.
     */
    public final void searchAttachedPair(final OwnCardHand hand, final Card card, final DeskKeyHandler deskKeyHandler, final TableState gameDesk) {
        final int rank = card.getValue() / 256 % 256;
        Logger.log("searchSDDuizi pm = " + rank);
        final int[] counts = new int[17];
        for (int i = 0; i < 17; ++i) {
            counts[i] = 0;
        }
        for (int j = 0; j < hand.getCount(); ++j) {
            final int cardRank = hand.getCards().get(j).getValue() / 256 % 256;
            if (cardRank == gameDesk.scoreArr[0] && hand.getCards().get(j).getValue() % 16 == 4) {
                ++counts[0];
            }
            else {
                ++counts[cardRank];
            }
        }
        int found = 0;
        // A clicked level card counts wild cards toward the pair. For example, one natural 5 and
        // one wild card with scoreArr[0] = 5 pass.
        if (rank == gameDesk.scoreArr[0] && counts[0] + counts[rank] > 1) {
            found = 1;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u5bf9\u5b50\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + rank);
        }
        else if (rank != gameDesk.scoreArr[0] && counts[rank] > 1) {
            found = 1;
            Logger.log("\u8bf4\u660e\u70b9\u7684\u90a3\u5f20\u724c\u6709\u5bf9\u5b50\u7684\uff0c\u70b9\u7684\u724c\u503c\uff1a " + rank);
        }
        if (found != 0) {
            int raisedOne = 0;
            // From the last index, the first unraised card of the clicked rank is raised. For the
            // level rank this may be a wild card, since it carries the same rank byte. If every
            // card of the rank is already up, nothing is raised, focus stays put and hintState is
            // unchanged.
            for (int l = hand.getCount() - 1; l >= 0; --l) {
                if (hand.getCards().get(l).getValue() / 256 % 256 == rank) {
                    if (!hand.getCards().get(l).isRaised()) {
                        hand.getCards().get(l).setRaised(true);
                        raisedOne = 1;
                    }
                    if (raisedOne == 1) {
                        deskKeyHandler.setFocusOnOutcardButton();
                        this.hintState = 2;
                        break;
                    }
                }
            }
        }
    }
}
