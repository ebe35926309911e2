/*
 * Both values arrive as strings and are read back as they came, with no number parsing.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

/**
 * Body of requestWeather; Gson fills the fields by name.
 */
public class Weather {

    private String temp, flag;

    public String getTemp() {
        return temp;
    }

    public String getFlag() {
        return flag;
    }
}
