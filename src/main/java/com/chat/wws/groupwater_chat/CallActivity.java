/*
 * Opens the call screen with a call type in its intent and works on the session that
 * SessionManager holds. For the type "incom", onCreate accepts that session, and
 * rejectCurrentSession rejects it with a reason in its user info. Both need SessionManager to hold
 * a session already, which MyApplication sets when a new session arrives.
 */
package com.chat.wws.groupwater_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chat.wws.groupwater_chat.fragment.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen of a call in progress; opened for an incoming call ("incom"), it accepts the current session.
 */
public class CallActivity extends Activity {
    private static final String EXTRA_CALL_TYPE = "call_type";

    public static void from_call(Context context, String callType) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        context.startActivity(intent);
    }

    /**
     * Needs a current session in SessionManager; with none set, the call on null throws a
     * NullPointerException.
     */
    public static void rejectCurrentSession(String reason) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("reason", reason);
        SessionManager.getCurrentSession().rejectCall(userInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other type, or a missing extra, leaves the session untouched; putting the constant
        // first makes a null extra compare as false.
        if ("incom".equals(getIntent().getStringExtra(EXTRA_CALL_TYPE))) {
            SessionManager.getCurrentSession().acceptCall(new HashMap<String, String>());
        }
    }
}
