package com.lorvimex.lorvimex.model;

/**
 * One half sangam bet: type 1 is an open ank with a close patti, type 2 a close ank with an
 * open patti; text is how the list shows it.
 */
public class ModelHalfSangam {
    private int type;
    private String open_ank;
    private String close_patti;
    private String close_ank;
    private String open_patti;
    private int amount;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpen_ank() {
        return open_ank;
    }

    public void setOpen_ank(String open_ank) {
        this.open_ank = open_ank;
    }

    public String getClose_patti() {
        return close_patti;
    }

    public void setClose_patti(String close_patti) {
        this.close_patti = close_patti;
    }

    public String getClose_ank() {
        return close_ank;
    }

    public void setClose_ank(String close_ank) {
        this.close_ank = close_ank;
    }

    public String getOpen_patti() {
        return open_patti;
    }

    public void setOpen_patti(String open_patti) {
        this.open_patti = open_patti;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
