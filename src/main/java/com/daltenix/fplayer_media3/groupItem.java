/*
 * Holds one channel group's id and its display title for the group list adapter.
 */
package com.daltenix.fplayer_media3;

public class groupItem {

    String group_id;
    String group_title;


    public groupItem(String id, String title){
        this.group_id  = id;
        this.group_title = title;
    }
    public String getGroupId() {
        return this.group_id;
    }

    public String getGroupTitle() {
        return this.group_title;
    }

}
