/*
 * Bean holding one int weather code, which stays 0 until it is set.
 */
package com.misaren.lingji.beans;

/**
 * The weather condition; code is what a record keeps as its weather.
 */
public class ConditionModel {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
