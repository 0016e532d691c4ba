/*
 * Wraps the four arithmetic operations on doubles as instance methods. divide returns 0 instead of
 * Infinity or NaN whenever the divisor equals 0, including -0.0.
 */
package com.bratatia.beautyshop.model;

public class Calculator {
    public double substract(double amount1, double amount2) {
        return amount1 - amount2;
    }

    public double sum(double amount1, double amount2) {
        return amount1 + amount2;
    }

    public double multiply(double amount1, double amount2) {
        return amount1 * amount2;
    }

    public double divide(double amount1, double amount2) {
        // 除数为0时返回0
        if (amount2 != 0) {
            return amount1 / amount2;
        }
        return 0;
    }

}
