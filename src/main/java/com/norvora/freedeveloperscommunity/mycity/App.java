/*
 * Runs once per process, before any activity: sets up the image client, then the database handler.
 * The three request flags are static, so they live as long as the process and start false in each
 * new one.
 */
package com.norvora.freedeveloperscommunity.mycity;

import android.app.Application;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;

/**
 * Sets up the image loader and the database before any screen starts. The flags tell whether each
 * tab has already asked the server in this run of the app.
 */
public class App extends Application {

    /**
     * Nothing here sets them; they start false in each process.
     */
    public static boolean popRequest, eventRequest, newsRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageManager.setupImageManager(this);
        DatabaseHandler.setupDataBaseHandler(this);
    }
}
