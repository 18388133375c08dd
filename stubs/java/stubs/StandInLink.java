// Stand-in for the network layer of the vendor native library fsmutils: one TCP connection to
// stubs/StandInServer, shared by the shadows of HDSClass, HCSClass, AVSClass and WBSClass.
// Wire: UTF-8 lines of tab-separated fields; requests "SERVICE VERB args", answers "CMD(hex) result fields".
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

final class StandInLink {
    /** Server of the last HDS/HCS login (the address the user typed); AVS and WBS use it too. */
    static volatile String host;

    static int port() {
        return Integer.getInteger("goodmeet.standin.port", 9700);
    }

    private final Socket socket;
    private final PrintWriter out;
    private volatile boolean closing;

    private StandInLink(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
    }

    /** Connects to the stand-in server and reads its answers on a daemon thread; onLost runs when the
     *  server side ends the connection (not after our own close()). Returns null if it can't connect. */
    static StandInLink open(String name, Consumer<String[]> onAnswer, Runnable onLost) {
        if (host == null) {
            System.err.println("[stand-in " + name + "] no server address");
            return null;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port()), 3000);
            StandInLink link = new StandInLink(s);
            Thread t = new Thread(() -> link.read(name, onAnswer, onLost), "fsmutils-" + name);
            t.setDaemon(true);
            t.start();
            return link;
        } catch (IOException e) {
            System.err.println("[stand-in " + name + "] cannot reach " + host + ":" + port() + ": " + e);
            return null;
        }
    }

    private void read(String name, Consumer<String[]> onAnswer, Runnable onLost) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    onAnswer.accept(line.split("\t", -1));
                } catch (Throwable e) { // an app callback that throws must not end the reader (nor the JVM)
                    System.err.println("[stand-in " + name + "] callback failed for: " + line);
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // connection lost
        }
        if (!closing && onLost != null) onLost.run();
    }

    synchronized void send(Object... fields) {
        StringBuilder b = new StringBuilder();
        for (Object f : fields) b.append(b.length() == 0 ? "" : "\t").append(String.valueOf(f).replace('\t', ' ').replace('\n', ' '));
        out.print(b.append('\n'));
        out.flush();
    }

    void close() {
        closing = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    boolean alive() {
        return !socket.isClosed();
    }

    static void close(StandInLink link) {
        if (link != null) link.close();
    }

    static int i(String s) {
        return Integer.parseInt(s);
    }

    /** Writes Base64 data at position 0 of a direct buffer the app handed over (as much as fits; the
     *  buffer's own position is left alone); returns their length. */
    static int put(ByteBuffer buf, String b64) {
        byte[] b = Base64.getDecoder().decode(b64);
        ByteBuffer d = buf.duplicate();
        d.clear();
        d.put(b, 0, Math.min(b.length, d.capacity()));
        return b.length;
    }

    /** The first len bytes of a send buffer, Base64. */
    static String b64(ByteBuffer buf, int len) {
        byte[] b = new byte[len];
        buf.duplicate().position(0).get(b);
        return Base64.getEncoder().encodeToString(b);
    }

    /** Calls a private callback method of an SDK object as the native library does; Integer → int,
     *  Character → char, String or null → String. */
    static void call(Object target, String method, Object... args) {
        ClassParameter<?>[] p = new ClassParameter<?>[args.length];
        for (int k = 0; k < args.length; k++) {
            Object a = args[k];
            p[k] = a instanceof Integer ? ClassParameter.from(int.class, a)
                    : a instanceof Character ? ClassParameter.from(char.class, a)
                    : ClassParameter.from(String.class, a);
        }
        ReflectionHelpers.callInstanceMethod(target, method, p);
    }
}
