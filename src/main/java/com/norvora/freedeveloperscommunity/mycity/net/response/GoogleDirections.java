/*
 * Nested holders mirror the JSON levels one class each, so Gson fills the whole tree in one pass.
 * Any level whose key is absent is left null, and an empty array gives an empty list, so a reader
 * walks routes, then legs, then steps, then each step's polyline.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

import java.util.ArrayList;

/**
 * Body of requestGoogleDirections: routes[].legs[].steps[].polyline.points, the points in the
 * encoded polyline format. Gson fills the fields by name.
 */
public class GoogleDirections {

    private ArrayList<Route> routes;

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    /**
     * One route holds one or more legs; each level's list keeps the server's order.
     */
    public static class Route {
        private ArrayList<Leg> legs;

        public ArrayList<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private ArrayList<Step> steps;

        public ArrayList<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        private Polyline polyline;

        public Polyline getPolyline() {
            return polyline;
        }
    }

    public static class Polyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
