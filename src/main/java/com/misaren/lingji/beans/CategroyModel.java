/*
 * Plain mutable holder for a category's name, numeric id and a selected flag; the flag starts
 * false and nothing here checks the id or the name.
 */
package com.misaren.lingji.beans;

public class CategroyModel {

    private boolean isSelected;
    private String categroyName;
    private int categroyId;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public int getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(int categroyId) {
        this.categroyId = categroyId;
    }
}
