package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the operator's game server: TCP, fixed 272-byte little-endian frames both ways.
 * Login 833 against State's accounts (a name it does not know is refused; the demo account
 * "demo" / "demo123" is created at start), room list 856 -> 836, seating 857/838 -> 838 at a
 * table with three computer seats (Table), heartbeat 839, reconnect 864 -> 837, coins 849,
 * safe box 850 (SafeBoxService), purchase credit 854 (ShopService), token 859, quit table 858,
 * logout 860, chat 19. Tests push tips 840, notices 855 and coins 849 through the public methods.
 */
public final class GameServer {
	/** One room of the hall: its base coins per level won or lost; entry needs ten times that. */
	static final class Room {
		final int id;
		final String name;
		final int base;

		Room(int id, String name, int base) {
			this.id = id;
			this.name = name;
			this.base = base;
		}

		long minCoins() {
			return base * 10L;
		}
	}

	static final Room[] ROOMS = { new Room(1, "新手场", 100), new Room(2, "初级场", 500), new Room(3, "中级场", 2000),
			new Room(4, "高级场", 10000) };

	/** A logged-in account: survives a dropped link until it reconnects or logs in again. */
	final class Session {
		final State.Account account;
		int token;
		Connection connection;
		Table table;
		short lastClientIndex;
		int heartbeats;
		private short outIndex;
		private final List<Frame> pending = new ArrayList<Frame>();

		Session(State.Account account) {
			this.account = account;
		}

		/** Sends a frame; while the link is down it is kept and sent after the reconnect. */
		synchronized void send(Frame f) {
			outIndex = (short) (outIndex % 32767 + 1);
			f.index = outIndex;
			if (connection == null || !connection.write(f))
				pending.add(f);
		}

		synchronized void attach(Connection c) {
			connection = c;
			c.session = this;
		}

		synchronized void flush() {
			List<Frame> frames = new ArrayList<Frame>(pending);
			pending.clear();
			for (Frame f : frames)
				if (connection == null || !connection.write(f))
					pending.add(f);
		}
	}

	/** One TCP link; after login or reconnect it belongs to a Session. */
	final class Connection implements Runnable {
		final Socket socket;
		Session session;

		Connection(Socket socket) {
			this.socket = socket;
		}

