// Stand-in for the vendor native library fsmutils' HCS (conference server) client (Robolectric shadow);
// talks to stubs/StandInServer. One conference connection at a time, shared by every HCSClass instance.
package stubs;

import static stubs.StandInLink.b64;
import static stubs.StandInLink.call;
import static stubs.StandInLink.i;
import static stubs.StandInLink.put;

import com.brilarel.sdk.HCSClass;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(HCSClass.class)
public class ShadowHCSClass {
    @RealObject private HCSClass real;

    private static volatile StandInLink link; // the conference connection
    private static volatile HCSClass target; // the instance that logged in (its callback map is static)
    private static volatile ByteBuffer recvBuf; // direct buffer handed to nativeLoginHCS, receives chat bytes
    private static volatile boolean inConference;

    @Implementation
    protected void nativeLoginHCS(int confID, char loginType, String name, String passwd, String serverIP, ByteBuffer byteBuffer) {
        leave(false);
        StandInLink.host = serverIP;
        target = real;
        recvBuf = byteBuffer;
        link = StandInLink.open("HCS", ShadowHCSClass::answer, () -> {
            if (inConference) {
                inConference = false;
                call(target, "nativeCallbackNotifyNetWorkErr", 0x9999, 0x9999);
            }
        });
        send("JOIN", confID, (int) loginType, name, passwd);
    }

    private static void answer(String[] f) {
        int cmd = Integer.parseInt(f[0], 16), r = i(f[1]);
        switch (cmd) {
            case 0x0303:
                inConference = r == 0;
                call(target, "nativeHCSCallbackResponseLogin", r, cmd);
                break;
            case 0x0304: call(target, "nativeHCSCallbackResponseConfInfo", r, cmd, i(f[2])); break;
            case 0x0507: call(target, "nativeHCSCallbackResponseDEPT", r, cmd); break;
            case 0x0506: call(target, "nativeHCSCallbackResponseUserList", r, cmd, i(f[2]), i(f[3]), f[4], i(f[5]), i(f[6])); break;
            case 0x0555: call(target, "nativeCallbackSpeek", r, cmd, i(f[2]), c(f[3]), i(f[4]), c(f[5])); break;
            case 0x0509: call(target, "nativeCallbackLeading", r, cmd, i(f[2]), c(f[3]), c(f[4])); break;
            case 0x9997: call(target, "nativeCallbackTransmitLayout", r, cmd, c(f[2]), c(f[3]), c(f[4]), i(f[5]), i(f[6]), i(f[7])); break;
            case 0x0504: call(target, "nativeCallbackNotifyDeviceInfo", r, cmd, i(f[2]), c(f[3]), c(f[4]), c(f[5])); break;
            case 0x0553: call(target, "nativeCallbackNotifyBroadcastVideo", r, cmd, i(f[2]), i(f[3]), c(f[4])); break;
            case 0x0515: call(target, "nativeCallbackNotifyUserLogout", r, cmd, i(f[2])); break;
            case 0x9998: call(target, "nativeCallbackNotifyRecvdVideoUser", r, cmd, i(f[2])); break;
            case 0x0513: { // chat: bytes into the login buffer first, as the native side does
                call(target, "nativeCallbackTransmitData", r, cmd, i(f[2]), i(f[3]), put(recvBuf, f[4]), null);
                break;
            }
            default: System.err.println("[stand-in HCS] unknown answer " + f[0]);
        }
    }

    private static Character c(String s) {
        return (char) i(s);
    }

    private static void send(Object... fields) {
        StandInLink l = link;
        if (l != null) {
            Object[] line = new Object[fields.length + 1];
            line[0] = "HCS";
            System.arraycopy(fields, 0, line, 1, fields.length);
            l.send(line);
        }
    }

    private static void leave(boolean quit) {
        inConference = false; // before QUIT: the server's close that follows is no lost connection
        if (quit) send("QUIT");
        StandInLink.close(link);
        link = null;
    }

    @Implementation protected void nativeRequestSpeek(int mediaID, int mediaPasswd) { send("SPEAK"); }
    @Implementation protected void nativeRequestStopSpeek(int mediaID, int mediaPasswd) { send("STOPSPEAK"); }
    @Implementation protected void nativeRequestLeading() { send("LEAD"); }
    @Implementation protected void nativeRequestAbandonLeading() { send("UNLEAD"); }

    @Implementation
    protected void nativeRequestTransmitData(int destUserID, int dataLen, int retention, ByteBuffer byteBuffer) {
        send("CHAT", destUserID, retention, b64(byteBuffer, dataLen));
    }

    @Implementation
    protected void nativeRequestTransmitLayout(char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3) {
        send("LAYOUT", (int) windowMode, (int) mainWindowType, (int) isFull, videoUserID1, videoUserID2, videoUserID3);
    }

    @Implementation protected void nativeRequestAwardSpeek(int destUserID, char speekStatus) { send("AWARDSPEAK", destUserID, (int) speekStatus); }
    @Implementation protected void nativeRequestAwardBroadcastVideo(int destUserID, char broadcastStatus) { send("AWARDBC", destUserID, (int) broadcastStatus); }

    /** Leaves the conference; the media connection ends with it. */
    @Implementation
    protected void nativeQuitConference() {
        leave(true);
        ShadowAVSClass.reset();
    }

    @Resetter
    public static void reset() {
        leave(false);
        target = null;
        recvBuf = null;
    }
}
