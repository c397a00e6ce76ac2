package com.lorvimex.lorvimex.model;

/**
 * One number of a betting grid: a digit, a patti or a triple. An int, so the adapters can compare
 * it with == to the Integer keys they saved.
 */
public class ModelSingle {

    private int numbers;

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
