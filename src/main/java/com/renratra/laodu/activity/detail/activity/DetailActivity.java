/*
 * Hosts seven detail fragments in a swipeable pager with a scrollable tab strip, opening on the
 * page given by the intent's "type" extra. initViewPage builds the fragment list and pairs each
 * fragment with a title taken by index from a string array. It then hands these pairs to
 * SimplePageAdapter. Selecting a tab moves the pager without animation and calls setType on that
 * tab's fragment with a one-based index string. A tab-position event from the event bus is parsed
 * into evenPosition, and the back control finishes the screen.
 */
package com.renratra.laodu.activity.detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.EvenTabUtil;
import com.renratra.laodu.activity.detail.adapter.SimplePageAdapter;
import com.renratra.laodu.activity.detail.fragment.FragmentFive;
import com.renratra.laodu.activity.detail.fragment.FragmentFour;
import com.renratra.laodu.activity.detail.fragment.FragmentOne;
import com.renratra.laodu.activity.detail.fragment.FragmentSeven;
import com.renratra.laodu.activity.detail.fragment.FragmentSix;
import com.renratra.laodu.activity.detail.fragment.FragmentTree;
import com.renratra.laodu.activity.detail.fragment.FragmentTwo;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

//左右滑动的分页显示详情页面
public class DetailActivity extends BaseAppCompatActivity {

    /**
     * The three bound fields are package-visible because DetailActivity$$ViewBinder assigns and
     * clears them directly.
     */
    @BindView(R.id.tl_TabLayout)
    TabLayout tlTabLayout;
    @BindView(R.id.vp_ViewPager)
    ViewPager vpViewPager;
    @BindView(R.id.iv_back)
    LinearLayout ivBack;

    private Context mContext;
    private SimplePageAdapter mSimplePageAdapter;
    private String[] tabTitles;
    /**
     * List order is tab order. onTabSelected casts entry i to the i-th fragment class, so
     * reordering here breaks those casts.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private int tabType;
    int evenPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must follow setContentView, since binding looks the views up in the inflated layout. It
        // must also come before initViewPage, which uses them.
        ButterKnife.bind(this);
        mContext = this;
        // Starting page index; an absent extra gives 0, the first page.
        tabType = getIntent().getIntExtra("type", 0);
        ImmersionBar.with(this).statusBarColor(R.color.scantoolbarbackground)
//       状态栏透明度
                .statusBarAlpha(0.3f)
//       状态栏深色字体
                .statusBarDarkFont(true)
                .init();
        initViewPage();
    }


    //接收标签位置消息
    @Subscribe
    public void onEvent(EvenTabUtil messageEvent) {
        try {
            // A message of "3" sets 3. Non-numeric text or null throws NumberFormatException,
            // which is caught, so the previous value stays.
            evenPosition = Integer.parseInt(messageEvent.getMsg());
            LogUtil.e("__________");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void initViewPage() {
        // Clearing keeps the list at exactly seven entries if the method runs again.
        fragmentList.clear();
        // tab_item needs at least seven entries, because titles are taken by fragment index. Fewer
        // throw ArrayIndexOutOfBoundsException in the loop below, and extra entries are ignored.
        tabTitles = mContext.getResources().getStringArray(R.array.tab_item);

        FragmentOne fragmentOne = new FragmentOne();
        FragmentTwo fragmentTwo = new FragmentTwo();
        FragmentTree fragmentTree = new FragmentTree();
        FragmentFour fragmentFour = new FragmentFour();
        FragmentFive fragmentFive = new FragmentFive();
        FragmentSix fragmentSix = new FragmentSix();
        FragmentSeven fragmentSeven = new FragmentSeven();
        fragmentList.add(fragmentOne);
        fragmentList.add(fragmentTwo);
        fragmentList.add(fragmentTree);
        fragmentList.add(fragmentFour);
        fragmentList.add(fragmentFive);
        fragmentList.add(fragmentSix);
        fragmentList.add(fragmentSeven);

        List<Map<String, Object>> listFg = new ArrayList<>();

        for (int i = 0; i < fragmentList.size(); i++) {
            Map<String, Object> mapFg = new HashMap<>();
            mapFg.put("title", tabTitles[i]);
            mapFg.put("frags", fragmentList.get(i));
            listFg.add(mapFg);
        }


        mSimplePageAdapter = new SimplePageAdapter(getSupportFragmentManager(), listFg, mContext);

        vpViewPager.setAdapter(mSimplePageAdapter);
        // Set before the tabs are linked. ViewPager clamps an out-of-range index to its last page,
        // so type 9 with seven pages opens page 6.
        vpViewPager.setCurrentItem(tabType);
        // A limit of 7 covers the six pages beside any current one, so all seven fragments stay
        // alive once created.
        vpViewPager.setOffscreenPageLimit(7);
        tlTabLayout.setupWithViewPager(vpViewPager);
        tlTabLayout.setTabsFromPagerAdapter(mSimplePageAdapter);
        tlTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The listener moves the pager itself and jumps straight to the page, with no
                // smooth scroll.
                vpViewPager.setCurrentItem(position, false);
                // Tab p calls setType on fragment p with the one-based string of p + 1. For
                // example, tab 3 gives FragmentFour "4".
                if (position == 0) {
                    FragmentOne fragmentOne = (FragmentOne) fragmentList.get(0);
                    fragmentOne.setType("index", "1");
                } else if (position == 1) {
                    FragmentTwo fragmentTwo = (FragmentTwo) fragmentList.get(1);
                    fragmentTwo.setType("index", "2");

                } else if (position == 2) {
                    FragmentTree fragmentTree = (FragmentTree) fragmentList.get(2);
                    fragmentTree.setType("index", "3");
                } else if (position == 3) {
                    FragmentFour fragmentFour = (FragmentFour) fragmentList.get(3);
                    fragmentFour.setType("index", "4");
                } else if (position == 4) {
                    FragmentFive fragmentFive = (FragmentFive) fragmentList.get(4);
                    fragmentFive.setType("index", "5");
                } else if (position == 5) {
                    FragmentSix fragmentSix = (FragmentSix) fragmentList.get(5);
                    fragmentSix.setType("index", "6");
                } else if (position == 6) {
                    FragmentSeven fragmentSeven = (FragmentSeven) fragmentList.get(6);
                    fragmentSeven.setType("index", "7");
                } else {
                    // Only positions past 6 reach here; getTabAt returns null for a position with
                    // no tab, hence the check.
                    TabLayout.Tab tabs = tlTabLayout.getTabAt(position);
                    if (tabs != null) {
                        tabs.select();
                    }


                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Only the back control is wired to this method, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            default:

                break;
        }

    }

}
