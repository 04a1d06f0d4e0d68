/*
 * Registers the application with the call client when the process starts, so new call sessions
 * reach onReceiveNewSession. That handler stores the session in SessionManager for the later
 * screens. It then starts Incoming_call with the opponents, the session description and the
 * conference type's value as extras; closed sessions are ignored here.
 */
package com.chat.wws.groupwater_chat.app;

import android.app.Application;
import android.content.Intent;

import com.chat.wws.groupwater_chat.Incoming_call;
import com.chat.wws.groupwater_chat.fragment.SessionManager;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;

/**
 * The app's start: listens for calls and opens the incoming-call screen for each new one.
 */
public class MyApplication extends Application implements QBRTCClientSessionCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        QBRTCClient.getInstance(this).addSessionCallbacksListener(this);
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        SessionManager.setCurrentSession(session);
        Intent intent = new Intent(this, Incoming_call.class);
        // Starting an activity from the application context, outside any activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copied into an ArrayList because the extra only takes an ArrayList of Integer.
        intent.putIntegerArrayListExtra("opponents", new ArrayList<>(session.getOpponents()));
        intent.putExtra("sessionDescription", session.getSessionDescription());
        intent.putExtra("conference_type", session.getConferenceType().getValue());
        startActivity(intent);
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
    }
}
