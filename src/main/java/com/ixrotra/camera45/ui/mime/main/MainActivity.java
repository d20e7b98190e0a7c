package com.ixrotra.camera45.ui.mime.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.ning.remove.R;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.ixrotra.camera45.databinding.ActivityMainBinding;
import com.ixrotra.camera45.ui.mime.main.fra.OneMainFragment;
import com.ixrotra.camera45.ui.mime.main.fra.ThreeMainFragment;
import com.ixrotra.camera45.ui.mime.main.fra.TwoMainFragment;

/**
 * The main screen: three tabs (video tools, avatars, image tools), each a fragment in the same
 * container; the tab row at the bottom shows one and hides the others.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {
    /**
     * The fragments are found again by these tags after recreation; changing one would add a
     * second copy beside the old fragment.
     */
    private static final String[] TAGS = {"tab_one", "tab_two", "tab_three"};

    private final Fragment[] tabs = new Fragment[TAGS.length];
    /**
     * -1 means no tab shown yet, so the first showTab(0) is never skipped.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    /**
     * Adds the three tab fragments, or finds them again after the activity was recreated, and
     * shows the first.
     */
    @Override
    public void initView() {
        FragmentManager manager = getFragmentManager();
        // After recreation the manager already holds the fragments; reusing them keeps duplicates
        // out of the container.
        tabs[0] = manager.findFragmentByTag(TAGS[0]);
        tabs[1] = manager.findFragmentByTag(TAGS[1]);
        tabs[2] = manager.findFragmentByTag(TAGS[2]);
        FragmentTransaction transaction = manager.beginTransaction();
        if (tabs[0] == null) {
            tabs[0] = OneMainFragment.newInstance();
            transaction.add(R.id.container, tabs[0], TAGS[0]);
        }
        if (tabs[1] == null) {
            tabs[1] = TwoMainFragment.newInstance();
            transaction.add(R.id.container, tabs[1], TAGS[1]);
        }
        if (tabs[2] == null) {
            tabs[2] = ThreeMainFragment.newInstance();
            transaction.add(R.id.container, tabs[2], TAGS[2]);
        }
        // One commit for all additions; showTab commits its show and hide after it, in that order.
        transaction.commit();
        // Keeps the tab row in step with the tab shown below.
        binding.rgMain.check(R.id.rb_one);
        showTab(0);
    }

    @Override
    public void bindEvent() {
        binding.setOnCheckedChangeListener(this::onTabChecked);
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // Ids other than the three buttons are ignored, leaving the shown tab as it is.
        if (checkedId == R.id.rb_one) {
            showTab(0);
        } else if (checkedId == R.id.rb_two) {
            showTab(1);
        } else if (checkedId == R.id.rb_three) {
            showTab(2);
        }
    }

    /** Shows tab index (0 to 2) and hides the others. */
    public void showTab(int index) {
        // Asking for the tab already shown commits nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // An index outside 0 to 2 hides all three.
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
        currentTab = index;
    }

    /** The tab shown: 0 video tools, 1 avatars, 2 image tools. */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClickCallback(View v) {
        // The tabs are switched by the tab row's change listener; no other view is clickable.
    }
}
