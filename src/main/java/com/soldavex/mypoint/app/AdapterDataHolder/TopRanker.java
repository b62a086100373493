package com.soldavex.mypoint.app.AdapterDataHolder;

import android.graphics.Bitmap;

/**
 * One row of the top rankers list: a customer's name, points and picture.
 */
public class TopRanker {
    String name, value;
    Bitmap image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
