/*
 * Stores one chat bubble. Chat.addMessages creates one per server message and copies the text,
 * type, timestamp and sender from ChatList_Message. createdAt stays the server's string and is not
 * parsed here.
 */
package com.zalterix.sevgili.model;

/**
 * A chat bubble for ChatRoomThreadAdapter; user is the sender.
 */
public class Message {

    private String message;
    private String type;
    private String createdAt;
    /**
     * Chat.addMessages stores the response's own ChatList_User object here, so a bubble and its
     * source message share the same sender instance.
     */
    private ChatList_User user;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public ChatList_User getUser() {
        return user;
    }

    public void setUser(ChatList_User user) {
        this.user = user;
    }
}
