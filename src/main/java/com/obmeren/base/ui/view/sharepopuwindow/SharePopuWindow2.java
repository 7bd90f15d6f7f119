/*
 * Shows a full-screen popup listing the apps that can receive an ACTION_SEND of the builder's MIME
 * type, with a top row of up to three recently used targets above the full list. The constructor
 * inflates the layout and calls initData. initData shows a progress dialog, resolves the targets
 * on a new thread through initShareIntent, then fills both adapters and shows the popup on the
 * main thread. Tapping a target calls shareItem, which starts the share intent, moves that target
 * to the front of the recent list, saves the list's class names as JSON in shared preferences
 * under the builder's key, and tears the popup down through onDestroy.
 */
package com.obmeren.base.ui.view.sharepopuwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.ui.adapter.ShareItemAdapter;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentGridLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 分享列表弹窗
 */
public class SharePopuWindow2 extends PopupWindow implements View.OnClickListener, ShareItemAdapter.ShareItemClickListener {
    /**
     * Created lazily on the first load and hidden once the target lists are shown or when
     * onDestroy runs.
     */
    private MaterialDialog mProgressMaterialDialog;
    private Activity mActivity;
    private ShareBuilder shareBuilder;
    private TextView mTvTitle, mTvShareTitle;
    private RecyclerView mRvTop, mRvContainer;
    private View mMask, mVLine;
    private ShareItemAdapter mTopAdapter, mMainAdapter;
    /**
     * All resolved share targets; initShareIntent puts entries that match a builder sort rule
     * ahead of the rest.
     */
    private List<ShareItemHolder> mAppList = new ArrayList<>();
    /**
     * Recent targets, most recent first; filled from mUsuallyArr on load and reordered by
     * shareItem, which caps it at three when it adds a new target.
     */
    private List<ShareItemHolder> mUsuallyList;//常用的
    /**
     * Holds one slot per saved class name, indexed by its position in the saved JSON list, so the
     * recent row keeps the saved order; a slot stays null when no resolved activity has that class
     * name.
     */
    private ShareItemHolder[] mUsuallyArr;

