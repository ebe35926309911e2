/*
 * Converts a list of Icon objects to a JSON array string and back, using a new Gson for each call.
 */
package com.norvora.freedeveloperscommunity.mycity.util;

import com.norvora.freedeveloperscommunity.mycity.net.response.Icon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringUtils {
    public static String arrayListToJson(ArrayList<Icon> iconsArray){
        Gson gson = new Gson();
        return gson.toJson(iconsArray);
    }

    public static ArrayList<Icon> JsonToObject(String iconJson){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<Icon> type that erasure would lose,
        // so Gson builds Icon objects instead of maps.
        Type listType = new TypeToken<ArrayList<Icon>>(){}.getType();

        ArrayList<Icon> iconsArray = gson.fromJson(iconJson, listType);
        return iconsArray;
    }
}
