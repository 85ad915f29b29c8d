/*
 * Suggests and checks plays in a card game where each play must beat the former one, with a jipai
 * rank whose suit-4 cards act as wilds and joker ranks 15 and 16. For prompts, applyNextStep
 * either lists every rank group when leading (state.formerType 0) or calls promptSearch, which
 * with searchMelds appends candidate rows to state.cardPosMatrix; later calls step through those
 * rows and raise the chosen cards. For a manual play, evaluateHand classifies and reorders the
 * selected card codes, keeps the lead rank in topRank and the wild substitutes in state.sortOrder,
 * and copies the result into state.outCardInfo. canBeat then compares that topRank with the former
 * play, so it must follow evaluateHand for the same cards, and buildResult packs the play into a
 * Packet and records its type in state.formerType. Card codes carry the rank in (code/256)%256 and
 * the suit in code%16 throughout.
 */
package cyberix.tvguand;

import java.util.LinkedList;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.Logger;

/** Finds all possible combinations of cards(wild card included)
 * . */
public final class CyberixSearcher {
	
	/**
	 * Lead rank of the last hand that evaluateHand classified, read only by canBeat. Ace-low runs
	 * set it to 1 and the joker bomb to 15. When evaluateHand returns 0 it may not have set it, so
	 * it can still hold an earlier hand's rank.
	 */
	private int topRank = 0;
	
	/**
	 * Shared table state. Reads here include scoreArr[0], the jipai rank, and the former play;
	 * writes go to the prompt list (promptCount, cardPosMatrix, promptIndex, prompted),
	 * outCardInfo, sortOrder, formerType and playCount.
	 */
	private TableState state;
	
	/**
	 * Keeps a reference to the given state, so this searcher and the rest of the program see the
	 * same fields.
	 */
	public CyberixSearcher(TableState tableState) {
		state = tableState;
	}
	
	/**
	 * Returns 2 to the power exponent by repeated doubling; an exponent of 0 or below gives 1.
	 * Called with 0 to 3, it yields the suit values 1, 2, 4 and 8 that the straight-flush scans
	 * try in turn.
	 */
	private static int pow2(int exponent) {
		int result = 1;
		for(int i = 0; i < exponent; ++i) {
			result *= 2;
		}
		return result;
	}
	
	/**
	 * Sorts the first count entries of cards in descending order of a key. The key adds 10000
	 * for suit 0, and for the jipai rank 9000 when the suit is 4 and 8000 otherwise, then rank*100 + suit.
	 * Example: rank 5 of suit 2 keys as 502, so it sorts after every jipai card whatever their
	 * ranks. Within one bonus band, cards of the same rank sit next to each other, which the
	 * position ranges in searchMelds depend on.
	 */
	private void sortTiles(LinkedList cards, int count) {
		// keys[i] is the sort key of the card at position i; it is swapped together with the card
		// contents below, so keys and cards stay aligned.
		int[] keys = new int[count];
		for(int i = 0; i < count; ++i) {
			keys[i] = 0;
			// Rank is the second byte of the code and suit its low four bits: a code of 5*256 + 2
			// = 1282 has rank 5 and suit 2.
			int rank = ((Card)cards.get(i)).getValue()/256%256;
			int suit = ((Card)cards.get(i)).getValue()%16;
			if(suit == 0) {
				keys[i] += 10000;
			}
			if(rank == state.scoreArr[0]) {
				if(suit == 4) {
					keys[i] += 9000;
				} else {
					keys[i] += 8000;
				}
			}
			keys[i] = keys[i] + rank * 100 + suit;
		}
		
		// Selection-style sort: for each j, every later key larger than keys[j] is swapped into
		// position j, so position j ends with the largest remaining key. Example keys 502, 9005,
		// 1402: j = 0 swaps in 9005, giving 9005, 502, 1402; j = 1 swaps in 1402, giving 9005,
		// 1402, 502. The cost is quadratic in count, and a count of 0 or 1 leaves the list as it
		// is.
		for(int j = 0; j < count - 1; ++j) {
			for(int i= j; i < count; ++i) {
				if (keys[j] < keys[i]) {
					int swapKey = keys[j];
					keys[j] = keys[i];
					keys[i] = swapKey;
					
					// The values inside each Card are swapped instead of the list nodes. The
					// copied LinkedList shares its Card objects with the hand, so the hand's own
					// list ends up reordered the same way. applyNextStep relies on this when it
					// reads hand.getCards() by position after sorting a copy.
					int value = ((Card)cards.get(j)).getValue();
					int id = ((Card)cards.get(j)).getId();
					int x = ((Card)cards.get(j)).getX();
					int y = ((Card)cards.get(j)).getY();
					((Card)cards.get(j)).setValue(((Card)cards.get(i)).getValue());
					((Card)cards.get(j)).setId(((Card)cards.get(i)).getId());
					((Card)cards.get(j)).setPosition(((Card)cards.get(i)).getX(), ((Card)cards.get(i)).getY());
					((Card)cards.get(i)).setValue(value);
					((Card)cards.get(i)).setId(id);
					((Card)cards.get(i)).setPosition(x, y);							
				}
			}
		}
	}
	
