package com.twilio.client.impl.analytics;

/**
 * A gateway's refusal: the HTTP status code and its message.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    /**
     * E.g. 401 with "Unauthorized" when the gateway refuses the token.
     */
    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
