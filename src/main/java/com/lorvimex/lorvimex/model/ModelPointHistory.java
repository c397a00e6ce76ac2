/*
 * Holds one wallet entry's action, note, point and created_date as Strings, exactly as received,
 * with no parsing or defaults.
 */
package com.lorvimex.lorvimex.model;

/**
 * One wallet entry of the point history.
 */
public class ModelPointHistory {
    private String action;
    private String note;
    /**
     * Text, so a debit keeps its sign: a bet of 10 can show as "-10".
     */
    private String point;
    private String created_date;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