    public SharePopuWindow2(ShareBuilder mShareBuilder) {
        shareBuilder = mShareBuilder;
        // Falls back to the application's current activity when the builder carries none; that
        // activity supplies the inflater, package manager and decor view used below.
        if (shareBuilder.activity != null) {
            mActivity = shareBuilder.activity;
        } else {
            mActivity = SDAppLication.mCurrentActivity;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popu_share, null, false);
        setContentView(view);
        // MATCH_PARENT for both sizes, together with clipping disabled, lets the popup and its
        // mask cover the whole window instead of being confined to the screen bounds.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.anim_popu_copyormove);
        setClippingEnabled(false);
        mUsuallyList = new ArrayList<>();
        mMask = view.findViewById(R.id.layout_sharepopu_mask);
        mMask.setOnClickListener(this);
        mTvShareTitle = (TextView) view.findViewById(R.id.iv_sharepopu_title);
        mRvTop = (RecyclerView) view.findViewById(R.id.rv_sharepopu_top);
        mRvTop.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 3));
        mTopAdapter = new ShareItemAdapter(mActivity);
        mRvTop.setAdapter(mTopAdapter);
        mTopAdapter.setShareItemClickListener(this);
        mVLine = view.findViewById(R.id.v_share_line);
        mRvContainer = (RecyclerView) view.findViewById(R.id.rv_sharepopu_container);
        mRvContainer.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 3));
        mMainAdapter = new ShareItemAdapter(mActivity);
        mMainAdapter.setShareItemClickListener(this);
        mRvContainer.setAdapter(mMainAdapter);
        // Loading starts at once, and the popup shows itself when the targets are resolved, so
        // callers never show it themselves.
        initData(mShareBuilder.shareType, mActivity.getWindow().getDecorView());
    }

    private void initData(String type, View decorView) {
        // Posting to the UI thread lets the dialog be shown even if the constructor ran on another
        // thread; on the UI thread the Runnable runs immediately.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressMaterialDialog == null) {
                    mProgressMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(mActivity, "请稍等...", true).build();
                }
                if (mProgressMaterialDialog != null) {
                    mProgressMaterialDialog.show();
                }
            }
        });
        // The emitted value is only a signal that the lists are ready. The package query in
        // initShareIntent runs on a new thread, and the views are filled only after observeOn
        // switches back to the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                initShareIntent(type);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // When there are no saved recent targets, the top row and its divider are hidden,
                // leaving only the full list.
                if (mUsuallyList != null && mUsuallyList.size() > 0) {
                    mRvTop.setVisibility(View.VISIBLE);
                    mVLine.setVisibility(View.VISIBLE);
                    mTopAdapter.setList(mUsuallyList);
                } else {
                    mRvTop.setVisibility(View.GONE);
                    mVLine.setVisibility(View.GONE);
                }
                mMainAdapter.setList(mAppList);
                mTvShareTitle.setText("选择");
                // The popup is shown only after both lists are set, anchored to the decor view
                // captured in the constructor.
                showAtLocation(decorView);
                MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the background mask closes the popup; taps on list items reach shareItem through
        // the adapters.
        if (v.getId() == R.id.layout_sharepopu_mask) {
            dismiss();
        }
    }

    public void showAtLocation(View parent) {
        // Nothing is shown while the activity is null, for example after onDestroy, or while it is
        // finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) { //代码设置了4个参数，xy为相对于Gravity的x，y坐标位移
        // Applies the same guard to callers that pass their own gravity and offsets.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void shareItem(ShareItemHolder shareItemHolder) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        // When both names are set, the intent is explicit and goes straight to the chosen
        // activity; otherwise the system resolves the receiver from the action and type.
        if (!TextUtils.isEmpty(shareItemHolder.packageName) && !TextUtils.isEmpty(shareItemHolder.clsName)) {
            share.setComponent(new ComponentName(shareItemHolder.packageName, shareItemHolder.clsName));
        }
        switch (shareBuilder.shareType) {
            case "text/plain":
                // Plain text with no text content falls back to share(), which attaches the
                // builder's files under type text/plain; when text is present, only EXTRA_TEXT is
                // sent.
                if (TextUtils.isEmpty(shareBuilder.textContent)) {
                    share(share, shareItemHolder);
                } else {
                    share.putExtra(Intent.EXTRA_TEXT, shareBuilder.textContent);
                    share.setType("text/plain");
                }
                break;
            case "image/*":
            case "application/pdf":
            case "*/*":
                share.setAction(Intent.ACTION_SEND);
                share.addCategory(Intent.CATEGORY_DEFAULT);
                share.setType(shareBuilder.shareType);
                if (shareBuilder.fileList != null) {
                    // A single file goes as one EXTRA_STREAM; two or more switch the action to
                    // ACTION_SEND_MULTIPLE with a list copy; an empty list attaches nothing.
                    if (shareBuilder.fileList.size() == 1) {
                        share.putExtra(Intent.EXTRA_STREAM, shareBuilder.fileList.get(0));
                    } else if (shareBuilder.fileList.size() > 1) {
                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(shareBuilder.fileList));
                    }
                    // On API 19 and below, each file URI is also granted read access to the chosen
                    // package explicitly, in addition to the intent flag.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Iterator<Uri> it = shareBuilder.fileList.iterator();
                        while (it.hasNext()) {
                            shareBuilder.activity.grantUriPermission(shareItemHolder.packageName, it.next(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                }
                break;
            default:
                // Any other MIME type is unsupported, so nothing starts, the popup stays open and
                // the recent list is unchanged.
                share = null;
                break;
        }
        if (share == null) {
            return;
        }
        mActivity.startActivity(share);
        // Move-to-front update, matched by ShareItemHolder equality. Example: recent [A, B, C];
        // choosing B gives [B, A, C]; choosing a new D drops C and gives [D, A, B].
        if (mUsuallyList.contains(shareItemHolder)) {
            mUsuallyList.remove(shareItemHolder);
        } else {
            if (mUsuallyList.size() == 3) {
                mUsuallyList.remove(2);
            }
        }
        mUsuallyList.add(0, shareItemHolder);
        // Only class names are saved, and null slots are skipped; on the next load initShareIntent
        // matches these names against the resolved activity names.
        List<String> list = new ArrayList<>();
        for (ShareItemHolder holder : mUsuallyList) {
            if (holder != null) {
                list.add(holder.clsName);
            }
        }
        String json = JSON.toJSONString(list);
        SharedPreferencesHelper.getInstance().put(shareBuilder.getUsuallySpKey(), json);
        // onDestroy clears the activity, builder and views, so this instance must not be shown or
        // used again after a share.
        dismiss();
        onDestroy();
    }


    /**
     * Fills in the file-sharing part of the intent using the builder's MIME type; shareItem calls
     * it for plain text that has no text content.
     */
    private void share(Intent share, ShareItemHolder shareItemHolder) {
        share.setAction(Intent.ACTION_SEND);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        share.setType(shareBuilder.shareType);
        if (shareBuilder.fileList != null) {
            if (shareBuilder.fileList.size() == 1) {
                share.putExtra(Intent.EXTRA_STREAM, shareBuilder.fileList.get(0));
            } else if (shareBuilder.fileList.size() > 1) {
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(shareBuilder.fileList));
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Iterator<Uri> it = shareBuilder.fileList.iterator();
                while (it.hasNext()) {
                    shareBuilder.activity.grantUriPermission(shareItemHolder.packageName, it.next(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
    }

    private void initShareIntent(String type) {
        // The saved value is a JSON array of activity class names, most recent first; its length
        // sets the number of slots in mUsuallyArr.
        String str = (String) SharedPreferencesHelper.getInstance().get(shareBuilder.getUsuallySpKey(), "");
        List<String> usuallyList = JSONObject.parseArray(str, String.class);
        int size = usuallyList == null ? 0 : usuallyList.size();
        mUsuallyArr = new ShareItemHolder[size];
        String name;
        Drawable icon;
        String label;
        String packageName;
        // The app list is rebuilt from scratch on every load, so targets from an earlier query
        // never linger.
        mAppList.clear();
        PackageManager packageManager = mActivity.getPackageManager();
        ShareItemHolder mUsuallyShareItem = null;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        // Only activities that accept ACTION_SEND for this MIME type are listed; with no matches,
        // the app list stays empty and the recent list is left as it was.
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfoList.isEmpty()) {
            List<ShareItemHolder> boost = new ArrayList<>();
            for (ResolveInfo resolveInfo : resInfoList) {
                name = resolveInfo.activityInfo.name;
                icon = resolveInfo.loadIcon(packageManager);
                label = resolveInfo.loadLabel(packageManager).toString();
                packageName = resolveInfo.activityInfo.packageName;
                mUsuallyShareItem = new ShareItemHolder(packageName, label, name, icon);
                if (usuallyList != null && usuallyList.contains(name)) {//记录常用情况，按保存的顺序放入常用项
                    // indexOf takes the first occurrence, so the slot follows the saved order.
                    // Example: with saved [X, Y], an activity named Y lands in slot 1 wherever it
                    // appears in the query results.
                    mUsuallyArr[usuallyList.indexOf(name)] = mUsuallyShareItem;
                }
                //符合排序规则的项放到最前面
                boolean isAdd = true;
                sortRules:
                for (SortRule sortBean : shareBuilder.getSortRuleList()) {
                    // A rule matches when the package is equal and the label equals either its
                    // Chinese or its English title; the first matching rule is enough.
                    if (sortBean.packageName.equals(packageName) && (sortBean.titleCn.equals(label) || sortBean.titleEn.equals(label))) {
                        // Inserting at index 0 reverses query order within the boosted group, so
                        // the rule matches found first end up later.
                        boost.add(0, mUsuallyShareItem);
                        isAdd = false;
                        break sortRules;
                    }
                }
                if (isAdd){
                    // Targets that match no rule keep their query order.
                    mAppList.add(mAppList.size(), mUsuallyShareItem);
                }
            }
            mUsuallyList.clear();
            // Copies every slot, including null ones for saved names that resolved to no activity.
            mUsuallyList.addAll(Arrays.asList(mUsuallyArr));
            // Boosted targets go ahead of all others in the main list.
            mAppList.addAll(0, boost);
        }
    }

    /**
     * 退出时销毁资源
     */
    public void onDestroy() {
        // Dismisses first so the window is closed before its views are released.
        if (isShowing()) {
            dismiss();
        }
        mActivity = null;
        mTvTitle = null;
        mTvShareTitle = null;
        if (mRvTop != null) {
            // Detaching the adapter and layout manager makes each RecyclerView drop its references
            // to them.
            mRvTop.setAdapter(null);
            mRvTop.setLayoutManager(null);
            mRvTop = null;
        }
        if (mRvContainer != null) {
            mRvContainer.setAdapter(null);
            mRvContainer.setLayoutManager(null);
            mRvContainer = null;
        }
        mVLine = null;
        mRvContainer = null;
        mMask = null;
        mTopAdapter = null;
        mMainAdapter = null;
        if (mProgressMaterialDialog != null) {
            // Hides the progress dialog in case teardown happens before loading finishes.
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            mProgressMaterialDialog = null;
        }
        shareBuilder = null;
        mUsuallyList = null;
        mUsuallyArr = null;
    }
}
