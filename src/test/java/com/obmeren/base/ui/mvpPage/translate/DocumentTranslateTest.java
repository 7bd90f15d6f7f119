/*
 * Exercises the text-translation function on Robolectric: typing text, picking languages, saving,
 * and managing the history on FunctionDetailActivity, then feeding recognised text from the album,
 * the camera or an imported recognised document into NewDocumentTranslateActivity. Each test opens
 * the function's detail page from the functions tab through openTranslation, drives the pages by
 * clicks, and polls asynchronous work with UserScreens.waitFor until a view or a result settles.
 * Started activities are built by hand from the captured intents, and their results are delivered
 * back with receiveResult. The detail page's ActivityController is therefore paused, stopped,
 * restarted and resumed around each hand-off to follow the lifecycle it would have. Request
 * details are read back from ApiServerStandIn.
 */
package com.obmeren.base.ui.mvpPage.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.refactor.ui.activity.ocrResult.NewOcrActivity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.ocrResult.OcrScreensTest;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuTextFragment;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivityTest;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.ocrImg.OcrImgActivity;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.SelectDocumentActivity;
import com.obmeren.base.view.picker.RxPickerActivity;
import com.obmeren.base.view.picker.RxPickerTest;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.Arrays;
import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Translations from the text-translation function: a new one into a language picked from the list, and a
 * page recognised first, or one 文字识别 recognised imported with its text; the detail page lists the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentTranslateTest {

    @Test
    public void newTranslationsAskForThePickedLanguagesAndAreListedOpenedAndDeletedOnTheDetailPage() {
        ActivityController<FunctionDetailActivity> detailScreen = openTranslationLoggedIn();
        FunctionDetailActivity detail = detailScreen.get();
        NewDocumentTranslateActivity translate = newTranslation(detailScreen);
        // With the source field still empty, the translate click must only raise the empty-input
        // toast.
        translate.findViewById(R.id.tv_translation_ok).performClick();
        assertTrue(ShadowToast.showedToast("请输入需要翻译的内容"));
        ((EditText) translate.findViewById(R.id.et_translation_src)).setText("Guten Morgen");
        pick(translate, R.id.tv_translation_srcLanguage, "德语");
        pick(translate, R.id.tv_translation_destLanguage, "日语");
        String answer = translateAndSave(detailScreen, translate);
        // The server keeps the text, source and target of the last request, so the picked names
        // can be checked as the codes "de" and "ja".
        Map<String, String> asked = ApiServerStandIn.lastTranslation();
        assertEquals(Arrays.asList("Guten Morgen", "de", "ja"), Arrays.asList(asked.get("text"), asked.get("source"), asked.get("target")));
        assertEquals(asked.get("answer"), answer);
        // The target pick is stored in preferences under LastUseLanguage_Dest as a string that
        // holds the quoted code.
        assertTrue(((String) SharedPreferencesHelper.getInstance().get("LastUseLanguage_Dest", "")).contains("\"ja\""));
        // A second translation is saved so that the history holds two rows for the delete check.
        translate = newTranslation(detailScreen);
        ((EditText) translate.findViewById(R.id.et_translation_src)).setText("Good night");
        translateAndSave(detailScreen, translate);

        // the function's own records, newest first: the newer one deleted, the page read again keeps the first
        RecyclerView history = detail.findViewById(R.id.rv_functiondetail_list);
        assertEquals(2, rows(history));
        // The first row's swipe menu is opened at its first item, and the dialog's NEGATIVE button
        // is the one that deletes, as the drop from two rows to one shows.
        FunctionDetailActivityTest.findSwipeMenu(DocumentScreens.child(history, 0)).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        detailScreen.pause().resume();
        assertEquals(1, rows(history));
        // Opening the remaining record must reload both the first source text and its saved answer
        // into a new translation page.
        DocumentScreens.child(history, 0).findViewById(R.id.functionhistory_rootview).performClick();
        NewDocumentTranslateActivity shown = UserScreens.next(detail, NewDocumentTranslateActivity.class);
        assertEquals("Guten Morgen", ((EditText) shown.findViewById(R.id.et_translation_src)).getText().toString());
        assertEquals(answer, ((EditText) shown.findViewById(R.id.et_translation_dest)).getText().toString());
    }

    /** The rows the list shows, all laid out. */
    private static int rows(RecyclerView list) {
        // The returned view is discarded; the lookup is made so the list is laid out before its
        // children are counted.
        DocumentScreens.child(list, 0);
        return list.getChildCount();
    }

    /** The detail page's new translation, the detail page left behind it. */
    private static NewDocumentTranslateActivity newTranslation(ActivityController<FunctionDetailActivity> detailScreen) {
        // The detail page is paused as the new page covers it; translateAndSave resumes it after
        // saving.
        detailScreen.get().findViewById(R.id.otv_functiondetail_newpage).performClick();
        detailScreen.pause();
        return UserScreens.next(detailScreen.get(), NewDocumentTranslateActivity.class);
    }

    /** Translates the typed text, saves, and goes back to the detail page; the answer. */
    private static String translateAndSave(ActivityController<FunctionDetailActivity> detailScreen, NewDocumentTranslateActivity translate) {
        translate.findViewById(R.id.tv_translation_ok).performClick();
        EditText dest = translate.findViewById(R.id.et_translation_dest);
        // The answer arrives asynchronously, so the test polls until the destination field has any
        // text.
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return dest.length() > 0;
            }
        });
        translate.findViewById(R.id.translate_finish_tv).performClick();
        // Saving must finish the translate page; resuming the detail page afterwards lets it show
        // the new record.
        assertTrue(translate.isFinishing());
        detailScreen.resume();
        // The answer is read from the field after the page has finished, and the view still holds
        // it.
        return dest.getText().toString();
    }

    /** Opens the language list under the view and taps the language's row. */
    private static void pick(NewDocumentTranslateActivity translate, int viewId, String language) {
        translate.findViewById(viewId).performClick();
        // Picking a language opens a dialog whose list holds the language rows.
        RecyclerView languages = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Idling the main looper lets the dialog's list bind its rows before they are scanned.
        ShadowLooper.idleMainLooper();
        // Only laid-out children are scanned, so a language outside them is never clicked and the
        // assertion below fails.
        for (int i = 0; i < languages.getChildCount(); i++) {
            View row = languages.getChildAt(i);
            if (language.equals(((TextView) row.findViewById(R.id.item_language_tv)).getText().toString())) {
                row.performClick();
            }
        }
        // After a pick, the tapped view shows the language's name.
        assertEquals(language, ((TextView) translate.findViewById(viewId)).getText().toString());
    }

    @Test
    public void pageFromTheAlbumIsRecognisedFirstAndItsTextTranslated() throws Exception {
        ActivityController<FunctionDetailActivity> detailScreen = openTranslationLoggedIn();
        // The gallery provider is filled with one rendered page of three lines, and registered
        // under the MediaStore authority so the picker lists just that image.
        RxPickerTest.Gallery.images.clear();
        RxPickerTest.Gallery.images.add(new File(OcrScreensTest.page("HELLO SCANNER", "GOOD MORNING", "THANK YOU")));
        Robolectric.setupContentProvider(RxPickerTest.Gallery.class, MediaStore.AUTHORITY);
        FunctionDetailActivity detail = detailScreen.get();

        detail.findViewById(R.id.otv_functiondetail_ablum).performClick();
        RxPickerActivity picker = UserScreens.next(detail, RxPickerActivity.class);
        // The detail page stays paused while the picker covers it, and is resumed once the photo
        // is chosen.
        detailScreen.pause();
        RecyclerView photos = picker.findViewById(R.id.rv_rxpicker_list);
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return photos.getChildCount() == 1;
            }
        });
        photos.getChildAt(0).performClick();
        detailScreen.resume();

        // A one-element array lets the anonymous supplier keep the intent it finds while it polls.
        Intent[] started = new Intent[1];
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The assignment inside the test stores the started intent as soon as one appears.
                return (started[0] = shadowOf(detail).getNextStartedActivity()) != null;
            }
        });
        OcrImgActivity ocr = Robolectric.buildActivity(OcrImgActivity.class, started[0]).setup().get();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Recognition runs asynchronously; the test waits until the first rendered line
                // shows up in the result.
                return ocr.getOcrResult().contains("HELLO SCANNER");
            }
        });
        ((CommonToolBar) ocr.findViewById(R.id.toolbar)).getTvRightTextBtn().performClick();
        // The OCR page's result code and intent, set by its toolbar's right button, are fed back
        // against the intent that started it.
        shadowOf(detail).receiveResult(started[0], shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());

        NewDocumentTranslateActivity translate = UserScreens.next(detail, NewDocumentTranslateActivity.class);
        // The whole recognised text, not just one line, becomes the translation's source.
        assertEquals(ocr.getOcrResult(), ((EditText) translate.findViewById(R.id.et_translation_src)).getText().toString());
        // It passes once the answer holds the first recognised line.
        translateFor(translate, "HELLO SCANNER");
    }

    @Test
    public void shotFromTheCameraIsRecognisedAndAPageRecognisedByTextOcrIsImportedWithItsTextAndNoUse() throws Exception {
        // two OCR uses: the shot here spends one, 文字识别 the last
        MainContainerActivity main = OcrScreensTest.openMainLoggedIn(2);
        ActivityController<FunctionDetailActivity> detailScreen = openTranslation(main);
        // The picture path is set under CameraView.PICTURE_PROPERTY before the shutter click, so
        // the shot holds these three lines.
        System.setProperty(CameraView.PICTURE_PROPERTY, OcrScreensTest.page("HELLO SCANNER", "GOOD MORNING", "THANK YOU"));
        FunctionDetailActivity detail = detailScreen.get();
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        SingleCameraActivity camera = EditScreens.open(SingleCameraActivity.class);
        // The detail page is paused, its state saved and then stopped while the camera and adjust
        // pages cover it; it is restarted and resumed further down.
        detailScreen.pause().saveInstanceState(new Bundle()).stop();
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        FunctionImgOperateActivity adjust = EditScreens.open(FunctionImgOperateActivity.class);
        EditScreens.confirmAdjust(adjust);

        Intent started = EditScreens.started(OcrImgActivity.class);
        // Confirming the adjustment must close the camera and adjust pages but leave the detail
        // page open underneath.
        assertTrue(adjust.isFinishing() && camera.isFinishing() && !detail.isFinishing());
        OcrImgActivity ocr = Robolectric.buildActivity(OcrImgActivity.class, started).setup().get();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ocr.getOcrResult().contains("HELLO SCANNER");
            }
        });
        ((CommonToolBar) ocr.findViewById(R.id.toolbar)).getTvRightTextBtn().performClick();
        // Restarting before the result and resuming after it follows the order in which a stopped
        // activity receives a result.
        detailScreen.restart();
        shadowOf(detail).receiveResult(started, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        detailScreen.resume();
        NewDocumentTranslateActivity translate = EditScreens.open(NewDocumentTranslateActivity.class);
        assertEquals(ocr.getOcrResult(), ((EditText) translate.findViewById(R.id.et_translation_src)).getText().toString());

        // A second picture is set for the text-OCR shot, with different lines so its text can be
        // told apart.
        System.setProperty(CameraView.PICTURE_PROPERTY, OcrScreensTest.page("GOOD NIGHT", "SEE YOU SOON"));
        NewOcrActivity textOcr = OcrScreensTest.textOcrShot(main);
        String text = OcrScreensTest.waitForResult(textOcr, OcrYoutuTextFragment.class).getContent();
        textOcr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        // With the count at zero, the import below is checked with no OCR uses left.
        assertEquals(0, UserInfoController.getInstance().getOCRTimes());

        // 文档导入: the shot above holds no text and is refused; the recognised page goes to translation as it is
        detail = EditScreens.openFunction(main, AppItemCreator.TEXT_TRANSLATION);
        // The import button starts SelectDocumentActivity for a result; its intent is captured to
        // build that page by hand.
        detail.findViewById(R.id.otv_functiondetail_dao).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectDocumentActivity select = Robolectric.buildActivity(SelectDocumentActivity.class, pick).setup().get();
        RecyclerView pages = select.findViewById(R.id.rv_selectdocument_list);
        // The row whose tip shows this prompt is the camera shot without stored text; clicking it
        // only raises the same prompt as a toast.
        DocumentScreens.row(pages, R.id.tv_selectdocument_tip, "请先文字识别").performClick();
        assertTrue(ShadowToast.showedToast("请先文字识别"));
        // An empty tip marks the page that text OCR recognised, and that row is the one chosen.
        DocumentScreens.row(pages, R.id.tv_selectdocument_tip, "").performClick();
        select.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        // No data intent is delivered, so the detail page must get the chosen page from somewhere
        // other than the result extras.
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), null);
        translate = EditScreens.open(NewDocumentTranslateActivity.class);
        // The imported page's stored text must arrive unchanged as the source.
        assertEquals(text, ((EditText) translate.findViewById(R.id.et_translation_src)).getText().toString());
        assertTrue(text.contains("GOOD NIGHT"));
        translateFor(translate, "GOOD NIGHT");
    }

    /** The text-translation function's detail page, from the functions tab, with a device logged in and the OCR address loaded. */
    private static ActivityController<FunctionDetailActivity> openTranslationLoggedIn() {
        // The main page is opened logged in with its default number of OCR uses.
        return openTranslation(OcrScreensTest.openMainLoggedIn());
    }

    /** Translates the text and waits for an answer that holds the words. */
    private static void translateFor(NewDocumentTranslateActivity translate, String words) {
        translate.findViewById(R.id.tv_translation_ok).performClick();
        EditText dest = translate.findViewById(R.id.et_translation_dest);
        // The test polls until the answer contains the given words; any answer without them keeps
        // it waiting.
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return dest.getText().toString().contains(words);
            }
        });
    }

    /** The text-translation function's detail page, from the functions tab. */
    private static ActivityController<FunctionDetailActivity> openTranslation(MainContainerActivity main) {
        // The functions tab is selected, and the main looper idled, so the app list is filled
        // before a row is looked up by title.
        main.findViewById(R.id.navigationCheckView_app).performClick();
        ShadowLooper.idleMainLooper();
        DocumentScreens.row((RecyclerView) main.findViewById(R.id.rv_app_list), R.id.tv_app_title, "文本翻译").performClick();
        // setup() takes the detail page through create, start and resume, so it is ready to be
        // clicked.
        return Robolectric.buildActivity(FunctionDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }
}
