package com.chat.wws.groupwater_chat.app;

public class Config {
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "firebase";

    /**
     * Push types 1-4 and flags 5-7 share one number range, so every value must stay unique.
     */
    public static final int PUSH_TYPE_CHATROOM = 1;
    public static final int PUSH_TYPE_USER = 2;
    public static final int PUSH_TYPE_ADMIN_CHATROOM = 3;
    public static final int PUSH_TYPE_ADMIN = 4;
    public static final int PUSH_FLAG_ADMIN_GROUP = 5;
    public static final int PUSH_FLAG_USER_GROUP = 6;
    public static final int PUSH_FLAG_USER_CHAT = 7;

    // if the set to true, push notification will increment the count
    // and append the text. If set to false, the push notification text
    // will be overwritten with the new one
    public static boolean appendNotificationMessages = true;
}
