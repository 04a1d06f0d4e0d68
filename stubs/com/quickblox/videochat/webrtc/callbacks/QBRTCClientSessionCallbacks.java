// Stand-in for the QuickBlox SDK's session callbacks (not served by the registries here): the two
// that the app uses.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCClientSessionCallbacks {
    void onReceiveNewSession(QBRTCSession session);

    void onSessionClosed(QBRTCSession session);
}
