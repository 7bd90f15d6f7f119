/*
 * Assigns the thirteen annotated view fields of the index fragment from views found under the
 * given root, and sets them all back to null on unbind. The fields include a status view, a
 * circular avatar image, several text and image views, a SwipeRecyclerView list, top and bottom
 * operate layouts, two OperateItemView entries and an image button.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_toobal_open_user_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.iv_toobal_open_user_nickname, "field 'tvNickname'", TextView.class);
    target.ivViptag = Utils.findRequiredViewAsType(source, R.id.iv_toobal_open_user_viptag, "field 'ivViptag'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_toobal_open_search, "field 'ivSearch'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_toobal_open_more, "field 'ivMore'", ImageView.class);
    target.srvList = Utils.findRequiredViewAsType(source, R.id.srvList, "field 'srvList'", SwipeRecyclerView.class);
    target.operateBottomLayout = Utils.findRequiredView(source, R.id.operateBottomLayout, "field 'operateBottomLayout'");
    target.operateTopLayout = Utils.findRequiredView(source, R.id.operateTopLayout, "field 'operateTopLayout'");
    // takePhotoIb must be an ImageButton, unlike the ImageView icons above; swapping it for
    // another view type in the layout fails the type check here.
    target.takePhotoIb = Utils.findRequiredViewAsType(source, R.id.ib_mainact_takephoto, "field 'takePhotoIb'", ImageButton.class);
    target.operateTopLayoutSelectCountTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_index_selectCountTips, "field 'operateTopLayoutSelectCountTipsTv'", TextView.class);
    target.projRenameOtv = Utils.findRequiredViewAsType(source, R.id.layout_mainact_select_bottomMenu_rename, "field 'projRenameOtv'", OperateItemView.class);
    target.projMergeOtv = Utils.findRequiredViewAsType(source, R.id.layout_mainact_select_bottomMenu_merge, "field 'projMergeOtv'", OperateItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Calling unbind twice throws because target was cleared on the first call; afterwards the
    // fragment keeps no references to these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.ivViptag = null;
    target.ivSearch = null;
    target.ivMore = null;
    target.srvList = null;
    target.operateBottomLayout = null;
    target.operateTopLayout = null;
    target.takePhotoIb = null;
    target.operateTopLayoutSelectCountTipsTv = null;
    target.projRenameOtv = null;
    target.projMergeOtv = null;
  }
}
