/*
 * Serializable holder of an id, a resource id and a name; YaoAdapter shows yName as the row label
 * and uses yId as an array index.
 */
package com.misaren.lingji.beans;

import java.io.Serializable;

public class YaoModel implements Serializable {

    int yId;
    int yResId;
    String yName;

    public String getyName() {
        return yName;
    }

    public void setyName(String yName) {
        this.yName = yName;
    }

    public int getyResId() {
        return yResId;
    }

    public void setyResId(int yResId) {
        this.yResId = yResId;
    }

    public int getyId() {
        return yId;
    }

    public void setyId(int yId) {
        this.yId = yId;
    }

}
