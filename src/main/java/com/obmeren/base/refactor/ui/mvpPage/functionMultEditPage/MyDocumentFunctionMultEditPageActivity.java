/*
 * Shows a list of ImgDaoBuilder pages in a ViewPager for multi-page editing: delete a page, rotate
 * it by 90, select all, and confirm. launch stores the list in DataHolder under Data, and the
 * presenter reads it when it is constructed. On confirm, the edited list goes back through
 * DataHolder under Data_BACK, and launch's callback passes it to the listener. Button clicks go to
 * the presenter, which edits its model and calls back setList, refreshData, refreshCurrentData or
 * setSelectStatus. The activity also tracks the builder of the shown page and, when the user
 * leaves a changed page or confirms, commits that page's edits.
 */
package com.obmeren.base.refactor.ui.mvpPage.functionMultEditPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.activitylauncher.ActivityLauncher;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.MyDocumentOverseer;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.functionMultEditPage.FunctionMultEditPageAdapter;
import com.obmeren.base.ui.mvpPage.functionMultEditPage.FunctionMultEditPageView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.obmeren.discount.umengpush.UMManager;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class MyDocumentFunctionMultEditPageActivity
    extends MvpBaseActivity<MyDocumentFunctionMultEditPagePresenter>
    implements FunctionMultEditPageView,
    ViewPager.OnPageChangeListener,
    CancelAdapt,
    View.OnClickListener {

  /**
   * The presenter reads the input list with this same key written as a literal, so the two strings
   * must stay equal.
   */
  public static final String Data = "FunctionMultEditPageActivity_data";
  public static final String Data_BACK = "FunctionMultEditPageActivity_data_back";

  /**
   * Set as the result only when the confirm button is pressed, and compared in launch's callback
   * before the listener is called; back press and last-page deletion finish without setting it.
   */
  public static final int DATA_BACK_CODE = 1000;

  public static void launch(
      Activity activity, List<ImgDaoBuilder> list,
      final FunctionMultEditPageBackListener functionMultEditPageBackListener) {
    Intent it = new Intent(activity, MyDocumentFunctionMultEditPageActivity.class);
    // The list is stored before the activity starts, so the presenter built for the new activity
    // can fetch it.
    DataHolder.getInstance().setData(Data, list);
    ActivityLauncher
        .init(activity)
        .startActivityForResult(it, new ActivityLauncher.Callback() {
          @Override
          public void onActivityResult(int requestCode, Intent data) {
            if (DATA_BACK_CODE == requestCode && functionMultEditPageBackListener != null) {
              List<ImgDaoBuilder> list =
                  (List<ImgDaoBuilder>) DataHolder.getInstance().getDataOnce(Data_BACK);
              functionMultEditPageBackListener.functionMultEditPageBack(list);
            }
          }
        });
  }

  @BindView(R2.id.toolbar)
  CommonToolBar                   mToolbar;
  @BindView(R2.id.viewPager)
  ViewPager                       mViewPager;
  @BindView(R2.id.tv_functionmulteditpage_index)
  TextView                        mTvIndex;
  @BindView(R2.id.oiv_functionmulteditpage_select)
  OperateItemView                 mOivSelect;
  private FunctionMultEditPageAdapter mAdapter;

  /**
   * toString snapshot of the watched builder, taken when watching starts; a different toString on
   * leaving the page counts as an edit.
   */
  private String           tagStr                = "";
  private ImgDaoBuilder    mListeningImgDaoBuilder;
  /**
   * Starts at 0, matching the index setList passes for the first page, so that first call commits
   * nothing.
   */
  private int              mListeningIndex       = 0;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != mAdapter) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The toolbar listener and the pager's listener and adapter are detached before the fields are
    // nulled, so neither view keeps this activity as a listener.
    if (null != mToolbar) {
      mToolbar.setCommonToolBarListener(null);
      mToolbar = null;
    }

    if (null != mViewPager) {
      mViewPager.removeOnPageChangeListener(this);
      mViewPager.setAdapter(null);
      mViewPager = null;
    }

    mTvIndex = null;
    mOivSelect = null;
    mListeningImgDaoBuilder = null;

    if(null != mAdapter){
      mAdapter.notifyDataSetChanged();
      mAdapter.onDestroy();
      mAdapter = null;
    }
  }

  @Override
  protected int theContentView() {
    return R.layout.activity_functionmulteditpage;
  }

  @Override
  protected MyDocumentFunctionMultEditPagePresenter createPresenter() {
    return new MyDocumentFunctionMultEditPagePresenter(this, getLifecycle());
  }

  @Override
  protected void initView() {
    super.initView();

    ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView)
        .statusBarDarkFont(true).init();

    mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
      @Override
      public void commonToolBarClick(int index) {
        // Only toolbar index 0 is handled, and it acts as back.
        if (index == 0) {
          onBackPressed();
        }
      }
    });

    mAdapter = new FunctionMultEditPageAdapter();
    if (null != mViewPager) {
      mViewPager.setAdapter(mAdapter);
      mViewPager.addOnPageChangeListener(this);
    }

    // These three buttons are looked up directly instead of bound; all of them, plus the select
    // button, are sent to onClick.
    final View delView = findViewById(R.id.oiv_functionmulteditpage_del);
    final View rightView = findViewById(R.id.oiv_functionmulteditpage_right);
    final View okView = findViewById(R.id.oiv_functionmulteditpage_ok);

    delView.setOnClickListener(this);
    rightView.setOnClickListener(this);
    okView.setOnClickListener(this);
    mOivSelect.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Clears the workflow's builders, pops the data tree and clears a MyDocumentOverseer, the same
    // cleanup the presenter runs when the last page is deleted; confirm does not run it.
    WorkflowController.getInstance().clearImgDaoBuilder();
    DataTreeController.getInstance().pop();
    if (WorkflowController.getInstance().getAppOverseer() instanceof MyDocumentOverseer) {
      ((MyDocumentOverseer)WorkflowController.getInstance().getAppOverseer()).clear();
    }
  }

  @Override
  protected void initData() {
    super.initData();
    // start hands the model's list back through setList.
    thePresenter.start();
  }

  /**
   * 设置图片数据
   */
  @Override
  public void setList(List<ImgDaoBuilder> list) {
    // A null list, or a call after the adapter is gone, leaves the page untouched.
    if (list == null || mAdapter == null) {
      return;
    }
    mAdapter.setList(list);
    this.pageTips();
    // Begins watching the first page's builder at index 0.
    this.listenerImgDaoBuilder(0, mAdapter.getCurrentBuilder());
  }

  @Override
  public void refreshData() {
    if (null != mAdapter) {
      mAdapter.notifyDataSetChanged();
    }

    // Updates the counter after a deletion has changed the page count.
    this.pageTips();
  }

  @Override
  public void refreshCurrentData() {
    if (null != mAdapter) {
      mAdapter.refreshCurrentView();
    }

    this.pageTips();
  }

  /**
   * 设置toolebar 选择按钮状态
   */
  @Override
  public void setSelectStatus(boolean isSelect) {
    mOivSelect.setAnotherState(isSelect);
  }

  @Override
  public int getCurrentItemIndex() {
    // Falls back to 0 once the pager has been released in onDestroy.
    if (mViewPager == null) {
      return 0;
    }
    return mViewPager.getCurrentItem();
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if (id == R.id.oiv_functionmulteditpage_del) {
      UMManager.getInstance().onEvent("CAM3", "CAM3-01");
      thePresenter.delCurrentItem();
    } else if (id == R.id.oiv_functionmulteditpage_right) {
      // Only rotate is debounced: a second tap within 1000 ms is dropped, and the presenter's
      // isrotate flag guards as well.
      if(ClickSpeedUtils.isFastDoubleClick(1000)){
        return;
      }
      UMManager.getInstance().onEvent("CAM3", "CAM3-02");
      thePresenter.rotate(90);
    } else if (id == R.id.oiv_functionmulteditpage_select) {
      UMManager.getInstance().onEvent("CAM3", "CAM3-03");

      // The button's state is flipped first and the new value is passed on, e.g. not selected →
      // set true → selectAll(true).
      if (mOivSelect.isAnotherState()) {
        mOivSelect.setAnotherState(false);
        thePresenter.selectAll(false);
      } else {
        mOivSelect.setAnotherState(true);
        thePresenter.selectAll(true);
      }

    } else if (id == R.id.oiv_functionmulteditpage_ok) {
      UMManager.getInstance().onEvent("CAM3", "CAM3-04");

      // 提交最后一个正在监听的图片的处理
      listenerImgDaoBuilder(-1, null);
      // The result and the list are both set before finish, so launch's callback can read them.
      setResult(DATA_BACK_CODE);
      DataHolder.getInstance().setData(Data_BACK, thePresenter.getImgDaoBuilderList());
      finish();
    }
  }

  /**
   * 页面切换
   */
  @Override
  public void onPageScrollStateChanged(int position) {

  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int index) {
    this.pageTips();
    // Brings the select button in line with the newly shown page before that page is watched.
    thePresenter.checkCurrentSelectAll();
    this.listenerImgDaoBuilder(index, thePresenter.getImgDaoBuilder(index));
  }

  /**
   * 页码显示
   */
  private void pageTips() {
    if (mAdapter != null && mViewPager != null && mTvIndex != null) {
      // int addition happens before string concatenation: item 0 of 3 pages gives 0 + 1 = 1, then
      // "1/3".
      mTvIndex.setText(mViewPager.getCurrentItem() + 1 + "/" + mAdapter.getCount());
    }
  }

  /**
   * Commits pending edits on the page being left, then starts watching the new one. A change is
   * detected only through toString differing from tagStr, so it sees exactly the edits that
   * ImgDaoBuilder's toString reflects.
   */
  private void listenerImgDaoBuilder(int index, ImgDaoBuilder targetImgDaoBuilder) {
    // 离开的页面若有改动，则提交其处理
    if (mListeningIndex != index && mListeningImgDaoBuilder != null) {
      if (!tagStr.equals(mListeningImgDaoBuilder.toString())) {
        // Clears the finished flag, then runs comboOperate with the three named operations in this
        // order.
        mListeningImgDaoBuilder.changeFinishStatus(false);
        mListeningImgDaoBuilder
            .comboOperate("cropImg", "state_finished", "save_to_buffer");
      }
    }

    // A null target keeps the previous watch, as the confirm path relies on.
    if (targetImgDaoBuilder != null) {
      tagStr = targetImgDaoBuilder.toString();
      mListeningIndex = index;
      mListeningImgDaoBuilder = targetImgDaoBuilder;
    }
  }

  public interface FunctionMultEditPageBackListener {

    void functionMultEditPageBack(List<ImgDaoBuilder> imgDaoBuilderList);
  }
}
