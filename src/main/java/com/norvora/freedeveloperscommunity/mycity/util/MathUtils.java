/*
 * Gives the great-circle distance between two map points in kilometres, e.g. 1500 metres gives
 * 1.5.
 */
package com.norvora.freedeveloperscommunity.mycity.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class MathUtils {


    public static double countDistance(LatLng start, LatLng end){
        double distance = SphericalUtil.computeDistanceBetween(start, end);
        double distanceInKM = distance / 1000;    //distance in metres convert to kilometres

        return distanceInKM;
    }
}
