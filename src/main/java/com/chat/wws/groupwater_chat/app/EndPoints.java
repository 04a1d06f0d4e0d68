/*
 * Holds fixed strings for the app: web-service URLs under one server base path, plus the local
 * SQLite table names. Most URLs end in, or contain, the literal token _ID_, and nothing in this
 * class replaces it, so whichever code issues a request must put a real value in its place first.
 * The class has no methods or state beyond these constants.
 */
package com.chat.wws.groupwater_chat.app;

public class EndPoints {

    /**
     * USER and most URLs below end in _ID_, so a request built from them is complete only once
     * that token is swapped for a value; LOGIN, check_user and create_topics carry no token and
     * can be used as they stand.
     */
    public static final String USER = "https://203.0.113.1/fcm/v1/index.php/user/_ID_";
    public static final String LOGIN = "https://203.0.113.1/fcm/v1/index.php/user/login";
    public static final String check_user = "https://203.0.113.1/fcm/v1/index.php/user/check_user";
    public static final String create_topics = "https://203.0.113.1/fcm/v1/index.php/create_topics";
    public static final String tst_user_pwd = "YOUR_TEST_PASSWORD";


    public static final String chat_images = "https://203.0.113.1/fcm/v1/index.php/chat_images/_ID_";
    public static final String user_images = "https://203.0.113.1/fcm/v1/index.php/useri_images/_ID_";
    /**
     * image_base stops before the index.php segment that every other URL here carries, so it is a
     * root for file paths rather than for service calls.
     */
    public static final String image_base = "https://203.0.113.1/fcm/v1";
    public static final String CHAT_ROOMS = "https://203.0.113.1/fcm/v1/index.php/chat_topics/_ID_";
    public static final String admin_chat_images = "https://203.0.113.1/fcm/v1/index.php/admin_chat_images/_ID_";
    public static final String CHAT_THREAD = "https://203.0.113.1/fcm/v1/index.php/chat_rooms/_ID_";
    public static final String admin_thread = "https://203.0.113.1/fcm/v1/index.php/admin_chat_rooms/_ID_";
    public static final String select_msg = "https://203.0.113.1/fcm/v1/index.php/select_admin_msg/_ID_";
    public static final String admin_chattopic = "https://203.0.113.1/fcm/v1/index.php/getalladmin_topics/_ID_";
    public static final String get_member_group = "https://203.0.113.1/fcm/v1/index.php/get_users_for_chat/_ID_";
    public static final String add_member = "https://203.0.113.1/fcm/v1/index.php/add_member/_ID_";
    public static final String get_member_admingroup = "https://203.0.113.1/fcm/v1/index.php/get_users_for_adminchat/_ID_";
    public static final String remove_member_admingroup = "https://203.0.113.1/fcm/v1/index.php/remove_user_from_admingroup/_ID_";
    public static final String get_mobileuser_for_admingroup = "https://203.0.113.1/fcm/v1/index.php/get_mobile_user_for_adminchat/_ID_";
    public static final String get_mobileuser_for_usergroup = "https://203.0.113.1/fcm/v1/index.php/get_mobile_user_for_userchat/_ID_";
    public static final String get_company = "https://203.0.113.1/fcm/v1/index.php/get_company/_ID_";
    public static final String get_mobilefriend = "https://203.0.113.1/fcm/v1/index.php/get_mobile_friendchat/_ID_";
    public static final String change_id = "https://203.0.113.1/fcm/v1/index.php/change_sender_id/_ID_";

    public static final String admin_group_members = "https://203.0.113.1/fcm/v1/index.php/admin_group_members/_ID_";
    public static final String create_admin_topics = "https://203.0.113.1/fcm/v1/index.php/create_admin_topics";
    public static final String add_member_admin = "https://203.0.113.1/fcm/v1/index.php/admin_add_member/_ID_";
    public static final String add_first_member = "https://203.0.113.1/fcm/v1/index.php/add_first_member/_ID_";
    public static final String add_first_member_admin = "https://203.0.113.1/fcm/v1/index.php/admin_add_first_member/_ID_";
    public static final String group_members = "https://203.0.113.1/fcm/v1/index.php/group_members/_ID_";
    public static final String delete_admin_group = "https://203.0.113.1/fcm/v1/index.php/delete_message_admin_group/_ID_";


    /**
     * These two put _ID_ in the middle of the path, followed by /message, so a substitution must
     * replace the token where it stands rather than append a value to the end.
     */
    public static final String ADMIN_ROOM_MESSAGE = "https://203.0.113.1/fcm/v1/index.php/admin_chat_room/_ID_/message";
    public static final String CHAT_ROOM_MESSAGE = "https://203.0.113.1/fcm/v1/index.php/chat_rooms/_ID_/message";
    /**
     * BASE_URL is the prefix of every index.php URL in this class, but none of them is built from
     * it, so moving the server means editing it and each full URL separately.
     */
    public static final String BASE_URL = "https://203.0.113.1/fcm/v1/index.php";


    public static final String add_user_chats = "https://203.0.113.1/fcm/v1/index.php/userchats_insert/_ID_";
    public static final String user_chats = "https://203.0.113.1/fcm/v1/index.php/userchats/_ID_";
    public static final String user_THREAD = "https://203.0.113.1/fcm/v1/index.php/usermessage/_ID_";
    public static final String user_from_admin_THREAD = "https://203.0.113.1/fcm/v1/index.php/usermessage_from_admin/_ID_";

    public static final String delete_userchats = "https://203.0.113.1/fcm/v1/index.php/userchats_delete/_ID_";

    public static final String SINGLE_USER_MESSAGE = "https://203.0.113.1/fcm/v1/index.php/usermsg/_ID_/message";

    public static final String allcontacts = "https://203.0.113.1/fcm/v1/index.php/contacts_list/_ID_";

    public static final String leave_me_usergroup_info = "https://203.0.113.1/fcm/v1/index.php/leave_user_group/_ID_";

    /**
     * These seven names equal the TABLE_NAME constants in ChatContract, which are the tables
     * DBHelper.onCreate makes. DBHelper's methods take the table name as a plain string, so a name
     * changed here but not there would point at a table that does not exist.
     */
    public static final String contect_table = "contect_db";
    public static final String groupchat_table = "groupchat_db";
    public static final String singlechat_table = "singlechat_db";
    public static final String adminchat_table = "adminchat_db";

    public static final String groupmessages_table = "groupmessages_db";
    public static final String singlemessages_table = "singlemessages_db";
    public static final String adminmessages_table = "adminmessages_db";


}
