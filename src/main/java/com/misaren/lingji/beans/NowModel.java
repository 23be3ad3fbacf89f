/*
 * Bean nesting the ConditionModel inside the weather reply's now part; getConditionModel returns
 * null until it is set.
 */
package com.misaren.lingji.beans;

/**
 * The weather reply's current conditions.
 */
public class NowModel {

    private ConditionModel conditionModel;

    public ConditionModel getConditionModel() {
        return conditionModel;
    }

    public void setConditionModel(ConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }
}
