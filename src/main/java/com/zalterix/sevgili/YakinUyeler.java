package com.zalterix.sevgili;

/**
 * Nearby members: the OnlineUserActivity grid, asking the OnlineUser endpoint with Action "Near"
 * for the members of the signed-in member's own city.
 */
public class YakinUyeler extends OnlineUserActivity {

    /**
     * Action is set in the constructor, so it already holds when any OnlineUserActivity lifecycle
     * method runs.
     */
    public YakinUyeler() {
        Action = "Near";
    }

}
