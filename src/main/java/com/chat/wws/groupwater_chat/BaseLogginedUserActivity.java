package com.chat.wws.groupwater_chat;

import android.app.Activity;

import com.chat.wws.groupwater_chat.fragment.SessionManager;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

/**
 * Base of the call screens: hears the call client's session callbacks and gives the current session.
 */
public abstract class BaseLogginedUserActivity extends Activity implements QBRTCClientSessionCallbacks {

    /**
     * The shared session from SessionManager; null until a call has set one.
     */
    public QBRTCSession getCurrentSession() {
        return SessionManager.getCurrentSession();
    }

    /**
     * Empty, so subclasses override only the callbacks they use.
     */
    @Override
    public void onReceiveNewSession(QBRTCSession session) {
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
    }
}
