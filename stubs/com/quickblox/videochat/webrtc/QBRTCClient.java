// Stand-in for the QuickBlox SDK's call client and its call server (not served by the registries
// here): one client per process; receiveCall is the server's part, delivering an incoming call.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {
    private static QBRTCClient instance;
    private final List<QBRTCClientSessionCallbacks> listeners = new CopyOnWriteArrayList<>();

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        return instance;
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.add(listener);
    }

    /**
     * Calls arrive here without prepareToProcessCalls, which the SDK client needs first.
     */
    public QBRTCSession receiveCall(Integer callerId, List<Integer> opponents,
                                    QBRTCTypes.QBConferenceType conferenceType) {
        QBRTCSession session = new QBRTCSession(new QBRTCSessionDescription(
                UUID.randomUUID().toString(), callerId, opponents, conferenceType), listeners);
        for (QBRTCClientSessionCallbacks listener : listeners) {
            listener.onReceiveNewSession(session);
        }
        return session;
    }
}
