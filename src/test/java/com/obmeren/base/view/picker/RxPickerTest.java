/*
 * Registers Gallery as the MediaStore provider with two written page photos, opens a new project's
 * screen from the main screen and taps its album button. In RxPickerActivity it picks both grid
 * items and confirms. It then waits until the database lists two child images under the project
 * and the project's page list shows two items. The grid contents and the import are checked
 * through CameraScreens.waitFor rather than asserted once after the clicks.
 */
package com.obmeren.base.view.picker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Importing images from the album (MediaStore) into a project.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RxPickerTest {

    /** The device's MediaStore with the images of the gallery. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the files the test adds; the
         * test clears it first so entries left by another test add no rows.
         */
        public static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns are whatever projection the caller passes, and each row fills them by
            // position: id i+1, path, name, size, then 1000 - i. A projection of other than five
            // columns makes addRow throw; two images give ids 1 and 2 and last values 1000 and
            // 999.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images.size(); i++) {
                File file = images.get(i);
                cursor.addRow(new Object[]{i + 1, file.getPath(), file.getName(), file.length(), 1000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: null and 0 report that no row was stored or touched.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void twoImagesPickedFromTheAlbumBecomePagesOfTheProject() throws Exception {
        Gallery.images.clear();
        Gallery.images.add(PagePhotos.write("album1.jpg"));
        Gallery.images.add(PagePhotos.write("album2.jpg"));
        // Registers under MediaStore.AUTHORITY so the picker's MediaStore queries reach Gallery;
        // this must happen before the picker opens.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainContainerActivity main = DocumentScreens.openMain();
        final ImgProjDaoEntity proj = DocumentScreens.project(DaoDataOperateHelper.getInstance().getMainFloder(), "相册", 0);
        ProjectActivity.startProjectActivity(main, proj, false);
        ProjectActivity page = DocumentScreens.next(main, ProjectActivity.class);

        page.findViewById(R.id.tv_project_album).performClick();
        RxPickerActivity picker = DocumentScreens.next(page, RxPickerActivity.class);
        final RecyclerView grid = picker.findViewById(R.id.rv_rxpicker_list);
        CameraScreens.waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return grid.getChildCount() == 2;
            }
        });
        // Selects both rows, album1 then album2, before confirming.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_rxpicker_ok).performClick();

        CameraScreens.waitFor("the import", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reloads the project by id and counts its child images in the database, so the
                // check sees what the import saved rather than the in-memory proj.
                return DaoDataOperateHelper.getInstance().querryChildImg(
                        DaoDataOperateHelper.getInstance().querryImgProjByID(proj.getId())).size() == 2;
            }
        });
        // The project screen's own list must also show both pages, not only the database.
        final RecyclerView pages = page.findViewById(R.id.rv_project_list);
        CameraScreens.waitFor("the two pages listed", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return pages.getAdapter().getItemCount() == 2;
            }
        });
    }
}
