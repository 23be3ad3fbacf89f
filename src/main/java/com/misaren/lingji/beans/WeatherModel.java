/*
 * Groups a BasicModel and a NowModel into one object; both start null and change only through the
 * setters.
 */
package com.misaren.lingji.beans;

public class WeatherModel {

    private BasicModel basicModel;
    private NowModel nowModel;

    public BasicModel getBasicModel() {
        return basicModel;
    }

    public void setBasicModel(BasicModel basicModel) {
        this.basicModel = basicModel;
    }

    public NowModel getNowModel() {
        return nowModel;
    }

    public void setNowModel(NowModel nowModel) {
        this.nowModel = nowModel;
    }

}
