/*
 * Certificate camera launched from My Documents. launch passes the type and the change flag as
 * extras and hands the document entity over through DataHolder; initView takes it back before the
 * base setup. On finish, the images go into that document's project, created if absent. Each
 * queued builder is named from its card type before everything is saved and the workflow released.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;
import com.obmeren.base.utils.NameUtils;

import java.util.List;

/**
 * 我的证件里拍证件：图片存入该证件的项目
 */
public class TraditionTabCameraActivity extends SingleTraditionTabCameraActivity {
    private static final String MY_DOCUMENT = "TraditionTabCameraActivity_mydocument";

    private MyDocumentEntity mMyDocumentEntity;

    /**
     * @param canChangeType 能否改选证件类型
     */
    public static void launch(Activity activity, int imgType, boolean canChangeType, MyDocumentEntity entity) {
        Intent intent = new Intent(activity, TraditionTabCameraActivity.class);
        intent.putExtra(IMG_TYPE, imgType);
        intent.putExtra(CAN_CHANGE_TYPE, canChangeType);
        DataHolder.getInstance().setData(MY_DOCUMENT, entity);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read before super.initView so the entity is already set when the base setup runs.
        mMyDocumentEntity = (MyDocumentEntity) DataHolder.getInstance().getDataOnce(MY_DOCUMENT);
        super.initView();
    }

    @Override
    public void finishTakePic() {
        // Without an entity the overseer keeps whatever project it had; naming and saving still
        // run.
        if (mMyDocumentEntity != null) {
            ImgProjDaoEntity proj = MyDocumentHelper.getMyDocumentImgProj(mMyDocumentEntity);
            if (proj == null) {
                proj = MyDocumentHelper.createMyDocumentImgProj(mMyDocumentEntity);
            }
            WorkflowController.getInstance().getAppOverseer().setOperateImgProj(proj);
        }
        // 按证件类型命名，同相册选的证件
        List<ImgDaoBuilder> builders = WorkflowController.getInstance().getImgDaoBuilderList();
        for (int i = 0; i < builders.size(); i++) {
            int imgType = builders.get(i).getImgdaoEntity().getCardType();
            // A single builder gets the plain card name. With several, each is numbered from 1, so
            // two builders get names for 1 and 2, each with its own card type.
            builders.get(i).setName(builders.size() == 1 ? NameUtils.imgs2Card(imgType) : NameUtils.imgs2Card(i + 1, imgType));
        }
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
    }
}
