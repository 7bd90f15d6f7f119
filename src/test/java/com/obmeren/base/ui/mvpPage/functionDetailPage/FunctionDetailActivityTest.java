/*
 * Builds the scan function's detail page from an intent whose only link to the function is its
 * action, as a pinned shortcut carries it. Before that, one project and one history entry pointing
 * at that project's page are seeded. The test deletes the history row through its swipe menu and
 * the confirm dialog, and pins the shortcut. It then picks a page in SelectDocumentActivity and
 * hands the result back, so the detail page starts ProjectActivity for that page's project.
 * findSwipeMenu searches a row's view tree depth first. nextStarted drains the application's
 * started intents until it meets the wanted class.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.SelectDocumentActivity;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import lorroza.scanner.android.server.ApiServerStandIn;

/**
 * A function's detail page, opened by its desktop shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FunctionDetailActivityTest {

    @Test
    public void scanDetailShowsHistoryDeletesItBySwipePinsShortcutAndOpensPickedDocumentPages() throws Exception {
        ApiServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DaoDataOperateHelper dao = DaoDataOperateHelper.getInstance();
        // Data is loaded before the main folder is asked for.
        dao.loadData();
        ImgProjDaoEntity proj = DocumentScreens.project(dao.getMainFloder(), "合同", 1);
        ImgDaoEntity page = dao.querryChildImg(proj).get(0);
        // The history entry is tied to the seeded page's id, so the detail page has one row titled
        // 旧扫描.
        AppHistoryController.getInstance().addToAppHistoryList(FunctionHistoryEntity.FunctionHistoryBuilder
                .createBuilder(AppItemCreator.TAKE_AND_SCAN.type, AppItemCreator.TAKE_AND_SCAN.typeStr, "旧扫描")
                .setImgDaoEntityId(page.getId()).build());

        // The function is named only through the action; the intent carries no extras.
        Intent shortcut = new Intent(app, FunctionDetailActivity.class).setAction(AppItemCreator.TAKE_AND_SCAN.typeStr);
        ActivityController<FunctionDetailActivity> detailScreen = Robolectric.buildActivity(FunctionDetailActivity.class, shortcut).setup();
        FunctionDetailActivity detail = detailScreen.get();
        // Idling the main looper lets posted work run, so the description and history list are
        // filled in before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(AppItemCreator.TAKE_AND_SCAN.desc, ((TextView) detail.findViewById(R.id.tv_functiondetail_desc)).getText().toString());

        // history row, deleted through its swipe menu and the confirm dialog; the page read again stays empty
        RecyclerView history = detail.findViewById(R.id.rv_functiondetail_list);
        assertEquals(1, history.getChildCount());
        assertEquals("旧扫描", ((TextView) history.getChildAt(0).findViewById(R.id.functionhistory_title_tv)).getText().toString());
        // Child 0 of the swipe menu is the 删除 button; the dialog's negative button then confirms
        // the delete.
        findSwipeMenu(history.getChildAt(0)).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Pausing and resuming makes the page read its history again, which must now show the
        // empty view.
        detailScreen.pause().resume();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_functiondetail_empty).getVisibility());

        // add to desktop
        detail.findViewById(R.id.iv_functiondetail_desc).performClick();
        // The pinned shortcut must carry the same action that launched this page.
        List<ShortcutInfo> pinned = detail.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(AppItemCreator.TAKE_AND_SCAN.typeStr, pinned.get(0).getIntent().getAction());

        // from documents: the picked page opens in its project
        detail.findViewById(R.id.otv_functiondetail_dao).performClick();
        // The documents button starts the picker for a result, and the picker is built from that
        // same intent.
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SelectDocumentActivity.class.getName(), forResult.intent.getComponent().getClassName());
        SelectDocumentActivity select = Robolectric.buildActivity(SelectDocumentActivity.class, forResult.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView pages = select.findViewById(R.id.rv_selectdocument_list);
        // The last laid-out row in the picker's list is the page picked.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        select.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // RESULT_OK reaches the detail page with the picker's request intent and no data intent.
        shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, null);

        // The application's started-activity queue is searched for ProjectActivity.
        Intent next = nextStarted(app, ProjectActivity.class);
        // The project opened must be the one holding the picked page, passed as a serializable
        // extra under tag_imgproj.
        assertEquals(proj.getId(), ((ImgProjDaoEntity) next.getSerializableExtra("tag_imgproj")).getId());
    }

    /** The row's swipe menu (its 删除 button is child 0). */
    public static SwipeMenuView findSwipeMenu(View view) {
        // A SwipeMenuView with no children does not count, so the search moves on; the first
        // non-empty one in depth-first order wins.
        if (view instanceof SwipeMenuView && ((SwipeMenuView) view).getChildCount() > 0) {
            return (SwipeMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeMenuView menu = findSwipeMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        // Null when this subtree holds no non-empty swipe menu.
        return null;
    }

    private static Intent nextStarted(Application app, Class<?> cls) {
        Intent intent;
        // Each call consumes one queued intent, so intents before the match are dropped. For
        // example, a queue of SelectDocumentActivity then ProjectActivity returns the second.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs out; the test fails with the class's simple name.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }
}
