/*
 * Stores app state in a private SQLite database that the constructor opens, using three small
 * tables: a code with its mobile number, the signed-in user, and a contact. The save methods
 * create their table lazily and clear it before inserting, so each table holds at most one row.
 * The getters read only the first row and fall back to "0" or null. getUser and removeUser first
 * check sqlite_master, so they work before any save.
 */
package com.soldavex.mypoint.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavex.mypoint.app.DBDataHolder.User;

public class DB {
    SQLiteDatabase db;
    Context context;

    public DB(Context context) {
        this.context = context;
        // openOrCreateDatabase creates the database file on first use; every method shares this
        // single handle.
        db = context.openOrCreateDatabase("mypoint", Context.MODE_PRIVATE, null);
    }

    public long saveCode(String s, String mobile_no) {
        db.execSQL("create table if not exists scode ('scode_id' INTEGER PRIMARY KEY AUTOINCREMENT,'code' VARCHAR(50),'mobile' VARCHAR(50))");
        // Deleting every row before the insert means only the latest code survives; insert returns
        // the new row id, or -1 on failure.
        db.execSQL("delete from scode");
        ContentValues values = new ContentValues();
        values.put("code", s);
        values.put("mobile", mobile_no);
        return db.insert("scode", null, values);
    }

    public String getCode() {
        Cursor cursor = db.rawQuery("select code from scode", null);
        String codes;
        // Only the first row is read; an empty table yields the string "0" rather than null.
        if (cursor.moveToNext()) {
            codes = cursor.getString(0);
        } else codes = "0";
        cursor.close();
        return codes;
    }

    public boolean isTableExists(String tableName) {
        boolean isExist = false;

        // Index and trigger rows in sqlite_master also carry their table's name, so DISTINCT plus
        // a count above zero just answers whether the name appears at all.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }


    public long saveUser(DBDataHolder.User user) {
        // user_id is written from the caller's user, not auto-assigned, so updateUser can later
        // find the row by that same id.
        db.execSQL("create table if not exists user ('user_id' INTEGER PRIMARY KEY AUTOINCREMENT,'username' VARCHAR(50),'password' VARCHAR(50),'name' VARCHAR(50),'point' VARCHAR(50),'discount_rate' VARCHAR(50),'image' VARCHAR(200),'mobile' VARCHAR(10),'type' VARCHAR(50))");
        // Clearing the table keeps exactly one user; saving a second user replaces the first.
        db.execSQL("delete from user");
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("name", user.getName());
        values.put("type", user.getType());
        values.put("point", user.getPoint());
        values.put("user_id", user.getUserid());
        values.put("mobile", user.getMobile());
        // image is not written here, so getUser returns a null image until updateUser sets one.
        values.put("discount_rate", user.getDiscount_rate());


        return db.insert("user", null, values);
    }

    public User getUser() {
        // Column indexes below follow this select order, for example 0 is user_id and 8 is mobile.
        // No table or no row returns null.
        if (!isTableExists("user")) return null;
        Cursor cursor = db.rawQuery("select user_id,username,password,type,name,point,discount_rate,image,mobile from user", null);
        User user = null;
        if (cursor.moveToNext()) {
            user = new User();
            user.setUsername(cursor.getString(1));
            user.setPassword(cursor.getString(2));
            user.setType(cursor.getString(3));
            user.setName(cursor.getString(4));
            user.setPoint(cursor.getString(5));
            user.setUserid(cursor.getString(0));
            user.setDiscount_rate(cursor.getString(6));
            user.setImage(cursor.getString(7));
            user.setMobile(cursor.getString(8));
        }
        cursor.close();
        return user;
    }

    /**
     * Only non-null fields are written, so a user with just point set to "50" changes the point
     * and leaves the other columns as they are. The result is the number of rows updated, 0 when
     * no row has that user_id.
     */
    public long updateUser(User user) {
        ContentValues values = new ContentValues();
        if(user.getPoint()!=null)values.put("point", user.getPoint());
        if(user.getName()!=null)values.put("name", user.getName());
        if(user.getUsername()!=null)values.put("username", user.getUsername());
        if(user.getPassword()!=null)values.put("password", user.getPassword());
        if(user.getImage()!=null)values.put("image", user.getImage());
        return db.update("user", values, "user_id=?", new String[]{String.valueOf(user.getUserid())});
    }

    /**
     * Dropping the whole table makes getUser return null afterwards; the next saveUser recreates
     * the table.
     */
    public void removeUser() {
        if (isTableExists("user"))
            db.execSQL("drop table if exists user");

    }

    /**
     * Drops and recreates the table, so each save leaves just this contact, stored under the
     * caller's contact_id.
     */
    public long saveContact(String contatId, String name, String mobno) {
        if (isTableExists("contact"))
            db.execSQL("drop table if exists contact");
        db.execSQL("create table if not exists contact ('contact_id' INTEGER PRIMARY KEY AUTOINCREMENT,'name' VARCHAR(50),'mobile' VARCHAR(50))");

        ContentValues values = new ContentValues();
        values.put("contact_id", contatId);
        values.put("name", name);
        values.put("mobile", mobno);

        return db.insert("contact", null, values);
    }

    public String getContact() {
        // Creating the table first keeps the select from failing on a fresh database; the method
        // returns only the first row's contact_id, or "0" when the table is empty.
        db.execSQL("create table if not exists contact ('contact_id' INTEGER PRIMARY KEY AUTOINCREMENT,'name' VARCHAR(50),'mobile' VARCHAR(50))");

        String id = "0";
        Cursor cursor = db.rawQuery("select contact_id,name,mobile from contact", null);
        if (cursor.moveToNext()) {
            id = cursor.getString(0);
        }
        cursor.close();
        return id;
    }

}
