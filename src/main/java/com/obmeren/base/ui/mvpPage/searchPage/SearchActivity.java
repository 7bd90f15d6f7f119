/*
 * Runs a search screen: the user types, presses the keyboard search action, or taps a tag or
 * history chip, and SearchPresenter answers through the SearchView callbacks loadTag, loadHistory
 * and showSearchResultList. Two panels share the screen: a guide with tag and history chips, shown
 * while the text box has focus, and a result list, shown by showSearchResultList. The isClickTag
 * flag links searchKey and searchTag with the TextWatcher so that text written by code is not
 * searched twice. The isToTagManagerAct flag makes onResume reload the chips after the tag manager
 * returns. An optional folder id and starting tag arrive as Intent extras from launch.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.joker.richeditor.keyboard.KeyboardUtils;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.leftDrawer.TagManangerActivity;
import com.obmeren.base.ui.adapter.SearchAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.TagShowView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentLinearLayoutManager;
import com.obmeren.discount.umengpush.UMManager;

import java.util.List;

public class SearchActivity extends MvpBaseActivity<SearchPresenter> implements SearchView ,TagShowView.TagViewClickListsner, SearchAdapter.ItemClickListener ,View.OnClickListener {

    /**
     * These are the Intent extra keys read in initView. A folder id below zero (the default is -1)
     * turns off folder filtering in SearchPresenter, and an empty or missing tag starts no search.
     */
    public final static String FLODER_ID="SearchActivity_floderId";
    public final static String SEARCH_TAG="SearchActivity_searchTag";

    @BindView(R2.id.et_search_content)
    EditText searchTextEt;
    @BindView(R2.id.ll_search_guide)
    View layoutSearchGuide;
    @BindView(R2.id.layout_search_tagtitle)
    View layoutTagTitle;
    @BindView(R2.id.fl_search_tags)
    FlexboxLayout tagsFlexboxLayout;
    @BindView(R2.id.tv_search_emptytag)
    TextView tvEmptyTag;
    @BindView(R2.id.layout_search_historytitle)
    View layoutHistoryTitle;
    @BindView(R2.id.fl_search_history)
    FlexboxLayout historyLayout;
    @BindView(R2.id.ll_search_result)
    View layoutSearchResult;
    @BindView(R2.id.rv_search_list)
    RecyclerView rvResultList;
    @BindView(R2.id.tv_search_emptylist)
    TextView tvEmptyList;
    @BindView(R2.id.tv_search_empty_layout)
    LinearLayout tvEmptyLayout;
    @BindView(R2.id.iv_search_clear)
    ImageView clearIV;
    /**
     * Folder the results are limited to, copied into the presenter; it is -1 when the extra is
     * absent.
     */
    private long mFloderId;
    private String searchTag;
    private SearchAdapter mSearchAdapter;

    /**
     * Set when the tag manager is opened, so onResume reloads tags and history once on return.
     */
    boolean isToTagManagerAct = false;
    /**
     * True while a setText from searchKey or searchTag is pending, so afterTextChanged skips its
     * own search; afterTextChanged resets it.
     */
    private boolean isClickTag = false;

    /**
     * Opens the screen with no folder filter and no starting tag.
     */
    public static void launch(Activity context){
        launch(context,-1,"");
    }

    public static void launch(Activity context,String tag){
        launch(context,-1,tag);
    }

    /**
     * Passing -1 as floderId means results from every folder; a non-empty searchTag is searched
     * about 300 ms after initView.
     */
    public static void launch(Activity context , long floderId , String searchTag){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra(FLODER_ID,floderId);
        intent.putExtra(SEARCH_TAG,searchTag);
        context.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        // Reports an analytics event each time the base class asks for the layout.
        UMManager.getInstance().onEvent("SEA","SEA01-01");
        return R.layout.activity_searchpage;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this,getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        // Focus is requested through a posted runnable, so it lands after the listeners below are
        // attached and the focus listener shows the guide panel.
        searchTextEtRequestFocuse();
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","expose");
        // Gaining focus always returns to the guide panel and selects the text so a new query
        // replaces the old one; searchKey and searchTag clear focus to keep the results shown.
        searchTextEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    layoutSearchGuide.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    searchTextEt.selectAll();
                }
            }
        });

        searchTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false so
                // default handling runs.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    String s=searchTextEt.getText().toString();
                    searchKey(s);
                    return true;
                }
                return false;
            }
        });
        searchTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                if (s.length()>0){
                    clearIV.setVisibility(View.VISIBLE);
                }else {
                    clearIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text never searches. Each typed edit runs a live key search through the
                // presenter, which also passes the text to addSearchHistory.
                if(s.toString().length()>0) {
                    // text set by a tag or history click has already been searched
                    if (!isClickTag) {
                        thePresenter.searchKey(s.toString());
                    }else {
                        isClickTag = false;
                    }
                    LogUtils.e("1111" , "afterTextChanged:"+s.toString());
                }
            }
        });
        showSoftKeyboard();
        rvResultList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mSearchAdapter=new SearchAdapter(this);
        mSearchAdapter.setItemClickListener(this);
        rvResultList.setAdapter(mSearchAdapter);

        // Read before any search runs, so every presenter query is filtered by this folder.
        mFloderId=getIntent().getLongExtra(FLODER_ID,-1);
        thePresenter.setFloderId(mFloderId);

        // The starting tag is searched 300 ms later. The null check covers the activity having
        // been destroyed in between, because onDestroy nulls searchTextEt.
        rvResultList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchTextEt == null) return;
                searchTag = getIntent().getStringExtra(SEARCH_TAG);
                if (!TextUtils.isEmpty(searchTag)) {
                    searchTag(searchTag);
                }
            }
        },300);

        View quitView=findViewById(R.id.tv_search_quit);
        View historyClearView = findViewById(R.id.layout_search_historyclear);
        View tagManagerView = findViewById(R.id.iv_search_tagmanager);

        // All four clicks go to onClick, which tells them apart by view id.
        clearIV.setOnClickListener(this);
        quitView.setOnClickListener(this);
        historyClearView.setOnClickListener(this);
        tagManagerView.setOnClickListener(this);
    }

    /**
     * 给没有焦点的EditText请求焦点
     */
    private void searchTextEtRequestFocuse() {
        // Returns quietly if the views were already released.
        if(searchTextEt==null) return;

        searchTextEt.post(new Runnable() {
            @Override
            public void run() {
                //首先将控件设置为enabled
                searchTextEt.setEnabled(true);
                //接下来设置其可否获取焦点
                searchTextEt.setFocusable(true);
                searchTextEt.setFocusableInTouchMode(true);
                //设置焦点为全选状态,这样直接一个delete删除,就可以快速删掉外面的文字
                searchTextEt.setSelectAllOnFocus(true);
                searchTextEt.requestFocus();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // First fill of the tag and history chips.
        thePresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags and history are reloaded only when returning from the tag manager opened in
        // onClick; clearing the flag stops later resumes from reloading.
        if (isToTagManagerAct) {
            thePresenter.start();
            isToTagManagerAct = false;
        }
    }

    @Override
    public void loadTag(String[] tagList) {
        // Old chips are cleared before the check, so an empty or null array leaves no tag chips
        // behind. Each chip is added at index 0, which reverses the order: ["a","b","c"] shows c,
        // b, a.
        tagsFlexboxLayout.removeAllViews();

        if (tagList!=null&&tagList.length>0){
            layoutTagTitle.setVisibility(View.VISIBLE);
            tagsFlexboxLayout.setVisibility(View.VISIBLE);
            for (String tag : tagList) {
                TagShowView tagShowView = createTagShowView(tag,true);
                tagsFlexboxLayout.addView(tagShowView,0);
            }
        }else {
            layoutTagTitle.setVisibility(View.GONE);
            tagsFlexboxLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void loadHistory(List<String> dataList) {
        // Unlike loadTag, old chips are removed only when there is new data; on null or empty
        // input the section is just hidden. Chips are also inserted at index 0, so the last list
        // entry shows first.
        if (dataList!=null&&dataList.size()>0){
            layoutHistoryTitle.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            historyLayout.removeAllViews();
            for (String tag : dataList) {
                TagShowView tagShowView = createTagShowView(tag,false);
                historyLayout.addView(tagShowView,0);
            }
        }else {
            layoutHistoryTitle.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResultList(List<ImgProjDaoEntity> dataList, String keyword) {
        // Any result, even an empty one, switches from the guide panel to the result panel.
        layoutSearchGuide.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.VISIBLE);

        // With no matches the adapter keeps its previous list, but the RecyclerView is hidden and
        // the empty message quotes the keyword.
        if (dataList!=null&&dataList.size()>0){
            UMManager.getInstance().onEvent("SEA","SEA01-03");
            mSearchAdapter.setList(dataList,keyword);
            rvResultList.setVisibility(View.VISIBLE);
            tvEmptyLayout.setVisibility(View.GONE);
        }else {
            UMManager.getInstance().onEvent("SEA","SEA01-04");
            rvResultList.setVisibility(View.GONE);
            tvEmptyLayout.setVisibility(View.VISIBLE);
            tvEmptyList.setText("未发现“" + keyword + "”相关内容");
        }
    }


    /**
     * 创建Item
     * @param data
     * @param isTag
     */
    private TagShowView createTagShowView(String data ,boolean isTag){
        TagShowView tagShowView = new TagShowView(this);
        tagShowView.setContext(data);
        FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Chips are spaced by a 15 dp right margin, converted to pixels.
        flexboxLayoutParams.rightMargin = Utils.dip2px(15);
        tagShowView.setLayoutParams(flexboxLayoutParams);
        tagShowView.setSelect(false);
        tagShowView.delMode(false);
        tagShowView.setCanDel(false);
        tagShowView.setTagViewClickListsner(this);
        // The isTag flag is stored on the view so that click can choose between a tag search and a
        // key search.
        tagShowView.setTag(R.id.TagShowView_isTag,isTag);
        return tagShowView;
    }

    @Override
    public void click(TagShowView view, boolean isCheck, String context) {
        // Tag chips run searchTag. History chips, and any view without the flag, run searchKey,
        // which also adds the text to history.
        Object tag = view.getTag(R.id.TagShowView_isTag);
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","history_click");
        if(tag==null){
            searchKey(context);
            return;
        }
        if (((Boolean) tag)){
            searchTag(context);
        }else {
            searchKey(context);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clearing the text hides the clear button through the TextWatcher without searching, and
        // the refocus brings back the guide panel.
        if (viewId == R.id.iv_search_clear) {
            searchTextEt.setText("");
            searchTextEtRequestFocuse();
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","clear");
        } else if (viewId == R.id.tv_search_quit) {
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","cancel");
            finish();
        } else if (viewId == R.id.layout_search_historyclear) {
            // History is cleared only on the positive button; the presenter then pushes the list
            // returned by the model to loadHistory.
            MaterialDialogUtils.showBasicDialog(SearchActivity.this, "提示", "确定要清除所有历史记录吗？")
                    .positiveText("清除")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            thePresenter.clearHistory();
                        }
                    })
                    .show();
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","delect");
        } else if (viewId == R.id.iv_search_tagmanager) {
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","add_tag");
            // The flag is set before the tag manager starts, so onResume reloads the chips on
            // return.
            isToTagManagerAct = true;
            TagManangerActivity.startTagManangerActivity(getActivity());
        }
    }

    /**
     * Order matters. isClickTag must be true before a non-empty setText so afterTextChanged skips
     * the repeat search; empty text never searches, so it stays false. Focus is cleared first so the focus listener cannot replace the results with the
     * guide. Key searches are added to history.
     */
    private void searchKey(String s) {
        UMManager.getInstance().onEvent("SEA","SEA01-02");
        isClickTag = !TextUtils.isEmpty(s);
        KeyboardUtils.hideSoftInput(this);
        searchTextEt.clearFocus();
        thePresenter.searchKey(s);
        searchTextEt.setText(s);
    }

    /**
     * Follows the same order and reasons as searchKey, but the tag is matched through findTagList
     * and is not added to history.
     */
    private void searchTag(String s) {
        UMManager.getInstance().onEvent("SEA","SEA01-02");
        isClickTag = true;
        KeyboardUtils.hideSoftInput(this);
        searchTextEt.clearFocus();
        thePresenter.searchTag(s);
        searchTextEt.setText(s);
    }
    @Override
    public void itemClick(View view, ImgProjDaoEntity item) {
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SearchActivity","item_click");
        ProjectActivity.startProjectActivity(this, item, true);
    }

    @Override
    public void finish() {
        super.finish();
        // The close event is reported on every finish, including the quit button.
        UMManager.getInstance().onEvent("SEA","SEA01-05");
    }

    @Override
    protected void onDestroy() {
        // Listeners and the adapter are detached and view fields nulled before super.onDestroy. A
        // null searchTextEt also stops the delayed tag search set up in initView.
        if(mSearchAdapter!=null) {
            mSearchAdapter.setItemClickListener(null);
            mSearchAdapter=null;
        }
        if(searchTextEt!=null) {
            searchTextEt.setOnEditorActionListener(null);
            searchTextEt.setOnFocusChangeListener(null);
            searchTextEt=null;
        }

        layoutSearchGuide = null;
        layoutTagTitle=null;
        tagsFlexboxLayout=null;
        tvEmptyTag=null;
        layoutHistoryTitle=null;
        historyLayout=null;
        layoutSearchResult=null;
        tvEmptyList=null;

        if(rvResultList!=null) {
            rvResultList.setAdapter(null);
            rvResultList=null;
        }

        super.onDestroy();
    }



}
