/*
 * Checks the functions tab of the main screen against ApiServerStandIn: the grid must show one
 * cell per entry of AppItemCreator.APP_ITEMS, in the same order and with the same titles. Tapping
 * the TAKE_AND_SCAN cell must start FunctionDetailActivity and leave that exact item in the
 * WorkflowController singleton, as both the app item and the source item.
 */
package com.obmeren.base.ui.mvpPage.appPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import lorroza.scanner.android.server.ApiServerStandIn;

/**
 * The functions tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppFragmentTest {

    @Test
    public void functionsTabListsEveryFunctionAndATapOpensItsDetailPage() throws Exception {
        ApiServerStandIn.start();
        MainContainerActivity main = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        main.findViewById(R.id.navigationCheckView_app).performClick();
        // Runs the work the tab click posted, so the fragment and its grid are laid out before
        // their children are counted.
        ShadowLooper.idleMainLooper();

        RecyclerView grid = main.findViewById(R.id.rv_app_list);
        // getChildCount counts only the cells that are attached, not the adapter's items, so this
        // holds only while every item fits on the screen size set in @Config.
        assertEquals(AppItemCreator.APP_ITEMS.length, grid.getChildCount());
        View scanCell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Assumes child i shows APP_ITEMS[i], that is, cells are attached in adapter order
            // from the first item.
            assertEquals(AppItemCreator.APP_ITEMS[i].title, ((TextView) cell.findViewById(R.id.tv_app_title)).getText().toString());
            // Compared by identity, so only the TAKE_AND_SCAN constant itself matches, not an
            // equal copy.
            if (AppItemCreator.APP_ITEMS[i] == AppItemCreator.TAKE_AND_SCAN) {
                scanCell = cell;
            }
        }

        // getNextStartedActivity removes each intent it returns, so the loop empties whatever
        // setup and the tab switch started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the tap starts is looked at below
        }
        // If no cell matched TAKE_AND_SCAN, scanCell is still null and this throws a
        // NullPointerException rather than failing an assertion.
        scanCell.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FunctionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertSame(AppItemCreator.TAKE_AND_SCAN, WorkflowController.getInstance().getAppItem());
        assertSame(AppItemCreator.TAKE_AND_SCAN, WorkflowController.getInstance().getSourceItem());
    }
}
