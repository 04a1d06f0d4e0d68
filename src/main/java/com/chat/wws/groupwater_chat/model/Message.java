/*
 * Mutable bean for one stored chat message. It holds the sender id both as text and inside a User,
 * the text, a type such as "text" or "image", and the creation time as a string.
 */
package com.chat.wws.groupwater_chat.model;

public class Message {
    /**
     * No setter checks its value, and each field stays null until set.
     */
    private String id, sender_Id, message, type, createdAt;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender_Id() {
        return sender_Id;
    }

    public void setSender_Id(String sender_Id) {
        this.sender_Id = sender_Id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
