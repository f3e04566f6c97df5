/*
 * Walks the app's start path. SplashActivity shows a privacy fragment tagged "pow" until it is
 * agreed, then moves on to LoginActivity, or to MainActivity once logged in. LoginActivity checks
 * the email field before it logs in. next() advances the main looper until the screen has started
 * another activity, checks that the screen is finishing, and returns the started class name. Each
 * step depends on state that earlier steps left in LocalValue and MainConfig, so the order of
 * steps within a test matters.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends AppTest {

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Follows the screen's (delayed) navigation; the screen finishes itself. */
    private String next(Activity activity) {
        waitFor(() -> {
            // Advancing the fake clock inside the condition lets delayed navigation fire. peek
            // leaves the intent in place, so getNextStartedActivity below can take it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void click(Fragment privacy, int id) {
        privacy.requireView().findViewById(id).performClick();
        // Drains the work the click posted, so the asserts that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksPrivacyOnceThenLogin() throws Exception {
        SplashActivity refused = splash();
        // Refusing finishes the splash and leaves agreement unset, so the next splash asks again.
        click(refused.getSupportFragmentManager().findFragmentByTag("pow"), R.id.disagree_btn);
        assertTrue(refused.isFinishing());
        assertFalse(LocalValue.isAgreePrivacy());

        SplashActivity activity = splash();
        click(activity.getSupportFragmentManager().findFragmentByTag("pow"), R.id.sub_btn);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pow"));
        assertEquals(LoginActivity.class.getName(), next(activity));
        // After agreeing, the config has set both hosts from the test server, with /opern appended
        // for resources.
        assertEquals(server.base, LocalValue.getApiHost(""));
        assertEquals(server.base + "/opern", LocalValue.getResourceHost(""));

        // With agreement stored, a third start shows no fragment and goes straight on.
        SplashActivity again = splash();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("pow"));
        assertEquals(LoginActivity.class.getName(), next(again));

        // A config request that fails shows its error and still leaves the splash.
        Field api = MainConfig.class.getDeclaredField("apiUrl");
        api.setAccessible(true);
        api.set(null, server.base + "/down");
        try {
            assertEquals(LoginActivity.class.getName(), next(splash()));
            assertNotNull(ShadowToast.getLatestToast());
        } finally {
            api.set(null, null);
        }
    }

    @Test
    public void loginByEmailThenStartOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the email field empty, the click only shows a toast: no activity starts and the
        // screen stays open.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.email_text)).setText("seed@opern.test");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(MainConfig.getInstance().isLogin());
        assertEquals("种子用户", LocalValue.getUserName());

        // This test never goes through the privacy fragment, so agreement is stored directly
        // before a splash is built.
        LocalValue.setAgreePrivacy();
        assertEquals(MainActivity.class.getName(), next(splash()));
    }
}
