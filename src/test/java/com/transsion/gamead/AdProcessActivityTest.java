/*
 * Checks the loading screen that covers a pending ad show. launch starts AdProcessActivity for an
 * id, back presses leave it open, and dispatchAction with the same id finishes it through the main
 * looper. A screen started for an id that was never launched finishes as soon as it is set up.
 */
package com.transsion.gamead;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loading screen. */
@RunWith(RobolectricTestRunner.class)
public class AdProcessActivityTest {

    @Before
    public void setUp() {
        AdInitializer.init(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app"));
    }

    @Test
    public void dispatchOfItsIdClosesIt_backIsIgnored() {
        FragmentActivity game = Robolectric.setupActivity(FragmentActivity.class);
        AdProcessActivity.launch(game, 42);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AdProcessActivity.class.getName(), started.getComponent().getClassName());

        AdProcessActivity screen = Robolectric.buildActivity(AdProcessActivity.class, started).setup().get();
        // Back does nothing while the id is pending.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        AdProcessActivity.dispatchAction(42);
        // dispatchAction finishes the screen through the main looper, so the looper must be idled
        // before isFinishing turns true.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void idNotPendingClosesItAtOnce() {
        // The id travels as a long under KEY.DATA. Since 7 was never passed to launch, the screen
        // closes at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdProcessActivity.class)
                .putExtra("KEY.DATA", 7L);
        assertTrue(Robolectric.buildActivity(AdProcessActivity.class, intent).setup().get().isFinishing());
    }
}
