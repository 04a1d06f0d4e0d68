/*
 * Mutable bean for one row of the chat list, as the database helper's getlandingchat returns it.
 * Every field has a plain getter and setter with no checks, the timestamp stays a string, and the
 * unread count is zero until set.
 */
package com.chat.wws.groupwater_chat.model;

public class ChatRoom {
    /**
     * The strings stay null until their setters run.
     */
    private String id, name, thumbnailUrl, lastMessage, timestamp;
    private int unreadCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
