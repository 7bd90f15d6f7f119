package com.obmeren.base.ui.mvpPage.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 23: a new translation from the text-translation function, between languages picked from the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTranslateTest {

    @Test
    public void newTranslationAsksForThePickedLanguagesAndShowsAndSavesTheAnswer() {
        UserScreens.deviceLogin();
        SharedPreferencesHelper.getInstance().put("Dourl", "");
        UserInfoController.getInstance().getOcrUrl();
        UserScreens.waitFor(() -> !"".equals(SharedPreferencesHelper.getInstance().get("Dourl", "")));
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), FunctionDetailActivity.class)
                .setAction(AppItemCreator.TEXT_TRANSLATION.typeStr);
        FunctionDetailActivity detail = Robolectric.buildActivity(FunctionDetailActivity.class, shortcut).setup().get();
        detail.findViewById(R.id.otv_functiondetail_newpage).performClick();
        NewDocumentTranslateActivity translate = UserScreens.next(detail, NewDocumentTranslateActivity.class);
        ((EditText) translate.findViewById(R.id.et_translation_src)).setText("Guten Morgen");
        pick(translate, R.id.tv_translation_srcLanguage, "德语");
        pick(translate, R.id.tv_translation_destLanguage, "日语");

        translate.findViewById(R.id.tv_translation_ok).performClick();
        EditText dest = translate.findViewById(R.id.et_translation_dest);
        UserScreens.waitFor(() -> dest.length() > 0);
        Map<String, String> asked = ApiServerStandIn.lastTranslation();
        assertEquals(Arrays.asList("Guten Morgen", "de", "ja"), Arrays.asList(asked.get("text"), asked.get("source"), asked.get("target")));
        assertEquals(asked.get("answer"), dest.getText().toString());
        translate.findViewById(R.id.translate_finish_tv).performClick();
        assertTrue(translate.isFinishing());
        List<FunctionHistoryEntity> history = AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.TEXT_TRANSLATION.typeStr);
        assertEquals("Guten Morgen", history.get(0).getTranslateSrc());
        assertEquals(asked.get("answer"), history.get(0).getTranslateDest());
        assertTrue(((String) SharedPreferencesHelper.getInstance().get("LastUseLanguage_Dest", "")).contains("\"ja\""));
    }

    /** Opens the language list under the view and taps the language's row. */
    private static void pick(NewDocumentTranslateActivity translate, int viewId, String language) {
        translate.findViewById(viewId).performClick();
        RecyclerView languages = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < languages.getChildCount(); i++) {
            View row = languages.getChildAt(i);
            if (language.equals(((TextView) row.findViewById(R.id.item_language_tv)).getText().toString())) {
                row.performClick();
            }
        }
        assertEquals(language, ((TextView) translate.findViewById(viewId)).getText().toString());
    }
}
