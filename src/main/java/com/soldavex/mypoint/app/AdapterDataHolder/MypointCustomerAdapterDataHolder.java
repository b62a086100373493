/*
 * Carries one point-history row from the service to the history list as plain strings plus an
 * optional picture, filled through its setters and read back through its getters.
 */
package com.soldavex.mypoint.app.AdapterDataHolder;

import android.graphics.Bitmap;

/**
 * One row of a customer's point history; type "1" is points earned, "0" points paid.
 */
public class MypointCustomerAdapterDataHolder {
    /**
     * Every value stays as text; the history list's newest row, as CustomerScreenTest reads it,
     * gives a point of "30" with type "0".
     */
    String shopname, point, date, time, type;
    Bitmap bitmap;

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
