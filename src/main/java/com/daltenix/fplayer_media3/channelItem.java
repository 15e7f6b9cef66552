/*
 * Holds one playlist channel for the list views: its number, stream and logo URLs, group, guide id
 * and the programme text shown under the title.
 */
package com.daltenix.fplayer_media3;

public class channelItem {

    Integer channel_num;
    String image_url;
    String channel_url;

    String channel_title;

    String id;

    String censored;

    String uniq_id;
    String group_id;
    String group_title;

    String current_tvg;

    Boolean fav;

    String tvg_id;

    public channelItem(Integer num, String img_url, String title, String  url, String id, String tvg, String group_id, String group_title, String censored){
        // The programme text starts as a fixed label and stays so until setChannelTvg is called
        // with guide data.
        setChannelTvg("нет программы");

        this.channel_num = num;

        this.image_url = img_url;
        this.channel_title = title;
        this.channel_url = url;
        this.id = id;
        this.tvg_id = tvg;

        this.group_id = group_id;
        this.group_title = group_title;
        this.censored = censored;

        // Derived by Utils.md5 from the stream URL, so entries with equal URLs get equal ids.
        this.uniq_id = Utils.md5(url);
        // The favourite flag is read once here; later changes must go through setFav or unsetFav.
        this.fav = MainActivity.channelIdInFav(id);
    }

    public String getChannelTvgId() {
        return this.tvg_id;
    }

    public Integer getChannelNum() {
        return this.channel_num;
    }

    public String getImageUrl() {
        return this.image_url;
    }

    public String getChannelTitle() {
        return this.channel_title;
    }

    public void setFav() {
        this.fav = true;
    }

    public void unsetFav() {
        this.fav = false;
    }

    public String getFavLabel() {
        return (this.fav) ? "⭐ " : "";
    }

    public String getChannelTvg() {
        return this.current_tvg;
    }
    public void setChannelTvg(String data) {
        this.current_tvg = data;
    }

    public String getChannelUrl() {
        return this.channel_url;
    }

}
