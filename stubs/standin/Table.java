package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game server's table: the player at seat number 0 (bit 1) and three computer
 * seats, partners sitting opposite (seats 0+2 against 1+3), turns going to seat number n-1.
 * Two decks, 27 cards each; a card is an int: suit bit (0 for jokers) | rank << 8 (2..14, jokers
 * 15 and 16) | id << 24. A computer seat leads its lowest single, follows a single with the
 * lowest single that beats it, and passes otherwise. The first team with both players out wins
 * the round: 3 levels if the partner came second, 2 if third, 1 if last, times the room's base
 * coins; the next round is played at the winners' level. From the second round on, the losing
 * team's last player gives the first one out a tribute (a computer seat its highest card, cmd 2 asks
 * the player), gets a card back (a computer seat returns its lowest), and leads.
 */
public final class Table {
	static final String[] BOT_NAMES = { null, "电脑左", "电脑对家", "电脑右" };

	final GameServer server;
	final GameServer.Session session;
	final GameServer.Room room;
	private final List<List<Integer>> hands = new ArrayList<List<Integer>>();
	/** Levels of team 0 (seats 0, 2) and team 1 (seats 1, 3). */
	private final int[] levels = { 2, 2 };
	private int level = 2;
	private int leader = 0;
	private boolean playing;
	private int turn = -1;
	private int lastPlayer = -1;
	private int passes;
	private List<Integer> lastCards;
	private final List<Integer> finished = new ArrayList<Integer>();
	/** Finishing order of the last round; null before the first. */
	private List<Integer> lastOrder;
	/** 1 while the tribute is awaited, 2 while the return is, else 0. */
	private int tributeStep;
	private int payer, receiver, tributeCard;

	Table(GameServer server, GameServer.Session session, GameServer.Room room) {
		this.server = server;
		this.session = session;
		this.room = room;
		for (int i = 0; i < 4; i++)
			hands.add(new ArrayList<Integer>());
	}

	static int bit(int seat) {
		return 1 << seat;
	}

	static String accountId(int seat) {
		return seat == 0 ? "u" : "bot" + seat;
	}

	/** The four seat frames (cmd 20, the player's own first) and the computer seats' ready marks (cmd 23). */
	synchronized void seatPlayers() {
		for (int seat = 0; seat < 4; seat++) {
			Frame f = new Frame(20);
			f.seat = (byte) bit(0);
			f.data[210] = (byte) bit(seat);
			f.putText(0, seat == 0 ? session.account.nickname : BOT_NAMES[seat], 32);
			f.data[80] = (byte) levels[seat % 2];
			f.putText(152, seat == 0 ? accountId(0) + session.account.uid : accountId(seat), 16);
			session.send(f);
		}
		for (int seat = 1; seat < 4; seat++) {
			Frame f = new Frame(23);
			f.valueB = 1;
			session.send(f.putText(0, accountId(seat), 16));
		}
	}

	synchronized void fromClient(Frame f) {
		switch (f.cmd) {
		case 4:
			ready();
			break;
		case 7:
			if (!playing || turn != 0)
				return;
			if (f.data[1] <= 0) {
				pass(0);
				return;
			}
			List<Integer> cards = new ArrayList<Integer>();
			for (int i = 0; i < f.data[1]; i++)
				for (int c : hands.get(0))
					if ((c >>> 24) == (f.data[4 + i] & 0xFF) && !cards.contains(c))
						cards.add(c);
			if (cards.size() == f.data[1])
				play(0, cards, f.data[2]);
			break;
		case 3:
			int id = f.valueA >> 16 & 0xFF;
			for (int c : hands.get(0))
				if ((c >>> 24) == id && (tributeStep == 1 && payer == 0 || tributeStep == 2 && receiver == 0)) {
					tribute(0, c);
					break;
				}
			break;
		case 19:
			f.seat = (byte) bit(0);
			session.send(f);
			break;
		default:
			break;
		}
	}

	/** The player is ready: deal, unless the coins no longer reach the room's minimum. */
	private void ready() {
		if (playing)
			return;
		if (server.coins(session.account) < room.minCoins()) {
			Frame f = new Frame(16);
			f.seat = (byte) bit(0);
			f.valueB = 3;
			session.send(f);
			session.table = null;
			return;
		}
		deal();
	}

