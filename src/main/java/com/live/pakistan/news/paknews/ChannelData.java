/*
 * Plain holder for one channel entry: four public string fields, each read and written through a
 * getter and setter whose name differs from its field, e.g. getChannel_youtube_id returns url and
 * getView_type returns type.
 */
package com.live.pakistan.news.paknews;

public class ChannelData {
    public String id;
    public String name;
    public String url;
    public String type;

    public String getChannel_id() {
        return id;
    }
    public String getChannel_name() {
        return name;
    }
    public String getChannel_youtube_id() {
        return url;
    }
    public String getView_type() {
        return type;
    }

    public void setChannel_id(String id) {
        this.id = id;
    }
    public void setChannel_name(String name) {
        this.name = name;
    }
    public void setChannel_youtube_id(String url) {
        this.url = url;
    }
    public void setView_type(String type) {
        this.type = type;
    }

}
