// Stand-in for the QuickBlox SDK's call session (not served by the registries here): no media, only
// the call's state. Reject or hang-up closes it once, and every client listener hears of it.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.List;
import java.util.Map;

public class QBRTCSession {
    public enum State { NEW, ACTIVE, CLOSED }

    private final QBRTCSessionDescription description;
    private final List<QBRTCClientSessionCallbacks> listeners;
    private State state = State.NEW;
    private Map<String, String> userInfo;

    QBRTCSession(QBRTCSessionDescription description, List<QBRTCClientSessionCallbacks> listeners) {
        this.description = description;
        this.listeners = listeners;
    }

    public String getSessionID() {
        return description.getSessionId();
    }

    public Integer getCallerID() {
        return description.getCallerId();
    }

    public List<Integer> getOpponents() {
        return description.getOpponents();
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return description.getConferenceType();
    }

    public QBRTCSessionDescription getSessionDescription() {
        return description;
    }

    public State getState() {
        return state;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    /**
     * Unlike the SDK, accepting here starts no media and signals no one; it only records userInfo.
     */
    public void acceptCall(Map<String, String> userInfo) {
        if (state == State.NEW) {
            this.userInfo = userInfo;
            state = State.ACTIVE;
        }
    }

    public void rejectCall(Map<String, String> userInfo) {
        close(userInfo);
    }

    public void hangUp(Map<String, String> userInfo) {
        close(userInfo);
    }

    /**
     * Closing only notifies this client's listeners; the SDK also signals the other call members.
     */
    private void close(Map<String, String> userInfo) {
        if (state == State.CLOSED) {
            return;
        }
        this.userInfo = userInfo;
        state = State.CLOSED;
        for (QBRTCClientSessionCallbacks listener : listeners) {
            listener.onSessionClosed(this);
        }
    }
}