	private void deal() {
		List<Integer> deck = new ArrayList<Integer>();
		for (int id = 0; id < 108; id++) {
			int k = id % 54;
			int card = k < 52 ? (1 << (k / 13)) | (2 + k % 13) << 8 : (15 + k - 52) << 8;
			deck.add(card | id << 24);
		}
		Collections.shuffle(deck, server.random);
		for (int seat = 0; seat < 4; seat++) {
			List<Integer> hand = hands.get(seat);
			hand.clear();
			hand.addAll(deck.subList(seat * 27, seat * 27 + 27));
			Collections.sort(hand, Comparator.comparingInt(this::strength));
		}
		playing = true;
		finished.clear();
		lastPlayer = -1;
		lastCards = null;
		passes = 0;
		Frame f = new Frame(1);
		f.valueA = 27 << 24;
		f.valueB = level << 24 | levels[0] << 16 | levels[1] << 8 | bit(leader);
		for (int i = 0; i < 27; i++)
			f.putInt(i * 4, hands.get(0).get(i));
		session.send(f);
		if (lastOrder == null) {
			startPlay();
			return;
		}
		receiver = lastOrder.get(0);
		payer = lastOrder.get(3) % 2 != receiver % 2 ? lastOrder.get(3) : lastOrder.get(2);
		ask(1, payer);
	}

	private void startPlay() {
		turn = leader;
		send(leader, Collections.<Integer> emptyList(), 0, leader, true);
		scheduleBot();
	}

	/** cmd 2: asks seat for the tribute (step 1) or the return (step 2). */
	private void ask(int step, int seat) {
		tributeStep = step;
		Frame f = new Frame(2);
		f.valueA = step << 24;
		f.valueB = bit(seat) << 24;
		session.send(f);
		if (seat > 0)
			server.timer.schedule(() -> botTribute(step, seat), server.botDelayMs, TimeUnit.MILLISECONDS);
	}

	private synchronized void botTribute(int step, int seat) {
		if (tributeStep == step && playing) {
			List<Integer> hand = hands.get(seat);
			tribute(seat, step == 1 ? hand.get(hand.size() - 1) : hand.get(0));
		}
	}

	/**
	 * The tribute or the return is given (cmd 3 shows it); after the return the two cards change
	 * hands and the payer leads. A card the player receives takes the id of the card it gave.
	 */
	private void tribute(int seat, int card) {
		hands.get(seat).remove((Integer) card);
		Frame f = new Frame(3);
		f.seat = (byte) bit(seat);
		f.valueA = card & 0xFFFF;
		if (tributeStep == 1) {
			tributeCard = card;
			session.send(f);
			ask(2, receiver);
			return;
		}
		f.valueB = 1 << 24 | 1 << 16 | bit(payer) << 8 | bit(receiver);
		session.send(f);
		tributeStep = 0;
		hands.get(payer).add(payer != 0 ? card : tributeCard & 0xFF000000 | 0x100000 | card & 0xFFFF);
		hands.get(receiver).add(receiver != 0 ? tributeCard : card & 0xFF000000 | 0x100000 | tributeCard & 0xFFFF);
		for (List<Integer> hand : hands)
			Collections.sort(hand, Comparator.comparingInt(this::strength));
		leader = payer;
		startPlay();
	}

	/** A single's strength: 2..14 by rank, the level rank above the ace, then the two jokers. */
	int strength(int card) {
		int rank = card >> 8 & 0xFF;
		if (rank >= 15)
			return rank + 2;
		return rank == level ? 16 : rank;
	}

	private void play(int seat, List<Integer> cards, int type) {
		hands.get(seat).removeAll(cards);
		if (hands.get(seat).isEmpty())
			finished.add(seat);
		lastPlayer = seat;
		lastCards = cards;
		passes = 0;
		advance(seat, cards, type);
	}

	private void pass(int seat) {
		passes++;
		advance(seat, Collections.<Integer> emptyList(), 0);
	}

	private boolean active(int seat) {
		return !hands.get(seat).isEmpty();
	}

	private int nextActive(int seat) {
		int next = (seat + 3) % 4;
		while (!active(next))
			next = (next + 3) % 4;
		return next;
	}

	private void advance(int seat, List<Integer> cards, int type) {
		boolean over = !active(0) && !active(2) || !active(1) && !active(3);
		int next = -1;
		boolean newTrick = false;
		if (!over) {
			int others = 0;
			for (int s = 0; s < 4; s++)
				if (s != lastPlayer && active(s))
					others++;
			if (lastPlayer < 0) {
				newTrick = true;
				next = nextActive(seat);
			} else if (passes >= others) {
				// everyone else passed: the last player leads again, or its partner when it is out
				newTrick = true;
				int partner = (lastPlayer + 2) % 4;
				next = active(lastPlayer) ? lastPlayer : active(partner) ? partner : nextActive(lastPlayer);
				lastPlayer = -1;
				lastCards = null;
				passes = 0;
			} else {
				next = nextActive(seat);
			}
		}
		turn = next;
		send(seat, cards, type, next, newTrick);
		if (over)
			endRound();
		else
			scheduleBot();
	}

