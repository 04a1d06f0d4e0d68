// Stand-in for the QuickBlox SDK's call description (not served by the registries here): session id,
// caller, opponents and call type.
package com.quickblox.videochat.webrtc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBRTCSessionDescription implements Serializable {
    private final String sessionId;
    private final Integer callerId;
    private final ArrayList<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;

    public QBRTCSessionDescription(String sessionId, Integer callerId, List<Integer> opponents,
                                   QBRTCTypes.QBConferenceType conferenceType) {
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getCallerId() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }
}
