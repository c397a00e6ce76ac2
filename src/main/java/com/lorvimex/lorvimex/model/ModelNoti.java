/*
 * Holds a notification's title, body text and date as plain Strings, stored as given, so the date
 * keeps the format it arrived in.
 */
package com.lorvimex.lorvimex.model;

/**
 * One notification of the notification list.
 */
public class ModelNoti {
    private String title;
    private String noti;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoti() {
        return noti;
    }

    public void setNoti(String noti) {
        this.noti = noti;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
