package com.lorvimex.lorvimex.model;

/**
 * One full sangam bet: an open patti and a close patti; text is how the list shows it.
 */
public class ModelFullSangam {
    private String open_patti;
    private String close_patti;
    private int amount;
    private String text;

    public String getOpen_patti() {
        return open_patti;
    }

    public void setOpen_patti(String open_patti) {
        this.open_patti = open_patti;
    }

    public String getClose_patti() {
        return close_patti;
    }

    public void setClose_patti(String close_patti) {
        this.close_patti = close_patti;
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
