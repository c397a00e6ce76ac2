package com.lorvimex.lorvimex.model;

/**
 * One jodi of the Jodi grid, "00" to "99".
 */
public class ModelJodi {
    private String numbers;

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
