/*
 * Robolectric tests of DaoDataOperateHelper and the controllers built on it: folders, projects,
 * pages, tags, function history and the stored user. Most tests call loadData on the shared
 * helper, create their data through DataTreeController or EntityCreatorHelper, then check the
 * parent's id lists and lookups by id both before and after deleting.
 */
package com.obmeren.base.helper.daoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.entity.EntityCreatorHelper;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorroza.scanner.android.server.ApiServerStandIn;
import lorroza.scanner.android.ui.activity.SplashActivity;

/**
 * The local database as the app's screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoDataOperateHelperTest {

    /**
     * The app-wide singleton from getInstance, not a fresh helper per test.
     */
    private final DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();

    @Test
    public void startMakesTheMainFolderOnce() throws Exception {
        // The server class is started before SplashActivity goes through setup(), which must leave
        // the main folder in place.
        ApiServerStandIn.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(dao.getMainFloder());
        // Loading again after the activity ran must not add a second row to the floder table.
        dao.loadData();
        assertEquals(1, DatabaseUtils.queryNumEntries(dao.getDaoHelper().getReadableDatabase(), "floder"));
    }

    @Test
    public void projectIsListedInItsFolderFoundByTagAndGoesWithIt() {
        dao.loadData();
        long time = System.currentTimeMillis();
        FloderDaoEntity floder = dao.createFloder("票据", dao.getMainFloder().getId(), time, time);
        // The new folder's id must be the main folder's only child, so the main folder starts this
        // test with no child folders.
        assertEquals(Arrays.asList(floder.getId()), dao.getMainFloder().getChildFloderList());

        ImgProjDaoEntity proj = DataTreeController.getInstance().createProjDaoEntity(floder, "发票", "财务");
        List<ImgProjDaoEntity> listed = dao.querryChildImgProj(dao.querryFloderByID(floder.getId()), true);
        assertEquals(1, listed.size());
        assertEquals("发票", listed.get(0).getTitle());
        assertTrue(dao.hasSameNameImgProj(floder, "发票"));
        assertEquals(proj.getId(), dao.findTagList("财务").get(0).getId());
        // An unknown tag gives an empty list, not null.
        assertTrue(dao.findTagList("合同").isEmpty());

        // Deleting the folder must also remove its project and that project's tag entry.
        dao.delFloder(floder);
        assertNull(dao.querryFloderByID(floder.getId()));
        assertNull(dao.querryImgProjByID(proj.getId()));
        assertTrue(dao.findTagList("财务").isEmpty());
    }

    @Test
    public void deletingAProjectDeletesItsPages() {
        dao.loadData();
        DataTreeController tree = DataTreeController.getInstance();
        ImgProjDaoEntity proj = tree.createProjDaoEntity(dao.getMainFloder(), "合同", "");
        ImgDaoEntity first = tree.createImgDaoEntity(proj, "/a.jpg");
        ImgDaoEntity second = tree.createImgDaoEntity(proj, "/b.jpg");
        // Pages come back in the order they were created.
        assertEquals(Arrays.asList(first, second), dao.querryChildImg(dao.querryImgProjByID(proj.getId())));

        // Deleting a project removes its pages and drops it from the main folder's listing.
        dao.delImgProj(proj);
        assertNull(dao.querryImgProjByID(proj.getId()));
        assertNull(dao.querryImgByID(first.getId()));
        assertNull(dao.querryImgByID(second.getId()));
        assertTrue(dao.querryChildImgProj(dao.getMainFloder(), true).isEmpty());
    }

    @Test
    public void aPageSavedFromOcrJoinsANewProjectAndLeavesIt() {
        dao.loadData();
        ImgDaoEntity img = new ImgDaoEntity();
        img.setOcrTextYoutu("识别结果");
        // Only the id of the project EntityCreatorHelper makes in the main folder is kept; the
        // page links to it before the page is stored.
        img.setParentProjId(EntityCreatorHelper.creatorProjInMainFloder().getId());
        // createImg returns the stored page, which carries the id the assertions use.
        img = dao.createImg(img);
        ImgProjDaoEntity proj = dao.querryImgProjByID(img.getParentProjId());
        assertEquals(Arrays.asList(img.getId()), proj.getImgList());
        assertEquals("识别结果", dao.querryChildImg(proj).get(0).getOcrTextYoutu());

        // With the flag true, the page's id leaves the project's list and the page itself is
        // removed, while the project stays.
        dao.delImg(img, true);
        assertTrue(dao.querryImgProjByID(proj.getId()).getImgList().isEmpty());
        assertNull(dao.querryImgByID(img.getId()));
    }

    @Test
    public void functionHistoryIsKeptPerFunction() {
        AppHistoryController history = AppHistoryController.getInstance();
        FunctionHistoryEntity sign = FunctionHistoryEntity.createWithImgDaoEntityId("签名", 1L, "sign", null);
        // History entries are grouped by the key string given at creation, here "sign" and "pdf".
        history.addToAppHistoryList(sign);
        List<FunctionHistoryEntity> pdfs = new ArrayList<>();
        pdfs.add(FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(1030, "pdf", "a").setFilePath("/a.pdf").build());
        pdfs.add(FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(1030, "pdf", "b").setFilePath("/b.pdf").build());
        history.addAllToAppHistoryList(pdfs);
        assertEquals(2, history.getAppHistoryList("pdf").size());

        sign.setTitle("签名2");
        // The same object is changed and passed back to update.
        history.updateAppHistory(sign);
        assertEquals("签名2", history.getAppHistoryList("sign").get(0).getTitle());
        history.removeAppHistory(sign);
        assertTrue(history.getAppHistoryList("sign").isEmpty());
        // Removing the sign entry leaves the pdf group untouched.
        assertEquals(2, history.getAppHistoryList("pdf").size());
    }

    @Test
    public void storedUserComesBackUntilDeleted() {
        UserInfoCoreEntity user = new UserInfoCoreEntity();
        user.setOpenid("openid-1");
        UserInfoDaoHelper.getInstance().saveInfo_Tel(user);
        assertEquals("openid-1", UserInfoDaoHelper.getInstance().getInfo_Tel().getOpenid());
        // Deleting key 1 must remove the user just saved, so the saved row is expected under that
        // key.
        UserInfoDaoHelper.getInstance().delete(1L);
        assertNull(UserInfoDaoHelper.getInstance().getInfo_Tel());
    }
}
