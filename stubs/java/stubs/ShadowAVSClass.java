// Stand-in for the vendor native library fsmutils' AVS (media server) client (Robolectric shadow);
// talks to stubs/StandInServer at the host of the last HDS/HCS login. Sent audio/video data go to the server
// on the same connection; data it relays are written into the receive buffers the app handed over and
// announced through AVSClass.recvVideoData / recvAudioData on the reader thread, as the library does.
package stubs;

import static stubs.StandInLink.b64;
import static stubs.StandInLink.call;
import static stubs.StandInLink.i;
import static stubs.StandInLink.put;

import com.brilarel.sdk.AVSClass;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(AVSClass.class)
public class ShadowAVSClass {
    @RealObject private AVSClass real;

    private static StandInLink link;   // the media connection
    private static AVSClass target;    // any instance will do: the SDK's callback maps are static
    private static volatile ByteBuffer videoBuf, audioBuf; // where received data go (nativeSetRecv…DataBuffer)

    private static synchronized void request(AVSClass from, String verb, int mediaID, int mediaPasswd) {
        target = from;
        if (link == null || !link.alive()) link = StandInLink.open("AVS", ShadowAVSClass::answer, null);
        if (link != null) link.send("AVS", verb, mediaID, mediaPasswd);
    }

    private static void answer(String[] f) {
        int cmd = Integer.parseInt(f[0], 16), r = i(f[1]);
        if (cmd == 0x1201) call(target, "nativeAVSCallbackResponseLogin", r, cmd);
        else if (cmd == 0x1210) call(target, "nativeCallbackVideo", r, cmd, i(f[2]));
        else if (cmd == 0x1220) call(target, "nativeCallbackAudio", r, cmd, i(f[2]));
        else if (cmd == 0x1230 && videoBuf != null) target.recvVideoData(i(f[2]), put(videoBuf, f[5]), i(f[3]), i(f[4]));
        else if (cmd == 0x1231 && audioBuf != null) target.recvAudioData(i(f[2]), put(audioBuf, f[3]));
    }

    /** Media data go on the media connection; dropped while not logged in to the media server. */
    private static synchronized void send(Object... f) {
        if (link != null) link.send(f);
    }

    @Implementation
    protected void nativeLoginAVS(int mediaID, int mediaPasswd) {
        reset();
        request(real, "LOGIN", mediaID, mediaPasswd);
    }

    @Implementation protected void nativeRequestAudio(int mediaID, int mediaPasswd) { request(real, "AUDIO", mediaID, mediaPasswd); }
    @Implementation protected void nativeRequestStopAudio(int mediaID, int mediaPasswd) { request(real, "STOPAUDIO", mediaID, mediaPasswd); }
    @Implementation protected void nativeRequestVideo(int mediaID, int mediaPasswd) { request(real, "VIDEO", mediaID, mediaPasswd); }
    @Implementation protected void nativeRequestStopVideo(int mediaID, int mediaPasswd) { request(real, "STOPVIDEO", mediaID, mediaPasswd); }

    @Implementation protected void nativeSendVideoData(ByteBuffer buf, int len, int mark, int ts) { send("AVS", "VDATA", mark, ts, b64(buf, len)); }
    @Implementation protected void nativeSendAudioData(ByteBuffer buf, int len) { send("AVS", "ADATA", b64(buf, len)); }
    @Implementation protected void nativeSetRecvVideoDataBuffer(ByteBuffer buf) { videoBuf = buf; }
    @Implementation protected void nativeSetRecvAudioDataBuffer(ByteBuffer buf) { audioBuf = buf; }

    @Resetter
    public static synchronized void reset() {
        StandInLink.close(link);
        link = null;
        videoBuf = audioBuf = null; // the app hands them over again after its next login
    }
}
