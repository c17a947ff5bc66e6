/*
 * Holds a city together with the country it belongs to, as numeric ids plus string names and
 * codes, in plain fields with getters and setters and no checks.
 */
package com.library.item;

/**
 * A city with its country.
 */
public class ItemCity {

    /**
     * These ids are ints, while ItemJob and ItemCompany keep their ids as Strings, so comparing
     * ids across these classes needs a conversion.
     */
    private int cityId;
    private int countryId;
    private String countryName;
    private String countryCode;
    private String cityName;
    private String cityCode;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