		synchronized boolean write(Frame f) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(f.bytes());
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] b = new byte[Frame.SIZE];
				while (true) {
					in.readFully(b);
					handle(this, Frame.parse(b));
				}
			} catch (IOException e) {
				// link closed
			} finally {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			Session s = session;
			if (s != null) {
				synchronized (s) {
					if (s.connection == this)
						s.connection = null;
				}
			}
		}
	}

	private static final Map<State, GameServer> servers = new HashMap<State, GameServer>();
	final State state;
	private final ServerSocket server;
	private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-table");
		t.setDaemon(true);
		return t;
	});
	final Random random = new Random();
	volatile int botDelayMs = 700;

	GameServer(State state, int port) throws IOException {
		this.state = state;
		server = new ServerSocket();
		server.bind(new InetSocketAddress("127.0.0.1", port));
		if (state.find("demo") == null)
			state.create("demo", enc(enc("demo123")), "演示玩家");
		synchronized (servers) {
			servers.put(state, this);
		}
	}

	/** The game server that keeps this state (for tests). */
	public static GameServer of(State state) {
		synchronized (servers) {
			return servers.get(state);
		}
	}

	void start() {
		Thread accept = new Thread("standin-game") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						Socket s = server.accept();
						s.setTcpNoDelay(true);
						Thread t = new Thread(new Connection(s), "standin-game-link");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		timer.shutdownNow();
	}

	private void handle(Connection c, Frame f) {
		Session s = c.session;
		if (s != null)
			s.lastClientIndex = f.index;
		switch (f.cmd) {
		case 833:
			login(c, f);
			return;
		case 864:
			reconnect(c, f);
			return;
		}
		if (s == null)
			return;
		switch (f.cmd) {
		case 839:
			s.heartbeats++;
			s.send(new Frame(839));
			break;
		case 856:
			s.send(roomList());
			break;
		case 857:
		case 838:
			seat(s, f.valueA);
			break;
		case 849:
			for (Frame b : SafeBoxService.balance(state, s.account))
				s.send(b);
			break;
		case 850: {
			Frame reply = SafeBoxService.handle(state, s.account, f);
			if (reply != null)
				s.send(reply);
			break;
		}
		case 854: {
			long coins = ShopService.takeCredit(s.account.name);
			if (coins > 0) {
				synchronized (state) {
					s.account.coins += coins;
				}
				Frame r = new Frame(854);
				r.valueA = 1;
				s.send(r.putLong(0, coins));
			}
			break;
		}
		case 858:
			leaveTable(s);
			break;
		case 859:
			if (f.valueA == s.token) {
				s.token = random.nextInt(Integer.MAX_VALUE);
				Frame r = new Frame(849);
				r.valueA = 4;
				r.valueB = s.token;
				s.send(r);
			}
			break;
		case 860:
			leaveTable(s);
			synchronized (sessions) {
				sessions.remove(s.account.uid);
			}
			c.close();
			break;
		default:
			Table t = s.table;
			if (t != null)
				t.fromClient(f);
		}
	}

	private void login(Connection c, Frame f) {
		String name = f.text(0, 16);
		String password = f.text(16, 32);
		State.Account a = state.find(name);
		Frame reply = new Frame(833);
		if (a == null || !a.password.equalsIgnoreCase(password)) {
			reply.valueA = 2;
			reply.putText(0, a == null ? "用户名不存在!" : "密码错误!", 64);
			c.write(reply);
			return;
		}
		Session s = new Session(a);
		s.token = random.nextInt(Integer.MAX_VALUE);
		Session old;
		synchronized (sessions) {
			old = sessions.put(a.uid, s);
		}
		if (old != null) {
			leaveTable(old);
			if (old.connection != null && old.connection != c)
				old.connection.close();
		}
		s.attach(c);
		reply.valueA = 1;
		reply.valueB = a.uid;
		reply.putInt(0, s.token);
		reply.putText(32, a.nickname, 32);
		synchronized (state) {
			reply.putLong(64, a.coins);
		}
		s.send(reply);
		s.send(SafeBoxService.balance(state, a)[1]);
	}

	private void reconnect(Connection c, Frame f) {
		Session s;
		synchronized (sessions) {
			s = sessions.get(f.valueA);
		}
		Frame reply = new Frame(837);
		if (s == null || s.token != f.dataInt(0)) {
			reply.valueA = 2;
			reply.putText(0, "登录已失效", 64);
			c.write(reply);
			return;
		}
		Connection old = s.connection;
		s.attach(c);
		if (old != null && old != c)
			old.close();
		reply.valueA = 1;
		reply.valueB = s.account.uid;
		reply.putInt(0, s.token);
		reply.data[4] = (byte) s.lastClientIndex;
		reply.data[5] = (byte) (s.lastClientIndex >> 8);
		s.send(reply);
		s.flush();
	}

	private Frame roomList() {
		Frame r = new Frame(836);
		r.valueA = ROOMS.length;
		r.valueB = 57;
		r.num = 0;
		for (int i = 0; i < ROOMS.length; i++) {
			r.putText(i * 28, ROOMS[i].name, 16);
			r.putInt(i * 28 + 16, ROOMS[i].id);
			r.putInt(i * 28 + 20, (int) ROOMS[i].minCoins());
			r.putInt(i * 28 + 24, playersIn(ROOMS[i]));
		}
		return r;
	}

	/** Everyone seated in the room, computer seats included. */
	private int playersIn(Room room) {
		int n = 0;
		synchronized (sessions) {
			for (Session s : sessions.values())
				if (s.table != null && s.table.room == room)
					n += 4;
		}
		return n;
	}

	private void seat(Session s, int roomId) {
		Room room = null;
		for (Room r : ROOMS)
			if (r.id == roomId)
				room = r;
		Frame reply = new Frame(838);
		String refusal = null;
		if (room == null)
			refusal = "房间不存在!";
		else if (s.table != null)
			refusal = "您已经在游戏中!";
		else if (coins(s.account) < room.minCoins())
			refusal = "您的金币不足" + room.minCoins() + ",不能进入该房间!";
		if (refusal != null) {
			reply.putText(0, refusal, 64);
			s.send(reply);
			return;
		}
		reply.valueA = 1;
		s.send(reply);
		s.table = new Table(this, s, room);
		s.table.seatPlayers();
	}

	/** Leaving the table while a round runs costs the most a round can lose (three levels). */
	private void leaveTable(Session s) {
		Table t = s.table;
		s.table = null;
		if (t != null && t.quit()) {
			synchronized (state) {
				s.account.coins = Math.max(0, s.account.coins - t.room.base * 3L);
			}
			s.send(coinsFrame(s.account, 0));
		}
	}

	long coins(State.Account a) {
		synchronized (state) {
			return a.coins;
		}
	}

	/** cmd 849 valueA 1: the coins; kind 1 says relief coins were given, 2 coins received, 0 nothing to show. */
	Frame coinsFrame(State.Account a, int kind) {
		Frame f = new Frame(849);
		f.valueA = 1;
		f.valueB = kind;
		return f.putLong(0, coins(a));
	}

	private Session session(String name) {
		synchronized (sessions) {
			for (Session s : sessions.values())
				if (s.account.name.equals(name))
					return s;
		}
		return null;
	}

	/** For tests: a system tip (840) to the account, shown as a toast. */
	public void tip(String name, String text) {
		Frame f = new Frame(840);
		session(name).send(f.putText(0, text, 100));
	}

	/**
	 * For tests: a notice (855) to the account, shown as a dialog that leads back to the hall; the
	 * client takes it at the table as the table's end, so the account's table ends with it.
	 */
	public void notice(String name, String text) {
		Session s = session(name);
		Table t = s.table;
		s.table = null;
		if (t != null)
			t.quit();
		Frame f = new Frame(855);
		s.send(f.putText(0, text, 99));
	}

	/** For tests: adds coins to the account and tells the client (849; kind 1 relief, 2 coins received). */
	public void giveCoins(String name, long amount, int kind) {
		Session s = session(name);
		synchronized (state) {
			s.account.coins += amount;
		}
		s.send(coinsFrame(s.account, kind));
	}

	/** For tests: cuts the account's link as a network failure would. */
	public void dropLink(String name) {
		Connection c = session(name).connection;
		if (c != null)
			c.close();
	}

	/** For tests: heartbeats (839) received from the account since its login. */
	public int heartbeats(String name) {
		Session s = session(name);
		return s == null ? 0 : s.heartbeats;
	}

	/** For tests: the account's table, null when it sits at none. */
	public Table table(String name) {
		Session s = session(name);
		return s == null ? null : s.table;
	}

	/** For tests: how long a computer seat thinks before it moves. */
	public void setBotDelay(int ms) {
		botDelayMs = ms;
	}

	static String enc(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
