/*
 * Stores one conversation-list row in mutable fields with getters and setters, and does no logic.
 * Until a setter runs, the strings are null, unreadCount is 0 and userOnline is false.
 */
package com.zalterix.sevgili.model;

/**
 * A row of the conversation list, copied from ChatRoomOutput.
 */
public class ChatRoom {

    private String id;
    private String name;
    private String lastMessage;
    /**
     * An int, so a row that is never set shows 0 unread.
     */
    private int unreadCount;
    private String timestamp;
    private String images;
    private boolean userOnline;
    private String chatRoomUserID;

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

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setUserOnline(boolean userOnline) {
        this.userOnline = userOnline;
    }

    public String getChatRoomUserID() {
        return chatRoomUserID;
    }

    public void setChatRoomUserID(String chatRoomUserID) {
        this.chatRoomUserID = chatRoomUserID;
    }
}
