/*
 * Three menu row kinds, each with a fixed int that adapters store and compare in place of the
 * enum.
 */
package com.welrevio.optionalmathkoguide.model;

/**
 * Row types of the main menu. MnAdapter.Item keeps the int value, so rows are compared with
 * getValue().
 */
public enum MnType {
    DIV(0), HEAD(1), SUB(2);

    private final int value;

    MnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