	/**
	 * Lists plays in hand that can follow the former play of type formerType, whose formerCount
	 * card codes are in formerCards. Each candidate goes to a new state.cardPosMatrix row:
	 * column 0 is the hand type, column 33 the card count, and columns 5 onward the card ids.
	 * promptCount is raised before each use, so rows start at 1, and reaching 30 ends the search
	 * with at most 29 rows filled.
	 * Candidates are offered in the order they are appended.
	 */
	private void promptSearch(OwnCardHand hand, int formerType, int formerCount, int[] formerCards) {
		
		try {
			// endPai is the highest rank the single and pair scans reach. With all four jokers in
			// hand it drops to 14, so jokers are not offered as singles or pairs and appear only
			// in the joker-bomb row added after the switch; otherwise ranks 15 and 16 are
			// included.
			int endPai = 16;
			int i;
			int j;
			int formerRank = 0;
			int rank;
			int cyberix = 0;
			// byRank[0][rank] counts the non-wild cards of each rank, and byRank[1..8][rank] hold
			// their ids. Ranks use indexes 2 to 16; index 1 is never filled in this method.
			int[][] byRank = new int[9][18];
			int[] laik = new int[2];
			
			if(hasAllJokers(hand)) {
				endPai = 14;
			} else {
				endPai = 16;
			}
			
			for(i = 0; i < 9; i++) {
				for(j = 2; j < 17; j++) {
					byRank[i][j] = 0;
				}
			}
			
			// Sorting the copy reorders the hand's cards too (see sortTiles), and it fixes the
			// order in which ids of one rank are stored in byRank: higher sort key first, so
			// within one band a rank's first slot holds its card of highest suit value.
			LinkedList sorted = new LinkedList(hand.getCards());
			sortTiles(sorted, sorted.size());
			// These are the ids of the first two wild cards (jipai rank, suit 4), with -1 meaning
			// none. cyberix still counts every wild, so a third wild overwrites laik[1].
			laik[0] = -1;
			laik[1] = -1;
			
			// Wilds are counted apart and never enter byRank, so byRank[0] at the jipai rank
			// counts only jipai cards of other suits, and every candidate that needs a wild takes
			// its id from laik.
			for(i = 0; i < sorted.size(); i++) {
				rank = ((Card)sorted.get(i)).getValue()/256%256;
				if(rank == state.scoreArr[0] && ((Card)sorted.get(i)).getValue()%16 == 4) {
					cyberix++;
					if(laik[0] == -1) {
						laik[0] = ((Card)sorted.get(i)).getId();
					} else {
						laik[1] = ((Card)sorted.get(i)).getId();
					}
					continue;
				}
				// The count is raised before it is used as the row index, so the first card of a
				// rank lands in row 1. byRank has rows up to 8, so a ninth card of one rank would
				// index past the array; the catch at the end then logs it and the search stops
				// there.
				byRank[0][rank]++;
				byRank[byRank[0][rank]][rank] = ((Card)sorted.get(i)).getId();
			}
			
			// formerRank is the lead rank of the former play: the rank of its first non-wild card,
			// for a straight minus that card's index, so wilds in front count as the ranks below it.
			// Example: wild, 6, 7, 8, 9 gives 6 - 1 = 5, but a wild and a 9 are a pair of 9s. If
			// every card is a wild, formerRank ends as the jipai rank.
			for(i = 0; i < formerCount; i++) {
				rank = formerCards[i]/256%256;
				//花色为4的jipai不作为jipai值	
				if(rank == state.scoreArr[0] && formerCards[i]%16 == 4) {
					if(i == formerCount - 1) {
						formerRank = state.scoreArr[0];
					}
				} else {
					formerRank = formerCards[i]/256%256;
					if(formerType == 7 || formerType == 10) {
						formerRank = formerRank - i;
					}
					break;
				}
			}
			
			// A three-pair run that starts with a wild is given formerRank 12, overriding the
			// value above; case 6 then starts its pair scan at 13, where its i < 13 bound adds no
			// pair runs, leaving only bombs and straight flushes.
			if(formerType == 6 && formerCards[0]/256%256 == state.scoreArr[0]
				&& formerCards[0]%16 == 4) {
				formerRank = 12;
			}

			
			// Diagnostic log of the inputs the cases below depend on.
			Logger.log(" pm = " + formerRank + "  formerType = " + formerType 
				+ "  jipai[0] = " + state.scoreArr[0] + "  endPai = " + endPai + "  cyberixNum = " + cyberix);
			
			// In every case the ordinary ranks are scanned without the jipai rank, which is
			// handled on its own. Jipai counts as above every rank up to 14 and below 15 and 16,
			// hence the formerRank < 15 guards on the jipai candidates.
			switch(formerType) {
			// Singles come in a fixed order: ranks holding exactly one card, then one jipai card,
			// then cards taken from pairs and then from trios, so splitting a group is offered
			// last. Ranks with four or more cards are offered only as bombs below. Example:
			// formerRank 9, jipai 5, hand with one 10, a pair of queens and a 5 gives rows 10, 5,
			// Q.
			case 1:				
				// No ordinary rank beats a jipai single, so when formerRank is the jipai rank only
				// the else branch with joker ranks 15 and 16 runs.
				if(formerRank != state.scoreArr[0]) {
					for(i = formerRank + 1; i < endPai + 1; i++) {
						
						if(1 == byRank[0][i] && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 1;
							state.cardPosMatrix[state.promptCount][33] = 1;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];										
						}
					}
					
					// One jipai card beats any former single below rank 15, whatever that rank is;
					// its first stored id is used.
					if(formerRank < 15 && byRank[0][state.scoreArr[0]] > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 1;
						state.cardPosMatrix[state.promptCount][33] = 1;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
					}
					
					// Second and third passes over the same ranks take one card from a pair and
					// then from a trio; the jipai rank is skipped because it was offered above.
					for(i = formerRank + 1; i < endPai + 1; i++) {
						if(byRank[0][i] == 2 && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 1;
							state.cardPosMatrix[state.promptCount][33] = 1;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];										
						}
					}
					
					for(i = formerRank + 1; i < endPai + 1; i++) {
						if(byRank[0][i] == 3 && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 1;
							state.cardPosMatrix[state.promptCount][33] = 1;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];										
						}
					}
					
				} else {
					// When the jokers are not kept for the bomb, lone jokers of rank 15 then 16
					// are offered, then one card from a joker pair of either rank.
					if(endPai == 16) {
						for(i = 15; i < 17; i++) {
							if(byRank[0][i] == 1) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 1;
								state.cardPosMatrix[state.promptCount][33] = 1;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][i];										
							}
						}
						if (byRank[0][15] == 2) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 1;
							state.cardPosMatrix[state.promptCount][33] = 1;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][15];										
						}
						if (byRank[0][16] == 2) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 1;
							state.cardPosMatrix[state.promptCount][33] = 1;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][16];										
						}
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// Bomb scan shared by the cases for singles through straights: every rank 2 to
					// 14, the jipai rank included, is checked whatever formerRank is, since a bomb
					// beats those plays. Four or more natural cards give a bomb of all of them;
					// otherwise a trio plus one wild or a pair plus two wilds gives a four-card
					// bomb.
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];							
						// Type codes for natural bombs skip 10, the straight-flush type: 4 cards
						// give 8, 5 give 9, 6 give 11 and 7 give 12.
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						// Ids go into columns 5 onward in stored order, one column per card,
						// matching the count written in column 33.
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					// 三带一 为炸弹
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Pair candidates in order: exact pairs, pairs split from trios, a jipai pair, any
			// single plus a wild, then the two wilds together. Ranks with four or more naturals
			// are left to the bomb scan.
			case 2:				
				if(formerRank != state.scoreArr[0]) {
					for(i = formerRank + 1; i < endPai + 1; i++) {
						
						if(2 == byRank[0][i] && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 2;
							state.cardPosMatrix[state.promptCount][33] = 2;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];										
						}
					}
					
					for (i = formerRank + 1; i < endPai + 1; i++) {
						if(3 == byRank[0][i] && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 2;
							state.cardPosMatrix[state.promptCount][33] = 2;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];										
						}
					}
					
					//一对带赖子
					//jipai 对加赖子
					if(formerRank < 15 && byRank[0][state.scoreArr[0]] > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 2;
						state.cardPosMatrix[state.promptCount][33] = 2;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
					} else if (formerRank < 15 && byRank[0][state.scoreArr[0]] > 0
						&& cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 2;
						state.cardPosMatrix[state.promptCount][33] = 2;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = laik[0];
						
					}
					
					//非jipai 一张带赖子
					for(i = formerRank + 1; i < 15; i++) {
						if (byRank[0][i] > 0 && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 2;
							state.cardPosMatrix[state.promptCount][33] = 2;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = laik[0];								
						}
					}
					
					// Two wilds together also form a pair; like the jipai pair, this needs
					// formerRank below 15.
					if (cyberix > 1 && formerRank < 15) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 2;
						state.cardPosMatrix[state.promptCount][33] = 2;
						state.cardPosMatrix[state.promptCount][5] = laik[0];
						state.cardPosMatrix[state.promptCount][6] = laik[1];							
					}
					
				} else {
					// After a jipai pair only joker pairs can follow: the pair of 15s when
					// present, else the pair of 16s, and only one of the two is offered.
					if(endPai == 16) {
						
						if(byRank[0][15] > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 2;
							state.cardPosMatrix[state.promptCount][33] = 2;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][15];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][15];										
						} else if (endPai == 16 && byRank[0][16] > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 2;
							state.cardPosMatrix[state.promptCount][33] = 2;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][16];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][16];											
						}
						
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						// 三带一 为炸弹
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Trio candidates: for each ordinary rank above formerRank at most one row, from the
			// most natural cards down. A rank with four or more naturals matches none of the exact
			// counts and is left to the bomb scan.
			case 3:				
				if(formerRank != state.scoreArr[0]) {
					//jipai 不用判断
					for(i = formerRank + 1; i < 15; i++) {							
						if(3 == byRank[0][i] && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 3;
							state.cardPosMatrix[state.promptCount][33] = 3;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];									
						} else if(2 == byRank[0][i] && i != state.scoreArr[0] && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 3;
							state.cardPosMatrix[state.promptCount][33] = 3;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = laik[0];	
						} else if(1 == byRank[0][i] && i != state.scoreArr[0] && cyberix > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 3;
							state.cardPosMatrix[state.promptCount][33] = 3;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = laik[0];
							state.cardPosMatrix[state.promptCount][7] = laik[1];	
						}
					}
					
					// Jipai trio: three naturals when at least three are held, else two plus a
					// wild, else one plus both wilds. Unlike the loop above, more than three
					// naturals still match the first option.
					if(byRank[0][state.scoreArr[0]] > 2) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 3;
						state.cardPosMatrix[state.promptCount][33] = 3;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
					} else if (byRank[0][state.scoreArr[0]] > 1 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 3;
						state.cardPosMatrix[state.promptCount][33] = 3;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][7] = laik[0];							
					} else if (byRank[0][state.scoreArr[0]] > 0 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 3;
						state.cardPosMatrix[state.promptCount][33] = 3;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = laik[0];
						state.cardPosMatrix[state.promptCount][7] = laik[1];							
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// Same bomb scan as for singles.
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];							
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Trio-with-pair candidates: every trio rank above formerRank, natural or padded by
			// wilds, is paired with every other rank from 2 to 14 that can supply a pair. No row
			// uses more than the two wilds held, so a trio that already took both wilds is matched
			// only with natural pairs.
			case 4:				
				if(formerRank != state.scoreArr[0]) {
					//jipai 不用判断
					for(i = formerRank + 1; i < 15; i++) {
						// Every trio above formerRank, natural or completed by wilds, is combined with
						// each other rank that supplies a pair, or a single plus a wild.
						if(byRank[0][i] > 2 && i != state.scoreArr[0]) {								
							// Pair providers: a rank with two or more cards gives its first two
							// ids, otherwise one card plus the first wild. The jipai rank is not
							// skipped here, so natural jipai cards can serve as the pair.
							for(j = 2; j < 15; j++) {
								if(byRank[0][j] > 1 && i != j) {
									state.promptCount++;
									if(state.promptCount >= 30) {
										return;
									}
									state.cardPosMatrix[state.promptCount][0] = 4;
									state.cardPosMatrix[state.promptCount][33] = 5;
									state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
									state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
									state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
									state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
									state.cardPosMatrix[state.promptCount][9] = byRank[2][j];										
								} else if(byRank[0][j] > 0 && i != j && cyberix > 0) {
									state.promptCount++;
									if(state.promptCount >= 30) {
										return;
									}
									state.cardPosMatrix[state.promptCount][0] = 4;
									state.cardPosMatrix[state.promptCount][33] = 5;
									state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
									state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
									state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
									state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
									state.cardPosMatrix[state.promptCount][9] = laik[0];	
								}
							}
							
						} else if(byRank[0][i] > 1 && i != state.scoreArr[0] && cyberix > 0) {								
							for(j = 2; j < 15; j++) {
								if(byRank[0][j] > 1 && i != j) {
									state.promptCount++;
									if(state.promptCount >= 30) {
										return;
									}
									state.cardPosMatrix[state.promptCount][0] = 4;
									state.cardPosMatrix[state.promptCount][33] = 5;
									state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
									state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
									state.cardPosMatrix[state.promptCount][7] = laik[0];
									state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
									state.cardPosMatrix[state.promptCount][9] = byRank[2][j];										
								} else if(byRank[0][j] > 0 && i != j && cyberix > 1) {
									state.promptCount++;
									if(state.promptCount >= 30) {
										return;
									}
									state.cardPosMatrix[state.promptCount][0] = 4;
									state.cardPosMatrix[state.promptCount][33] = 5;
									state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
									state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
									state.cardPosMatrix[state.promptCount][7] = laik[0];
									state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
									state.cardPosMatrix[state.promptCount][9] = laik[1];	
								}
							}								
						} else if(byRank[0][i] > 0 && i != state.scoreArr[0] && cyberix > 1) {								
							for(j = 2; j < 15; j++) {
								if(byRank[0][j] > 1 && i != j) {
									state.promptCount++;
									if(state.promptCount >= 30) {
										return;
									}
									state.cardPosMatrix[state.promptCount][0] = 4;
									state.cardPosMatrix[state.promptCount][33] = 5;
									state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
									state.cardPosMatrix[state.promptCount][6] = laik[0];
									state.cardPosMatrix[state.promptCount][7] = laik[1];										
									state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
									state.cardPosMatrix[state.promptCount][9] = byRank[2][j];										
								}
							}
						}
					}
					
					//jipai			
					if(formerRank != state.scoreArr[0] && byRank[0][state.scoreArr[0]] > 2) {
						for(j = 2; j < 15; j++) {
							if(byRank[0][j] > 1 && j != state.scoreArr[0]) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 4;
								state.cardPosMatrix[state.promptCount][33] = 5;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
								state.cardPosMatrix[state.promptCount][9] = byRank[2][j];										
							} else if(byRank[0][j] > 0 && j != state.scoreArr[0] && cyberix > 0) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 4;
								state.cardPosMatrix[state.promptCount][33] = 5;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
								state.cardPosMatrix[state.promptCount][9] = laik[0];	
							}
						}
						
					} else if (formerRank != state.scoreArr[0] 
						&& byRank[0][state.scoreArr[0]] > 1 && cyberix > 0) {
						for(j = 2; j < 15; j++) {
							if(byRank[0][j] > 1 && j != state.scoreArr[0]) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 4;
								state.cardPosMatrix[state.promptCount][33] = 5;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][7] = laik[0];										
								state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
								state.cardPosMatrix[state.promptCount][9] = byRank[2][j];
							} else if(byRank[0][j] > 0 && j != state.scoreArr[0] && cyberix > 1) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 4;
								state.cardPosMatrix[state.promptCount][33] = 5;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][7] = laik[0];									
								state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
								state.cardPosMatrix[state.promptCount][9] = laik[1];	
							}
						}							
					} else if (formerRank != state.scoreArr[0]
						&& byRank[0][state.scoreArr[0]] > 0 && cyberix > 1) {
						for(j = 2; j < 15; j++) {
							if(byRank[0][j] > 1 && j != state.scoreArr[0]) {
								state.promptCount++;
								if(state.promptCount >= 30) {
									return;
								}
								state.cardPosMatrix[state.promptCount][0] = 4;
								state.cardPosMatrix[state.promptCount][33] = 5;
								state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
								state.cardPosMatrix[state.promptCount][6] = laik[0];
								state.cardPosMatrix[state.promptCount][7] = laik[1];										
								state.cardPosMatrix[state.promptCount][8] = byRank[1][j];
								state.cardPosMatrix[state.promptCount][9] = byRank[2][j];	
							}
						}								
					}  						
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// Same bomb scan as for singles.
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			case 5:				
				// Two consecutive trios. evaluateHand puts the aces first in an A-2 run and scores
				// it as rank 1, so a former run whose first card is an ace is mapped to 1, and
				// every run from 2-3 up beats it.
				if(formerRank == 14) {
					formerRank = 1;
				}
				
				// i + 1 must stay at most 14, hence i < 14. A run needs both ranks with three
				// cards, or one with two plus the first wild; at most one wild is used per row,
				// and ranks with more than three cards give their first three ids.
				for(i = formerRank + 1; i < 14; i++) {
					if(byRank[0][i] > 2 && byRank[0][i + 1] > 2) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 5;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][10] = byRank[3][i + 1];
					} else if (byRank[0][i] > 1 && byRank[0][i + 1] > 2 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 5;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][10] = byRank[3][i + 1];
					} else if (byRank[0][i] > 2 && byRank[0][i + 1] > 1 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 5;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][10] = laik[0];	
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Three consecutive pairs, with the same ace mapping as for trios; i + 2 must stay at
			// most 14, hence i < 13. One of the three ranks may be a single filled by the first
			// wild, but only one per row.
			case 6:				
				if(formerRank == 14) {
					formerRank = 1;
				}
				
				for(i = formerRank + 1; i < 13; i++) {
					if(byRank[0][i] > 1 && byRank[0][i + 1] > 1 
						&& byRank[0][i + 2] > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 6;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][8] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[1][i + 2];
						state.cardPosMatrix[state.promptCount][10] = byRank[2][i + 2];
					} else if (byRank[0][i] > 0 && byRank[0][i + 1] > 1 
						&& byRank[0][i + 2] > 1 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 6;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = laik[0];
						state.cardPosMatrix[state.promptCount][7] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][8] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[1][i + 2];
						state.cardPosMatrix[state.promptCount][10] = byRank[2][i + 2];
					} else if (byRank[0][i] > 1 && byRank[0][i + 1] > 0 
						&& byRank[0][i + 2] > 1 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 6;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
						state.cardPosMatrix[state.promptCount][9] = byRank[1][i + 2];
						state.cardPosMatrix[state.promptCount][10] = byRank[2][i + 2];
					} else if (byRank[0][i] > 1 && byRank[0][i + 1] > 1 
						&& byRank[0][i + 2] > 0 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 6;
						state.cardPosMatrix[state.promptCount][33] = 6;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][8] = byRank[2][i + 1];
						state.cardPosMatrix[state.promptCount][9] = byRank[1][i + 2];
						state.cardPosMatrix[state.promptCount][10] = laik[0];	
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			case 7:				
				// Straights use the same ace mapping: an ace-led former straight counts as rank 1.
				if(formerRank == 14) {
					formerRank = 1;
				}
				
				// Five-rank runs start at 10 at most so they end at the ace. gaps counts the ranks
				// of the run that have no card; each one takes a wild.
				for(i = formerRank + 1; i < 11; i++) {
					int gaps = 0;
					for(j = i; j < i + 5; j++) {
						if(byRank[0][j] == 0) {
							gaps++;
						}
					}
					// No gaps: the first card of each rank, in rank order.
					if(gaps == 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 7;
						state.cardPosMatrix[state.promptCount][33] = 5;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[1][i + 1];
						state.cardPosMatrix[state.promptCount][7] = byRank[1][i + 2];
						state.cardPosMatrix[state.promptCount][8] = byRank[1][i + 3];
						state.cardPosMatrix[state.promptCount][9] = byRank[1][i + 4];
					} else if (gaps == 1 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 7;
						state.cardPosMatrix[state.promptCount][33] = 5;
						// filled walks columns 5 to 9 in rank order, so the wild sits where its
						// missing rank belongs: a run 5 to 9 without a 7 becomes 5, 6, wild, 8, 9.
						// Ranks with several cards give their first id.
						int filled = 0;
						for(j = i; j < i + 5; j++) {
							if(byRank[0][j] == 0) {
								state.cardPosMatrix[state.promptCount][filled + 5] = laik[0];
								filled++;
							} else {
								state.cardPosMatrix[state.promptCount][filled + 5] = byRank[1][j];
								filled++;
							}
						}
						
					} else if (gaps == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 7;
						state.cardPosMatrix[state.promptCount][33] = 5;
						int filled = 0;
						// lai takes laik[0] for the first gap and laik[1] for the second.
						int lai = 0;
						for(j = i; j < i + 5; j++) {
							if(byRank[0][j] == 0) {
								state.cardPosMatrix[state.promptCount][filled + 5] = laik[lai];
								lai++;
								filled++;
							} else {
								state.cardPosMatrix[state.promptCount][filled + 5] = byRank[1][j];
								filled++;
							}
						}
					}
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					if(byRank[0][i] >= 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] == 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
					} else if (byRank[0][i] == 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 8;
						state.cardPosMatrix[state.promptCount][33] = 4;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
						state.cardPosMatrix[state.promptCount][7] = laik[0];
						state.cardPosMatrix[state.promptCount][8] = laik[1];							
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Four-card bombs after a four-card bomb: for each ordinary rank above formerRank,
			// four naturals (the first four ids when more are held), else a trio plus a wild, else
			// a pair plus both wilds.
			case 8:
				if(formerRank != state.scoreArr[0]) {
					//jipai 不用判断
					for(i = formerRank + 1; i < 15; i++) {							
						if(byRank[0][i] > 3 && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 8;
							state.cardPosMatrix[state.promptCount][33] = 4;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
							state.cardPosMatrix[state.promptCount][8] = byRank[4][i];									
						} else if(byRank[0][i] > 2 && i != state.scoreArr[0] && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 8;
							state.cardPosMatrix[state.promptCount][33] = 4;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
							state.cardPosMatrix[state.promptCount][8] = laik[0];	
						} else if(byRank[0][i] > 1 && i != state.scoreArr[0] && cyberix > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 8;
							state.cardPosMatrix[state.promptCount][33] = 4;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = laik[0];
							state.cardPosMatrix[state.promptCount][8] = laik[1];	
						}
					}						
				}
				
				// an equal jipai bomb does not beat a jipai bomb
				if(formerRank != state.scoreArr[0] && byRank[0][state.scoreArr[0]] > 3) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 8;
					state.cardPosMatrix[state.promptCount][33] = 4;
					state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][8] = byRank[4][state.scoreArr[0]];
				} else if (formerRank != state.scoreArr[0] && byRank[0][state.scoreArr[0]] > 2 && cyberix > 0) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 8;
					state.cardPosMatrix[state.promptCount][33] = 4;
					state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][8] = laik[0];							
				} else if (formerRank != state.scoreArr[0] && byRank[0][state.scoreArr[0]] > 1 && cyberix > 1) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 8;
					state.cardPosMatrix[state.promptCount][33] = 4;
					state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
					state.cardPosMatrix[state.promptCount][7] = laik[0];
					state.cardPosMatrix[state.promptCount][8] = laik[1];							
				} 
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// Bombs of five or more cards beat any four-card bomb, so this scan covers
					// every rank from 2: five or more naturals, four naturals plus a wild, or
					// three naturals plus both wilds. Column 33 holds the natural count plus the
					// wilds used.
					if(byRank[0][i] > 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] > 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 1;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						// The wild goes in the column right after the naturals.
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
					} else if (byRank[0][i] > 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 2;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 6] = laik[1];
					}	
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				break;
				
			// Five-card bombs after a five-card bomb follow the same pattern with five slots, and
			// the jipai options come after the ordinary ranks.
			case 9:
				if(formerRank != state.scoreArr[0]) {
					//jipai 不用判断
					for(i = formerRank + 1; i < 15; i++) {							
						if(byRank[0][i] > 4 && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 9;
							state.cardPosMatrix[state.promptCount][33] = 5;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
							state.cardPosMatrix[state.promptCount][8] = byRank[4][i];									
							state.cardPosMatrix[state.promptCount][9] = byRank[5][i];									
						} else if(byRank[0][i] > 3 && i != state.scoreArr[0] && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 9;
							state.cardPosMatrix[state.promptCount][33] = 5;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
							state.cardPosMatrix[state.promptCount][8] = byRank[4][i];
							state.cardPosMatrix[state.promptCount][9] = laik[0];	
						} else if(byRank[0][i] > 2 && i != state.scoreArr[0] && cyberix > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 9;
							state.cardPosMatrix[state.promptCount][33] = 5;
							state.cardPosMatrix[state.promptCount][5] = byRank[1][i];
							state.cardPosMatrix[state.promptCount][6] = byRank[2][i];
							state.cardPosMatrix[state.promptCount][7] = byRank[3][i];
							state.cardPosMatrix[state.promptCount][8] = laik[0];
							state.cardPosMatrix[state.promptCount][9] = laik[1];	
						}
					}	
					
					if(byRank[0][state.scoreArr[0]] > 4) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 9;
						state.cardPosMatrix[state.promptCount][33] = 5;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][8] = byRank[4][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][9] = byRank[5][state.scoreArr[0]];
					} else if (byRank[0][state.scoreArr[0]] > 3 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 9;
						state.cardPosMatrix[state.promptCount][33] = 5;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][8] = byRank[4][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][9] = laik[0];							
					} else if (byRank[0][state.scoreArr[0]] > 2 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = 9;
						state.cardPosMatrix[state.promptCount][33] = 5;
						state.cardPosMatrix[state.promptCount][5] = byRank[1][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][6] = byRank[2][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][7] = byRank[3][state.scoreArr[0]];
						state.cardPosMatrix[state.promptCount][8] = laik[0];
						state.cardPosMatrix[state.promptCount][9] = laik[1];							
					} 
				}
				
				//search melds
				searchMelds(hand, formerType, formerCount, formerCards);
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// In this case the straight-flush rows come before these larger bombs. Only
					// bombs of six or more cards follow: six or more naturals, five plus a wild,
					// or four plus both wilds.
					if(byRank[0][i] > 5) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] > 4 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 1;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
					} else if (byRank[0][i] > 3 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 2;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 6] = laik[1];
					}	
				}
				break;
				
			case 10:
				// Straight flushes above a former straight flush, with the same ace mapping as for
				// straights.
				if(formerRank == 14) {
					formerRank = 1;
				}
				
				// For each of the suit values 1, 2, 4 and 8, every five-rank run above formerRank is
				// tried. A rank with no card of that suit is a gap to be filled by a wild.
				for(i = 0; i < 4; i++) {
					int suit = pow2(i);
					// Rows come suit by suit, and within a suit by the run's lowest rank.
					for(j = formerRank + 1; j < 11; j++) {
						// gaps counts the ranks of the run that have no card of that suit
						int gaps = 0;
						// A rank with no card adds one gap at once; otherwise its stored ids are
						// checked one by one until a card of the wanted suit is found. gaps may
						// reach 3, which ends the run check early and matches none of the branches
						// below.
						for(int k = j; k < j + 5; k++) {
							if(byRank[0][k] != 0) {
								for(int f = 0; f < byRank[0][k]; f++) {
									boolean found = false;
									// byRank holds ids, not positions, so each id is matched back
									// to its card by a linear search of sorted.
									for(int z = 0; z < sorted.size(); z++) {
										if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
											if(((Card)sorted.get(z)).getValue()%16 == suit) {
												found = true;
												break;
											}
											// gaps grows only once the last card of the rank has
											// been checked without a suit match.
											if(f == byRank[0][k] - 1) {
												gaps++;
											}
										}
									}
									if(found == true) {
										break;
									}
								}
								if(gaps > 2) {
									break;
								}
							} else {
								gaps++;
								if(gaps > 2) {
									break;
								}
							}
						}
						// Every rank has a card of the suit, so each column 5 to 9 receives the
						// first matching id of its rank.
						if(gaps == 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 10;
							state.cardPosMatrix[state.promptCount][33] = 5;
							
							int filled = 0;
							for(int k = j; k < j + 5; k++) {
								
								for(int f = 0; f < byRank[0][k]; f++) {
									boolean found = false;
									for(int z = 0; z < sorted.size(); z++) {
										if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
											if(((Card)sorted.get(z)).getValue()%16 == suit) {													
												state.cardPosMatrix[state.promptCount][filled + 5] 
													= ((Card)sorted.get(z)).getId();
												filled++;
												found = true;
												break;
											}
										}
									}
									if(found == true) {
										break;
									}
								}
								
							}
							
						} else if (gaps == 1 && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 10;
							state.cardPosMatrix[state.promptCount][33] = 5;
							
							int filled = 0;
							for(int k = j; k < j + 5; k++) {
								boolean hasSuit = false;
								if(byRank[0][k] != 0) {																
									for(int f = 0; f < byRank[0][k]; f++) {										
										for(int z = 0; z < sorted.size(); z++) {
											if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
												if(((Card)sorted.get(z)).getValue()%16 == suit) {				
													hasSuit = true;
													break;
												}
											}
										}
										if(hasSuit == true) {
											break;
										}
									}
								}
								if(byRank[0][k] != 0 && hasSuit == true) {
									for(int f = 0; f < byRank[0][k]; f++) {
										boolean found = false;
										for(int z = 0; z < sorted.size(); z++) {
											if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
												if(((Card)sorted.get(z)).getValue()%16 == suit) {
													state.cardPosMatrix[state.promptCount][filled + 5] 
														= ((Card)sorted.get(z)).getId();
													filled++;
													found = true;
													break;
												}
											}
										}
										if(found == true) {
											break;
										}
									}																		
								} else {
									state.cardPosMatrix[state.promptCount][filled + 5] = laik[0];
									filled++;
								}									
							}
							
						} else if (gaps == 2 && cyberix > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = 10;
							state.cardPosMatrix[state.promptCount][33] = 5;
							
							int filled = 0;
							int lai = 0;
							for(int k = j; k < j + 5; k++) {
								boolean hasSuit = false;
								if(byRank[0][k] != 0) {																
									for(int f = 0; f < byRank[0][k]; f++) {										
										for(int z = 0; z < sorted.size(); z++) {
											if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
												if(((Card)sorted.get(z)).getValue()%16 == suit) {				
													hasSuit = true;
													break;
												}
											}
										}
										if(hasSuit == true) {
											break;
										}
									}
								}
								if(byRank[0][k] != 0 && hasSuit == true) {
									for(int f = 0; f < byRank[0][k]; f++) {
										boolean found = false;
										for(int z = 0; z < sorted.size(); z++) {
											if(((Card)sorted.get(z)).getId() == byRank[f + 1][k]) {
												if(((Card)sorted.get(z)).getValue()%16 == suit) {
													state.cardPosMatrix[state.promptCount][filled + 5] 
														= ((Card)sorted.get(z)).getId();
													filled++;
													found = true;
													break;
												}
											}
										}
										if(found == true) {
											break;
										}
									}																		
								} else {
									state.cardPosMatrix[state.promptCount][filled + 5] = laik[lai];
									lai++;
									filled++;
								}									
							}								
						}
					}						
				}
				
				//炸弹
				for(i = 2; i < 15; i++) {
					// Only bombs of six or more cards beat a straight flush, since their types
					// start at 11 and a five-card bomb is type 9; the options match the
					// larger-bomb scan of the five-card case.
					if(byRank[0][i] > 5) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] > 4 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 1;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
					} else if (byRank[0][i] > 3 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 2;
						
						if(byRank[0][i] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][1] + 4;
						} else if(byRank[0][i] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
						}
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 6] = laik[1];
					}	
				}
				break;
				
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				// Six- to ten-card bombs after a bomb of the same size. The jipai rank is handled
				// after the loop, and a jipai former bomb goes straight to the larger sizes.
				if(formerRank != state.scoreArr[0]) {
					for (i = formerRank + 1; i < 15; i++) {
						// Bombs of formerType - 5 cards: formerType 11 is six cards and formerType 15 is
						// ten. Example formerType = 12: seven natural cards, six plus one wild, or five plus two wilds.
						if(byRank[0][i] > formerType - 6 && i != state.scoreArr[0]) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							// Row type is formerType itself with formerType - 5 cards, taken from
							// the rank's first slots.
							state.cardPosMatrix[state.promptCount][0] = formerType;
							state.cardPosMatrix[state.promptCount][33] = formerType - 5;
							for(j = 0; j < formerType - 5; j++) {
								state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
							}								
						} else if (byRank[0][i] > formerType - 7 
							&& i != state.scoreArr[0] && cyberix > 0) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = formerType;
							state.cardPosMatrix[state.promptCount][33] = formerType - 5;
							
							// One slot short of the size, then the wild in the last column.
							for(j = 0; j < formerType - 5 - 1; j++) {
								state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
							}
							// formerType + 5 - 5 - 1 is the last of the formerType - 5 slots that start at
							// column 5; for formerType = 11 that is column 10.
							state.cardPosMatrix[state.promptCount][formerType + 5 - 5 - 1] = laik[0];
						} else if (byRank[0][i] > formerType - 8 
							&& i != state.scoreArr[0] && cyberix > 1) {
							state.promptCount++;
							if(state.promptCount >= 30) {
								return;
							}
							state.cardPosMatrix[state.promptCount][0] = formerType;
							state.cardPosMatrix[state.promptCount][33] = formerType - 5;
							
							// Two slots short, then laik[0] and laik[1] in the last two columns.
							for(j = 0; j < formerType - 5 - 2; j++) {
								state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
							}
							state.cardPosMatrix[state.promptCount][formerType + 5 - 5 - 2] = laik[0];
							state.cardPosMatrix[state.promptCount][formerType + 5 - 5 - 1] = laik[1];
						}
					}
					
					// Jipai bomb of the same size: formerType - 5 naturals, or one fewer plus the
					// first wild; no two-wild option is built.
					if(byRank[0][state.scoreArr[0]] > formerType - 6) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = formerType;
						state.cardPosMatrix[state.promptCount][33] = formerType - 5;
						for(j = 0; j < formerType - 5; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][state.scoreArr[0]];
						}
					} else if (byRank[0][state.scoreArr[0]] > formerType - 7 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][0] = formerType;
						state.cardPosMatrix[state.promptCount][33] = formerType - 5;
						
						for(j = 0; j < formerType - 5 - 1; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][state.scoreArr[0]];
						}
						state.cardPosMatrix[state.promptCount][formerType + 5 - 5 - 1] = laik[0];
					}
				}
				
				// Larger bombs of any rank: more naturals than the former size, or exactly that
				// size plus one wild, or one fewer plus both wilds, each giving one more card than
				// the former. Example formerType 12 (seven cards): eight naturals, seven plus a
				// wild, or six plus two wilds, all type 13.
				for(i = 2; i < 15; i++) {
					if(byRank[0][i] > formerType - 5) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
						
						// Type is card count + 5 here because every size reached is six or more.
						state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;							
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
					} else if (byRank[0][i] > formerType - 6 && cyberix > 0) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 1;
						
						state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5 + 1;
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
					} else if (byRank[0][i] > formerType - 7 && cyberix > 1) {
						state.promptCount++;
						if(state.promptCount >= 30) {
							return;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][i] + 2;
						
						state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5 + 2;
						
						for(j = 0; j < byRank[0][i]; j++) {
							state.cardPosMatrix[state.promptCount][j + 5] = byRank[j + 1][i];
						}
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 5] = laik[0];
						state.cardPosMatrix[state.promptCount][byRank[0][i] + 6] = laik[1];
					}
				}
				break;
				
			// Other former types add nothing here, but the joker-bomb check below still runs.
			default:
				break;
			}
			
			// The joker bomb is appended after every case that did not hit the row limit, using
			// the first two ids of ranks 15 and 16.
			if(hasAllJokers(hand)) {
				state.promptCount++;
				if(state.promptCount >= 30) {
					return;
				}
				state.cardPosMatrix[state.promptCount][33] = 4;
				state.cardPosMatrix[state.promptCount][0] = 16;
				state.cardPosMatrix[state.promptCount][5] = byRank[1][15];
				state.cardPosMatrix[state.promptCount][6] = byRank[2][15];
				state.cardPosMatrix[state.promptCount][7] = byRank[1][16];
				state.cardPosMatrix[state.promptCount][8] = byRank[2][16];				
			}			
		} catch(Exception e) {
			// Any exception ends the search; rows already written and promptCount are kept as they
			// stand.
			Logger.log("Exception in anHuipromptSearch err:" + e.toString());
		}
		
	}
	
	/**
	 * True only when exactly four cards in the hand have a rank above 14; fewer or more give
	 * false.
	 */
	private static boolean hasAllJokers(OwnCardHand hand){
		boolean bResult = false;
		int jokerCount = 0;
		for (int i = 0; i < hand.getCount(); i++) {
			if (hand.getCards().get(i).getValue()
				/ 256 % 256 > 14){
				jokerCount++;
			}				
		}
		
		if(4 == jokerCount) {
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * Appends straight-flush rows (type 10) built from the whole hand without regard to the former
	 * play: first the ace-low run A to 5 for each suit, then every run starting at 2 to 10 for
	 * each suit. A run is offered when the wilds held, at most two, can fill its ranks missing
	 * that suit. It re-sorts a copy of the hand and works with list positions, reading ids back
	 * from sorted when writing rows.
	 */
	private void searchMelds(OwnCardHand hand, int formerType, int formerCount, int[] formerCards) {
		int gaps = 0;
		int formerRank = 0;
		int[] laik = new int[2];
		// byRank[0][rank] counts natural cards and byRank[1][rank] holds the position in sorted of
		// the first one; index 1 is filled later as a copy of the ace entry.
		int[][] byRank = new int[2][18];
		LinkedList sorted = new LinkedList(hand.getCards());
		sortTiles(sorted, sorted.size());
		
		for(int i = 0; i < 2; i++) {
			for(int j = 2; j < 17; j++) {
				byRank[i][j] = 0;
			}
		}
		
		// laik holds list positions of the wild cards, byRank[1] the first position of each rank
		laik[0] = -1;
		laik[1] = -1;
		int cyberix = 0;
		for(int i = 0; i < sorted.size(); i++) {
			int rank = ((Card)sorted.get(i)).getValue()/256%256;
			if(rank == state.scoreArr[0] && ((Card)sorted.get(i)).getValue()%16 == 4) {
				cyberix++;
				if(laik[0] == -1) {
					laik[0] = i;
				} else {
					laik[1] = i;
				}				
			} else {
				// The first card seen of a rank records its position; later ones only raise the
				// count.
				if(byRank[0][rank] == 0){
					byRank[1][rank] = i;
				}
				byRank[0][rank]++;	
			}
		}

		// lead rank of the former play; not used below
		for(int i = 0; i < formerCount; i++) {
			int rank = formerCards[i]/256%256;
			if(rank != state.scoreArr[0] || formerCards[i]%16 != 4) {
				formerRank = rank - i;
				break;
			}
		}
		
		// Rank 1 mirrors the ace, so the ace-low pass can treat A, 2, 3, 4, 5 as ranks 1 to 5 and
		// reach the aces at their real positions.
		byRank[0][1] = byRank[0][14];
		byRank[1][1] = byRank[1][14];
		
		// Ace-low pass: for each suit value 1, 2, 4 and 8 the gaps among ranks 1 to 5 are counted,
		// stopping once they pass two.
		for(int q = 0; q < 4; q++) {
			int suit = pow2(q);
			gaps = 0;
			for(int o = 1; o < 6; o++) {				
				if(byRank[0][o] != 0) {
					// Same-rank cards are contiguous after sortTiles, so a rank's cards occupy
					// positions byRank[1][o] through byRank[1][o] + byRank[0][o] - 1.
					for(int f = byRank[1][o];	f < byRank[1][o] + byRank[0][o]; f++) {
						if(((Card)sorted.get(f)).getValue()%16 == suit) {
							break;
						}
						if(f == byRank[1][o] + byRank[0][o] - 1) {
							gaps++;
						}
					}
				} else {
					gaps++;					
				}
				
				if(gaps <= 2) {
					continue;
				}
				break;
			}
			
			if(gaps == 0) {
				state.promptCount++;
				if(state.promptCount >= 30) {
					return;
				}
				state.cardPosMatrix[state.promptCount][0] = 10;
				state.cardPosMatrix[state.promptCount][33] = 5;
				// Column p + 5 takes the first card of rank p + 1 with the suit; with no gaps
				// every rank has one, so columns 5 to 9 are all set.
				for(int p = 0; p < 5; p++) {
					for(int w = byRank[1][p + 1];	w < byRank[1][p + 1] + byRank[0][p + 1];	w++) {
						if(((Card)sorted.get(w)).getValue()%16 == suit) {
							state.cardPosMatrix[state.promptCount][p + 5] = ((Card)sorted.get(w)).getId();
							break;
						}
					}
				}
					
			} else if (gaps == 1 && cyberix > 0) {
				state.promptCount++;
				if(state.promptCount >= 30) {
					return;
				}
				state.cardPosMatrix[state.promptCount][0] = 10;
				state.cardPosMatrix[state.promptCount][33] = 5;
				
				// Ranks are written from the ace up, each taking its first card of the suit or, at
				// the one gap, the first wild.
				int filled = 0;
				for(int k = 1; k < 6; k++) {
					boolean hasSuit = false;
					if(byRank[0][k] != 0) {
						for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
							if(((Card)sorted.get(f)).getValue()%16 == suit) {
								hasSuit = true;
								break;
							}
						}								
					}
					
					if(byRank[0][k] != 0 && hasSuit == true) {
						for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
							if(((Card)sorted.get(f)).getValue()%16 == suit) {
								state.cardPosMatrix[state.promptCount][filled + 5] 
									= ((Card)sorted.get(f)).getId();
								filled++;
								break;
							}							
						}
						
					} else {
						// laik holds list positions in this method, so the wild's id is read back
						// from sorted.
						state.cardPosMatrix[state.promptCount][filled + 5] = ((Card)sorted.get(laik[0])).getId();
						filled++;
					}										
				}					
				
			} else if (gaps == 2 && cyberix > 1) {
				state.promptCount++;
				if(state.promptCount >= 30) {
					return;
				}
				state.cardPosMatrix[state.promptCount][0] = 10;
				state.cardPosMatrix[state.promptCount][33] = 5;
				
				// Wilds fill the two gaps in rank order, laik[0] first.
				int lai = 0;
				int filled = 0;
				for(int k = 1; k < 6; k++) {
					boolean hasSuit = false;
					if(byRank[0][k] != 0) {
						for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
							if(((Card)sorted.get(f)).getValue()%16 == suit) {
								hasSuit = true;
								break;
							}
						}
					}
					
					if(byRank[0][k] != 0 && hasSuit == true) {
						
						for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
							if(((Card)sorted.get(f)).getValue()%16 == suit) {
								state.cardPosMatrix[state.promptCount][filled + 5] 
									= ((Card)sorted.get(f)).getId();
								filled++;
								break;
							}							
						}
						
					} else {
						state.cardPosMatrix[state.promptCount][filled + 5] = ((Card)sorted.get(laik[lai])).getId();
						lai++;
						filled++;
					}	
					
				}
				
			}			
		}
		
		// Second pass: runs from 2-6 up to 10-A for each suit, counted the same way; ranks up to
		// 14 are read, and the ace-low run was handled above.
		for(int i = 0; i < 4; i++) {
			int suit = pow2(i);
			for(int j = 2; j < 11; j++) {
				gaps = 0;
				for(int k = j; k < j + 5; k++) {
					if(byRank[0][k] != 0) {						
						for(int f = byRank[1][k]; f < byRank[1][k] + byRank[0][k]; f++) {							
							if(((Card)sorted.get(f)).getValue()%16 == suit) {
								break;
							}
							if(f == byRank[1][k] + byRank[0][k] - 1) {
								gaps++;
							}
						}
						if(gaps > 2) {
							break;
						}						
					} else {
						gaps++;
						if(gaps > 2) {
							break;
						}
					}
				}
				
				// Columns follow rank order through filled; each rank gives its first card of the
				// suit.
				if(gaps == 0) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 10;
					state.cardPosMatrix[state.promptCount][33] = 5;
					
					int filled = 0;
					for(int w = j; w < j + 5; w++) {
						for(int q = byRank[1][w]; q < byRank[1][w] + byRank[0][w];	q++) {
							if(((Card)sorted.get(q)).getValue()%16 == suit) {
								state.cardPosMatrix[state.promptCount][filled + 5] = ((Card)sorted.get(q)).getId();
								filled++;
								break;
							}
						}
					}
						
				} else if (gaps == 1 && cyberix > 0) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 10;
					state.cardPosMatrix[state.promptCount][33] = 5;
					
					int filled = 0;
					for(int k = j; k < j + 5; k++) {
						boolean hasSuit = false;
						if(byRank[0][k] != 0) {
							for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
								if(((Card)sorted.get(f)).getValue()%16 == suit) {
									hasSuit = true;
									break;
								}
							}								
						}
						
						if(byRank[0][k] != 0 && hasSuit == true) {
							for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
								if(((Card)sorted.get(f)).getValue()%16 == suit) {
									state.cardPosMatrix[state.promptCount][filled + 5] 
										= ((Card)sorted.get(f)).getId();
									filled++;
									break;
								}							
							}
							
						} else {
							state.cardPosMatrix[state.promptCount][filled + 5] = ((Card)sorted.get(laik[0])).getId();
							filled++;
						}									
					}
					
				} else if (gaps == 2 && cyberix > 1) {
					state.promptCount++;
					if(state.promptCount >= 30) {
						return;
					}
					state.cardPosMatrix[state.promptCount][0] = 10;
					state.cardPosMatrix[state.promptCount][33] = 5;
					
					int lai = 0;
					int filled = 0;
					for(int k = j; k < j + 5; k++) {
						
						boolean hasSuit = false;
						if(byRank[0][k] != 0) {
							for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
								if(((Card)sorted.get(f)).getValue()%16 == suit) {
									hasSuit = true;
									break;
								}
							}
						}
						
						if(byRank[0][k] != 0 && hasSuit == true) {
							
							for(int f = byRank[1][k];	f < byRank[1][k] + byRank[0][k];	f++) {
								if(((Card)sorted.get(f)).getValue()%16 == suit) {
									state.cardPosMatrix[state.promptCount][filled + 5] 
										= ((Card)sorted.get(f)).getId();
									filled++;
									break;
								}							
							}
							
						} else {
							state.cardPosMatrix[state.promptCount][filled + 5] = ((Card)sorted.get(laik[lai])).getId();
							lai++;
							filled++;
						}						
								
					}
						
				}				
			}
			
		}
	}

	/**
	 * Checks whether the selected cards form a valid hand and returns its type.
	 * Wild cards (jipai rank with suit 4) are moved to the end of cards; the rank of
	 * the hand is kept in topRank and the values the wild cards stand for in
	 * state.sortOrder. Types: 0 illegal, 1 single, 2 pair, 3 trio, 4 trio with pair,
	 * 5 two consecutive trios, 6 three consecutive pairs, 7 straight, 8 four-card bomb,
	 * 9 five-card bomb, 10 straight flush, 11-15 six- to ten-card bombs, 16 joker bomb.
	 *
	 * @param itemCount number of selected cards
	 * @param cards the selected cards
	 * @return the hand type
	 */
	public final int evaluateHand(int itemCount, int[] cards) {
		// ranks has room for 27 cards, the largest count the switch below names.
		int[] ranks = new int[27];
		boolean sameRank = false;
		// handType also serves as the swap temporary in the two loops below; every switch branch
		// sets it before it is returned.
		int handType = 0;
		int swap = 0;
		int wildCount = 0;

		for(byte y = 0; y < 27; y++) {
			ranks[y] = 0;
		}

		//sort和计算出鬼牌张数，鬼牌个数为wildCount
		for(byte y = (byte)(itemCount - 1); y >= 0; y--) {
			if(cards[y]/256%256 == state.scoreArr[0] && cards[y]%16 == 4) {
				wildCount++;
				handType = cards[y];
				cards[y] = cards[itemCount - wildCount];
				cards[itemCount - wildCount] = handType;
			}

			if(wildCount == 2) {
				break;
			}
		}

		// ranks holds the ranks of the non-wild cards. It is sorted ascending below together with
		// cards, so ranks[k] is always the rank of cards[k].
		if(itemCount - wildCount > 0) {
			// ranks is filled only for natural cards; the slots from itemCount - wildCount on stay
			// 0, so any comparison with a wild's slot fails.
			for(byte y = 0; y < itemCount - wildCount; y++) {
				ranks[y] = cards[y]/256%256;
			}
		}

		// Bubble sort of the natural cards by rank, ascending, with cards swapped in step; equal
		// ranks keep their given order.
		if(itemCount - wildCount > 1) {
			for(byte y = 0; y < itemCount - wildCount - 1; y++) {
				for(byte x = 0; x < itemCount - wildCount - y - 1; x++) {
					if(ranks[x] > ranks[x + 1]) {
						handType = ranks[x];
						ranks[x] = ranks[x + 1];
						ranks[x + 1] = handType;
						handType = cards[x];
						cards[x] = cards[x + 1];
						cards[x + 1] = handType;
					}
				}
			}
		}
		
		Logger.log("选中的牌中的赖子数目有: " + wildCount);

		// Each count is read in its own case. Where wilds are used, cards ends in play order and
		// sortOrder[k] gives what the k-th wild stands for: a copy of a natural card's code, or a
		// value of the form rank*256 + suit.
		switch(itemCount) {
			// A lone wild is read as a jipai single; ranks[0] stays 0 then, and sortOrder[0] holds
			// the wild's own code.
			case 1:
				topRank = ranks[0];
				if(wildCount == 1) {
					topRank = state.scoreArr[0];
					state.sortOrder[0] = cards[0];
				}
				handType = 1;
				break;
			case 2:
				handType = 0;
				if(ranks[0] == ranks[1]) {
					handType = 2;
					topRank = ranks[0];
				}
				
				// A natural card below 15 plus one wild pairs at that rank; a joker with a wild is
				// not a pair.
				if(wildCount == 1 && ranks[0] < 15) {
					handType = 2;
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
				}
				
				// Two wilds alone pair at the jipai rank.
				if(wildCount == 2) {
					handType = 2;
					topRank = state.scoreArr[0];
					state.sortOrder[0] = cards[0];
					state.sortOrder[1] = cards[0];
				}
				break;
				
			case 3:
				handType = 0;
				if(ranks[0] == ranks[1]
					&& ranks[0] == ranks[2]) {
					handType = 3;
					topRank = ranks[0];
				}
				
				// A natural pair below 15 plus one wild, or any natural card below 15 plus two
				// wilds, is a trio of that rank.
				if(wildCount == 1
					&& ranks[0] == ranks[1]
					    && ranks[0] < 15) {
					handType = 3;
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
				}
				
				if(wildCount == 2
					&& ranks[0] < 15) {
					handType = 3;
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
					state.sortOrder[1] = cards[0];
				}
				break;
			
			// Four cards: joker bomb first, then bombs with wilds and finally a natural bomb; a
			// later match overwrites an earlier type.
			case 4:
			    handType = 0;
			    //joker bomb判断
			    if(ranks[0] > 14 && ranks[1] > 14 && ranks[2] > 14 && ranks[3] > 14) {
			    	handType = 16;
			    	topRank = 15;
			    }
			    
			    //炸弹判断
			    if(wildCount == 1
			    	&& ranks[0] == ranks[1]
			    	&& ranks[0] == ranks[2]) {
			    	handType = 8;
			    	topRank = ranks[0];
			    	state.sortOrder[0] = cards[0];
			    }
			    
			    if(wildCount == 2
			    	&& ranks[0] < 15
			    	&& ranks[0] == ranks[1]) {
			    	handType = 8;
			    	topRank = ranks[0];
			    	state.sortOrder[0] = cards[0];
			    	state.sortOrder[1] = cards[0];
			    }
			    
			    //炸弹判断
			    if(ranks[0] == ranks[1]
			        && ranks[0] == ranks[2]
			        && ranks[0] == ranks[3]) {
			        handType = 8;
			        topRank = ranks[0];
			    	
			    }
				break;
				
			// Five cards are tried as a five-card bomb, then as a trio with a pair, then as a
			// straight; the first reading that fits ends the case. In every trio-with-pair reading
			// the trio is moved to positions 0 to 2 and the pair to 3 and 4.
			case 5:
				handType = 0;
				
				//只有一个赖子，判断是否能组成炸弹
				if(wildCount == 1
					&& ranks[0] == ranks[1]
					    && ranks[0] == ranks[2]
					        && ranks[0] == ranks[3]) {
					handType = 9;
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
					break;
				}
				
				//判断两个赖子
				if(wildCount == 2
					&& ranks[0] == ranks[1]
					    && ranks[0] == ranks[2]) {			        
					handType = 9;
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
					state.sortOrder[1] = cards[0];
					break;
				}
				
				//正常判断
				if(ranks[0] == ranks[1]
	                 && ranks[0] == ranks[2]
					     && ranks[0] == ranks[3]
					         && ranks[0] == ranks[4]) {
					handType = 9;
					topRank = ranks[0];
					break;
				}
				
				//判断一个赖子是否可以组成gourd
				if(wildCount == 1
					&& (( ranks[0] == ranks[1]
					    && ranks[0] == ranks[2]
					        && ranks[3] < 15 )
					|| ( ranks[1] == ranks[2]
					    && ranks[1] == ranks[3]))) {
					// One wild completes a trio with pair. The middle rank of the four sorted
					// cards is always the trio's rank: both 5,5,5,9 and 5,9,9,9 give ranks[1].
					topRank = ranks[1];
					handType = 4;
					
					// With 5,5,5,9 the wild pairs the 9 and already sits after it; with 5,9,9,9 it
					// pairs the 5, which is swapped with the last 9 to give 9,9,9,5,wild.
					if(ranks[0] == ranks[1]) {
						state.sortOrder[0] = cards[3];
						break;
					}
					
					state.sortOrder[0] = cards[0];
					swap = cards[0];
					cards[0] = cards[3];
					cards[3] = swap;
					break;						
				} 

				//两对加一个赖子
				if (wildCount == 1
					&& ranks[0] < 15 
					&& ranks[0] == ranks[1]
					    && ranks[2] == ranks[3]) {
					handType = 4;
					// Two pairs plus a wild: the wild joins the upper pair unless that pair is
					// jokers or the lower pair is the jipai rank. Example 5,5,9,9,W with jipai not
					// 5: topRank 9, and the swaps give 9,9,W,5,5.
					if(ranks[2] <= 14 && ranks[0] != state.scoreArr[0]) {
						topRank = ranks[2];
						state.sortOrder[0] = cards[2];
						swap = cards[4];
						cards[4] = cards[2];
						cards[2] = swap;
						swap = cards[0];
						cards[0] = cards[3];
						cards[3] = swap;
						swap = cards[1];
						cards[1] = cards[4];
						cards[4] = swap;
						break;
					}
					// Otherwise the wild joins the lower pair: 5,5,W,9,9 with topRank 5.
					topRank = ranks[0];
					state.sortOrder[0] = cards[0];
					swap = cards[2];
					cards[2] = cards[4];
					cards[4] = swap;
					break;
				}
				
				//两个赖子组成gourd
				if (wildCount == 2
					&& ((ranks[0] == ranks[1] && ranks[2] < 15) || ranks[1] == ranks[2])) {
					handType = 4;
					// Pair plus single with two wilds: both wilds join the single unless the pair
					// is the jipai rank. Example 5,5,9,W,W gives topRank 9 and the order
					// 9,W,W,5,5.
					if(ranks[2] < 15 && ranks[0] == ranks[1] && ranks[0] != state.scoreArr[0]) {
						topRank = ranks[2];
						state.sortOrder[0] = cards[2];
						state.sortOrder[1] = cards[2];
						swap = cards[0];
						cards[0] = cards[2];
						cards[2] = swap;
						swap = cards[1];
						cards[1] = cards[3];
						cards[3] = swap;
						swap = cards[2];
						cards[2] = cards[4];
						cards[4] = swap;
						break;
					}
					// With a jipai pair j,j and a single 9, one wild completes the jipai trio and
					// the other pairs the 9; the cards end as j, j, W, W, 9 with topRank the jipai
					// rank.
					if(ranks[2] < 15 && ranks[0] == ranks[1] && ranks[0] == state.scoreArr[0]) {
						topRank = ranks[0];
						state.sortOrder[0] = cards[0];
						state.sortOrder[1] = cards[2];
						swap = cards[2];
						cards[2] = cards[4];
						cards[4] = swap;
						break;
					}
					// Single plus pair: one wild completes a trio with the pair and the other
					// pairs the single, unless the single is the jipai rank or the pair is jokers.
					// Example 5,9,9,W,W gives 9,9,W,5,W with topRank 9; the other branch gives
					// 5,W,W,9,9 with topRank 5.
					if(ranks[1] == ranks[2]) {
						if(ranks[1] <= 14 && ranks[0] != state.scoreArr[0]) {
							topRank = ranks[1];
							state.sortOrder[0] = cards[1];
							state.sortOrder[1] = cards[0];
							swap = cards[0];
							cards[0] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
							break;
						}
						
						topRank = ranks[0];
						state.sortOrder[0] = cards[0];
						state.sortOrder[1] = cards[0];
						swap = cards[1];
						cards[1] = cards[3];
						cards[3] = swap;
						swap = cards[2];
						cards[2] = cards[4];
						cards[4] = swap;
						break;
					}
					break;
				}
				
				//不带赖子的gourd
				if(ranks[0] == ranks[1] && ranks[3] == ranks[4]
					&& (ranks[2] == ranks[0] || ranks[2] == ranks[3])) {
					// The middle card of five sorted ranks always belongs to the trio. For
					// 5,5,9,9,9 the swaps bring the 9s forward: 9,9,9,5,5.
					topRank = ranks[2];
					handType = 4;
					if(ranks[2] == ranks[3]) {
						swap = cards[0];
						cards[0] = cards[3];
						cards[3] = swap;
						swap = cards[1];
						cards[1] = cards[4];
						cards[4] = swap;
					}
					break;
				}
				
				//sequence with one wild card
				if (wildCount == 1 && ranks[0] != ranks[1] && ranks[0] != ranks[2] && ranks[0] != ranks[3] 
					&& ranks[1] != ranks[2] && ranks[1] != ranks[3] && ranks[2] != ranks[3]
					    && ranks[3] < 15) {
					// One wild with four distinct natural ranks below 15 can only be a straight,
					// or a straight flush when the four naturals share a suit.
					byte sameSuit = 0;
					if ((cards[0]%16 == cards[1]%16)
					    && (cards[0]%16 == cards[2]%16)
					    	&& (cards[0]%16 == cards[3]%16)) {
						sameSuit = 1;
					}
					
					// Four consecutive ranks: the wild extends the run at the top, or at the
					// bottom when the top is an ace. J,Q,K,A gives topRank 10 and the swaps move
					// the wild to the front: W,J,Q,K,A.
					if ((ranks[3] - ranks[0]) == 3){
						if (sameSuit != 0) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						if (ranks[3] == 14) {
							topRank = ranks[0] - 1;
							state.sortOrder[0] = (ranks[0] - 1)*256 + cards[0]%16;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
							swap = cards[1];
							cards[1] = cards[0];
							cards[0] = swap;
						} else {
							topRank = ranks[0];
							// Example 5,6,7,8: the wild stands for 9 in the first card's suit and
							// stays last; topRank 5.
							state.sortOrder[0] = (ranks[3] + 1)*256 + cards[0]%16;
						}							
						break;
					}
					
					// A span of 4 means one gap inside the run, and the sums locate it. 5,6,8,9
					// has 14 = 14, so the gap is ranks[1] + 1 = 7. 5,6,7,9 has 14 > 13, so the gap is
					// ranks[2] + 1 = 8. 5,7,8,9 has 14 < 15, so the gap is ranks[0] + 1 = 6.
					if ((ranks[3] - ranks[0]) == 4) {
						if (sameSuit != 0) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						// In each branch the wild is moved into the gap so the cards read in run
						// order: 5,6,8,9,W becomes 5,6,W,8,9.
						topRank = ranks[0];
						if (ranks[0] + ranks[3] == ranks[1] + ranks[2]) {
							state.sortOrder[0] = (ranks[1] + 1)*256 + cards[0]%16;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
						} else if (ranks[0] + ranks[3] > ranks[1] + ranks[2]) {
							state.sortOrder[0] = (ranks[2] + 1)*256 + cards[0]%16;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
						} else if (ranks[0] + ranks[3] < ranks[1] + ranks[2]) {
							state.sortOrder[0] = (ranks[0] + 1)*256 + cards[0]%16;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
						}
						break;
					}
					
					// Ace-low run from three of the ranks 2 to 5 and an ace, topRank 1. The tests
					// find the missing rank (ranks[0] != 2 means the 2 is missing), and each
					// branch reorders the cards to A, 2, 3, 4, 5 with the wild in that place:
					// 3,4,5,A,W becomes A,W,3,4,5.
					if (ranks[3] == 14 && ranks[2] < 6) {
						if (sameSuit != 0) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						topRank = 1;
						if (ranks[0] != 2) {
							state.sortOrder[0] = (cards[0])%16 + 512;
							swap = cards[0];
							cards[0] = cards[3];
							cards[3] = swap;
						    swap = cards[1];
						    cards[1] = cards[4];
						    cards[4] = swap;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
						} else if (ranks[0] == 2 && ranks[1] != 3) {
							state.sortOrder[0] = (cards[0])%16 + 768;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
							swap = cards[0];
							cards[0] = cards[3];
							cards[3] = swap;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;								
						} else if(ranks[1] == 3 && ranks[2] != 4) {
							state.sortOrder[0] = (cards[0])%16 + 1024;
							swap = cards[0];
							cards[0] = cards[3];
							cards[3] = swap;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
						} else if(ranks[3] != 5) {
							state.sortOrder[0] = (cards[0])%16 + 1280;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
							swap = cards[1];
							cards[1] = cards[0];
							cards[0] = swap;
						}
						break;
					}
					
					// Four distinct ranks that fit none of these runs are illegal.
					handType = 0;
					break;
				}
				
				//sequence with two wild cards
				if (wildCount == 2 && ranks[0] != ranks[1] && ranks[0] != ranks[2] && ranks[1] != ranks[2]
				           && ranks[2] < 15) {
					// Two wilds with three distinct natural ranks below 15: the same straight
					// readings, with the wilds filling the ranks the naturals leave open.
					boolean sameSuit = false;
					if ((cards[0]%16 == cards[1]%16)
					    && (cards[0]%16 == cards[2]%16)) {
						sameSuit = true;
					}
					
					// Three consecutive ranks. Top ace: both wilds go below, so Q,K,A gives
					// topRank 10 and W,W,Q,K,A. Top king: one wild below and one above, so J,Q,K
					// gives topRank 10 and W,J,Q,K,W. Otherwise both go above: 5,6,7 gives topRank
					// 5.
					if ((ranks[2] - ranks[0]) == 2) {
						if (sameSuit) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						if (ranks[2] == 14) {
							topRank = ranks[0] - 2;
							state.sortOrder[0] = (ranks[0] - 2)*256 + cards[0]%16;
							state.sortOrder[1] = (ranks[0] - 1)*256 + cards[0]%16;
							
							swap = cards[3];
							cards[3] = cards[0];
							cards[0] = swap;
							
							swap = cards[4];
							cards[4] = cards[1];
							cards[1] = swap;
							
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;

						} else if (ranks[2] == 13) {
							topRank = ranks[0] - 1;
							state.sortOrder[0] = (ranks[0] - 1)*256 + cards[0]%16;
							state.sortOrder[1] = cards[0]%16 + 3584;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
							swap = cards[1];
							cards[1] = cards[0];
							cards[0] = swap;
						} else {
							topRank = ranks[0];
							state.sortOrder[0] = (ranks[2] + 1)*256 + cards[0]%16;
							state.sortOrder[1] = (ranks[2] + 2)*256 + cards[0]%16;
						}
					
						break;
					}					
					
					// One inner gap plus one end. Ace on top: one wild below the lowest card and
					// one in the gap, so J,Q,A takes 10 and K with topRank 10. Otherwise one in
					// the gap and one above the top, so 5,6,8 takes 7 and 9 with topRank 5.
					if ((ranks[2] - ranks[0]) == 3) {
						if (sameSuit) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						if (ranks[2] == 14) {
							topRank = ranks[0] - 1;
							state.sortOrder[0] = (ranks[0] - 1)*256 + cards[0]%16;
							if (ranks[1] == ranks[0] + 1) {
								state.sortOrder[1] = (ranks[2] - 1)*256 + cards[0]%16;
								swap = cards[3];
								cards[3] = cards[0];
								cards[0] = swap;
								swap = cards[3];
								cards[3] = cards[1];
								cards[1] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
								swap = cards[4];
								cards[4] = cards[3];
								cards[3] = swap;
							} else if (ranks[1] == ranks[0] + 2) {
								state.sortOrder[1] = (ranks[0] + 1)*256 + cards[0]%16;
								swap = cards[3];
								cards[3] = cards[0];
								cards[0] = swap;
								swap = cards[3];
								cards[3] = cards[1];
								cards[1] = swap;
								swap = cards[4];
								cards[4] = cards[2];
								cards[2] = swap;
							}
						
						} else {
							topRank = ranks[0];
							state.sortOrder[1] = (ranks[2] + 1)*256 + cards[0]%16;
							if (ranks[1] == ranks[0] + 1) {
								state.sortOrder[0] = (ranks[1] + 1)*256 + cards[0]%16;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
							} else if (ranks[1] == ranks[0] + 2) {
								state.sortOrder[0] = (ranks[1] - 1)*256 + cards[0]%16;
								swap = cards[3];
								cards[3] = cards[2];
								cards[2] = swap;
								swap = cards[2];
								cards[2] = cards[1];
								cards[1] = swap;
							}
						}
						break;
					}
					
					// With a span of 4, both wilds fill gaps inside the run; which ranks they take
					// depends on where ranks[1] sits.
					if ((ranks[2] - ranks[0]) == 4) {
						if (sameSuit) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						topRank = ranks[0];
						// Both gaps inside the run: 5,6,9 takes 7 and 8, 5,8,9 takes 6 and 7, and
						// 5,7,9 takes 6 and 8.
						if (ranks[1] == ranks[0] + 1) {
							state.sortOrder[0] = (ranks[1] + 1)*256 + cards[0]%16;
							state.sortOrder[1] = (ranks[1] + 2)*256 + cards[0]%16;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
						} else if (ranks[2] == ranks[1] + 1) {
							state.sortOrder[0] = (ranks[0] + 1)*256 + cards[0]%16;
							state.sortOrder[1] = (ranks[0] + 2)*256 + cards[0]%16;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
						} else if (ranks[1] == ranks[0] + 2) {
							state.sortOrder[0] = (ranks[1] - 1)*256 + cards[0]%16;
							state.sortOrder[1] = (ranks[1] + 1)*256 + cards[0]%16;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
						} 
						break;
					}
					
					// Ace-low run from two of the ranks 2 to 5 and an ace, topRank 1; each branch
					// covers one pair of present ranks and reorders the cards for it.
					if (ranks[2] == 14 && ranks[1] < 6) {
						if (sameSuit) {
							handType = 10;
						} else {
							handType = 7;
						}
						
						topRank = 1;
						if (ranks[0] == 4) {
							state.sortOrder[0] = (cards[0])%16 + 512;
							state.sortOrder[1] = (cards[0])%16 + 768;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
							swap = cards[0];
							cards[0] = cards[3];
							cards[3] = swap;
						} else if (ranks[0] == 2 && ranks[1] == 5) {
							state.sortOrder[0] = (cards[0])%16 + 768;
							state.sortOrder[1] = (cards[0])%16 + 1024;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
							swap = cards[1];
							cards[1] = cards[4];
							cards[4] = swap;
							swap = cards[0];
							cards[0] = cards[1];
							cards[1] = swap;				
						} else if (ranks[1] == 3) {
							state.sortOrder[0] = (cards[0])%16 + 1024;
							state.sortOrder[1] = (cards[0])%16 + 1280;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
							swap = cards[1];
							cards[1] = cards[0];
							cards[0] = swap;
						} else if (ranks[0] == 3 && ranks[1] == 5) {
							state.sortOrder[0] = (cards[0])%16 + 512;
							state.sortOrder[1] = (cards[0])%16 + 1024;
							swap = cards[0];
							cards[0] = cards[2];
							cards[2] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[1];
							cards[1] = cards[4];
							cards[4] = swap;
						} else if (ranks[0] == 3 && ranks[1] == 4) {
							state.sortOrder[0] = (cards[0])%16 + 512;
							state.sortOrder[1] = (cards[0])%16 + 1280;
							swap = cards[0];
							cards[0] = cards[2];
							cards[2] = swap;
							swap = cards[1];
							cards[1] = cards[3];
							cards[3] = swap;							
						} else if (ranks[0] == 2 && ranks[1] == 4) {
							state.sortOrder[0] = (cards[0])%16 + 768;
							state.sortOrder[1] = (cards[0])%16 + 1280;
							swap = cards[0];
							cards[0] = cards[2];
							cards[2] = swap;
							swap = cards[1];
							cards[1] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[3];
							cards[3] = swap;
						}
						break;
					}
					
					handType = 0;
					break;
				}
				
				//sequence without wild card
				if (ranks[0]+1 == ranks[1] && ranks[0]+2 == ranks[2]
				    && ranks[0]+3 == ranks[3] && (ranks[0]+4 == ranks[4]
				        || (ranks[0] == 2 && ranks[4] == 14))
				        && ranks[4] < 15) {
					boolean sameSuit = false;
					if ((cards[0]%16 == cards[1]%16) && (cards[0]%16 == cards[2]%16)
							&& (cards[0]%16 == cards[3]%16)
							&& (cards[0]%16 == cards[4]%16)) {
						sameSuit = true;
					}
					
					if (sameSuit) {
						handType = 10;
					} else {
						handType = 7;
					}
					
					// The wheel scores 1 and the ace is rotated to the front: 2,3,4,5,A becomes
					// A,2,3,4,5.
					if (ranks[0] == 2 && ranks[4] == 14) {
						topRank = 1;
						swap = cards[4];
						cards[4] = cards[3];
						cards[3] = swap;

						swap = cards[3];
						cards[3] = cards[2];
					    cards[2] = swap;
					    
					    swap = cards[2];
					    cards[2] = cards[1];
					    cards[1] = swap;
					    
					    swap = cards[1];
					    cards[1] = cards[0];
					    cards[0] = swap;
					} else {
						topRank = ranks[0];
					}
					
					break;
				}
				
				handType = 0;
				break;
				
			// Six cards: bombs first, then three consecutive pairs, then two consecutive trios.
			// With one or two wilds, a hand that fails the pair test falls through to the trio
			// test.
			case 6:
				handType = 0;
				
				//六张炸弹
				if(wildCount == 1 && ranks[0] == ranks[1] && ranks[0] == ranks[2] && ranks[0] == ranks[3] && ranks[0] == ranks[4]) {
					handType = 11;
					topRank = ranks[0];
					state.sortOrder[0] = ranks[0]*256 + 4;
					break;
				}
				
				if(wildCount == 2 && ranks[0] == ranks[1] && ranks[0] == ranks[2] && ranks[0] == ranks[3]) {
					handType = 11;
					topRank = ranks[0];
					state.sortOrder[0] = ranks[0]*256 + 4;
					state.sortOrder[1] = ranks[0]*256 + 4;
					break;
				}
				
				if(ranks[0] == ranks[1] && ranks[0] == ranks[2] && ranks[0] == ranks[3] && ranks[0] == ranks[4] && ranks[0] == ranks[5]) {
					handType = 11;
					topRank = ranks[0];
					break;
				}
				
				//三连对
				if(wildCount == 1 && ranks[4] < 15) {
					// no rank may appear more than twice
					boolean pairsOnly = true;
					for(int k = 0; k < 4; k++) {
						int same = 0;
						for(int m = k + 1; m < 5; m++) {
							if(ranks[k] == ranks[m]) {
								same++;
							}
						}
						if(same > 1) {
							pairsOnly = false;
							break;
						}
					}
					
					// Accepted: five naturals spanning three ranks, or an ace-low set built from
					// 2s, 3s and aces.
					if(pairsOnly && (ranks[4] - ranks[0] == 2 || (ranks[3] < 4 && ranks[4] == 14)
						|| (ranks[2] < 4 && ranks[3] == 14 && ranks[4] == 14))) {
						handType = 6;
						// Each ace-low branch reorders the cards to A, A, 2, 2, 3, 3 with the wild
						// in the pair it completes: 2,2,3,3,A,W becomes A,W,2,2,3,3.
						if(ranks[4] == 14 && ranks[2] < 4) {
							topRank = 1;
							if(ranks[3] == 3 && ranks[2] == 3 && ranks[1] == 2 && ranks[0] == 2) {
								state.sortOrder[0] = 3588;
								swap = cards[4];
								cards[4] = cards[0];
								cards[0] = swap;
								swap = cards[5];
								cards[5] = cards[1];
								cards[1] = swap;
								swap = cards[2];
								cards[2] = cards[4];
								cards[4] = swap;
								swap = cards[3];
								cards[3] = cards[5];
								cards[5] = swap;
							} else if(ranks[0] == 2 && ranks[1] == 3) {
								state.sortOrder[0] = 516;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[5];
								cards[5] = swap;
							} else if(ranks[1] == 2 && ranks[2] == 3 && ranks[3] == 14) {
								state.sortOrder[0] = 772;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[4];
								cards[4] = swap;
							}
							break;
						}
						
						topRank = ranks[0];
						// The wild completes whichever rank holds one card. Lowest single:
						// 5,6,6,7,7,W becomes 5,W,6,6,7,7. Middle single: 5,5,6,7,7,W becomes
						// 5,5,6,W,7,7. Top single: the wild is already last.
						if(ranks[0] != ranks[1]) {
							state.sortOrder[0] = ranks[0]*256 + 4;
							swap = cards[5];
							cards[5] = cards[4];
							cards[4] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
							swap = cards[2];
							cards[2] = cards[1];
							cards[1] = swap;
						} else if(ranks[2] != ranks[3]) {
							state.sortOrder[0] = ranks[2]*256 + 4;
							swap = cards[5];
							cards[5] = cards[4];
							cards[4] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
						} else {
							state.sortOrder[0] = ranks[4]*256 + 4;
						}
						break;
					}
				} else if(wildCount == 2) {
					// Same rule as above: no rank may appear more than twice among the four
					// naturals.
					boolean pairsOnly = true;
					for(int k = 0; k < 3; k++) {
						int same = 0;
						for(int m = k + 1; m < 4; m++) {
							if(ranks[k] == ranks[m]) {
								same++;
							}
						}
						if(same > 1) {
							pairsOnly = false;
							break;
						}
					}
					
					// With two wilds the four naturals may span up to three ranks, or form an
					// ace-low set with 2s, 3s and aces.
					if(pairsOnly && (ranks[3] - ranks[0] < 3 || (ranks[3] == 14 && ranks[2] < 4)
						|| (ranks[1] < 4 && ranks[3] == 14 && ranks[2] == 14))) {
						handType = 6;
						// Ace-low branches lay the cards out as A, A, 2, 2, 3, 3 with the wilds in
						// the missing places: 3,3,A,A,W,W becomes A,A,W,W,3,3.
						if(ranks[3] == 14 && ranks[1] < 4) {
							topRank = 1;
							if(ranks[2] == 14 && ranks[0] == 3) {
								state.sortOrder[0] = 516;
								state.sortOrder[1] = 516;
								swap = cards[0];
								cards[0] = cards[2];
								cards[2] = swap;
								swap = cards[1];
								cards[1] = cards[3];
								cards[3] = swap;
								swap = cards[2];
								cards[2] = cards[4];
								cards[4] = swap;
								swap = cards[3];
								cards[3] = cards[5];
								cards[5] = swap;
							} else if(ranks[2] == 14 && ranks[0] == 2 && ranks[1] == 3) {
								state.sortOrder[0] = 516;
								state.sortOrder[1] = 772;
								swap = cards[0];
								cards[0] = cards[2];
								cards[2] = swap;
								swap = cards[1];
								cards[1] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[4];
								cards[4] = swap;
							} else if(ranks[2] == 14 && ranks[1] == 2) {
								// undecided between pairs and trios: store the trio reading
								if(state.formerType == 0) {
									state.outCardInfo[0][0] = 5;
									state.outCardInfo[0][1] = 3588;
									state.outCardInfo[0][2] = 516;
									state.outCardInfo[0][5] = cards[2];
									state.outCardInfo[0][6] = cards[3];
									state.outCardInfo[0][7] = cards[4];
									state.outCardInfo[0][8] = cards[0];
									state.outCardInfo[0][9] = cards[1];
									state.outCardInfo[0][10] = cards[5];
									// Returning here skips the shared copy of cards into outCardInfo
									// at the end of the method, which is why the card columns are
									// filled by hand above.
									return 5;
								}
								// state.formerType holds the type of the play being followed, as
								// stored by buildResult. After a three-pair play the pair reading
								// is kept; after two trios the hand becomes type 5 with the wilds
								// placed as trios.
								if(state.formerType == 6) {
									state.sortOrder[0] = 772;
									state.sortOrder[1] = 772;
									swap = cards[0];
									cards[0] = cards[2];
									cards[2] = swap;
									swap = cards[1];
									cards[1] = cards[3];
									cards[3] = swap;
								} else if(state.formerType == 5) {
									handType = 5;
									state.sortOrder[0] = 3588;
									state.sortOrder[1] = 516;
									swap = cards[2];
									cards[2] = cards[0];
									cards[0] = swap;
									swap = cards[3];
									cards[3] = cards[1];
									cards[1] = swap;
									swap = cards[4];
									cards[4] = cards[2];
									cards[2] = swap;
									swap = cards[3];
									cards[3] = cards[4];
									cards[4] = swap;
								}
							} else if(ranks[0] == ranks[1]) {
								state.sortOrder[0] = 3588;
								state.sortOrder[1] = 772;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[4];
								cards[4] = swap;
							} else if(ranks[1] == ranks[2]) {
								state.sortOrder[0] = 3588;
								state.sortOrder[1] = 516;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[5];
								cards[5] = swap;
							}
							break;
						}
						
						// K,K,A,A with two wilds reads as Q,Q,K,K,A,A or as K,K,K,A,A,A, and is
						// settled by state.formerType as in the ace-low case above.
						if(ranks[3] == 14 && ranks[0] == 13) {
							if(state.formerType == 0) {
								state.outCardInfo[0][0] = 5;
								state.outCardInfo[0][1] = 3332;
								state.outCardInfo[0][2] = 3588;
								state.outCardInfo[0][5] = cards[0];
								state.outCardInfo[0][6] = cards[1];
								state.outCardInfo[0][7] = cards[4];
								state.outCardInfo[0][8] = cards[2];
								state.outCardInfo[0][9] = cards[3];
								state.outCardInfo[0][10] = cards[5];
								return 5;
							}
							if(state.formerType == 6) {
								// Read as pairs, the run starts at the queen, one below the king.
								topRank = ranks[0] - 1;
								state.sortOrder[0] = 3076;
								state.sortOrder[1] = 3076;
								swap = cards[0];
								cards[0] = cards[4];
								cards[4] = swap;
								swap = cards[1];
								cards[1] = cards[5];
								cards[5] = swap;
								swap = cards[2];
								cards[2] = cards[4];
								cards[4] = swap;
								swap = cards[3];
								cards[3] = cards[5];
								cards[5] = swap;
							} else if(state.formerType == 5) {
								handType = 5;
								state.sortOrder[0] = 3332;
								state.sortOrder[1] = 3588;
								swap = cards[4];
								cards[4] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[2];
								cards[2] = swap;
							}
							break;
						}
						
						// Remaining two-wild layouts: 5,6,7,7 pairs the 5 and the 6; 5,6,6,7 pairs
						// the 5 and the 7; 5,5,7,7 uses both wilds as 6; 5,5,6,6 is the
						// pairs-or-trios case; 5,5,6,7 pairs the 6 and the 7.
						topRank = ranks[0];
						if(ranks[0] != ranks[1] && ranks[1] != ranks[2]) {
							state.sortOrder[0] = ranks[0]*256 + 4;
							state.sortOrder[1] = ranks[1]*256 + 4;
							swap = cards[1];
							cards[1] = cards[4];
							cards[4] = swap;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
							swap = cards[3];
							cards[3] = cards[5];
							cards[5] = swap;
						} else if(ranks[0] != ranks[1] && ranks[2] != ranks[3]) {
							state.sortOrder[0] = ranks[0]*256 + 4;
							state.sortOrder[1] = ranks[3]*256 + 4;
							swap = cards[1];
							cards[1] = cards[4];
							cards[4] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
						} else if(ranks[0] == ranks[1] && ranks[2] == ranks[1] + 2) {
							state.sortOrder[0] = (ranks[0] + 1)*256 + 4;
							state.sortOrder[1] = (ranks[0] + 1)*256 + 4;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
							swap = cards[3];
							cards[3] = cards[5];
							cards[5] = swap;
						} else if(ranks[0] == ranks[1] && ranks[3] == ranks[1] + 1) {
							if(state.formerType == 0) {
								state.outCardInfo[0][0] = 5;
								state.outCardInfo[0][1] = ranks[0]*256 + 4;
								state.outCardInfo[0][2] = ranks[2]*256 + 4;
								state.outCardInfo[0][5] = cards[0];
								state.outCardInfo[0][6] = cards[1];
								state.outCardInfo[0][7] = cards[4];
								state.outCardInfo[0][8] = cards[2];
								state.outCardInfo[0][9] = cards[3];
								state.outCardInfo[0][10] = cards[5];
								return 5;
							}
							if(state.formerType == 6) {
								state.sortOrder[0] = (ranks[3] + 1)*256 + 4;
								state.sortOrder[1] = (ranks[3] + 1)*256 + 4;
							} else if(state.formerType == 5) {
								handType = 5;
								state.sortOrder[0] = ranks[0]*256 + 4;
								state.sortOrder[1] = ranks[3]*256 + 4;
								swap = cards[4];
								cards[4] = cards[3];
								cards[3] = swap;
								swap = cards[3];
								cards[3] = cards[2];
								cards[2] = swap;
							}
						} else if(ranks[0] == ranks[1] && ranks[2] != ranks[3]) {
							state.sortOrder[0] = ranks[2]*256 + 4;
							state.sortOrder[1] = ranks[3]*256 + 4;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
						}
						break;
					}
				} else if(ranks[0] == ranks[1] && ranks[2] == ranks[3] && ranks[4] == ranks[5] && ranks[1] + 1 == ranks[2]
					&& (ranks[3] + 1 == ranks[4] || (ranks[0] == 2 && ranks[5] == 14)) && ranks[5] < 15) {
					// 2,2,3,3,A,A is accepted as three pairs, with topRank 1, and the aces are moved
					// to the front.
					handType = 6;
					if(ranks[0] == 2 && ranks[5] == 14) {
						topRank = 1;
						swap = cards[4];
						cards[4] = cards[2];
						cards[2] = cards[0];
						cards[0] = swap;
						swap = cards[5];
						cards[5] = cards[3];
						cards[3] = cards[1];
						cards[1] = swap;
					} else {
						topRank = ranks[0];
					}
					break;
				}
				
				//两个连续三张
				if(wildCount == 1) {
					// noQuad turns false when a rank appears four or more times among the first
					// five ranks.
					boolean noQuad = true;
					for(int k = 0; k < 4; k++) {
						int same = 0;
						for(int m = k + 1; m < 5; m++) {
							if(ranks[k] == ranks[m]) {
								same++;
							}
						}
						if(same > 2) {
							noQuad = false;
							break;
						}
					}
					
					if(noQuad && ranks[4] < 15 && (ranks[4] - ranks[0] == 1
						|| (ranks[4] == 14 && ranks[3] == 14 && ranks[2] == 2)
						|| (ranks[4] == 14 && ranks[2] == 14 && ranks[1] == 2))) {
						handType = 5;
						// Ace-low trios put the aces first: 2,2,A,A,A,W becomes A,A,A,2,2,W and
						// 2,2,2,A,A,W becomes A,A,W,2,2,2.
						if(ranks[4] == 14 && ranks[0] == 2) {
							topRank = 1;
							if(ranks[2] == 14) {
								state.sortOrder[0] = 516;
								swap = cards[2];
								cards[2] = cards[0];
								cards[0] = swap;
								swap = cards[1];
								cards[1] = cards[3];
								cards[3] = swap;
								swap = cards[2];
								cards[2] = cards[4];
								cards[4] = swap;
								swap = cards[3];
								cards[3] = cards[4];
								cards[4] = swap;
							} else if(ranks[2] == 2) {
								state.sortOrder[0] = 3588;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[5];
								cards[5] = swap;
							}
							break;
						}
						
						topRank = ranks[0];
						// The wild joins the rank with two cards: 5,5,6,6,6,W becomes 5,5,W,6,6,6,
						// while with 5,5,5,6,6 it is already last.
						if(ranks[1] != ranks[2]) {
							state.sortOrder[0] = ranks[1]*256 + 4;
							swap = cards[5];
							cards[5] = cards[4];
							cards[4] = swap;
							swap = cards[4];
							cards[4] = cards[3];
							cards[3] = swap;
							swap = cards[3];
							cards[3] = cards[2];
							cards[2] = swap;
						} else if(ranks[2] != ranks[3]) {
							state.sortOrder[0] = ranks[3]*256 + 4;
						}
						break;
					}
					// One-wild six-card hands matching neither pairs nor trios are illegal.
					handType = 0;
					break;
				}
				
				if(wildCount == 2) {
					boolean noQuad = true;
					for(int k = 0; k < 3; k++) {
						int same = 0;
						for(int m = k + 1; m < 4; m++) {
							if(ranks[k] == ranks[m]) {
								same++;
							}
						}
						if(same > 2) {
							noQuad = false;
							break;
						}
					}
					
					// Two wilds with four naturals on two adjacent ranks, no rank held four times,
					// or an ace-low set of 2s and aces.
					if(noQuad && ranks[3] < 15 && (ranks[3] - ranks[0] == 1
						|| (ranks[2] == 2 && ranks[3] == 14)
						|| (ranks[0] == 2 && ranks[1] == 14 && ranks[3] == 14)
						|| (ranks[1] == 2 && ranks[2] == 14 && ranks[3] == 14))) {
						handType = 5;
						// Ace-low layouts keep the aces in front: 2,2,A,A,W,W becomes A,A,W,2,2,W;
						// 2,2,2,A,W,W becomes A,W,W,2,2,2; 2,A,A,A,W,W becomes A,A,A,2,W,W.
						if(ranks[3] == 14 && ranks[0] == 2) {
							topRank = 1;
							if(ranks[1] == 2 && ranks[2] == 14) {
								state.sortOrder[0] = 3588;
								state.sortOrder[1] = 516;
								swap = cards[0];
								cards[0] = cards[2];
								cards[2] = swap;
								swap = cards[1];
								cards[1] = cards[3];
								cards[3] = swap;
								swap = cards[2];
								cards[2] = cards[4];
								cards[4] = swap;
								swap = cards[3];
								cards[3] = cards[4];
								cards[4] = swap;
							} else if(ranks[1] == 2 && ranks[2] == 2) {
								state.sortOrder[0] = ranks[0]*256 + 4;
								state.sortOrder[1] = ranks[0]*256 + 4;
								swap = cards[0];
								cards[0] = cards[3];
								cards[3] = swap;
								swap = cards[1];
								cards[1] = cards[4];
								cards[4] = swap;
								swap = cards[2];
								cards[2] = cards[5];
								cards[5] = swap;
							} else if(ranks[1] == 14 && ranks[2] == 14) {
								state.sortOrder[0] = ranks[0]*256 + 4;
								state.sortOrder[1] = ranks[0]*256 + 4;
								swap = cards[0];
								cards[0] = cards[1];
								cards[1] = swap;
								swap = cards[1];
								cards[1] = cards[2];
								cards[2] = swap;
								swap = cards[2];
								cards[2] = cards[3];
								cards[3] = swap;
							}
							break;
						}
						
						topRank = ranks[0];
						// 5,6,6,6 puts both wilds with the 5 as 5,W,W,6,6,6; 5,5,5,6 leaves them
						// last with the 6; 5,5,6,6 gives one to each, as 5,5,W,6,6,W.
						if(ranks[0] != ranks[1]) {
							state.sortOrder[0] = ranks[0]*256 + 4;
							state.sortOrder[1] = ranks[0]*256 + 4;
							swap = cards[1];
							cards[1] = cards[4];
							cards[4] = swap;
							swap = cards[2];
							cards[2] = cards[5];
							cards[5] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
							swap = cards[4];
							cards[4] = cards[5];
							cards[5] = swap;
						} else if(ranks[2] != ranks[3]) {
							state.sortOrder[0] = ranks[3]*256 + 4;
							state.sortOrder[1] = ranks[3]*256 + 4;
						} else if(ranks[1] != ranks[2]) {
							state.sortOrder[0] = ranks[1]*256 + 4;
							state.sortOrder[1] = ranks[2]*256 + 4;
							swap = cards[2];
							cards[2] = cards[4];
							cards[4] = swap;
							swap = cards[3];
							cards[3] = cards[4];
							cards[4] = swap;
						}
						break;
					}
					handType = 0;
					break;
				}
				
				// Natural two trios: adjacent ranks, or 2,2,2,A,A,A, which scores 1 with the aces
				// moved to the front.
				if(ranks[0] == ranks[1] && ranks[0] == ranks[2] && ranks[3] == ranks[4] && ranks[3] == ranks[5]
					&& (ranks[2] + 1 == ranks[3] || (ranks[0] == 2 && ranks[3] == 14))) {
					if(ranks[2] + 1 == ranks[3]) {
						handType = 5;
						topRank = ranks[0];
						break;
					}
					handType = 5;
					topRank = 1;
					swap = cards[0];
					cards[0] = cards[3];
					cards[3] = swap;
					swap = cards[1];
					cards[1] = cards[4];
					cards[4] = swap;
					swap = cards[2];
					cards[2] = cards[5];
					cards[5] = swap;
					break;
				}
				
				handType = 0;
				break;
			
			// Seven to ten cards are legal only as one bomb: every natural card must share
			// ranks[0], and the wilds take that rank with suit 4. The type is count + 5, so seven
			// cards give 12 and ten give 15.
			case 7:
		        sameRank = true;
			    for (byte k = 1; k < 7 - wildCount; k++) {					
					if (ranks[0] != ranks[k]) {
							sameRank = false;
						    break;
					}
				}
				
				if (sameRank) {
					handType = 12;
					topRank = ranks[0];
				    state.sortOrder[0] = ranks[0]*256 + 4;
				    state.sortOrder[1] = ranks[0]*256 + 4;
				} else  {
					handType = 0;
				}
				            
				break;
				
			case 8:
			    sameRank = true;
				for (byte k = 1; k < 8 - wildCount; k++) {
					if (ranks[0] != ranks[k]) {
							sameRank = false;
						    break;
					}
				}

				if (sameRank) {
					handType = 13;
					topRank = ranks[0];
				    state.sortOrder[0] = ranks[0]*256 + 4;
				    state.sortOrder[1] = ranks[0]*256 + 4;
				} else  {
					handType = 0;
				}
				
				break;
			
			case 9:
			    sameRank = true;
				for (byte k = 1; k < 9 - wildCount; k++) {
					if (ranks[0] != ranks[k]) {
							sameRank = false;
						    break;
					}
				}

				if (sameRank) {
					handType = 14;
					topRank = ranks[0];
				    state.sortOrder[0] = ranks[0]*256 + 4;
				    state.sortOrder[1] = ranks[0]*256 + 4;
				} else  {
					handType = 0;
				}
				
				break;
			
			case 10:
			    sameRank = true;
				for (byte k = 1; k < 10 - wildCount; k++) {
					if (ranks[0] != ranks[k]) {
							sameRank = false;
						    break;
					}
				}

				if (sameRank) {
					handType = 15;
					topRank = ranks[0];
				    state.sortOrder[0] = ranks[0]*256 + 4;
				    state.sortOrder[1] = ranks[0]*256 + 4;
				} else  {
					handType = 0;
				}
				
				break;
			
			// Counts above 10, and any other count, are illegal.
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			default: handType = 0;
				     break;
			
		}

			
			// outCardInfo[0][0] is written even for an illegal hand, but the cards are copied only
			// for a legal one.
			state.outCardInfo[0][0] = handType;
	 
			// Legal cards are copied in their final play order into columns 5 onward; the
			// ambiguous six-card hands returned earlier with their own copy.
			if (handType > 0) {
			    for (byte k = 0; k < itemCount; k++) {
			    	state.outCardInfo[0][k+5] = cards[k];
			        
			    }
			    return handType;
				
			}
			return handType;	  
			
	}
	
	/** Encodes the selected cards into a packet; normal cards are put before
	 * cards whose code has bit 16 set, and the values the wild cards stand
	 * for are appended from index 32 on.
	 *
	 * @param cards      the selected cards
	 * @param count - the number of selected cards
	 * @param wildCount - stored in the first data byte
	 * @param type - the hand type; kept in state.formerType (16 is kept as 0)
	 *
	 * @return the encoded packet
	 */
	public final Packet buildResult(int[] cards, int count, int wildCount, int type) {
		byte index = 0;
		Packet packet;
		// idBytes holds one entry per card, up to 20, and ordered up to 27.
		int[] idBytes = new int[20];
		int[] ordered = new int[27];

		packet = new Packet();
		// Cards whose code / 65536 % 16 is neither 0 nor 1 are not copied, so their slots in ordered
		// stay 0.
		for(int i = 0; i < count; ++i) {
			if(cards[i]/256/256%16 == 0) {
				ordered[index] = cards[i];
				index++;
			}
		}

		for(byte i = 0; i < count; ++i) {
			if(cards[i]/256/256%16 == 1) {
				ordered[index] = cards[i];
				index++;
			}
		}

		packet.cmd = 7;
		// The seat bit is taken from players[0].
		packet.seat = state.players[0].seatBit;
		packet.mode = 2;
		// Byte layout: 0 is wildCount, 1 the card count, 2 the type, 3 zero, then from index 4 one byte
		// per card taken from code / 2^24.
		packet.data[0] = (byte)wildCount;
		packet.data[1] = (byte)count;
		packet.data[2] = (byte)type;
		packet.data[3] = 0;

		// playCount restarts at 0 whenever a play is encoded.
		state.playCount = 0;
		
		// Card bytes are read from ordered, so they follow the regrouped order.
		for(int i = 0; i < count; ++i) {
				
			idBytes[i] = ordered[i]/256/256/256;
			packet.data[i + 4] = (byte)idBytes[i];
		}
		
		index = 0;
		// Each wild found in ordered writes four bytes from 32 + 4*index: the substitute's suit,
		// the substitute's rank, the wild's code/65536 byte and its top byte. index also selects
		// sortOrder[index], so the k-th wild in this order is paired with the k-th substitute.
		for(int i = 0; i < count; ++i) {
			if((ordered[i]/256%256) == state.scoreArr[0] && ordered[i]%16 == 4) {
				packet.data[index*4 + 35] = (byte)(ordered[i]/256/256/256);
				packet.data[index*4 + 34] = (byte)(ordered[i]/256/256%256);
				packet.data[index*4 + 33] = (byte)(state.sortOrder[index]/256%256);
				packet.data[index*4 + 32] = (byte)(state.sortOrder[index]%16);
				index++;
			}
		}
		
		// A joker bomb is stored as formerType 0, the value applyNextStep treats as leading, so
		// the next prompt lists rank groups instead of searching for a play that beats it.
		if(type == 16) {
			state.formerType = 0;
		} else {
			state.formerType = type;
		}
		
		return packet;
	}
	
	/**
	 * Builds the prompt list once and, for the AI, selects the next candidate each call.
	 * prompted marks the list as built, and promptIndex indexes the candidate to select, cycling
	 * modulo promptCount.
	 */
	public final void applyNextStep(OwnCardHand hand, boolean isAi) {
		boolean[] markArray = new boolean[33];
		
		// formerType 0 means leading: every rank group in the hand becomes one row, the whole
		// group played at once.
		if(state.formerType == 0) {
			if(state.prompted == false) {
				int rank = 0;
				
				// byRank[0][rank] counts the cards of each rank, wilds included, and
				// byRank[1][rank] holds the position of the first one in the sorted hand.
				int[][] byRank = new int[2][18];
				for(int i = 0; i < 2; i++) {
					for(int j = 2; j < 17; j++) {
						byRank[i][j] = 0;
					}
				}

				// The copy shares its Card objects with hand, so sorting it also reorders what
				// hand.getCards() returns. The positions recorded in byRank index that list.
				LinkedList sorted = new LinkedList(hand.getCards());
				sortTiles(sorted, sorted.size());
				
				// Positions refer to hand.getCards() after the sort, where cards of one rank sit
				// next to each other, so a group's ids are read from consecutive positions.
				for(int i = 0; i < hand.getCount(); i++) {
					rank = hand.getCards().get(i).getValue()/256%256;
					if(byRank[0][rank] == 0){
						byRank[1][rank] = i;
					}
					byRank[0][rank]++;
				}
				
				// break collect leaves the labelled block as soon as the 30-row limit is hit,
				// skipping the remaining groups; prompted is still set afterwards.
				collect: {
					for(int i = 2; i < 15; i++ ) {
						// Ordinary ranks 2 to 14 in ascending order, the jipai rank excluded. Row
						// type follows the group size: 1 to 3 cards give that count, 4 or 5 give 8
						// or 9, and 6 or more give size + 5.
						if(byRank[0][i] != 0 && i != state.scoreArr[0]) {
							state.promptCount++;
							if (state.promptCount >= 30) {
								break collect;
							}
							state.cardPosMatrix[state.promptCount][33] = byRank[0][i];
							if(byRank[0][i] < 4) {
								state.cardPosMatrix[state.promptCount][0] = byRank[0][i];
							} else if(byRank[0][i] > 3 && byRank[0][i] < 6) {
								state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 4;
							} else if(byRank[0][i] > 5) {
								state.cardPosMatrix[state.promptCount][0] = byRank[0][i] + 5;
							}
							for(byte h = 0; h < byRank[0][i]; h++) {
								state.cardPosMatrix[state.promptCount][h + 5] = hand.getCards().get(byRank[1][i] + h).getId();
							}
						} 
					}
					
					// The jipai group, wilds included, comes after the ordinary ranks and is typed
					// the same way.
					if (byRank[0][state.scoreArr[0]] != 0) {
						state.promptCount++;
						if (state.promptCount >= 30) {
							break collect;
						}
						state.cardPosMatrix[state.promptCount][33] = byRank[0][state.scoreArr[0]];
						if(byRank[0][state.scoreArr[0]] < 4) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][state.scoreArr[0]];
						} else if(byRank[0][state.scoreArr[0]] > 3 && byRank[0][state.scoreArr[0]] < 6) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][state.scoreArr[0]] + 4;
						} else if(byRank[0][state.scoreArr[0]] > 5) {
							state.cardPosMatrix[state.promptCount][0] = byRank[0][state.scoreArr[0]] + 5;
						}
						for(byte h = 0; h < byRank[0][state.scoreArr[0]]; h++) {
							state.cardPosMatrix[state.promptCount][h + 5] = hand.getCards().get(byRank[1][state.scoreArr[0]] + h).getId();
						}
					}
					
					// All four jokers form one bomb row; otherwise only the rank-15 jokers are
					// offered, or the rank-16 ones when there are no 15s, as one or two cards.
					if(hasAllJokers(hand)) {
						state.promptCount++;
						if (state.promptCount < 30) {
							state.cardPosMatrix[state.promptCount][33] = 4;						
							state.cardPosMatrix[state.promptCount][0] = 16;
							state.cardPosMatrix[state.promptCount][5] = hand.getCards().get(byRank[1][15]).getId();
							state.cardPosMatrix[state.promptCount][6] = hand.getCards().get(byRank[1][15] + 1).getId();
							state.cardPosMatrix[state.promptCount][7] = hand.getCards().get(byRank[1][16]).getId();
							state.cardPosMatrix[state.promptCount][8] = hand.getCards().get(byRank[1][16] + 1).getId();	
						}
					} else if(byRank[0][15] != 0) {
						state.promptCount++;
						if (state.promptCount < 30) {
							state.cardPosMatrix[state.promptCount][33] = byRank[0][15];
							state.cardPosMatrix[state.promptCount][0] = byRank[0][15];
							
							if(byRank[0][15] == 1) {
								state.cardPosMatrix[state.promptCount][5] = hand.getCards().get(byRank[1][15]).getId();
							} else if (byRank[0][15] == 2) {
								state.cardPosMatrix[state.promptCount][5] = hand.getCards().get(byRank[1][15]).getId();
								state.cardPosMatrix[state.promptCount][6] = hand.getCards().get(byRank[1][15] + 1).getId();
							}
						}
					} else if(byRank[0][16] != 0) {
						state.promptCount++;
						if (state.promptCount < 30) {
							state.cardPosMatrix[state.promptCount][33] = byRank[0][16];
							state.cardPosMatrix[state.promptCount][0] = byRank[0][16];							
							
							if(byRank[0][16] == 1) {
								state.cardPosMatrix[state.promptCount][5] = hand.getCards().get(byRank[1][16]).getId();
							} else if (byRank[0][16] == 2) {
								state.cardPosMatrix[state.promptCount][5] = hand.getCards().get(byRank[1][16]).getId();
								state.cardPosMatrix[state.promptCount][6] = hand.getCards().get(byRank[1][16] + 1).getId();
							}
						}
					}
				}
				
				state.prompted = true;
				state.promptIndex = 0;
			}
		}
		
		// Both paths set prompted, so the search runs only once while it stays true.
		if (state.prompted == false) {
			// Following a play: rows come from promptSearch and are appended after whatever
			// promptCount already holds.
			promptSearch(hand, state.formerType, state.formerNum, state.formerValues);//查询下个可打的牌的可能
			// A search that reached the limit counted a 30th candidate without storing it.
			if (state.promptCount > 29) {
				state.promptCount = 29;
			}
			state.prompted = true;
			state.promptIndex = 0;
		}

		// For the AI, each call lowers every card and then raises those of the current candidate.
		if (state.promptCount != 0 && isAi) {
			for (byte h = 0; h < hand.getCount(); h++) {
				hand.getCards().get(h).setRaised(false);					
			}
			if (state.promptIndex < state.promptCount) {
				// Row 0 is never filled, so candidate promptIndex is in row promptIndex + 1.
				int candidateSize = state.cardPosMatrix[state.promptIndex + 1][33];
				for(int n = 0; n < hand.getCount(); n++) {
					markArray[n] = false;
				}
				// The hand is re-sorted by rank or by suit before matching; matching is by id, so
				// the new order does not change which cards are raised.
				if (state.rankOrder) {
				   hand.arrangeByRank(hand.getCards());
				} else {
				   hand.arrangeBySuit(hand.getCards());
				}				
				
				// Each id in the candidate raises the first card with that id; an id not found
				// raises nothing.
				for(int k = 0; k < candidateSize; ++k) {
					for(int i = 0; i < hand.getCount(); i++) {
						if(state.cardPosMatrix[state.promptIndex + 1][k + 5] == hand.getCards().get(i).getId()){
							hand.getCards().get(i).setRaised(true);
						    break;
						}
					} 
				}  
			}
			
			// Advances cyclically: with three candidates the index runs 0, 1, 2, 0. The
			// promptCount != 0 test above keeps this from dividing by zero.
			state.promptIndex = (state.promptIndex + 1) % state.promptCount;
		}
	}
	
	/** Checks whether the player's cards can be bigger than cards which were
	 * discarded by the last player.
	 *
	 * @param    myType		my card type at present
	 * @param    formerCards		the cards to compare
	 * @param    formerCount			number of cards in formerCards
	 * @param    formerType		top card type in cards of last player
	 *
	 * @return   whether the player's card can be bigger than cards which were
	 * 		 discarded by the last player.
	 */
	public final boolean canBeat(int myType, int[] formerCards, int formerCount, int formerType) {
		boolean result = false;
		int formerRank = 0;

		Logger.log("in judgeBig, myType = " + myType + " formerType = " + formerType);

		/* The player has the same card type as the former player has. For
		 * example: both are one-card. Check the former card's rank is bigger or smaller.
		 */
		if (myType == formerType) {
			//花色为4的jipai不作为jipai值
			if(formerCards[0]/256%256 == state.scoreArr[0] && formerCards[0]%16 == 4) {
			    formerRank = state.scoreArr[0];
			    
				// As in promptSearch, wilds in front of a straight count as the ranks just below the
				// first real card; in other plays they share its rank.
				for (byte i = 0; i < formerCount; i++) {
					if(formerCards[i]/256%256 != state.scoreArr[0] || formerCards[i]%16 != 4) {
						formerRank = formerCards[i]/256%256;
						if(myType == 7 || myType == 10) {
							formerRank = formerRank - i;
						}
						break;
					}
				}	   	

				if(formerType == 6 && formerCards[0]/256%256 == state.scoreArr[0]
					&& formerCards[0]%16 == 4) {
					formerRank = 12;
				}
			} else if(formerCards[0]/256%256 == 14
					&& ((myType > 4 && myType < 8) || myType == 10)) {
				formerRank = 1;
			} else {
				formerRank = formerCards[0]/256%256;
			}
			
			// By default the comparison is by plain rank: topRank from the last evaluateHand must
			// exceed formerRank.
			boolean higher = topRank > formerRank;

			// For these types the jipai rank sits above every rank up to 14 and below the jokers.
			// Example with jipai 5: a jipai single over a king gives true since 13 < 15, while a
			// former jipai single is beaten only by a topRank above 14.
			if (myType == 1 || myType == 2 || myType == 3 || myType == 4
				|| myType == 8 || myType == 9 || myType == 11) {
				if(topRank == state.scoreArr[0]) {
					higher = formerRank < 15;
				}
				
				if(formerRank == state.scoreArr[0]) {
					if(topRank > 14) {
						result = true;
					}
					return result;
				}
			
			}
			return higher;
			
		} else if (myType != formerType 
		           && myType > 7) {//本次放的牌是炸弹 
		    // Different types: only a bomb (type above 7) can win, and it wins when its type code
		    // is higher, so a five-card bomb (9) beats a four-card bomb (8) or any straight, while
		    // a four-card bomb loses to a straight flush (10). Any other mismatch returns false.
		    if (myType > formerType) {//本轮炸弹牌大于之前牌
				result = true;
		    } else if (myType == formerType) {//牌型相同
				if (myType == 10) {
					formerRank = 0;
					for (byte i = 0; i < formerCount; i++) {
						if(formerCards[i]/256%256 == state.scoreArr[0] && formerCards[i]%16 == 4) {
							continue;
						} else {
							formerRank = formerCards[i]/256%256;
							formerRank = formerRank - i;
							break;
						}
					}
					result = topRank > formerRank;
					return result;
				}
		     	result = topRank > formerCards[0]/256%256
		     	&& formerCards[0]/256%256 != state.scoreArr[0];
			}
		}
		return result;
	}
}
