// Stand-in for the vendor native library fsmutils' AVS (media server) client (Robolectric shadow);
// talks to stubs/StandInServer at the host of the last HDS/HCS login. Only the signalling: sending and
// receiving audio/video data stay unshadowed (Robolectric's no-op natives).
package stubs;

import static stubs.StandInLink.call;
import static stubs.StandInLink.i;

import com.brilarel.sdk.AVSClass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(AVSClass.class)
public class ShadowAVSClass {
    @RealObject private AVSClass real;

    private static StandInLink link;   // the media connection
    private static AVSClass target;    // any instance will do: the SDK's callback maps are static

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

    @Resetter
    public static synchronized void reset() {
        StandInLink.close(link);
        link = null;
    }
}
