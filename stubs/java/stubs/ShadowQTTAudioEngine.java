// Stand-in for the vendor native library qttaudioengine's licence check (Robolectric shadow): nativeInit
// always refuses (-1), as the vendor does for the placeholder key; no key is made and nothing passes it.
package stubs;

import com.brilarel.sdk.QTTAudioEngine;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QTTAudioEngine.class)
public class ShadowQTTAudioEngine {
    @Implementation
    protected long nativeInit(Object context, String appKey) {
        return -1;
    }
}
