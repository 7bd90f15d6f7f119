/*
 * Shows the launcher icon, app name and version, with links to the user agreement and privacy
 * policy. Both links open TextShowActivity with a type constant, and the toolbar's back button
 * finishes the activity.
 */
package com.obmeren.base.ui.mvpPage.aboutUs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.textShow.TextShowActivity;
import com.obmeren.base.ui.mvpPage.textShow.TextShowModel;
import com.obmeren.base.utils.PackageAndDeviceUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

/**
 * 关于我们：应用名、版本号，用户协议与隐私政策
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                // Other toolbar buttons are ignored.
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_aboutus_icon)).setImageResource(AppConverter.getLauncherIconRes());
        ((TextView) findViewById(R.id.tv_aboutus_name)).setText(AppConverter.getAppName());
        ((TextView) findViewById(R.id.tv_aboutus_version)).setText("v" + PackageAndDeviceUtils.getVerName());
        // Only these two views are registered with this listener.
        findViewById(R.id.tv_aboutus_agreement).setOnClickListener(this);
        findViewById(R.id.tv_aboutus_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_aboutus_agreement) {
            TextShowActivity.launch(this, TextShowModel.TYPE_AGREEMENT);
        } else {
            TextShowActivity.launch(this, TextShowModel.TYPE_PRIVACY);
        }
    }
}
