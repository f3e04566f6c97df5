/*
 * Runs the home screen: a ViewPager whose pages come from HomeFragmentPagerAdapter and stay in
 * step with a BottomNavigationView, a round header image that opens a user menu, and a search
 * entry. onCreate picks one of two layouts by MainConfig.isPass(), binds the views with
 * ButterKnife, builds the pager, and may show the fixzan and share dialogs. Page selection,
 * onResume and the user menu's dismissal all lead to refreshViewPager, which reloads the header
 * image and asks the current page to refresh. Login state is read from the MainConfig singleton on
 * each call and is not cached.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.HomeFragmentPagerAdapter;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.fragment.BaseFragment;
import com.seltavan.opern.fragment.FixZanFragment;
import com.seltavan.opern.fragment.HomeFreshFragment;
import com.seltavan.opern.fragment.MineMenuFragment;
import com.seltavan.opern.fragment.ShareFragment;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.view.CircleImageView;
import com.seltavan.opern.utils.MusicUtils;

public class MainActivity extends QuickActivity implements
        View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Created on the first tap by a logged-in user and reused after that, so its dismiss listener
     * is set only once.
     */
    private MineMenuFragment mineMenuFragment;
    private int status = 0;

    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottomNavigationView;
    @BindView(R.id.mine_head_circle)
    public CircleImageView photoView;

    private HomeFragmentPagerAdapter adapter;

    @OnClick(R.id.mine_head_circle)
    public void showMineMenu() {
        // A user who is not logged in is sent to LoginActivity and the menu is not shown.
        if (!MainConfig.getInstance().isLogin()) {
            login();
            return;
        }
        if (mineMenuFragment == null) {
            mineMenuFragment = new MineMenuFragment();
            mineMenuFragment.setOnDialogDismissListener(new MineMenuFragment.OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Login state is checked again on dismiss: if still logged in, the header and
                    // current page are refreshed; if not, LoginActivity is started and this
                    // activity finishes.
                    if (MainConfig.getInstance().isLogin()) {
                        refreshViewPager();
                    } else {
                        login();
                        finish();
                    }
                }
            });
        }
        // Keeps a second tap while the menu is open from showing the same dialog instance again.
        if (!mineMenuFragment.isAdded()) {
            mineMenuFragment.show(getSupportFragmentManager(), "minemenu");
        }
    }

    private void loginExit() {
        MainConfig.getInstance().setLogout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.search_layout)
    public void goSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either layout must contain viewpager, bottom_navigation, mine_head_circle and
        // search_layout, because the generated binding looks each of them up as required and fails
        // when one is missing.
        if (MainConfig.getInstance().isPass()) {
            setContentView(R.layout.activity_main_layout);
        } else {
            setContentView(R.layout.activity_custom_layout);
        }
        // Binding must come after setContentView and before initHeaderView and initAdapter, which
        // use the bound fields.
        ButterKnife.bind(this);
        setStatusBarColor(R.color.white);
        initHeaderView();
        initAdapter();
        fixZanRemind();
        checkShareRemind();//分享提醒
    }

    private void checkShareRemind() {
        // When remindIfNecessary says a reminder is due, the share dialog is shown and today's
        // date is saved as the last share remind.
        if (MusicUtils.remindIfNecessary()) {
            ShareFragment fragment = ShareFragment.newInstance();
            if (!fragment.isAdded()) {
                fragment.show(getSupportFragmentManager(), "share");
            }
            LocalValue.setLastShareRemind(BaseUtils.getCurrentDate());
        }
    }

    private void fixZanRemind() {
        // Shown only when isPass() is true, the zan status is set, and LocalValue has no record of
        // the fixzan remind.
        if (MainConfig.getInstance().isPass() && MainConfig.getInstance().getZanStatus() &&
                !LocalValue.isRemindFixZan()) {
            FixZanFragment fixZanFragment = new FixZanFragment();
            fixZanFragment.show(getSupportFragmentManager(), "fixzan");
        }
    }

    private void setStatusBarColor(@ColorRes int color) {
        Window window = getWindow();
        // The status bar colour set below takes effect only when system bar backgrounds are drawn
        // and translucent status is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }


    private void initHeaderView() {
        // Both branches load the same photo URL. They differ only in the placeholder shown while
        // it loads.
        if (MainConfig.getInstance().isLogin()) {
            Glide.with(this).load(MainConfig.getInstance().getPhotoUrl())
                    .placeholder(MusicUtils.getDefaultHeader())
                    .into(photoView);
        } else {
            Glide.with(this).load(MainConfig.getInstance().getPhotoUrl())
                    .placeholder(R.drawable.header_logout)
                    .into(photoView);
        }
    }


    private void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }


    private void initAdapter() {
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A swipe refreshes the new page and checks the bottom menu item at the same index, so
        // menu item i must match page i.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshViewPager();
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(
                this::onNavigationItemSelected);
    }

    /**
     * Maps the four navigation ids to pages 0 to 3. Any other id returns false, so that item is
     * not shown as selected.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // When the page actually changes, the pager fires onPageSelected, which refreshes
                // the page and checks the same menu item again.
                viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_list:
                viewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_video:
                viewPager.setCurrentItem(2);
                return true;
            case R.id.navigation_mine:
                viewPager.setCurrentItem(3);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, so the header picks up a login made in
        // LoginActivity.
        refreshViewPager();
    }

    /**
     * Reloads the header first. It then fetches the fragment for the current position from the
     * adapter, asks it to reload its data, and calls notifyDataSetChanged so the pager queries its
     * pages again. The null checks cover calls made before the pager or the adapter exists.
     */
    private void refreshViewPager() {
        initHeaderView();
        if (viewPager != null) {
            if (adapter != null) {
                int position = viewPager.getCurrentItem();
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof BaseFragment) {
                    ((HomeFreshFragment) fragment).refreshData();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
