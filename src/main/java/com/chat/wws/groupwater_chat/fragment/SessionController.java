/*
 * Declares only an empty nested interface, with no members.
 */
package com.chat.wws.groupwater_chat.fragment;

public class SessionController {
    public interface QBRTCSessionUserCallback {
    }
}
