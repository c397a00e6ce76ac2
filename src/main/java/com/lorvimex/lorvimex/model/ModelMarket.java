/*
 * Holds one market row exactly as received, with all eight fields as Strings and no parsing, so a
 * missing value stays null. Getters exist for id, bazar, open_close and open_active_status. The
 * fields active, status, created_date and close_active_status can be set but have no getter here.
 */
package com.lorvimex.lorvimex.model;

/**
 * One row of a bet screen's market spinner: a bazar's open or close session and whether it takes
 * bets ("disabled" when it does not).
 */
public class ModelMarket {

    private String id;
    private String bazar;
    private String open_close;
    private String active;
    private String status;
    private String created_date;
    /**
     * Compared as text by readers; per the class comment, the value "disabled" marks a session
     * that takes no bets.
     */
    private String open_active_status;
    private String close_active_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBazar() {
        return bazar;
    }

    public void setBazar(String bazar) {
        this.bazar = bazar;
    }

    public String getOpen_close() {
        return open_close;
    }

    public void setOpen_close(String open_close) {
        this.open_close = open_close;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getOpen_active_status() {
        return open_active_status;
    }

    public void setOpen_active_status(String open_active_status) {
        this.open_active_status = open_active_status;
    }

    public void setClose_active_status(String close_active_status) {
        this.close_active_status = close_active_status;
    }
}
