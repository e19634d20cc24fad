/*
 * Hosts the three wallet tabs in one frame. The parallel arrays TITLES, TAGS, tabs and fragments
 * are all indexed by tab position (0 main, 1 assets, 2 settings). setSelect makes one transaction
 * per switch: it hides every created screen and either adds the chosen one under its tag on its
 * first visit or shows it. The tags let onCreate find screens that the fragment manager restored,
 * so they are not added twice.
 */
package com.renratra.laodu.activity.mrb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.fragment.ForwardingFragment;
import com.renratra.laodu.activity.mrb.fragment.MainFrament;
import com.renratra.laodu.activity.mrb.fragment.SettingFragment;
import com.renratra.laodu.base.BaseAppCompatActivity;

/**
 * The wallet of a logged-in member: a title bar, the three wallet screens in one frame and a
 * bottom bar of three tabs that switch between them. It opens on MainFrament.
 */
public class MrbActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Titles and tags, like tabs, fragments and newFragment's cases, must stay in the same tab
     * order.
     */
    private static final String[] TITLES = {"首页", "资产", "设置"};
    /**
     * Each tag names the screen added at that position, and onCreate looks it up by this tag after
     * a re-creation.
     */
    private static final String[] TAGS = {"MainFrament", "ForwardingFragment", "SettingFragment"};

    private TextView titlebarTitle;
    private TextView[] tabs;
    /**
     * An entry stays null until its tab is first shown, or until a restored screen is found by its
     * tag.
     */
    private Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrb);
        // A white, partly clear status bar with dark icons, so they stay readable on the light
        // title bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();

        ImageButton titlebarBack = (ImageButton) findViewById(R.id.titlebar_left);
        titlebarTitle = (TextView) findViewById(R.id.titlebar_title);
        titlebarBack.setVisibility(View.VISIBLE);
        titlebarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        // The back button closes the whole wallet; it does not step back through tabs.
        titlebarBack.setOnClickListener(this);

        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_main),
                (TextView) findViewById(R.id.tv_tab_forwarding),
                (TextView) findViewById(R.id.tv_tab_setting)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        // After a re-creation the fragment manager has put the screens back; reuse them.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            // Gives null for a screen not yet created; setSelect creates it on its first visit.
            fragments[i] = fragmentManager.findFragmentByTag(TAGS[i]);
        }
        // Always opens on tab 0, even after a re-creation; the restored screens of other tabs stay
        // hidden until they are picked.
        setSelect(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.tv_tab_main:
                setSelect(0);
                break;
            case R.id.tv_tab_forwarding:
                setSelect(1);
                break;
            case R.id.tv_tab_setting:
                setSelect(2);
                break;
        }
    }

    /**
     * Shows the screen of the given tab, creating it on its first visit, and hides the others, so
     * each screen keeps its state and loads its data once.
     */
    private void setSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                // Every created screen is hidden, the chosen one too; the else branch shows it
                // again in the same transaction.
                transaction.hide(fragment);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = newFragment(position);
            // The tag stored here is the one onCreate looks up after a re-creation.
            transaction.add(R.id.fl_mrb_content, fragments[position], TAGS[position]);
        } else {
            transaction.show(fragments[position]);
        }
        // commit runs the transaction later on the main thread, so the title and tab colours below
        // can change just before the screens switch.
        transaction.commit();

        titlebarTitle.setText(TITLES[position]);
        for (int i = 0; i < tabs.length; i++) {
            // The chosen tab turns teal (#2cbabb) and the others grey (#9b9b9b).
            tabs[i].setTextColor(Color.parseColor(i == position ? "#2cbabb" : "#9b9b9b"));
        }
    }

    private Fragment newFragment(int position) {
        switch (position) {
            case 1:
                return new ForwardingFragment();
            case 2:
                return new SettingFragment();
            default:
                // Position 0 and any other value not listed above both give the main screen.
                return new MainFrament();
        }
    }
}
