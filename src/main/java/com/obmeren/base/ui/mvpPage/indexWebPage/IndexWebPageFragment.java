/*
 * Loads the share URL from UserInfoController's activity config into a WebView on start, on
 * pull-to-refresh and on a tap on the error view. load hides the error view and shows the progress
 * view; the WebViewClient hides progress and the refresh spinner when a page finishes and shows
 * the error view on a load error, while the chrome client copies the page title into the title
 * text.
 */
package com.obmeren.base.ui.mvpPage.indexWebPage;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragment;
import com.obmeren.base.ui.view.UsespareProgressView;

/**
 * 网页页：展示活动配置中的活动页，下拉或点错误页重新加载
 */
public class IndexWebPageFragment extends MvpBaseFragment<IndexWebPagePresenter> implements IndexWebPageView {

    /**
     * Package-private view fields that initView and load dereference, so they have to be bound
     * before initView runs.
     */
    SwipeRefreshLayout mSrlRefresh;
    WebView mWebView;
    UsespareProgressView mUpvProgress;
    TextView tvTitle;
    View statusView;
    View errView;

    @Override
    protected IndexWebPagePresenter createPresenter() {
        // getLifecycle lets the presenter follow this fragment's lifecycle.
        return new IndexWebPagePresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.fragment_indexwebpage;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void initView() {
        // JavaScript is switched on before any load, so every page shown here can run scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mSrlRefresh.setRefreshing(false);
                mUpvProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only shows the error view; it stays up until the next load call hides it.
                errView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        errView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        ActivityConfigEntity.DataBean data = UserInfoController.getInstance().activeconf().getData();
        // A missing config or URL stops the refresh spinner and shows the error view, so tapping
        // it repeats the lookup.
        if (data == null || data.getShareurl() == null) {
            mSrlRefresh.setRefreshing(false);
            errView.setVisibility(View.VISIBLE);
            return;
        }
        errView.setVisibility(View.GONE);
        // loadUrl returns at once; the progress view stays until onPageFinished hides it.
        mUpvProgress.setVisibility(View.VISIBLE);
        mWebView.loadUrl(data.getShareurl());
    }
}
