/*
 * Holds only the address, country and province, whereas Baidu's BDLocation also carries
 * coordinates.
 */
package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocation: the address of a fix as Android's Geocoder found it.
 */
public class BDLocation {

    private final String addrStr;
    private final String country;
    private final String province;

    public BDLocation(String addrStr, String country, String province) {
        this.addrStr = addrStr;
        this.country = country != null ? country : "";
        this.province = province != null ? province : "";
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }
}
