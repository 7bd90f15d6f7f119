package com.obmeren.base.ui.mvpPage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.SubImgListMakerActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The editing functions' screens opened as the app opens them, and pages to edit.
 */
public final class EditScreens {

    /** The function's detail page, from the functions tab of the main screen. */
    public static FunctionDetailActivity openFunction(MainContainerActivity main, AppItem item) {
        main.findViewById(R.id.navigationCheckView_app).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.rv_app_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (item.title.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_title)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        return open(FunctionDetailActivity.class);
    }

    /** Waits for a screen of the class to be started (from any screen) and builds it. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent intent = started(cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The adjust screen (crop and filters) after a function's shot: waits for its four filters, then 确定. */
    public static void confirmAdjust(Activity adjust) {
        final RecyclerView filters = adjust.findViewById(R.id.rv_functionhimgoperate_list);
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return filters.getAdapter().getItemCount() == 4;
            }
        });
        adjust.findViewById(R.id.oiv_functionhimgoperate_ok).performClick();
    }

    public static Intent started(Class<?> cls) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Pages of a new project, imported as the album does: plain images of the given colours, 300 x 400. */
    public static List<ImgDaoEntity> pages(int... colors) {
        ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(DaoDataOperateHelper.getInstance().getMainFloder(), "素材", "");
        List<File> photos = new ArrayList<>();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            String path = FileUtils.Path_Temp + System.nanoTime() + ".jpg";
            FileUtils.saveImgBitmapToPath(bitmap, path, 95);
            photos.add(new File(path));
        }
        return DocumentScreens.importPages(proj, photos);
    }

    /** The pages of the project a screen opened. */
    public static List<ImgDaoEntity> projectPages(Intent projectIntent) {
        ImgProjDaoEntity proj = (ImgProjDaoEntity) projectIntent.getSerializableExtra(ProjectActivity.TAG_IMGPROJ);
        return DaoDataOperateHelper.getInstance().querryChildImg(DaoDataOperateHelper.getInstance().querryImgProjByID(proj.getId()));
    }

    /** The project a screen opened, its pages taken on by 处理 → 转PDF into the PDF page list. */
    public static SubImgListMakerActivity toPdf(Intent projectIntent) {
        ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class, projectIntent).setup().get();
        project.findViewById(R.id.tv_project_operate).performClick();
        ShadowLooper.idleMainLooper();
        project.getSupportFragmentManager().findFragmentByTag("DF").getView()
                .findViewById(R.id.bomv_bottommenu_pdf).performClick();
        return DocumentScreens.next(project, SubImgListMakerActivity.class);
    }

    public static boolean isDark(int pixel) {
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 200;
    }
}
