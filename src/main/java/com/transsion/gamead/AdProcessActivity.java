/*
 * Activity that stays open while one ad action, named by a numeric id, is pending. launch records
 * the id and starts the activity. onCreate registers a local receiver for the action "actionOf"
 * plus the id. dispatchAction broadcasts that action and forgets the id. Both static methods
 * require the main thread, and pendingActions is shared without locking.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AdProcessActivity extends AppCompatActivity {

    private static final boolean DEBUG = false;
    private static final String logTag = "AdProcessActivity";

    private static final String actionPrefix = "actionOf";

    private static final String EXTRA_DATA_KEY = "KEY.DATA";

    private static final LongSparseArray<Boolean> pendingActions = new LongSparseArray<>(4);

    /**
     * Does nothing for an id that is not pending, so a second dispatch for the same id, or a
     * dispatch after the activity finished, has no effect.
     */
    static void dispatchAction(long id) {

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new UnsupportedOperationException();
        }

        int index = pendingActions.indexOfKey(id);

        if (index < 0) {
            return;
        }


        LocalBroadcastManager.getInstance(AdInitializer.get().application)
                .sendBroadcast(new Intent(actionPrefix + id));

        // Removed after the broadcast, so an activity whose onCreate runs later finds no entry and
        // finishes at once.
        pendingActions.removeAt(index);

    }


    private long actionId;


    /**
     * The id is recorded before the activity starts, so onCreate can see that it is pending.
     */
    public static void launch(Activity from, long id) {

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new UnsupportedOperationException();
        }

        pendingActions.put(id, Boolean.TRUE);

        Intent intent = new Intent(from, AdProcessActivity.class);
        intent.putExtra(EXTRA_DATA_KEY, id);

        from.startActivity(intent);
        from.overridePendingTransition(R.anim.fade_in, 0);

    }

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_process);

        // A missing extra yields -1, which fails the check below.
        actionId = getIntent().getLongExtra(EXTRA_DATA_KEY, -1);

        if (actionId < 0) {
            finish();
            return;
        }

        Boolean pending = pendingActions.get(actionId);

        // The id has already been dispatched or cleared, so the activity would have nothing to
        // wait for.
        if (pending == null || !pending) {
            finish();
            return;
        }

        receiver = new ActivityFinishReceiver(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(actionPrefix + actionId));

    }

    /**
     * Clearing the id here makes any later dispatchAction for it a no-op.
     */
    @Override
    public void finish() {

        super.finish();

        if (actionId >= 0) {

            pendingActions.remove(actionId);

        }

        overridePendingTransition(0, R.anim.fade_out);

    }

    @Override
    // back presses are ignored
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Null when onCreate finished early, so there is nothing to unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(receiver);
            receiver = null;
        }

    }


}
