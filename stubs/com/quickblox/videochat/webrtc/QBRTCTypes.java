// Stand-in for the QuickBlox SDK's call types (not served by the registries here).
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO(1),
        QB_CONFERENCE_TYPE_AUDIO(2);

        private final int value;

        QBConferenceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
