package com.example.fengqilin.videorunback.entity;

import android.graphics.Bitmap;

/**
 * One saved video as the card and grid lists show it: its thumbnail, name, duration and size as
 * text, and the path of its file.
 */
public class Item {
    private Bitmap img;
    private String name;
    private String time;
    private String size;
    private String filePath;

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