	/** cmd 6: what seat did (no cards = pass) and who acts next (valueB 1: leading a new trick). */
	private void send(int seat, List<Integer> cards, int type, int next, boolean newTrick) {
		Frame f = new Frame(6);
		f.seat = (byte) bit(seat);
		f.data[1] = (byte) cards.size();
		f.data[2] = (byte) type;
		for (int i = 0; i < cards.size(); i++)
			f.putInt(4 + i * 4, cards.get(i));
		f.valueA = next < 0 ? 0 : bit(next);
		f.valueB = newTrick ? 1 : 0;
		session.send(f);
	}

	private void scheduleBot() {
		final int seat = turn;
		if (seat > 0)
			server.timer.schedule(() -> botMove(seat), server.botDelayMs, TimeUnit.MILLISECONDS);
	}

	private synchronized void botMove(int seat) {
		if (!playing || turn != seat)
			return;
		List<Integer> hand = hands.get(seat);
		Integer choice = null;
		if (lastCards == null) {
			choice = hand.get(0);
		} else if (lastCards.size() == 1) {
			int beat = strength(lastCards.get(0));
			for (int c : hand)
				if (strength(c) > beat) {
					choice = c;
					break;
				}
		}
		if (choice == null)
			pass(seat);
		else
			play(seat, new ArrayList<Integer>(Collections.singletonList(choice)), 1);
	}

	/**
	 * Scores the round from the finishing order: four cmd 9 (one per seat), cmd 16 valueB 0 (round
	 * over: continue or leave), then the coins (849).
	 */
	private void endRound() {
		playing = false;
		turn = -1;
		List<Integer> order = new ArrayList<Integer>(finished);
		List<Integer> rest = new ArrayList<Integer>();
		for (int s = 0; s < 4; s++)
			if (!order.contains(s))
				rest.add(s);
		Collections.sort(rest, Comparator.comparingInt(s -> hands.get(s).size()));
		order.addAll(rest);
		int first = order.get(0);
		int winners = first % 2;
		int partnerPlace = order.indexOf((first + 2) % 4);
		int points = 4 - partnerPlace;
		levels[winners] = Math.min(14, levels[winners] + points);
		level = levels[winners];
		leader = first;
		lastOrder = order;
		long[] change = new long[4];
		for (int s = 0; s < 4; s++)
			change[s] = (s % 2 == winners ? 1L : -1L) * points * room.base;
		synchronized (server.state) {
			session.account.coins = Math.max(0, session.account.coins + change[0]);
		}
		for (int s = 0; s < 4; s++) {
			Frame f = new Frame(9);
			f.seat = (byte) bit(s);
			f.valueA = room.base;
			if (s == first || s == order.get(3)) {
				f.data[113] = (byte) (s == first ? 1 : 2);
				f.data[114] = 1;
			}
			f.data[138] = (byte) (change[s] >= 0 ? 1 : 2);
			putShort(f, 139, points);
			putShort(f, 147, (int) Math.min(32767, Math.abs(change[s])));
			session.send(f);
		}
		Frame over = new Frame(16);
		over.seat = (byte) bit(0);
		session.send(over.putInt(0, 1));
		session.send(server.coinsFrame(session.account, 0));
		if (server.coins(session.account) < 1000) {
			synchronized (server.state) {
				session.account.coins += 5000;
			}
			session.send(server.coinsFrame(session.account, 1));
		}
	}

	private static void putShort(Frame f, int off, int v) {
		f.data[off] = (byte) v;
		f.data[off + 1] = (byte) (v >> 8);
	}

	/** The player leaves; true when a round was being played. */
	synchronized boolean quit() {
		boolean was = playing;
		playing = false;
		turn = -1;
		return was;
	}

	/** For tests: whether a round is being played. */
	public synchronized boolean playing() {
		return playing;
	}

	/** For tests: no tribute or return is awaited. */
	public synchronized boolean tributeDone() {
		return tributeStep == 0;
	}

	/** For tests: cards left in a seat's hand. */
	public synchronized int cardsLeft(int seat) {
		return hands.get(seat).size();
	}
}
