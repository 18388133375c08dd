// Stand-in for the company's servers: directory (HDS), conference (HCS), media (AVS) and whiteboard/file
// (WBS). Plain JDK program; reads a data file of accounts, conferences and a documents folder and applies
// their rules. Run:  java stubs/java/stubs/StandInServer.java stubs/sample/goodmeet.txt [port]
// (listens on 127.0.0.1, default port 9700; stops when its standard input ends or reads "stop").
// From a test: try (StandInServer s = StandInServer.start(data, port)) { ... }
//
// Wire protocol (UTF-8 lines, fields separated by tabs, binary data as Base64):
//   client: SERVICE VERB args...        e.g. "HDS LOGIN zhangsan <md5hex>", "HCS JOIN 1001 0 zhangsan <md5hex>"
//   server: CMD(4 hex digits) result fields...   e.g. "0309 0 2 1001 技术部例会 10 0 0"
//   HDS LOGIN name md5 | HCS JOIN conf type name md5, SPEAK, STOPSPEAK, LEAD, UNLEAD, QUIT,
//   CHAT dest retention b64, LAYOUT mode main full v1 v2 v3, AWARDSPEAK dest st, AWARDBC dest st |
//   AVS LOGIN|VIDEO|STOPVIDEO|AUDIO|STOPAUDIO id pwd, VDATA mark ts b64, ADATA b64 | WBS CATA, FILE fileID pwd page.
//   AVS data is from the member logged in on that connection, relayed to every AVS connection that requested
//   it (video: the sender's first camera, id+0) as "1230 0 id mark ts b64" / "1231 0 id b64".
//   HDS and WBS answers end with the server closing the connection; HCS and AVS connections stay open.
package stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer implements Closeable {
    // result codes, named as in GlobalData
    static final int USER_NOT_EXISTED = 0x8005, USER_PWD_ERR = 0x8007, NOPOWER_ACCESS_CONF = 0x8009,
            CONF_NOT_EXISTED = 0x800B, MEETINGFULL = 0x1004, USEREXISTED = 0x1006, MEETINGLOCKED = 0x1008,
            VIDEOSRC_NOTEXIST = 0x100C, USER_NO_VIDEO = 0x100E, OTHER_ERR = 0x1026;
    static final int NO_SUCH_PAGE = 1, WRONG_FILE_PWD = 2;

    record Account(String name, String password, int cameras) {}

    static final class Conf {
        int id, max;
        String name, chair;
        boolean locked;
        List<String> members;
        final List<Member> inside = new ArrayList<>();
        Member presenter;
    }

    static final class Member {
        final Account acc;
        final Conf conf;
        final Conn conn;
        final int id, mediaPwd;
        int speak; // 0 idle, 1 waiting, 2 speaking

        Member(Account acc, Conf conf, Conn conn, int id, int mediaPwd) {
            this.acc = acc; this.conf = conf; this.conn = conn; this.id = id; this.mediaPwd = mediaPwd;
        }
    }

    /** A catalogue row of the documents folder; dir is the folder or the document's page folder. */
    record Row(String rootID, String fileID, String name, String localName, int count, int pwd, int curIndex, Path dir) {}

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Conf> confs = new LinkedHashMap<>();
    private Path docs;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private int nextUserId = 8; // user ids are multiples of 8 (0..3 are chat destinations)
    volatile boolean verbose;

    private StandInServer(Path data, int port) throws IOException {
        load(data);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port, see port()); close() stops it. */
    public static StandInServer start(Path data, int port) throws IOException {
        return new StandInServer(data, port);
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java StandInServer.java <datafile> [port]");
            System.exit(2);
        }
        StandInServer s = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9700);
        s.verbose = true;
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + " (ends with standard input or \"stop\")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) { }
        s.close();
        System.out.println("stand-in server stopped");
    }

    // ---- data file ----

    private void load(Path data) throws IOException {
        for (String raw : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", 7);
            switch (f[0]) {
                case "account":
                    accounts.put(f[1], new Account(f[1], f[2].equals("-") ? "" : f[2], Integer.parseInt(f[3])));
                    break;
                case "conference": {
                    Conf c = new Conf();
                    c.id = Integer.parseInt(f[1]);
                    c.max = Integer.parseInt(f[2]);
                    c.locked = f[3].equals("locked");
                    c.chair = f[4];
                    c.members = Arrays.asList(f[5].split(","));
                    c.name = f[6];
                    confs.put(c.id, c);
                    break;
                }
                case "documents":
                    docs = data.toAbsolutePath().getParent().resolve(line.substring("documents".length()).trim());
                    break;
                default:
                    throw new IOException("bad line in " + data + ": " + raw);
            }
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0, or why the account can't log in. */
    private int checkAccount(String name, String md5) {
        Account a = accounts.get(name);
        if (a == null) return USER_NOT_EXISTED;
        return md5(a.password()).equalsIgnoreCase(md5) ? 0 : USER_PWD_ERR;
    }

    // ---- connections ----

    private void acceptLoop() {
        try {
            while (true) {
                Conn c = new Conn(server.accept());
                conns.add(c);
                Thread t = new Thread(c, "standin-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    final class Conn implements Runnable {
        final Socket socket;
        final PrintWriter out;
        Member me;
        int avsId = -1; // the member logged in on this AVS connection
        final Set<Integer> videos = new HashSet<>(), audios = new HashSet<>(); // media ids it requested

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (verbose) System.out.println("<- " + line);
                    try {
                        handle(this, line.split("\t", -1));
                    } catch (RuntimeException e) {
                        System.err.println("stand-in server: bad request \"" + line + "\": " + e);
                    }
                }
            } catch (IOException e) {
                // dropped
            } finally {
                synchronized (StandInServer.this) {
                    leave(this);
                }
                close();
            }
        }

        synchronized void send(int cmd, Object... fields) {
            StringBuilder b = new StringBuilder(String.format("%04x", cmd));
            for (Object f : fields) b.append('\t').append(String.valueOf(f).replace('\t', ' ').replace('\n', ' '));
            if (verbose) System.out.println("-> " + b.toString().replace("\0", "\\0"));
            out.print(b.append('\n'));
            out.flush();
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- requests ----

    private synchronized void handle(Conn c, String[] f) {
        Member me = c.me;
        switch (f[0] + " " + f[1]) {
            case "HDS LOGIN": hdsLogin(c, f[2], f[3]); break;
            case "HCS JOIN": join(c, Integer.parseInt(f[2]), f[4], f[5]); break;
            case "AVS LOGIN": {
                boolean ok = media(num(f[2]), num(f[3]), false) == 0;
                if (ok) c.avsId = num(f[2]);
                c.send(0x1201, ok ? 0 : OTHER_ERR);
                break;
            }
            case "AVS VIDEO": case "AVS STOPVIDEO": c.send(0x1210, want(c.videos, f, true), f[2]); break;
            case "AVS AUDIO": case "AVS STOPAUDIO": c.send(0x1220, want(c.audios, f, false), f[2]); break;
            case "AVS VDATA":
                for (Conn o : conns) if (c.avsId >= 0 && o.videos.contains(c.avsId)) o.send(0x1230, 0, c.avsId, f[2], f[3], f[4]);
                break;
            case "AVS ADATA":
                for (Conn o : conns) if (c.avsId >= 0 && o.audios.contains(c.avsId)) o.send(0x1231, 0, c.avsId, f[2]);
                break;
            case "WBS CATA":
                for (Row r : catalogue()) c.send(0x1301, 0, r.rootID(), r.fileID(), r.name(), r.localName(), r.count(), r.pwd(), r.curIndex());
                c.close();
                break;
            case "WBS FILE": sendPage(c, f[2], num(f[3]), num(f[4])); break;
            default:
                if (me == null || !f[0].equals("HCS")) throw new IllegalArgumentException("not in a conference or unknown");
                conference(me, f);
        }
    }

    /** Answers a media request: a granted VIDEO/AUDIO adds the media id to the connection's requested ones,
     *  STOPVIDEO/STOPAUDIO removes it. */
    private int want(Set<Integer> requested, String[] f, boolean video) {
        int id = num(f[2]), r = media(id, num(f[3]), video);
        if (f[1].startsWith("STOP")) requested.remove(id);
        else if (r == 0) requested.add(id);
        return r;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private void hdsLogin(Conn c, String name, String md5) {
        int r = checkAccount(name, md5);
        if (r != 0) {
            c.send(0x0309, r, 0, 0, "", 0, 0, 0);
        } else {
            List<Conf> mine = new ArrayList<>();
            for (Conf k : confs.values()) if (k.members.contains(name)) mine.add(k);
            for (Conf k : mine) c.send(0x0309, 0, mine.size(), k.id, k.name, k.max, k.inside.size(), k.locked ? 1 : 0);
        }
        c.close();
    }

    private void join(Conn c, int confId, String name, String md5) {
        if (c.me != null) return;
        Conf k = confs.get(confId);
        int r = checkAccount(name, md5);
        if (r == 0 && k == null) r = CONF_NOT_EXISTED;
        else if (r == 0 && !k.members.contains(name)) r = NOPOWER_ACCESS_CONF;
        else if (r == 0 && k.locked) r = MEETINGLOCKED;
        else if (r == 0 && k.inside.size() >= k.max) r = MEETINGFULL;
        else if (r == 0 && k.inside.stream().anyMatch(m -> m.acc.name().equals(name))) r = USEREXISTED;
        if (r != 0) {
            c.send(0x0303, r);
            c.close();
            return;
        }
        Account a = accounts.get(name);
        Member me = new Member(a, k, c, nextUserId, 100000 + random.nextInt(900000));
        nextUserId += 8;
        c.me = me;
        k.inside.add(me);
        c.send(0x0303, 0);
        c.send(0x0304, 0, me.id);
        c.send(0x0507, 0);
        for (Member m : k.inside) c.send(0x0506, 0, m.id, k.inside.size(), m.acc.name(), m.mediaPwd, m.acc.cameras());
        // what the newcomer can't know yet: who presents and who speaks
        if (k.presenter != null) c.send(0x0509, 0, k.presenter.id, 2, 0);
        for (Member m : k.inside) if (m != me && m.speak != 0) c.send(0x0555, 0, m.id, m.speak, m.mediaPwd, 0);
        for (Member m : k.inside) {
            if (m == me) continue;
            m.conn.send(0x0506, 0, me.id, 1, name, me.mediaPwd, a.cameras());
            m.conn.send(0x0504, 0, me.id, a.cameras() > 0 ? 1 : 0, a.cameras(), 0);
        }
    }

    private void conference(Member me, String[] f) {
        Conf k = me.conf;
        switch (f[1]) {
            case "SPEAK": if (me.speak == 0) setSpeak(me, 1); break;
            case "STOPSPEAK": setSpeak(me, 0); break;
            case "AWARDSPEAK": {
                Member dest = find(k, num(f[2]));
                if (mayAward(me) && dest != null) setSpeak(dest, num(f[3]));
                break;
            }
            case "AWARDBC": {
                Member dest = find(k, num(f[2]));
                if (mayAward(me) && dest != null) send(k, null, 0x0553, 0, dest.id, dest.mediaPwd, num(f[3]));
                break;
            }
            case "LEAD":
                if (k.presenter == null) {
                    k.presenter = me;
                    send(k, me, 0x0509, 0, me.id, 2, 0);
                }
                break;
            case "UNLEAD": if (k.presenter == me) abandon(me); break;
            case "LAYOUT": if (k.presenter == me) send(k, me, 0x9997, 0, f[2], f[3], f[4], f[5], f[6], f[7]); break;
            case "CHAT": {
                int dest = num(f[2]);
                for (Member m : k.inside) {
                    boolean chair = m.acc.name().equals(k.chair), presenter = m == k.presenter;
                    boolean to = dest == 0 || dest == 1 && (chair || presenter) || dest == 2 && chair
                            || dest == 3 && presenter || m.id == dest;
                    if (m != me && to) m.conn.send(0x0513, 0, dest, me.id, f[4]);
                }
                break;
            }
            case "QUIT": leave(me.conn); me.conn.close(); break;
            default: throw new IllegalArgumentException("unknown HCS request");
        }
    }

    private static Member find(Conf k, int id) {
        for (Member m : k.inside) if (m.id == id) return m;
        return null;
    }

    private static boolean mayAward(Member m) {
        return m.acc.name().equals(m.conf.chair) || m == m.conf.presenter;
    }

    /** Sends to every member of the conference except `except` (null: to all). */
    private static void send(Conf k, Member except, int cmd, Object... fields) {
        for (Member m : k.inside) if (m != except) m.conn.send(cmd, fields);
    }

    private void setSpeak(Member m, int status) {
        if (m.speak == status) return;
        int old = m.speak;
        m.speak = status;
        send(m.conf, null, 0x0555, 0, m.id, status, m.mediaPwd, old);
    }

    private void abandon(Member me) {
        me.conf.presenter = null;
        send(me.conf, me, 0x0509, 0, me.id, 0, 2);
    }

    /** Quit or dropped connection: the others see a logout; a presenter gives up the role. */
    private void leave(Conn c) {
        Member me = c.me;
        if (me == null) return;
        c.me = null;
        me.conf.inside.remove(me);
        if (me.conf.presenter == me) abandon(me);
        send(me.conf, me, 0x0515, 0, me.id);
    }

    /** 0 if the media id (a user id, or user id + camera index for video) and password belong to a member. */
    private int media(int mediaId, int pwd, boolean video) {
        int index = mediaId % 8;
        for (Conf k : confs.values())
            for (Member m : k.inside)
                if (m.id == mediaId - index && m.mediaPwd == pwd) {
                    if (video) return index < m.acc.cameras() ? 0 : USER_NO_VIDEO;
                    return index == 0 ? 0 : VIDEOSRC_NOTEXIST;
                }
        return VIDEOSRC_NOTEXIST;
    }

    // ---- documents: <documents>/<folder>/<document>/1.png 2.png ... ----

    private List<Row> catalogue() {
        List<Row> rows = new ArrayList<>();
        List<Path> folders = dirs(docs);
        for (int i = 0; i < folders.size(); i++) {
            Path folder = folders.get(i);
            String fid = "F" + (i + 1);
            rows.add(new Row("\0\0", fid, folder.getFileName().toString(), fid, 0, fid.hashCode() & 0xffff, 0, folder));
            List<Path> documents = dirs(folder);
            for (int j = 0; j < documents.size(); j++) {
                Path doc = documents.get(j);
                String did = fid + "D" + (j + 1);
                int pages = 0;
                while (Files.isRegularFile(doc.resolve((pages + 1) + ".png"))) pages++;
                rows.add(new Row(fid, did, doc.getFileName().toString(), did + "page", pages, did.hashCode() & 0xffff, 1, doc));
            }
        }
        return rows;
    }

    private static List<Path> dirs(Path dir) {
        List<Path> out = new ArrayList<>();
        if (dir == null || !Files.isDirectory(dir)) return out;
        try (var s = Files.list(dir)) {
            s.filter(Files::isDirectory).sorted().forEach(out::add);
        } catch (IOException e) {
            System.err.println("stand-in server: cannot list " + dir + ": " + e);
        }
        return out;
    }

    private void sendPage(Conn c, String fileID, int pwd, int page) {
        int status = NO_SUCH_PAGE;
        byte[] bytes = new byte[0];
        for (Row r : catalogue()) {
            if (r.curIndex() != 1 || !r.fileID().equals(fileID)) continue;
            Path p = r.dir().resolve(page + ".png");
            if (r.pwd() != pwd) status = WRONG_FILE_PWD;
            else if (page >= 1 && Files.isRegularFile(p)) {
                try {
                    bytes = Files.readAllBytes(p);
                    status = 0;
                } catch (IOException e) {
                    System.err.println("stand-in server: cannot read " + p + ": " + e);
                }
            }
        }
        c.send(0x1302, status, Base64.getEncoder().encodeToString(bytes));
        c.close();
    }
}
