package com.chat.wws.groupwater_chat.fragment;

import com.quickblox.videochat.webrtc.QBRTCSession;

/**
 * Holds the call session that the call screens work on.
 */
public class SessionManager {
    /**
     * One session for the whole process: the last one set wins, and it is null before any.
     */
    private static QBRTCSession currentSession;

    public static QBRTCSession getCurrentSession() {
        return currentSession;
    }

    public static void setCurrentSession(QBRTCSession session) {
        currentSession = session;
    }
}
