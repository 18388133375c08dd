// Stand-in for the vendor native library fsmutils' HDS (directory server) client (Robolectric shadow);
// talks to stubs/StandInServer.
package stubs;

import static stubs.StandInLink.i;

import com.brilarel.sdk.HDSClass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(HDSClass.class)
public class ShadowHDSClass {
    @RealObject private HDSClass real;

    /** One answer per conference of the user (or one with the error result); the server then hangs up. */
    @Implementation
    protected void nativeLoginHDS(String name, String passwd, String serverIP) {
        StandInLink.host = serverIP;
        HDSClass target = real;
        StandInLink link = StandInLink.open("HDS", f -> StandInLink.call(target, "nativeHDSCallback",
                i(f[1]), Integer.parseInt(f[0], 16), i(f[2]), i(f[3]), f[4], i(f[5]), i(f[6]), i(f[7])), null);
        if (link != null) link.send("HDS", "LOGIN", name, passwd);
    }
}
