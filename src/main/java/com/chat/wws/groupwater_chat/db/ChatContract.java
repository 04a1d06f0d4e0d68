/*
 * Defines the local SQLite schema as string constants: shared column names and, in nested classes,
 * one CREATE TABLE statement per table. Four tables hold chat-list rows with the same eight
 * columns, and three hold messages with the same seven. DBHelper.onCreate runs each statement
 * once, when the database is first made. DBHelper reads rows by column position, so the column
 * order in these statements is part of its contract with those methods.
 */
package com.chat.wws.groupwater_chat.db;

import android.provider.BaseColumns;

public final class ChatContract {
    /**
     * The COLUMN_ names are used by all four chat-list tables, so one set of DBHelper methods can
     * work on any of them, given only a table name.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_CHATROOMID = "chatroomid";
    public static final String COLUMN_NAME_IMAGEURL = "imageurl";
    public static final String COLUMN_NAME_LASTMSG = "lastmsg";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_ROLL = "roll";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_UNREADCOUNT = "unread_count";

    public static final String MESSAGE_COLUMN_ID = "messageid";
    /**
     * Same value as COLUMN_NAME_CHATROOMID, which lets DBHelper filter both list and message
     * tables with a single chatroomid=? clause.
     */
    public static final String MESSAGE_COLUMN_CHATROOMID = "chatroomid";
    public static final String MESSAGE_COLUMN_USERID = "userid";
    public static final String MESSAGE_COLUMN_USERNAME = "username";
    public static final String MESSAGE_NAME_MESSAGE = "message";
    public static final String MESSAGE_NAME_TYPE = "type";
    /**
     * Timestamps are declared TEXT, so ORDER BY timestamp DESC in DBHelper compares them as
     * strings, character by character; they sort by time only if every value is written in the
     * same fixed-width form.
     */
    public static final String MESSAGE_NAME_TIMESTMP = "timestamp";
    public static final String MESSAGE_NAME_STATUS = "status";

    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private ChatContract() {
    }

    /* Inner class that defines the table contents */
    public static abstract class groupchattable implements BaseColumns {
        public static final String TABLE_NAME = "groupchat_db";

        /**
         * Concatenation yields CREATE TABLE groupchat_db (id INTEGER PRIMARY KEY
         * AUTOINCREMENT,name TEXT,chatroomid TEXT,imageurl TEXT,lastmsg TEXT,timestamp TEXT,roll
         * TEXT,unread_count INTEGER ). Positions run id 0, name 1, chatroomid 2, imageurl 3,
         * lastmsg 4, timestamp 5, roll 6, unread_count 7. DBHelper.getlandingchat reads the unread
         * count from position 7, so inserting or moving a column shifts every index it uses.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_NAME_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_IMAGEURL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_LASTMSG + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_ROLL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_UNREADCOUNT + DBHelper.INTEGER_TYPE + " )";
    }

    /**
     * Same columns in the same order as groupchattable, under a different table name. It must stay
     * in step with it, because DBHelper's list methods accept any table name and read by position.
     */
    public static abstract class adminchattable implements BaseColumns {
        public static final String TABLE_NAME = "adminchat_db";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_NAME_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_IMAGEURL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_LASTMSG + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_ROLL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_UNREADCOUNT + DBHelper.INTEGER_TYPE + " )";
    }

    /**
     * Third copy of the list schema. Its id column autoincrements within this table alone, so ids
     * here say nothing about rows in the other list tables.
     */
    public static abstract class singlechattable implements BaseColumns {
        public static final String TABLE_NAME = "singlechat_db";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_NAME_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_IMAGEURL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_LASTMSG + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_ROLL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_UNREADCOUNT + DBHelper.INTEGER_TYPE + " )";
    }

    /**
     * Fourth copy of the list schema, so contact rows carry the same name, chatroomid, image,
     * last-message and unread-count fields as chat rows.
     */
    public static abstract class contecttable implements BaseColumns {
        public static final String TABLE_NAME = "contect_db";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_NAME_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_IMAGEURL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_LASTMSG + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_ROLL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        COLUMN_NAME_UNREADCOUNT + DBHelper.INTEGER_TYPE + " )";
    }

    public static abstract class group_messages implements BaseColumns {
        public static final String TABLE_NAME = "groupmessages_db";

        /**
         * Message tables yield CREATE TABLE groupmessages_db (id INTEGER PRIMARY KEY
         * AUTOINCREMENT,chatroomid TEXT,userid TEXT,username TEXT,message TEXT,type TEXT,timestamp
         * TEXT ). DBHelper.getmessages_chatroom reads positions 1 to 6 in that order, so this
         * column sequence must be kept.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        MESSAGE_COLUMN_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERNAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_MESSAGE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TYPE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TIMESTMP + DBHelper.TEXT_TYPE + " )";
    }

    /**
     * Same message schema as group_messages; only the table name differs.
     */
    public static abstract class admin_messages implements BaseColumns {
        public static final String TABLE_NAME = "adminmessages_db";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        MESSAGE_COLUMN_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERNAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_MESSAGE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TYPE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TIMESTMP + DBHelper.TEXT_TYPE + " )";
    }

    /**
     * Same message schema again. None of the three message tables has an unread_count column, so
     * DBHelper's unread-count helpers work only on list tables.
     */
    public static abstract class single_messages implements BaseColumns {
        public static final String TABLE_NAME = "singlemessages_db";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        MESSAGE_COLUMN_CHATROOMID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_COLUMN_USERNAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_MESSAGE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TYPE + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                        MESSAGE_NAME_TIMESTMP + DBHelper.TEXT_TYPE + " )";
    }
}
