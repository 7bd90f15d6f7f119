/*
 * Lets the user pick one of four preset picture sizes and keeps the choice in the shared config
 * object obtained from GKConfigController. onCreate loads that config and builds the ordered list
 * of presets, then initView wires the toolbar and the size selector and, after a short delay,
 * shows the stored level and size. Each tap on the selector arrives in picSizeLevelBack, which
 * updates the label, writes the new size and level into the config and rescales the thumbnail.
 * onPause saves the same config object back through the controller, so every change made in the
 * callback is persisted.
 */
package com.obmeren.base.ui.mvpPage.picSize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.view.PicSizeSelectView;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.ViewAnimationUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;

public class DocumentPicSizeActivity extends BaseActivity implements PicSizeSelectView.PicSizeBack {
    private ImageView            mIvThumb;
    private TextView             mTvSize;
    private PicSizeSelectView    mPssvPicLevel;
    private GKConfigHolder       mGKConfigHolder;
    /**
     * Presets in selector order, smallest to largest; picSizeLevelBack uses the tapped dot index
     * directly as a list index, so this order must match the selector's dots, and any entry may be
     * null.
     */
    private ArrayList<GKConfigHolder.CustomSize> mSizeList;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, DocumentPicSizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picsize);
        // The callback edits this same holder in place and onPause saves it, so there is no
        // separate draft copy of the settings.
        mGKConfigHolder = GKConfigController.getInstance().getConfig();
        mSizeList = new ArrayList<>();
        mSizeList.add(GKConfigHolder.SMALLSIZE);
        mSizeList.add(GKConfigHolder.MIDSIZE);
        mSizeList.add(GKConfigHolder.BIGSIZE);
        mSizeList.add(GKConfigHolder.BESTSIZE);
        initView();
    }

    private void initView(){
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                switch (position) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mIvThumb = findViewById(R.id.iv_picSize_thumb);
        mTvSize = findViewById(R.id.tv_picSize_text);
        mPssvPicLevel = findViewById(R.id.pssv_picSize_level);
        mPssvPicLevel.setPicSizeBack(this);
        // Deferred by 10 through the thumbnail's post queue, so it runs after onCreate returns;
        // the label shows height first, then width, read from the saved config.
        mIvThumb.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPssvPicLevel.setSelectDot(mGKConfigHolder.getPicSizeLevel());
                String text = getString(R.string.picSize) + mGKConfigHolder.getPicSize().getHeight() + " * " + mGKConfigHolder.getPicSize().getWidth();
                mTvSize.setText(text);
            }
        }, 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause also covers leaving through the toolbar's back item, which calls
        // finish().
        GKConfigController.getInstance().saveConfig(mGKConfigHolder);
    }

    @Override
    public void picSizeLevelBack(int index) {
        // get(3) below would throw if the list held fewer than four presets, so the callback does
        // nothing in that case.
        if (mSizeList == null || mSizeList.size() < 4) {
            return;
        }
        // Each case that finds its preset overwrites these values; a missing preset keeps scale at
        // 1.
        int level = 2;
        float scale = 1f;
        // Unsupported sizes fall back to the largest one
        final GKConfigHolder.CustomSize defaultSize = mSizeList.get(3);
        GKConfigHolder.CustomSize selectSize = defaultSize;
        // Example: tapping index 2 with BIGSIZE present sets the label to its height * width,
        // level to 2 and scale to 1.15. If that preset is null, the largest preset is used
        // instead: a toast is shown, the dot moves to 3 and level becomes 3.
        switch (index) {
            case 0:
                selectSize = mSizeList.get(0);
                if (selectSize == null) {
                    selectSize = defaultSize;
                    level = 3;
                    ToastUtils.showNormal(getString(R.string.noSupportSize));
                    mPssvPicLevel.setSelectDot(3);
                } else {
                    String text = getString(R.string.picSize) + selectSize.getHeight() + " * " + selectSize.getWidth();
                    mTvSize.setText(text);
                    level = 0;
                    scale = 0.8f;
                }
                break;
            case 1:
                selectSize = mSizeList.get(1);
                if (selectSize == null) {
                    selectSize = defaultSize;
                    level = 3;
                    ToastUtils.showNormal(getString(R.string.noSupportSize));
                    mPssvPicLevel.setSelectDot(3);
                } else {
                    String text = getString(R.string.picSize) + selectSize.getHeight() + " * " + selectSize.getWidth();
                    mTvSize.setText(text);
                    level = 1;
                }
                break;
            case 2:
                selectSize = mSizeList.get(2);
                if (selectSize == null) {
                    selectSize = defaultSize;
                    level = 3;
                    ToastUtils.showNormal(getString(R.string.noSupportSize));
                    mPssvPicLevel.setSelectDot(3);
                } else {
                    String text = getString(R.string.picSize) + selectSize.getHeight() + " * " + selectSize.getWidth();
                    mTvSize.setText(text);
                    level = 2;
                    scale = 1.15F;
                }
                break;
            // If the largest preset is itself null, there is nothing to fall back to: selectSize
            // stays null, and the save and animation below are skipped.
            case 3:
                selectSize = mSizeList.get(3);
                if (selectSize == null) {
                    selectSize = defaultSize;
                    ToastUtils.showNormal(getString(R.string.noSupportSize));
                } else {
                    String text = getString(R.string.picSize) + selectSize.getHeight() + " * " + selectSize.getWidth();
                    mTvSize.setText(text);
                    level = 3;
                    scale = 1.25f;
                }
                break;
            default:
                break;
        }
        // Stores a new CustomSize built from the chosen preset's height and width, then the level,
        // and animates the thumbnail toward the chosen scale.
        if (selectSize != null) {
            mGKConfigHolder.setPicSize(new GKConfigHolder.CustomSize(selectSize.getHeight(), selectSize.getWidth()));
            mGKConfigHolder.setPicSizeLevel(level);
            ViewAnimationUtils.scale(mIvThumb, 180, scale);
        }
    }
}
