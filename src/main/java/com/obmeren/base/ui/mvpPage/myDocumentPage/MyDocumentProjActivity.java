/*
 * Hosts a document-type project screen that adds images to a per-type document project. On
 * creation it reads the MyDocumentEntity passed by startMyDocumentProjActivity and purges non-card
 * child images of the inherited project. Capturing goes to the tabbed camera screen. Importing
 * goes through the album picker, then a background pass that compresses, detects points in and
 * names each picked file, then the multi-edit page, whose callback stores the edited images under
 * the document project and closes the workflow. The WorkflowController singleton carries the
 * builder list from the background pass to the edit page, so the pass clears it first and it is
 * read only after the pass emits.
 */
package com.obmeren.base.ui.mvpPage.myDocumentPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.manager.GKActivityManager;
import com.obmeren.base.refactor.ui.mvpPage.functionMultEditPage.MyDocumentFunctionMultEditPageActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.cameraPage.TraditionTabCameraActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyDocumentProjActivity extends ProjectActivity{

    /**
     * Intent extra key for the MyDocumentEntity; onCreate reads it back with this same constant.
     */
    public final static String TAG_MYDOCUMENT = "tag_mydocument";

    /**
     * True while GKActivityManager tracks an instance of this class as running.
     */
    public static boolean isInMyDocument() {
        return GKActivityManager.getInstance().isRunning(MyDocumentProjActivity.class);
    }

    /**
     * Builds the launch intent: the project and a true flag go under the "tag_imgproj" and
     * "tag_check_imgproj_finish" keys, and the document descriptor goes under TAG_MYDOCUMENT,
     * which is the only one of the three read in this class.
     */
    public static void startMyDocumentProjActivity(Activity activity,ImgProjDaoEntity imgProjDaoEntity,MyDocumentEntity mEntity) {
        Intent intent = new Intent(activity, MyDocumentProjActivity.class);
        intent.putExtra("tag_imgproj", imgProjDaoEntity);
        intent.putExtra("tag_check_imgproj_finish", true);
        intent.putExtra(TAG_MYDOCUMENT, mEntity);
        activity.startActivity(intent);
    }

    /**
     * Document project that receives imported images; it is looked up or created in the edit-page
     * callback, not in onCreate.
     */
    private ImgProjDaoEntity mSelectImgProjDaoEntity;
    /**
     * Supplies the image type used for the camera launch, image naming and card fields; set once
     * in onCreate, and toCameraAct checks it for null before launching.
     */
    private MyDocumentEntity mMyDocumentEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the extra to have been stored as a MyDocumentEntity, as
        // startMyDocumentProjActivity does; a missing extra yields null.
        mMyDocumentEntity = (MyDocumentEntity)getIntent().getSerializableExtra(TAG_MYDOCUMENT);
        if(mImgProjDaoEntity != null) {
            // Remove every child image that is not a card
            List<ImgDaoEntity> imgDaoEntities = DaoDataOperateHelper.getInstance().querryChildImg(mImgProjDaoEntity);
            Iterator<ImgDaoEntity> iter = imgDaoEntities.iterator();
            while (iter.hasNext()) {
                ImgDaoEntity imgDaoEntity = iter.next();
                if (!imgDaoEntity.isCard()) {
                    // Each non-card image is deleted twice over, through realDelImgDaoEntity and
                    // then delImg with true; iter.remove only drops it from the local query
                    // result, and removing through the iterator avoids a
                    // ConcurrentModificationException while looping.
                    DaoDataOperateHelper.getInstance().realDelImgDaoEntity(imgDaoEntity);
                    DaoDataOperateHelper.getInstance().delImg(imgDaoEntity, true);
                    iter.remove();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void toCameraAct() {
        // Without a descriptor there is no image type to hand to the camera, so a toast is shown
        // instead of launching.
        if(mMyDocumentEntity == null){
            ToastUtils.showNormal("错误，重新打开本页");
        }else
            TraditionTabCameraActivity.launch(SDAppLication.mCurrentActivity,mMyDocumentEntity.getImgType(),false,mMyDocumentEntity);
    }

    @Override
    protected void fromAlbum() {
        // Debounce: a call within 300 ms of the last accepted one is ignored, e.g. taps at t=1000
        // and t=1200 ms open one picker; the timestamp is updated only when a call is accepted.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mTimeRxPicker) < 300L) {
            return;
        }
        mTimeRxPicker = currentTime;
        // The subscription is kept so onDestroy can dispose it; the picker is configured without
        // its camera entry and in single-select mode.
        rxPickerDisposable = RxPicker.of()
                .camera(false)
                .single(true)
                .start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(@NonNull final List<ImageItem> imageItems) throws Exception {
                        // A null or empty result leaves the screen unchanged and shows no progress
                        // dialog.
                        if(imageItems != null && imageItems.size()>0){
                            showIndeterminateProgressDialog(MyDocumentProjActivity.this,"正在处理...",true);
                            Observable observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                    ImgDaoBuilder builder;
                                    String path;
                                    // Cleared first because the edit page is later handed this
                                    // shared list, which must hold only this batch.
                                    WorkflowController.getInstance().clearBuilderList();

                                    for(int i=0;i<imageItems.size();i++){
                                        ImageItem imageItem = imageItems.get(i);
                                        path = imageItem.getPath();
                                        // Items with an empty path or a missing file are skipped,
                                        // but i still advances, so ids and numbers keep the picker
                                        // position: with items 0 and 2 valid, the ids are "0" and
                                        // "2" and the numbered names use 1 and 3. The
                                        // single-or-numbered choice checks the picked count, not
                                        // the valid count.
                                        if(!TextUtils.isEmpty(path) && FileUtils.exists(path)){
                                            builder = WorkflowUtils.createImgDaoBuilder(path,path,""+i);
                                            // Compression and point detection run synchronously
                                            // here, which is why the whole pass runs on a
                                            // background thread.
                                            builder.compressImgSync();
                                            builder.findPointSync();
                                            if(imageItems.size()==1){
                                                builder.setName(NameUtils.imgs2Card(mMyDocumentEntity.getImgType()));
                                            }else {
                                                builder.setName(NameUtils.imgs2Card(i+1, mMyDocumentEntity.getImgType()));
                                            }
                                            builder.comboOperate("cropImg_system", "save_to_buffer");
                                            WorkflowController.getInstance().addToBuilderList(builder);
                                        }

                                    }

                                    // One emitted value tells the main-thread consumer that the
                                    // builder list is complete.
                                    emitter.onNext(1);
                                }
                            });

                            Consumer consumer = new Consumer<Integer>() {
                                @Override
                                public void accept(Integer aInteger) throws Exception {
                                    hideIndeterminateProgressDialog();
                                    // Opens the edit page with the shared builder list; the
                                    // listener below runs when that page returns.
                                    MyDocumentFunctionMultEditPageActivity.launch(SDAppLication.mCurrentActivity, WorkflowController.getInstance().getImgDaoBuilderList(),
                                            new MyDocumentFunctionMultEditPageActivity.FunctionMultEditPageBackListener() {
                                                @Override
                                                public void functionMultEditPageBack(List<ImgDaoBuilder> builderList) {
                                                    // A null list skips saving, but the workflow is
                                                    // still released below in either case.
                                                    if (builderList != null) {
                                                        // Reuses the document project for this type if one
                                                        // exists, otherwise creates it, so its id is
                                                        // available as the parent id before any image is
                                                        // saved.
                                                        mSelectImgProjDaoEntity = MyDocumentHelper.getMyDocumentImgProj(mMyDocumentEntity);
                                                        if (mSelectImgProjDaoEntity == null)
                                                            mSelectImgProjDaoEntity = MyDocumentHelper.createMyDocumentImgProj(mMyDocumentEntity);

                                                        // Registers the target project with the overseer
                                                        // before dealImgDaoEntityList is handed the new
                                                        // images.
                                                        WorkflowController.getInstance().getAppOverseer().setOperateImgProj(mSelectImgProjDaoEntity);
                                                        List<ImgDaoEntity> imgDaoEntityList = new ArrayList<>();
                                                        for (int i = 0; i < builderList.size(); i++) {
                                                            ImgDaoBuilder imgDaoBuilderInner = builderList.get(i);
                                                            imgDaoBuilderInner.getImgdaoEntity().setCardType(mMyDocumentEntity.getImgType());
                                                            imgDaoBuilderInner.getImgdaoEntity().setLastOcrType(mMyDocumentEntity.getImgType());
                                                            imgDaoEntityList.add(imgDaoBuilderInner.getImgdaoEntity());
                                                            imgDaoBuilderInner.getImgdaoEntity().setIsFinished(true);
                                                            imgDaoBuilderInner.getImgdaoEntity().setParentProjId(mSelectImgProjDaoEntity.getId());
                                                            // The image is persisted before its id is read into
                                                            // the project's image list. The project is then
                                                            // updated once per image, so its stored list grows
                                                            // by one id each iteration.
                                                            DaoDataOperateHelper.getInstance().createImg(imgDaoBuilderInner.getImgdaoEntity());

                                                            mSelectImgProjDaoEntity.addImgToList(imgDaoBuilderInner.getImgdaoEntity().getId());
                                                            DaoDataOperateHelper.getInstance().updateImgProj(mSelectImgProjDaoEntity);
                                                        }

                                                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(imgDaoEntityList);
                                                    }

                                                    // 关闭流程
                                                    WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                }
                                            });
                                }
                            };

                            // The pass runs on a new thread, and its result is delivered on the
                            // main thread, where the dialog and the activity launch happen; on
                            // error only the dialog is hidden and no edit page opens.
                            observable.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(consumer, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            hideIndeterminateProgressDialog();
                                        }
                                    });

                        }
                    }
                });
    }

    private Disposable rxPickerDisposable;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the picker subscription stops its callback from starting work for a destroyed
        // screen; setting the field to null makes a repeated call do nothing.
        if (rxPickerDisposable != null) {
            rxPickerDisposable.dispose();
            rxPickerDisposable = null;
        }
    }
}
