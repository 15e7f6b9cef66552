/*
 * Holds one guide programme: the channel's guide id, title and start and stop times, parsed once
 * in the constructor.
 */
package com.daltenix.fplayer_media3;

import java.text.ParseException;
import java.util.Date;

public class tvg {
    private String tvg_id;
    private Date start;
    private Date stop;
    private String name;

    /**
     * Both times go through Utils.parseTvgDate, so a bad start or stop throws ParseException and
     * no object is made.
     */
    public tvg(String tvg_id, String name, String start, String stop) throws ParseException {
        this.tvg_id = tvg_id;
        this.start = Utils.parseTvgDate(start);
        this.stop = Utils.parseTvgDate(stop);
        this.name = name;
    }

    public String getTvgId() {
        return tvg_id;
    }

    public String getName() {
        return name;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    @Override
    public String toString() {
        return "Program{" +
                "tvg-id=" + tvg_id +
                "name=" + name +
                ", start=" + start +
                ", stop=" + stop +
                '}';
    }
}
