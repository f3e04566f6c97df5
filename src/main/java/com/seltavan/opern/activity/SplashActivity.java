/*
 * Runs the startup screen: once privacy terms are accepted, it copies the bundled database, shows
 * a splash image and opens the main or login screen. initStart navigates at once when a host is
 * set, or fetches the remote config, whose callbacks navigate after a one-second delay. The
 * database copy runs before that request, so initDbed is already true when a callback calls
 * target().
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.fragment.PrivacyFragment;
import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.tools.Apps;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.utils.Logger;
import com.seltavan.opern.utils.MusicUtils;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.splash_text)
    public TextView splashText;
    /**
     * Default destination, replaced by LoginActivity at navigation time when checkLogin is on and
     * no user is logged in.
     */
    private Class<?> nextActivity = MainActivity.class;
    /**
     * Delay in milliseconds used after the config request finishes.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    @BindView(R.id.splash_img)
    public ImageView splashImg;
    private boolean checkLogin = true;
    /**
     * Gate read by target(); set by initBibleDb.
     */
    private boolean initDbed = false;

    /**
     * Copies bible.db from assets only when no file exists yet. A failed copy deletes its incomplete
     * file, so the next start copies again. initDbed is set even after an IOException.
     */
    private String initBibleDb() {
        File dbFile = Apps.getContext().getDatabasePath("bible.db");
        if (!dbFile.exists()) {
            Logger.d(TAG, "开始复制数据库文件");
            //得到assets中的数据库文件流
            try (InputStream is = Apps.getContext().getAssets().open("bible.db");
                 OutputStream os = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[1024];
                int length;
                //写入到数据库
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                Logger.d(TAG, "复制数据库成功");
            } catch (IOException e) {
                e.printStackTrace();
                // The streams are already closed when this catch runs, so the partial file can be
                // deleted.
                dbFile.delete();
            }
        } else {
            Logger.d(TAG, "数据库已存在");
        }
        initDbed = true;
        return dbFile.getAbsolutePath();
    }

    /**
     * Fetches the remote config when no host is known yet. A failed request shows its error and
     * still navigates; the next start asks again.
     */
    private void initHost() {
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("action", "config");
        request.addParam("key", MainConfig.getKey());
        request.context = this;
        request.execute(new JsonCallback<LzyResponse<ConfigResponse>>() {
            @Override
            public void onSuccess(LzyResponse<ConfigResponse> response, Call call, Response resp) {
                LocalValue.saveConfig(response.data);
                initRemind(response.data.splashremind);
                target();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                target();
            }
        });
    }

    private void initPrivacy() {
        if (LocalValue.isAgreePrivacy()) {
            initStart();
        } else {
            // Start is deferred until agreement; without it the screen stays on the dialog.
            PrivacyFragment privacyFragment = new PrivacyFragment();
            privacyFragment.setOnPrivacyAgreementListener(new PrivacyFragment.OnPrivacyAgreementListener() {
                @Override
                public void onAgreed() {
                    LocalValue.setAgreePrivacy();
                    initStart();
                }
            });
            privacyFragment.show(getSupportFragmentManager(), "pow");
        }
    }

    private void initRemind(String remind) {
        // An empty or null remind leaves the layout's caption unchanged.
        if (TextUtils.isEmpty(remind)) {
            return;
        }
        splashText.setText(remind);
    }

    private void initSplashImage() {
        String splashImg = LocalValue.getSplashUrl();
        if (TextUtils.isEmpty(splashImg)) {
            Logger.d(TAG, "splash 从本地加载");
            // With no stored URL, the bundled image loads only when isPass() is true; otherwise
            // the view stays unloaded.
            if (MainConfig.getInstance().isPass()) {
                // 加载本地资源图片
                Glide.with(this).load(R.mipmap.splash).placeholder(R.color.white).into(this.splashImg);
            }
        } else {
            // A stored value is turned into a full address by MusicUtils.getImgUrl before loading.
            String url = MusicUtils.getImgUrl(splashImg);
            Glide.with(this)
                    .load(url)
                    .placeholder(R.color.white)
                    .into(this.splashImg);
        }
    }

    private void initStart() {
        initBibleDb(); // 加载数据库
        initSplashImage();
        if (MainConfig.getInstance().isInitHost()) {
            Logger.d(TAG, "已经有host直接跳转");
            // No request is needed, so navigation is scheduled with zero delay.
            target(0);
        } else {
            initHost();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate to take effect.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        ButterKnife.bind(this);
        initPrivacy();
    }

    /**
     * Navigates after the one-second delay only once the database step has run; otherwise it does
     * nothing.
     */
    public void target() {
        if (initDbed) {
            target(SPLASH_DISPLAY_LENGHT);
        }
    }

    public void target(int time) {
        // new Handler() binds to the calling thread's looper, so the runnable runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Login is checked when the runnable runs, so a change during the delay is seen.
                if (checkLogin && !MainConfig.getInstance().isLogin()) {
                    nextActivity = LoginActivity.class;
                }
                Intent mainIntent = new Intent(SplashActivity.this, nextActivity);
                startActivity(mainIntent);
                // finish removes the splash screen from the back stack.
                finish();
            }

        }, time);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
