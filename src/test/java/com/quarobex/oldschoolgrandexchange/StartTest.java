/*
 * Follows the launch path: SplashActivity starts MainActivity, and a MainActivity built from that
 * very intent shows SearchFragment in fragment_container with its search field.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.SplashActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToMainActivityWithTheSearchScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is reused so any extras it carries take effect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling lets pending fragment transactions commit before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
        assertNotNull(main.findViewById(R.id.search_term));
    }
}
