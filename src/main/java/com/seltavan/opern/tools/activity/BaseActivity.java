package com.seltavan.opern.tools.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltavan.opern.R;

/**
 * Base of every screen: the toolbar title with an up arrow, and a progress dialog while a request
 * runs.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /** Sets the layout's R.id.toolbar as action bar with the title; its up arrow closes the screen. */
    public void initTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void loading() {
        loading("加载中...");
    }

    public void loading(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void loadEnd() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
