package com.dalsazo.funnyanimalvideos;

/**
 * One video of the list: its id for the player, its thumbnail path and its name.
 */
public class Model_songs {
    /**
     * These names match the keys of the server's JSON rows: urls, images and song_name.
     */
    String song_name, images, urls;

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
