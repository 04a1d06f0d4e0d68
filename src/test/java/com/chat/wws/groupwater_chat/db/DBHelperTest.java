/*
 * Robolectric test of DBHelper against the SQLite database it opens. It checks the set of tables,
 * then takes the chat list and one room's messages through insert, read, update, delete and table
 * drop. The last step checks that reads leave the shared connection open.
 */
package com.chat.wws.groupwater_chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chat.wws.groupwater_chat.app.EndPoints;
import com.chat.wws.groupwater_chat.model.ChatRoom;
import com.chat.wws.groupwater_chat.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void storesChatListAndMessages() {
        // DBHelper is fetched as a shared instance, and the test works through that instance
        // alone.
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        List<String> tables = new ArrayList<>();
        // LIKE treats _ as any single character, so the pattern matches every name ending in any
        // character followed by db; the result is sorted by name.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_db' ORDER BY name", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertEquals(List.of("adminchat_db", "adminmessages_db", "contect_db", "groupchat_db",
                "groupmessages_db", "singlechat_db", "singlemessages_db"), tables);

        String chats = EndPoints.singlechat_table;
        db.singlechat_insertdp("Ann", "r1", "http://img/ann", "hi", "2026-12-01 10:00", 1, chats);
        db.singlechat_insertdp("Bob", "r2", "http://img/bob", "yo", "2026-12-01 11:00", 2, chats);
        // A second insert for room r1 updates its existing row instead of adding one, so the list
        // still has two rooms.
        db.singlechat_insertdp("Ann", "r1", "http://img/ann", "again", "2026-12-01 12:00", 3, chats);

        List<ChatRoom> list = db.getlandingchat(chats);
        assertEquals(2, list.size());
        ChatRoom ann = list.get(0);
        assertEquals("Ann", ann.getName());
        assertEquals("r1", ann.getId());
        assertEquals("http://img/ann", ann.getThumbnailUrl());
        assertEquals("again", ann.getLastMessage());
        assertEquals("2026-12-01 12:00", ann.getTimestamp());
        // The unread count passed in is added to the stored one: 1 from the first insert plus 3
        // from the second gives 4.
        assertEquals(4, ann.getUnreadCount());
        assertEquals("r2", list.get(1).getId());
        assertEquals(2, list.get(1).getUnreadCount());

        db.clearunreadcount("r1", 0, chats);
        assertEquals(0, db.getlandingchat(chats).get(0).getUnreadCount());
        // The first delete of r2 succeeds; the second finds no r2 row and returns false.
        assertTrue(db.delete_group("r2", chats));
        assertFalse(db.delete_chats("r2", chats));
        assertEquals(1, db.getlandingchat(chats).size());
        db.droptable(chats);
        // After droptable the list reads as empty instead of failing.
        assertTrue(db.getlandingchat(chats).isEmpty());

        String messages = EndPoints.groupmessages_table;
        db.messgaes_insert("r1", "5", "Ann", "hello", "text", "2026-12-01 10:00", messages);
        db.messgaes_insert("r2", "7", "Bob", "other room", "text", "2026-12-01 10:01", messages);
        db.messgaes_insert("r1", "7", "Bob", "photo.png", "image", "2026-12-01 10:02", messages);
        // Only r1's rows come back, in insertion order, with the sender id reused as the User's
        // id.
        List<Message> room = db.getmessages_chatroom(messages, "r1");
        assertEquals(2, room.size());
        Message first = room.get(0);
        assertEquals("5", first.getSender_Id());
        assertEquals("5", first.getUser().getId());
        assertEquals("Ann", first.getUser().getName());
        assertEquals("hello", first.getMessage());
        assertEquals("text", first.gettype());
        assertEquals("2026-12-01 10:00", first.getCreatedAt());
        assertEquals("Bob", room.get(1).getUser().getName());
        assertEquals("image", room.get(1).gettype());

        // Reading leaves the shared database open for its other users.
        SQLiteDatabase shared = db.getWritableDatabase();
        db.getlandingchat(chats);
        db.getmessages_chatroom(messages, "r1");
        assertTrue(shared.isOpen());
    }
}
