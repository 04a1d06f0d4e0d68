/*
 * Opens the app's SQLite database and offers table-neutral operations on it: each public method
 * takes a table name and selects rows by the chatroomid column. onCreate builds all seven tables
 * from ChatContract. List tables are filled by Landingchat_insert or singlechat_insertdp, which
 * either inserts a row or adds to its unread count through notification_update and geturreadcount,
 * and getlandingchat reads them back newest first. Message tables grow through messgaes_insert and
 * are read per room by getmessages_chatroom, which maps columns by position.
 */
package com.chat.wws.groupwater_chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.chat.wws.groupwater_chat.model.ChatRoom;
import com.chat.wws.groupwater_chat.model.Message;
import com.chat.wws.groupwater_chat.model.User;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 4;

    // Database Name
    public static final String DATABASE_NAME = "watachat.db";

    public static final String TEXT_TYPE = " TEXT";
    public static final String INTEGER_TYPE = " INTEGER";
    public static final String COMMA_SEP = ",";

    /**
     * Holds the instance that getInstance hands out. The public constructor still lets callers,
     * such as the groupchat subclass, create further helpers on the same file.
     */
    private static DBHelper instance;
    private HashMap hp;
    private String TAG = DBHelper.class.getSimpleName();

    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {

        /**
         * use the application context so that an Activity's
         * context is not accidentally leaked
         */
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create tables
        db.execSQL(ChatContract.groupchattable.SQL_CREATE_ENTRIES);
        // All seven CREATE statements run only on the very first open. A later open of an existing
        // file goes to onUpgrade instead, when DATABASE_VERSION is higher than the stored version.
        db.execSQL(ChatContract.adminchattable.SQL_CREATE_ENTRIES);
        db.execSQL(ChatContract.singlechattable.SQL_CREATE_ENTRIES);
        db.execSQL(ChatContract.contecttable.SQL_CREATE_ENTRIES);

        db.execSQL(ChatContract.group_messages.SQL_CREATE_ENTRIES);
        db.execSQL(ChatContract.admin_messages.SQL_CREATE_ENTRIES);
        db.execSQL(ChatContract.single_messages.SQL_CREATE_ENTRIES);
    }

    // Method is called during an upgrade of the database,
    // e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a target version of exactly 2 reaches updateToVersion2. For any other target,
        // including the current 4, no statement runs, so existing tables and rows are left as they
        // are.
        if (newVersion == 2) {
            updateToVersion2(db);
        }
    }

    private void updateToVersion2(SQLiteDatabase db){
    }

    /**
     * Runs DELETE FROM, which removes every row but keeps the table and its schema in place.
     */
    public void droptable(String tablename)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ tablename);
    }
    /**
     * Removes every row whose chatroomid equals the argument. Returns true when at least one row
     * was removed and false when none matched; delete_chats below runs the same statement.
     */
    public boolean delete_group(String chat_room_id,String tablename)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tablename, "chatroomid=?", new String[]{String.valueOf(chat_room_id)}) > 0;
    }

    public boolean delete_chats(String chat_room_id,String tablename)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tablename, "chatroomid=?", new String[]{String.valueOf(chat_room_id)}) > 0;
    }
    /**
     * Inserts a new row without checking for an existing one with the same chatroomid, and leaves
     * roll NULL. Returns true in every case, whatever db.insert reports.
     */
    public boolean Landingchat_insert(String name,String chat_room_id, String image_url,String lastmsg,String create_at,int unread_count,String tablename)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("chatroomid", chat_room_id);
        contentValues.put("imageurl", image_url);
        contentValues.put("lastmsg", lastmsg);
        contentValues.put("timestamp", create_at);
        contentValues.put("unread_count", unread_count);
        db.insert(tablename, null, contentValues);
        return true;
    }

    /**
     * Adds to or creates a list row for chat_room_id. If a row exists, notification_update adds
     * count to its stored unread total and replaces lastmsg and timestamp, ignoring name and
     * image_url. Otherwise a fresh row is inserted with count as its unread total. Example: stored
     * 3 and count 2 gives 5, while no row and count 2 gives a new row holding 2.
     */
    public void singlechat_insertdp(String name,String chat_room_id, String image_url, String Message, String timestamp, int count,String tablename) {
        Log.e(TAG, "response: indb page");
        boolean exists = CheckIsDataAlreadyInDBorNot(tablename,chat_room_id);
        if (exists == true) {
            Log.e(TAG, "response: indb page update" + exists + chat_room_id);
            notification_update(chat_room_id, Message, count, timestamp,tablename);
        } else {
            Log.e(TAG, "response: indb page landing" + exists + chat_room_id);
            Landingchat_insert(name, chat_room_id, image_url, Message, timestamp, count,tablename);
        }
    }

    /**
     * Writes one message row and returns true in every case. The chat_room_name argument is stored
     * in the userid column, which getmessages_chatroom later reads back as the sender id.
     */
    public boolean messgaes_insert(String chat_room_id,String chat_room_name, String name,String message,String type,String create_at,String tablename)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("chatroomid", chat_room_id);
        contentValues.put("userid", chat_room_name);
        contentValues.put("username", name);
        contentValues.put("message", message);
        contentValues.put("type", type);
        contentValues.put("timestamp", create_at);
        db.insert(tablename, null, contentValues);
        return true;
    }


    /**
     * Reads the current count first because the update writes an absolute value: a stored 4 plus
     * an unread_count of 1 writes 5. If no row matches, geturreadcount gives 0 and the update
     * changes nothing. When several rows share the chatroomid, the sum is based on the first row
     * read but written to all of them.
     */
    public boolean notification_update(String chat_room_id, String lastmessage,int unread_count,String timestamp,String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("chatroomid", chat_room_id);
        contentValues.put("lastmsg", lastmessage);
        int notiunread = geturreadcount(tablename,chat_room_id);
        Log.e(TAG, "notiunread" + notiunread);
        int unreadtot = unread_count + notiunread;
        Log.e(TAG, "notiunread unread" + unreadtot);

        contentValues.put("timestamp", timestamp);
        contentValues.put("unread_count", unreadtot);
        db.update(tablename, contentValues, "chatroomid=?", new String[]{String.valueOf(chat_room_id)});
        return true;
    }

    /**
     * Sets unread_count to the given value rather than adding to it, so passing 0 sets the count
     * back to zero.
     */
    public boolean clearunreadcount(String chat_room_id, int unread_count,String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread_count", unread_count);
        db.update(tablename, contentValues, "chatroomid=?", new String[]{String.valueOf(chat_room_id)});
        return true;
    }

    public ArrayList<ChatRoom> getlandingchat(String tablename)
    {
        ArrayList<ChatRoom> array_list = new ArrayList<ChatRoom>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+ tablename+" ORDER BY timestamp DESC", null );
        // The moveToNext loop walks every row from the start. On an empty result it never runs,
        // and an empty list is returned.
        if (!res.isLast()) {
            while (res.moveToNext()) {
                ChatRoom post = new ChatRoom();
                post.getId();
                Log.d("post_id",  res.getString(0)+res.getString(1)+res.getString(2)+res.getString(3)+res.getString(4)+res.getString(5)+res.getInt(7));
                Log.d("post_id1",  res.getString(3) );
                Log.d("noticount", String.valueOf(res.getInt(6)));

                // Positions follow the list schema: 1 name, 2 chatroomid as the room id, 3 image
                // URL, 4 last message, 5 timestamp and 7 unread count. Position 6, roll, is not
                // copied.
                post.setName(res.getString(1));
                post.setId(res.getString(2));
                post.setThumbnailUrl(res.getString(3));
                post.setLastMessage(res.getString(4));
                post.setTimestamp(res.getString(5));

                post.setUnreadCount(res.getInt(7));
                array_list.add(post);
            }
        }
        res.close();
        return array_list;
    }

    public ArrayList<Message> getmessages_chatroom(String tablename,String chat_room_id)
    {
        ArrayList<Message> array_list = new ArrayList<Message>();
        SQLiteDatabase db = this.getReadableDatabase();
        // chat_room_id is bound as a parameter, while the table name is concatenated into the
        // query. There is no ORDER BY, so rows come in whatever order SQLite returns them.
        Cursor res =  db.rawQuery( "select * from "+ tablename+" where chatroomid = ?", new String[]{String.valueOf(chat_room_id)} );
        if (!res.isLast()) {
            while (res.moveToNext()) {
                Message post = new Message();
                post.getId();
                Log.d("post_id",  res.getString(0)+res.getString(1)+res.getString(2)+res.getString(3)+res.getString(4)+res.getString(5)+res.getString(6));
                Log.d("post_id1",  res.getString(3) );


                // Positions follow the message schema: 1 chatroomid goes into the message id, 2
                // userid into both the sender id and the User id, 3 username, 4 text, 5 type and 6
                // timestamp. Position 0, the row id, is not copied.
                post.setId(res.getString(1));
                post.setSender_Id(res.getString(2));
                User use = new User();
                use.setId(res.getString(2));
                use.setName(res.getString(3));
                post.setUser(use);
                post.setMessage(res.getString(4));
                post.settype(res.getString(5));
                post.setCreatedAt(res.getString(6));

                array_list.add(post);
            }
        }
        res.close();
        return array_list;
    }

    /**
     * Returns 0 when no row matches, and only the first row's value when several match. The column
     * is looked up by name, so this method does not depend on column order.
     */
    public int geturreadcount(String tablename, String chat_room_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int unread = 0;
        Cursor c = null;
        String selectQuery = "SELECT unread_count FROM " + tablename+ " WHERE chatroomid=?";
        c = db.rawQuery(selectQuery,new String[]{String.valueOf(chat_room_id)});
        if (c.moveToFirst()) {
            unread = c.getInt(c.getColumnIndex("unread_count"));
        }
        c.close();
        return unread;
    }


    /**
     * Counts the matching rows and returns true for one or more. The cursor is closed on both
     * return paths.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String TableName, String fieldValue){
        SQLiteDatabase sqldb = this.getWritableDatabase();
        String Query = "Select * from " + TableName + " where chatroomid = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(fieldValue)});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

}
