/*
 * Groups the row types that DB hands out; User is a mutable bean whose fields mirror the stored
 * user row. After a log-in, as LoginTest checks, DB.getUser() returns it with the account's
 * userid, discount rate and mobile, and FragPernding sends the shop's userid and discount rate
 * with each transaction.
 */
package com.soldavex.mypoint.app;

/**
 * Holds the rows that DB reads and writes.
 */
public class DBDataHolder {

    /**
     * The logged-in user, shop or customer, as the "user" table keeps it.
     */
    public static class User {
        /**
         * Every column, numbers included, is kept as a String, so point and discount_rate reach
         * the service as stored; image stays null until Profile saves a picture, after which it
         * names the directory holding profile.jpg that MainActivity.userPicture loads.
         */
        String userid, username, password, name, point, discount_rate, image, mobile, type;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getDiscount_rate() {
            return discount_rate;
        }

        public void setDiscount_rate(String discount_rate) {
            this.discount_rate = discount_rate;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
