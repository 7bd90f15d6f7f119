/*
 * Shows the user's avatar, nickname and VIP state, and routes taps to login, profile, VIP purchase
 * and other pages. The user views are filled once when the view is created and again whenever an
 * RxBus string event equal to "Refresh_UserInfo" arrives. That subscription lives from
 * onCreateView to onDestroyView. settingItemClick dispatches on the clicked view's string tag and
 * is called from outside this fragment.
 */
package com.obmeren.base.ui.mvpPage.MyFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.mvpPage.aboutUs.AboutUsActivity;
import com.obmeren.base.ui.mvpPage.imgdaoBrowse.ImgdaoBrowseActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.MyDocumentActivity;
import com.obmeren.base.ui.mvpPage.setting.SettingPageActivity;
import com.obmeren.base.ui.mvpPage.userinfo.UserInfoActivity;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我的：用户信息卡片与各功能入口（条目点击经 MainContainerActivity.settingItemClick 转到这里）
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private ImageView mIvVipSign;
    private TextView mTvVipName;
    private TextView mTvVipContent;
    /**
     * Subscription to RxBus string events; disposed in onDestroyView.
     */
    private Disposable mUserDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mIvAvatar = view.findViewById(R.id.iv_my_avatar);
        mTvNickname = view.findViewById(R.id.tv_my_nickname);
        mIvVipSign = view.findViewById(R.id.iv_my_vipsign);
        mTvVipName = view.findViewById(R.id.tv_my_vipname);
        mTvVipContent = view.findViewById(R.id.tv_my_vipcontent);
        view.findViewById(R.id.ll_my_user).setOnClickListener(this);
        mTvVipContent.setOnClickListener(this);
        loadUserInfo();
        // Subscribed after the first load so the views are bound before any refresh.
        mUserDisposable = RxBus.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // mTvNickname is nulled in onDestroyView, so this check stops refreshes once the
                // views are gone; other strings are ignored.
                if ("Refresh_UserInfo".equals(s) && mTvNickname != null) {
                    loadUserInfo();
                }
            }
        });
        return view;
    }

    private void loadUserInfo() {
        UserInfoController.loadAvatar(mIvAvatar);
        UserInfoController.loadNickname(mTvNickname);
        UserInfoController.loadVipSign(mIvVipSign, mTvVipName, mTvVipContent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops refresh events from reaching the old views. Nulling the nickname then makes the
        // guard in the subscriber fail for any event still in flight.
        mUserDisposable.dispose();
        mTvNickname = null;
    }

    @Override
    public void onClick(View v) {
        // Only two views use this listener, the user card and the VIP text, so any other id here
        // means the VIP text.
        if (v.getId() == R.id.ll_my_user) {
            // Logged-in users open their profile; others go to login.
            if (UserInfoController.getInstance().isUserLogin()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.startLoginActivity(getActivity());
            }
        } else {
            GetOrRenewVipActivity.launchActivity(getActivity(), "BaseGetOrRenewVipActivity_data_type");
        }
    }

    public void settingItemClick(View view) {
        // The tag must be a String. Tags not listed here do nothing.
        switch ((String) view.getTag()) {
            case "login":
                LoginActivity.startLoginActivity(getActivity());
                break;
            case "vip":
                GetOrRenewVipActivity.launchActivity(getActivity(), "BaseGetOrRenewVipActivity_data_type");
                break;
            case "allImg":
                ImgdaoBrowseActivity.launch(getActivity());
                break;
            case "myDocument":
                MyDocumentActivity.launch(getActivity());
                break;
            case "setting":
                SettingPageActivity.launch(getActivity());
                break;
            case "aboutUs":
                AboutUsActivity.launch(getActivity());
                break;
        }
    }

    /**
     * 我的页没有要先处理的返回
     */
    public boolean onBackPressed() {
        return false;
    }
}
