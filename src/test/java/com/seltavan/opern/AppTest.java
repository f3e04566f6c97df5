package com.seltavan.opern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.service.MusicService;
import com.seltavan.opern.tools.basic.JsonCallback;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs once per JVM and each test starts logged out.
 * MainConfig and MediaUtils are process singletons, SharedPreferences are new in every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    private MusicService musicService;

    @Before
    public void startApp() {
        server = StubServer.startForApp();
        MainConfig.getInstance().setLogout();
        musicService = bindMusicService();
    }

    /**
     * Runs what the test left on the main looper (chiefly ButterKnife's re-enabling of clicks:
     * the looper is cleared between tests, its static flag is not), then stops the service, whose
     * player would go on posting into the next test's looper.
     */
    @After
    public void stopApp() {
        shadowOf(Looper.getMainLooper()).idle();
        musicService.onDestroy();
    }

    /**
     * The host's part of playback: every screen connects to MusicService, so its binder must be
     * bindable (an unbound connect fails when the main looper runs).
     */
    public static MusicService bindMusicService() {
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /**
     * Idles the main looper, where OkHttp's answers arrive, until done holds; fails after ~10 s.
     */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets 100 ms pass, in which ExoPlayer plays on and the service reports the position. */
    protected static boolean clock() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /**
     * Logs in through the app's login request and saves the user as LoginActivity does.
     */
    protected LoginSuccess loginAs(String email) {
        LoginSuccess[] user = new LoginSuccess[1];
        PostRequest request = post("login");
        request.addParam("email", email);
        request.execute(new JsonCallback<LzyResponse<LoginSuccess>>() {
            @Override
            public void onSuccess(LzyResponse<LoginSuccess> response, Call call, Response resp) {
                MainConfig.getInstance().saveUserInfo(true, response.data);
                user[0] = response.data;
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /**
     * Fetches and saves the config as SplashActivity does, so hosts point at the stub server.
     */
    protected ConfigResponse fetchConfig() {
        ConfigResponse[] config = new ConfigResponse[1];
        post("config").execute(new JsonCallback<LzyResponse<ConfigResponse>>() {
            @Override
            public void onSuccess(LzyResponse<ConfigResponse> response, Call call, Response resp) {
                LocalValue.saveConfig(response.data);
                config[0] = response.data;
            }
        });
        waitFor(() -> config[0] != null);
        return config[0];
    }

    private static PostRequest post(String action) {
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", action);
        return request;
    }
}
