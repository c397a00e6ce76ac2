/*
 * Stores the offer markup unparsed; rendering it is left to whoever reads it.
 */
package com.lorvimex.lorvimex.model;

/**
 * One offer, as HTML.
 */
public class ModelOffer {
    private String offer;

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
