/*
 * Checks that Robolectric starts the manifest's application as PromotionApplication, that
 * AppGlobals holds that very instance rather than merely one of the same type, and that string
 * resources resolve through it.
 */
package com.alvabex.pk.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PromotionApplicationTest {

    @Test
    public void applicationStartsAndInitialisesGlobals() {
        // Robolectric creates the manifest's application and calls its onCreate, which runs AppGlobals.init.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PromotionApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppGlobals.getApplication());
        assertNotNull(RuntimeEnvironment.getApplication().getString(com.alvabex.pk.R.string.app_name));
    }
}
