/*
 * Profile screen that shows a UserInfoCoreEntity in a column of BothSidesTextView rows and offers
 * a logout confirmation. The activity creates a UserInfoPresenter tied to its lifecycle. That
 * presenter's onCreate fetches the entity from UserInfoController and calls loadUserInfo back
 * here, so the bound row fields must already be set by then. initView wires the toolbar back
 * action, the status bar styling and the quit button.
 */
package com.obmeren.base.ui.mvpPage.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.BothSidesTextView;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class UserInfoActivity extends MvpBaseActivity<UserInfoPresenter> implements UserInfoView {

    @BindView(R2.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R2.id.bstv_userinfo_avatar)
    BothSidesTextView mBstvAvatar;
    @BindView(R2.id.bstv_userinfo_nickname)
    BothSidesTextView mBstvNickname;
    @BindView(R2.id.bstv_userinfo_id)
    BothSidesTextView mBstvId;
    @BindView(R2.id.bstv_userinfo_membership)
    BothSidesTextView mBstvMembership;
    @BindView(R2.id.bstv_userinfo_ocrtimes)
    BothSidesTextView mBstvOcrtimes;
    @BindView(R2.id.bstv_userinfo_cloudocrtimes)
    BothSidesTextView mBstvCloudOcrtimes;

    /**
     * Starts the screen with a plain intent and no extras, since the data comes from
     * UserInfoController when the presenter starts.
     */
    public static void launch(Activity mActivity) {
        Intent i = new Intent(mActivity, UserInfoActivity.class);
        mActivity.startActivity(i);
    }

    @Override
    protected void initView() {
        super.initView();
        // The status bar is made transparent with dark icons, and R.id.statusView is handed to
        // ImmersionBar as the view standing in for the status bar area.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarDarkFont(true)
                .init();
        //设置返回点击事件
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int action) {
                // Only action 0 is handled, and it closes the page; other toolbar actions are
                // ignored.
                if (action == 0){
                    finish();
                }
            }
        });
        toolbar.setTitle("个人资料");
        findViewById(R.id.tv_userinfo_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button roles are swapped: the positive slot shows cancel and has no callback
                // here, while the negative slot shows quit and is the only one that logs out.
                MaterialDialogUtils.showBasicDialog(getActivity(),"提示","是否退出登录")
                        .positiveText(getString(R.string.cancle))
                        .negativeText(getString(R.string.quit))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Logout is done through the controller before the page closes.
                                UserInfoController.getInstance().quit();
                                finish();
                            }
                        }).show();
            }
        });
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void loadUserInfo(UserInfoCoreEntity userInfoCoreEntity) {
        // The entity must not be null, because every getter is called without a check.
        mBstvAvatar.setImgContent(userInfoCoreEntity.getHeadimg());
        mBstvNickname.setTextContent(userInfoCoreEntity.getNickname());
        mBstvId.setTextContent(userInfoCoreEntity.getUserId());
        // VIP users get the member label with the expiry time appended and unlimited OCR. Other
        // users get the plain label and their ocrtimes count, which is turned into text by
        // concatenating an empty string.
        mBstvMembership.setTextContent(userInfoCoreEntity.isIsvip() ? "尊贵会员，到："+userInfoCoreEntity.getExpiretime() : "普通用户");
        mBstvOcrtimes.setTextContent(userInfoCoreEntity.isIsvip() ? "无限使用" : userInfoCoreEntity.getOcrtimes() + "");
        mBstvCloudOcrtimes.setTextContent(userInfoCoreEntity.getCloud_count() + "");
    }
}
