// Stand-in for the vendor native library fsmutils' WBS (whiteboard/file server) client (Robolectric
// shadow); talks to stubs/StandInServer at the host of the last HDS/HCS login. Each request opens its own
// connection, so nativeLoginFTP stays unshadowed (a no-op).
package stubs;

import static stubs.StandInLink.call;
import static stubs.StandInLink.i;

import com.brilarel.sdk.WBSClass;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(WBSClass.class)
public class ShadowWBSClass {
    static final String PAGE_DIR = "/sdcard/Addimg/";

    @RealObject private WBSClass real;

    /** One callback per catalogue row: folders, then each folder's documents. */
    @Implementation
    protected void nativeRequestRefreshCata() {
        WBSClass target = real;
        StandInLink link = StandInLink.open("WBS", f -> call(target, "nativeCallbackRefreshCata", i(f[1]),
                Integer.parseInt(f[0], 16), f[2], f[3], f[4], f[5], i(f[6]), i(f[7]), i(f[8])), null);
        if (link != null) link.send("WBS", "CATA");
    }

    /** Saves page curIndex (from 1) of the document as /sdcard/Addimg/<localFileName>.png, then reports 0. */
    @Implementation
    protected void nativeRequestFile(String fileID, int filePwd, int curIndex, String localFileName) {
        WBSClass target = real;
        StandInLink link = StandInLink.open("WBS", f -> {
            int status = i(f[1]);
            if (status == 0) {
                try {
                    File page = new File(PAGE_DIR + localFileName + ".png");
                    page.getParentFile().mkdirs();
                    Files.write(page.toPath(), Base64.getDecoder().decode(f[2]));
                } catch (Exception e) {
                    System.err.println("[stand-in WBS] cannot save page: " + e);
                    status = -1;
                }
            }
            call(target, "nativeCallbackNotifyRecvFileStatus", status, Integer.parseInt(f[0], 16));
        }, null);
        if (link != null) link.send("WBS", "FILE", fileID, filePwd, curIndex);
    }
}
