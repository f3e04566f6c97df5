/*
 * Signs the user in with an email address. A tap on the login button trims the typed email,
 * rejects an empty one with a toast, and posts it with action login. On success the returned user
 * data is saved as logged in, MainActivity starts, and this screen finishes so that back does not
 * return to it.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.tools.activity.BaseActivity;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.basic.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Login by email: the email stands in for the outside sign-in service. A success is saved as the
 * logged-in user and opens MainActivity.
 */
public class LoginActivity extends BaseActivity {

    private EditText emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        emailText = findViewById(R.id.email_text);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // Trimming makes input of only spaces count as empty, so it is rejected.
        String email = emailText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            BaseUtils.toastMessage("请输入邮箱");
            return;
        }
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "login");
        request.addParam("email", email);
        request.context = this;
        // No onError is overridden here, so on failure only JsonCallback's default handling runs
        // and the screen stays open.
        request.execute(new JsonCallback<LzyResponse<LoginSuccess>>() {
            @Override
            public void onSuccess(LzyResponse<LoginSuccess> response, Call call, Response resp) {
                // Saving comes first, so the user data is stored before MainActivity is started.
                MainConfig.getInstance().saveUserInfo(true, response.data);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
