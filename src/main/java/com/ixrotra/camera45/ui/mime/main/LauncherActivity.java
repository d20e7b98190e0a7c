package com.ixrotra.camera45.ui.mime.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ning.remove.R;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.ixrotra.camera45.databinding.ActivityLauncherBinding;

/**
 * The app's start screen: shows the app's name and goes straight on to the main screen.
 */
public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
    }

    @Override
    public void initView() {
        binding.tvAppName.setText(R.string.app_name);
    }

    /**
     * Nothing here takes input; once the screen is set up it hands over to the main screen and
     * closes, so Back from the main screen leaves the app.
     */
    @Override
    public void bindEvent() {
        // Started before finish() so the task has the main screen to show as this one closes.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void onClickCallback(View v) {
        // The start screen has no clickable views.
    }
}
