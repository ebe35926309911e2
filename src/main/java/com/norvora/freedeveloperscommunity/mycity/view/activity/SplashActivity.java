/*
 * Splash screen that fetches the place categories, stores them in the local database and then
 * finishes with RESULT_OK on success or RESULT_CANCELED on failure. It stays at least two seconds:
 * a timer and the request each record that they are done, and whichever finishes second calls
 * goToMain. The two volatile fields are the state they share.
 */
package com.norvora.freedeveloperscommunity.mycity.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SplashActivity extends Activity {

    /**
     * Request states: still pending, stored successfully, or failed.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_OK = 1;
    private static final int FLAG_FAIL = 2;

    private HashMap<String, InfoItem> mCategories;
    /**
     * Volatile because the timer thread and the request callback each write one flag and read the
     * other.
     */
    private volatile boolean canPass = false;
    private volatile int taskState = FLAG_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The splash is shown at least 2 seconds, then waits for the request
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops the timer thread after its single run.
                timer.cancel();
                canPass = true;
                // While the request is still pending nothing happens here; the callback finishes
                // the activity when it completes.
                if (taskState == FLAG_OK) goToMain(true);
                else if (taskState == FLAG_FAIL) goToMain(false);
            }
        };

        timer.schedule(task, 2000);

        doSplashScreenTask();
    }

    /**
     * Finishes with a result code telling the caller whether the categories were stored.
     */
    private void goToMain(boolean success) {
        if (success) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void doSplashScreenTask() {
        RestClient.getInstance().getService().requestCategories("getplaces").enqueue(new Callback<HashMap<String, InfoItem>>() {
            @Override
            public void onResponse(Response<HashMap<String, InfoItem>> response, Retrofit retrofit) {
                if (!response.isSuccess() || response.body() == null) {
                    Toast.makeText(SplashActivity.this, "infoitems(activity) fail", Toast.LENGTH_SHORT).show();
                    // Reuses the failure path so both kinds of error set FLAG_FAIL the same way.
                    onFailure(null);
                    return;
                }

                mCategories = response.body();
                saveInfoItems(mCategories);

                taskState = FLAG_OK;
                if (canPass) goToMain(true);
            }

            @Override
            public void onFailure(Throwable t) {
                taskState = FLAG_FAIL;
                if (canPass) goToMain(false);
            }
        });
    }

    private void saveInfoItems(HashMap<String, InfoItem> map) {
        // Clears old rows so the table holds only this response.
        if (DatabaseHandler.getInstance().getItemsCount(DatabaseHandler.TABLE_INFO) > 0)
            DatabaseHandler.getInstance().deleteAll(DatabaseHandler.TABLE_INFO);
        // Keys of the response are "1".."n"
        for (int i = 0; i < map.size(); i++) {
            // For three entries, keys "1", "2", "3" are stored with db ids 0, 1, 2.
            InfoItem item = map.get(String.valueOf(i + 1));
            item.setDb_id(i);
            DatabaseHandler.getInstance().addItem(item, DatabaseHandler.TABLE_INFO);
        }
    }
}
