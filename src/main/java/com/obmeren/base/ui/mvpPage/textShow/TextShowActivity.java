/*
 * Shows a titled block of text chosen by an int content type. launch puts the type into the
 * Intent, and createPresenter hands that Intent to TextShowPresenter. The presenter builds a
 * TextShowModel from it and sends the title and body back through setData. initView gives the
 * screen a transparent status bar with dark icons and makes the toolbar's back button close the
 * screen.
 */
package com.obmeren.base.ui.mvpPage.textShow;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class TextShowActivity extends MvpBaseActivity<TextShowPresenter> implements TextShowView {

    /**
     * Intent extra key for the content type. TextShowPresenter reads it with
     * TextShowModel.TYPE_NONE as the default, so a launch without it shows an empty title and
     * body.
     */
    public static final String CONTENT_TYPE = "content_type";

    /**
     * contentType is meant to be one of the TextShowModel TYPE_ constants; any other value falls
     * to the model's empty default.
     */
    public static void launch(Activity activity, int contentType) {
        Intent intent = new Intent(activity, TextShowActivity.class);
        intent.putExtra(CONTENT_TYPE, contentType);
        activity.startActivity(intent);
    }

    @BindView(R2.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R2.id.tv_activitytext_content)
    TextView mTvContent;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        // Only click index 0 is handled; every other toolbar index is ignored.
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int i) {
                // 0: left (back) button
                if (i == 0) {
                    finish();
                }
            }
        });

    }

    @Override
    protected int theContentView() {
        return R.layout.activity_textshow;
    }

    @Override
    protected TextShowPresenter createPresenter() {
        // The presenter reads the content type from the launching Intent, so the text shown is
        // fixed by the value passed to launch.
        return new TextShowPresenter(getIntent(), this, getLifecycle());
    }

    @Override
    public void setData(String title, String content) {
        // Called by the presenter with the model's title and text; an unknown type arrives here as
        // two empty strings.
        toolbar.setTitle(title);
        mTvContent.setText(content);
    }
}
