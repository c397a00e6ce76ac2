/*
 * Holds one history record, with every value kept as the String the response gave, amounts and
 * dates included. Nothing here parses, validates or defaults a value, so a field absent from the
 * response stays null. Getters exist for digit, amount, bet_date, bazar and game only. The
 * remaining nine fields have setters alone and cannot be read back through this class.
 */
package com.lorvimex.lorvimex.model;

/**
 * One bet of the game history, as game_history sends it.
 */
public class ModelHistory {
    private String digit;
    /**
     * A String, not a number: callers doing arithmetic must parse it and handle a null or
     * non-numeric value.
     */
    private String amount;
    private String is_win;
    private String bazar_type;
    /**
     * Kept in whatever date format the response used; no conversion is made.
     */
    private String bet_date;
    private String bet_id;
    private String id;
    private String bazar;
    private String open_time;
    private String close_time;
    private String status;
    private String created_date;
    private String game;
    private String game_id;

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIs_win(String is_win) {
        this.is_win = is_win;
    }

    public void setBazar_type(String bazar_type) {
        this.bazar_type = bazar_type;
    }

    public String getBet_date() {
        return bet_date;
    }

    public void setBet_date(String bet_date) {
        this.bet_date = bet_date;
    }

    public void setBet_id(String bet_id) {
        this.bet_id = bet_id;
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

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
