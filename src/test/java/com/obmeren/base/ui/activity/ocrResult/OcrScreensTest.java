/*
 * Drives the app's OCR result screens under Robolectric with native graphics. The screens are fed
 * pages drawn as JPEG files, and the tests check what each screen shows, stores in the database
 * and starts next. A test reaches a screen either by launching it directly after login(), or by
 * walking from the main screen through the function, camera and adjust screens, with
 * CameraView.PICTURE_PROPERTY naming the photo the camera returns. Results are awaited with
 * waitFor, which idles the main looper between polls, and with waitForResult, which waits for a
 * given fragment class in the result container. login, becomeVip and the openMainLoggedIn variants
 * set the user state first, and the apistandin system properties are cleared once the main screen
 * has opened.
 */
package com.obmeren.base.ui.activity.ocrResult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.mvpPage.imgOperate.NewExcelFunctionImgOperateActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.TraditionTabCameraActivity;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.refactor.ui.activity.NewExcelOcrActivity;
import com.obmeren.base.refactor.ui.activity.ocrResult.CardOcrActivity;
import com.obmeren.base.refactor.ui.activity.ocrResult.NewOcrActivity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.SplashAdContainerActivity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.loginPage.LoginPageActivity;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuCardFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuEmptyFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuExcelFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuTextFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OperateImpl;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.drawAd.DrawAdActivity;
import com.obmeren.base.ui.mvpPage.setting.SettingPageActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.multOcr.helper.OcrMultHelper;
import com.obmeren.base.ui.mvpPage.ocrImg.OcrImgActivity;
import com.obmeren.base.ui.view.dialog.ExcelCommAdTipDialog;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The OCR screens on a printed page, with the login, quota and VIP gates in front of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrScreensTest {

    @Test
    public void textOcrShowsThePrintedTextThenCopiesTranslatesAndSaves() throws Exception {
        login();
        becomeVip();
        // The database is loaded first because getMainFloder is read right after, for the folder
        // the new text project goes in.
        DaoDataOperateHelper.getInstance().loadData();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        WorkflowController workflow = WorkflowController.getInstance();
        // The registered item and the project set on the overseer decide what the saved pages lead
        // to; this test expects NewOcrActivity.
        workflow.registerAppItem(AppItemCreator.TEXT_OCR);
        workflow.getAppOverseer().setOperateImgProj(DataTreeController.getInstance()
                .createProjDaoEntity(DaoDataOperateHelper.getInstance().getMainFloder(), "", "文字"));
        // page() writes a white JPEG holding the line, and the same path is passed as both images
        // of the builder.
        String path = page("HELLO SCANNER");
        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
        // The named operations are combined on the builder in this order; builder2ImgAndSave then
        // turns the builder list into saved image entities.
        builder.comboOperate("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
        workflow.addToBuilderList(builder);
        List<ImgDaoEntity> saved = workflow.getAppOverseer().builder2ImgAndSave();
        // Handing the saved list to the overseer is expected to start the OCR screen from the bare
        // camera activity, which UserScreens.next picks up.
        workflow.getAppOverseer().dealImgDaoEntityList(saved);

        NewOcrActivity ocr = UserScreens.next(camera, NewOcrActivity.class);
        OperateImpl text = waitForResult(ocr, OcrYoutuTextFragment.class);
        // The recognised text is passed as the failure message, so a mismatch shows what OCR
        // returned.
        assertTrue(text.getContent(), text.getContent().contains("HELLO SCANNER"));

        ocr.findViewById(R.id.tv_ocr_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) ocr.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying goes through because becomeVip ran earlier; another test shows a non-VIP copy
        // opening the VIP window instead.
        assertEquals(text.getContent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ocr.findViewById(R.id.tv_ocr_name).performClick();
        // The rename dialog is the latest dialog shown, and the name typed here is checked on the
        // stored entity at the end of the test.
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("合同文字");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        ocr.findViewById(R.id.tv_ocr_check).performClick();
        assertEquals(View.GONE, ocr.findViewById(R.id.rl_ocr_photo).getVisibility());
        // Storage permissions are granted before sharing. The looper is idled so the pending
        // fragment transaction runs before the share menu is looked up by its tag.
        shadowOf(ocr.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ocr.findViewById(R.id.tv_ocr_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ocr.getSupportFragmentManager().findFragmentByTag("FileBottomShareMenuFragment") != null);

        ocr.findViewById(R.id.tv_ocr_translate).performClick();
        NewDocumentTranslateActivity translate = UserScreens.next(ocr, NewDocumentTranslateActivity.class);
        translate.findViewById(R.id.tv_translation_ok).performClick();
        EditText dest = translate.findViewById(R.id.et_translation_dest);
        // Translation is answered asynchronously, so the destination field is polled until it
        // holds the page's words.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return dest.getText().toString().contains("HELLO SCANNER");
            }
        });
        translate.findViewById(R.id.translate_finish_tv).performClick();
        assertTrue(translate.isFinishing());
        // Finishing the translate screen must store the destination text on the same database row
        // the workflow saved.
        assertEquals(dest.getText().toString(), DaoDataOperateHelper.getInstance().querryImgByID(saved.get(0).getId()).getTextTranslate());

        ocr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        ShadowActivity shadow = shadowOf(ocr);
        // The other-app button ends the screen with ResultCode and the entity in the result
        // intent. The entity's id is looked up again, so the database copy is checked, not the
        // serialized one.
        assertEquals(NewOcrActivity.ResultCode, shadow.getResultCode());
        ImgDaoEntity stored = DaoDataOperateHelper.getInstance().querryImgByID(
                ((ImgDaoEntity) shadow.getResultIntent().getSerializableExtra(NewOcrActivity.Resultdata)).getId());
        assertTrue(stored.getOcrTextYoutu().contains("HELLO SCANNER"));
        assertEquals("合同文字", stored.getName());
    }

    @Test
    public void cardOcrShowsTheCardItemsAndSavesThem() throws Exception {
        login();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        WorkflowController.getInstance().registerAppItem(AppItemCreator.CARD_OCR);
        // No builder step is used here: a page entity already stored is handed to the overseer
        // directly.
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(Arrays.asList(pageEntity("NAME: ZHANG SAN")));

        CardOcrActivity ocr = UserScreens.next(camera, CardOcrActivity.class);
        OperateImpl card = waitForResult(ocr, OcrYoutuCardFragment.class);
        // The card result writes a full-width colon after the label, unlike the ASCII colon and
        // space printed on the page.
        assertTrue(card.getContent(), card.getContent().contains("NAME：ZHANG SAN"));
        ocr.findViewById(R.id.ocr_topright_tv).performClick();
        ImgDaoEntity stored = (ImgDaoEntity) shadowOf(ocr).getResultIntent().getSerializableExtra(CardOcrActivity.Resultdata);
        // The first card item holds only the value, ZHANG SAN, without its label.
        assertEquals("ZHANG SAN", DaoDataOperateHelper.getInstance().querryImgByID(stored.getId()).getCardItemList().get(0).getItemstring());
    }

    @Test
    public void batchOcrOfAProjectKeepsEachPagesTextAndSharesThemJoinedBySeparator() throws Exception {
        // Five OCR uses cover both pages, so each page gets its own text before the share preview
        // opens.
        ProjectActivity project = textOcrOfTwoPages(5);
        NewSharePreviewAcvtity preview = started(project, NewSharePreviewAcvtity.class);
        // The pages are read back through the project id carried in ProjectActivity's intent, not
        // from the screen.
        List<ImgDaoEntity> pages = DaoDataOperateHelper.getInstance().querryChildImg(DaoDataOperateHelper.getInstance().querryImgProjByID(
                ((ImgProjDaoEntity) project.getIntent().getSerializableExtra(ProjectActivity.TAG_IMGPROJ)).getId()));
        assertTrue(pages.get(0).getOcrTextYoutu().contains("PAGE ONE"));
        assertTrue(pages.get(1).getOcrTextYoutu().contains("PAGE TWO"));
        preview.findViewById(R.id.layout_share_preview_edit).performClick();
        // Picking the first row of the list dialog leads to the dialog with the custom separator
        // field filled below.
        DocumentScreens.child(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bottomlistandedit_custom)).setText("=====");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottomlistandedit_ok).performClick();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // With the separator "=====" the preview must equal page one's text, then "=====",
                // then page two's text, with nothing added between them.
                return ((EditText) preview.findViewById(R.id.et_preview_text_content)).getText().toString()
                        .equals(pages.get(0).getOcrTextYoutu() + "=====" + pages.get(1).getOcrTextYoutu());
            }
        });
    }

    @Test
    public void cardOcrTranslatesTheCardsItems() throws Exception {
        FunctionDetailActivity detail = openFunction("卡证识别");
        // The camera returns this three-line page, so it has to be set before cardOcrScreen
        // presses the shutter.
        System.setProperty(CameraView.PICTURE_PROPERTY, page("NAME: ZHANG SAN", "TEL: 138 0013 8000", "CITY: BEIJING"));
        becomeVip();
        CardOcrActivity ocr = cardOcrScreen(detail, "名片");
        waitForResult(ocr, OcrYoutuCardFragment.class);
        ocr.findViewById(R.id.tv_ocr_translate).performClick();
        NewDocumentTranslateActivity translate = started(ocr, NewDocumentTranslateActivity.class);
        // The translate source is built from the card's items, in the full-width colon form the
        // card result uses.
        assertTrue(((EditText) translate.findViewById(R.id.et_translation_src)).getText().toString().contains("NAME：ZHANG SAN"));
    }

    @Test
    public void cardShotsAreRecognisedInPlaceAsTheTypePickedAndListedInCardHistory() throws Exception {
        MainContainerActivity main = openMainLoggedIn();
        // Each row is the card type to pick on the camera's tab strip, followed by the lines
        // printed on that card.
        String[][] cards = {{"银行卡", "CARD NO: 6222 0200 1234", "NAME: ZHANG SAN", "BANK: ICBC"},
                {"名片", "NAME: LI SI", "TEL: 139 0013 9000", "CITY: SHANGHAI"}};
        for (String[] card : cards) {
            // copyOfRange drops the type, so only the printed lines are drawn on the photo.
            System.setProperty(CameraView.PICTURE_PROPERTY, page(Arrays.copyOfRange(card, 1, card.length)));
            CardOcrActivity ocr = cardOcrScreen(EditScreens.openFunction(main, AppItemCreator.CARD_OCR), card[0]);
            waitForResult(ocr, OcrYoutuCardFragment.class);
            ocr.findViewById(R.id.tv_ocr_name).performClick();
            // An empty rename is refused with a toast, so the page keeps the name taken from its
            // first item.
            DocumentScreens.input("");
            assertTrue(ShadowToast.showedToast("文件名不能为空"));
            ocr.findViewById(R.id.ocr_topright_tv).performClick();
        }
        // one document a shot, holding its card page recognised as the type picked and named by its first item
        List<ImgProjDaoEntity> docs = DaoDataOperateHelper.getInstance().querryAllImgProj();
        assertEquals(2, docs.size());
        for (int i = 0; i < 2; i++) {
            List<ImgDaoEntity> pages = DaoDataOperateHelper.getInstance().querryChildImg(docs.get(i));
            assertEquals(1, pages.size());
            assertTrue(docs.get(i).getTitle().startsWith("卡证识别_"));
            // The expected card types are indexed by shot order, the first shot's type then the
            // second's.
            assertEquals(new int[]{14, 2}[i], pages.get(0).getCardType());
            // For the first card the expected name is "CARD NO:6222 0200 1234", the first printed
            // line with the space after its colon removed.
            assertEquals(cards[i][1].replace(": ", ":"), pages.get(0).getName());
            // The third printed line is checked with ": " turned into the full-width colon, for
            // example "BANK：ICBC".
            assertTrue(pages.get(0).getOcrTextResult().contains(cards[i][3].replace(": ", "：")));
        }
        RecyclerView history = EditScreens.openFunction(main, AppItemCreator.CARD_OCR).findViewById(R.id.rv_functiondetail_list);
        // There is one history row for each shot.
        assertEquals(2, history.getChildCount());
        history.getChildAt(0).findViewById(R.id.functionhistory_rootview).performClick();
        // Row 0 opens the business card, the later shot, so the history lists the newest document
        // first.
        assertTrue(waitForResult(EditScreens.open(CardOcrActivity.class), OcrYoutuCardFragment.class).getContent().contains("NAME：LI SI"));
    }

    @Test
    public void ocrImgRecognisesOneImageAndReturnsTheTextToItsCaller() throws Exception {
        login();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // back[0] and back[1] receive the name and the text the listener is handed.
        String[] back = new String[2];
        OcrImgActivity.launchForResult(caller, "收据", page("HELLO SCANNER"), new OcrImgActivity.OcrImgListener() {
            @Override
            public void ocrImgBack(String name, String ocrText) {
                back[0] = name;
                back[1] = ocrText;
            }
        });
        // launchForResult starts the screen through the caller, so the intent is taken from the
        // caller's shadow and the screen is built from it here.
        Intent started = shadowOf(caller).getNextStartedActivity();
        OcrImgActivity ocr = Robolectric.buildActivity(OcrImgActivity.class, started).setup().get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ocr.getOcrResult().contains("HELLO SCANNER");
            }
        });
        // taskCount is reset to 0 so translating is allowed; another test shows the same button
        // opening GetOrRenewVipActivity once taskCount reaches the user's task count.
        SDAppLication.taskCount = 0;
        ocr.findViewById(R.id.tv_ocrimg_translate).performClick();
        assertEquals(NewDocumentTranslateActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());

        ((CommonToolBar) ocr.findViewById(R.id.toolbar)).getTvRightTextBtn().performClick();
        // The result the screen set is delivered to the caller with receiveResult, and that
        // delivery is what reaches the listener and fills back.
        shadowOf(caller).receiveResult(started, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        assertEquals("收据", back[0]);
        assertTrue(back[1], back[1].contains("HELLO SCANNER"));
    }

    @Test
    public void multOcrRecognisesThreePagesIntoTheirRowsAndRecentOcr() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImgDaoEntity> pages = Arrays.asList(pageEntity("PAGE ONE"), pageEntity("PAGE TWO"), pageEntity("PAGE THREE"));

        // The helper gets the three pages and is started once; each page is then awaited on its
        // own, in order.
        new OcrMultHelper(7, host).addListAll(pages).startOcrListEntity();

        String[] words = {"ONE", "TWO", "THREE"};
        for (int i = 0; i < 3; i++) {
            // id and word are copied into effectively final locals so the anonymous supplier can
            // read them.
            long id = pages.get(i).getId();
            String word = words[i];
            waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    // Each poll reads the row fresh from the database; only when its OCR state
                    // reaches 1 are its text and the RecentOcr list checked.
                    return DaoDataOperateHelper.getInstance().querryImgByID(id).getOcrStates() == 1;
                }
            });
            assertTrue(DaoDataOperateHelper.getInstance().querryImgByID(id).getOcrTextYoutu().contains("PAGE " + word));
            // RecentOcr is read as a preference string that must contain each recognised page's
            // id.
            assertTrue(((String) SharedPreferencesHelper.getInstance().get("RecentOcr", "")).contains(String.valueOf(id)));
        }
    }

    @Test
    public void loggedOutUserIsToldToLogInAndTableOcrOpensTheLoginPage() throws Exception {
        // The server is started and the user info cleared here in place of login(), so no user is
        // logged in.
        ApiServerStandIn.start();
        UserInfoController.getInstance().clear();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The listener is null: the screen must still start and reach its result without one.
        OcrImgActivity.launchForResult(caller, "收据", page("HELLO SCANNER"), null);
        OcrImgActivity ocr = Robolectric.buildActivity(OcrImgActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // With no user, the result container ends on the empty fragment, and a login toast
                // is shown.
                return ocr.getSupportFragmentManager().findFragmentById(R.id.layout_ocrimg_result) instanceof OcrYoutuEmptyFragment;
            }
        });
        assertTrue(ShadowToast.showedToast("请登录"));

        // From a fresh main screen, the table OCR camera button leads to the login page while no
        // one is logged in.
        EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.TABLE_OCR).findViewById(R.id.otv_functiondetail_camera).performClick();
        EditScreens.started(LoginPageActivity.class);
    }

    @Test
    public void batchWithNoUsesLeftOffersVipOrAnAdWhoseUseRecognisesTheFirstPage() throws Exception {
        // The new user has no uses left, and textOcrOfTwoPages has switched the OCR ad on.
        ProjectActivity project = textOcrOfTwoPages(0);
        NewOcrActivity ocr = started(project, NewOcrActivity.class);
        waitForResult(ocr, OcrYoutuEmptyFragment.class);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog offers VIP on its positive button; the negative button leads to the ad screen
        // instead.
        assertEquals("开通VIP会员(18元/月)", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        SplashAdContainerActivity ad = started(ocr, SplashAdContainerActivity.class);
        // The use earned from the ad is spent on the first page, so text appears while the ad
        // screen finishes.
        OperateImpl text = waitForResult(ocr, OcrYoutuTextFragment.class);
        assertTrue(text.getContent().contains("PAGE ONE"));
        assertTrue(ad.isFinishing() && ShadowToast.showedToast("恭喜您获得1次免费识别次数"));
        ocr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        List<ImgDaoEntity> pages = EditScreens.projectPages(project.getIntent());
        assertTrue(pages.get(0).getOcrTextYoutu().contains("PAGE ONE"));
        // The second page stays without text, because the single earned use went to the first
        // page.
        assertTrue(TextUtils.isEmpty(pages.get(1).getOcrTextYoutu()));
    }

    @Test
    public void batchWithOneUseLeftPreviewsThePageItRecognisedAndSaysTheOtherFailed() throws Exception {
        ProjectActivity project = textOcrOfTwoPages(1);
        NewSharePreviewAcvtity preview = started(project, NewSharePreviewAcvtity.class);
        // With one use, only one of the two pages is recognised, and the toast counts the one page
        // that failed.
        assertTrue(ShadowToast.showedToast("1页识别失败：识别次数已用完"));
        List<ImgDaoEntity> pages = EditScreens.projectPages(project.getIntent());
        String one = pages.get(0).getOcrTextYoutu();
        String two = pages.get(1).getOcrTextYoutu();
        // Which page gets the use is not fixed, so the check only requires that exactly one page's
        // text is empty.
        assertTrue(TextUtils.isEmpty(one) != TextUtils.isEmpty(two));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The preview shows only the recognised page's text, with no separator and no
                // empty part.
                return ((EditText) preview.findViewById(R.id.et_preview_text_content)).getText().toString()
                        .equals(TextUtils.isEmpty(one) ? two : one);
            }
        });
    }

    @Test
    public void vipOnlyCardTypeStopsANonVipAndOffersVip() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Main item 4 is passed with MODE_OCR_NOT_CREATE; with a plain login the screen ends on
        // the empty fragment and a VIP offer.
        CardOcrActivity.launchOcrActivityWithResult(host, 1, pageEntity("HELLO SCANNER"),
                YoutuController.getInstance().getMainItemEntityNoCopy(4), CardOcrActivity.MODE_OCR_NOT_CREATE);
        CardOcrActivity ocr = UserScreens.next(host, CardOcrActivity.class);
        waitForResult(ocr, OcrYoutuEmptyFragment.class);

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent vip = shadowOf(ocr).getNextStartedActivity();
        assertEquals(GetVipWindowActivity.class.getName(), vip.getComponent().getClassName());
        // The count stays at 5, so the refused attempt is expected to use up no OCR use.
        assertEquals(5, UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes());
    }

    @Test
    public void highPrecisionOcrWithoutCloudUsesOffersToBuyMore() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewOcrActivity.launchOcrActivityWithResult(host, 1, pageEntity("HELLO SCANNER"),
                YoutuController.getInstance().getMainItemEntityNoCopy(16), NewOcrActivity.MODE_OCR_NOT_CREATE);
        NewOcrActivity ocr = UserScreens.next(host, NewOcrActivity.class);
        // No result is awaited here: the screen is expected to raise a dialog, whose neutral
        // button is the offer to buy more.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        Intent buy = shadowOf(ocr).getNextStartedActivity();
        assertEquals(GetVipWindowActivity.class.getName(), buy.getComponent().getClassName());
        // The window opens with the count-purchase type, not the time-based one the other VIP test
        // uses.
        assertEquals("BaseGetOrRenewVipActivity_type_count", buy.getStringExtra(GetOrRenewVipActivity.TYPE));
        // No result fragment was put in the container, so nothing was recognised.
        assertNull(resultFragment(ocr));
    }

    @Test
    public void nonVipCopyOpensVipAndTranslateStopsOnceTheFreeTasksAreUsed() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgDaoEntity entity = pageEntity("HELLO SCANNER");
        // The text is set on the entity beforehand, so MODE_JUSTSHOW has text to show without
        // running OCR.
        entity.setOcrTextYoutu("HELLO SCANNER");
        OcrActivity.launchOcrActivityWithResult(host, 1, entity, YoutuController.getInstance().getMainItemEntityNoCopy(7),
                OcrActivity.MODE_JUSTSHOW);
        OcrActivity ocr = UserScreens.next(host, OcrActivity.class);

        // Copying is members-only: the tap shows a toast and starts GetVipWindowActivity.
        ocr.findViewById(R.id.tv_ocr_copy).performClick();
        assertTrue(ShadowToast.showedToast("该功能仅会员可用"));
        assertEquals(GetVipWindowActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());

        // With taskCount at 0 translating opens the translator; with taskCount equal to the user's
        // task count, the same tap opens the purchase screen.
        SDAppLication.taskCount = 0;
        ocr.findViewById(R.id.tv_ocr_translate).performClick();
        assertEquals(NewDocumentTranslateActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());
        SDAppLication.taskCount = UserInfoController.getInstance().getTaskCount();
        ocr.findViewById(R.id.tv_ocr_translate).performClick();
        assertEquals(GetOrRenewVipActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneLineShotForTextOcrIsReadAndListedInTextOcrHistoryOnlyAndCopiedToTheAlbumWhileTheSettingIsOn() throws Exception {
        // The camera returns a noisy photo of a one-line page on a darker desk, not a bare page.
        System.setProperty(CameraView.PICTURE_PROPERTY, linePhoto("HELLO SCANNER"));
        MainContainerActivity main = DocumentScreens.openMain();
        login();
        NewOcrActivity ocr = textOcrShot(main);
        assertTrue(waitForResult(ocr, OcrYoutuTextFragment.class).getContent().contains("HELLO SCANNER"));
        ocr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        // The album folder is still empty because the auto-save setting is off at this point.
        assertEquals(0, album().size());

        RecyclerView history = EditScreens.openFunction(main, AppItemCreator.TEXT_OCR).findViewById(R.id.rv_functiondetail_list);
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).findViewById(R.id.functionhistory_rootview).performClick();
        assertTrue(waitForResult(EditScreens.open(NewOcrActivity.class), OcrYoutuTextFragment.class).getContent().contains("HELLO SCANNER"));
        // The page is listed only in text OCR's history; card OCR's list stays on its empty view.
        assertEquals(View.VISIBLE, EditScreens.openFunction(main, AppItemCreator.CARD_OCR).findViewById(R.id.rl_functiondetail_empty).getVisibility());

        // 设置 → 自动保存到相册 on: the next shot's page is copied to the album on 完成, in a document of its own
        autoSaveToAlbum(main);
        ocr = textOcrShot(main);
        waitForResult(ocr, OcrYoutuTextFragment.class);
        ocr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        ImgDaoEntity shot = (ImgDaoEntity) shadowOf(ocr).getResultIntent().getSerializableExtra(NewOcrActivity.Resultdata);
        assertEquals(1, album().size());
        File photo = album().get(0);
        // The album file must match the stored page's useful image byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(shot.getUsefulImg()).toPath()), Files.readAllBytes(photo.toPath()));
        assertTrue(ShadowToast.showedToast("已保存到相册：" + photo.getPath()));
        // The second shot made a document of its own, giving two documents.
        assertEquals(2, DaoDataOperateHelper.getInstance().querryAllImgProj().size());
        // a document's page recognised again (处理 → 文字识别) is not copied
        DocumentScreens.child(DocumentScreens.list(DocumentScreens.openDocuments(main)), 0).performClick();
        // The first document in the list is opened, and its page is recognised again through the
        // bottom menu.
        ProjectActivity project = EditScreens.open(ProjectActivity.class);
        project.findViewById(R.id.tv_project_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        project.getSupportFragmentManager().findFragmentByTag("DF").getView()
                .findViewById(R.id.bomv_bottommenu_ocrtext).performClick();
        ocr = EditScreens.open(NewOcrActivity.class);
        waitForResult(ocr, OcrYoutuTextFragment.class);
        ocr.findViewById(R.id.ocrmult_openothet_tv).performClick();
        // Still one album file, so recognising a page that already belongs to a document copies
        // nothing.
        assertEquals(1, album().size());
        // The setting is flipped back because it outlives the test.
        autoSaveToAlbum(main);
    }

    /** 文字识别 → 拍照, the shot adjusted as it is: its OCR screen. */
    public static NewOcrActivity textOcrShot(MainContainerActivity main) {
        // Each step takes the activity the previous one started, through EditScreens.open.
        EditScreens.openFunction(main, AppItemCreator.TEXT_OCR).findViewById(R.id.otv_functiondetail_camera).performClick();
        EditScreens.open(SingleCameraActivity.class).findViewById(R.id.publicCameraTakePhotoView).performClick();
        EditScreens.confirmAdjust(EditScreens.open(FunctionImgOperateActivity.class));
        return EditScreens.open(NewOcrActivity.class);
    }

    /** 我的 → 设置 → 自动保存到相册 (a config that outlives the test: flipped back before it ends) */
    private static void autoSaveToAlbum(MainContainerActivity main) {
        main.findViewById(R.id.navigationCheckView_me).performClick();
        // The idle lets the me tab's content attach before the settings row is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.getWindow().getDecorView().findViewWithTag("setting")).getChildAt(0).performClick();
        // The settings screen is built from the intent EditScreens.started returns. It is then
        // taken through pause, stop and destroy, so its whole lifecycle runs before the test goes
        // on.
        ActivityController<SettingPageActivity> settings = Robolectric.buildActivity(SettingPageActivity.class,
                EditScreens.started(SettingPageActivity.class)).setup();
        ((ViewGroup) settings.get().findViewById(R.id.nsiv_my_autoSaveToAlbum)).getChildAt(0).performClick();
        settings.pause().stop().destroy();
    }

    /** The photos in the album folder the app saves to. */
    private static List<File> album() {
        List<File> photos = new ArrayList<>();
        // Only plain files are counted, so folders under LocalPath do not add to the album's size.
        for (File file : new File(FileUtils.LocalPath).listFiles()) {
            if (file.isFile()) {
                photos.add(file);
            }
        }
        return photos;
    }

    @Test
    public void freeUsersTableSpendsAUseWithNoneLeftAnAdsUseMakesItAndEachReopensFromTableHistory() throws Exception {
        MainContainerActivity main = openMainLoggedIn();
        // The wide run of spaces sets the price apart from the item on each line, giving the two
        // columns the grid of page(true, ...) is drawn around.
        String gap = "                        ";
        String[] rows = {"ITEM" + gap + "PRICE", "TEA" + gap + "12", "RICE" + gap + "30", "MILK" + gap + "18", "BREAD" + gap + "15"};
        // Only this first page is drawn ruled and turned on a desk; the later page with the same
        // rows is plain.
        System.setProperty(CameraView.PICTURE_PROPERTY, page(true, rows));
        // The expected cells are in the format cells() produces, row,column then text; for example
        // "1,1 12" is TEA's price.
        List<String> table = Arrays.asList("0,0 ITEM", "0,1 PRICE", "1,0 TEA", "1,1 12", "2,0 RICE", "2,1 30", "3,0 MILK", "3,1 18",
                "4,0 BREAD", "4,1 15");
        FunctionDetailActivity detail = EditScreens.openFunction(main, AppItemCreator.TABLE_OCR);
        NewExcelOcrActivity ocr = tableOcrScreen(detail);
        // The cells are read from the xls file whose path the excel fragment returns as its
        // content.
        assertEquals(table, cells(waitForResult(ocr, OcrYoutuExcelFragment.class).getContent()));
        ocr.findViewById(R.id.ocr_otherapp_tv).performClick();
        // a blank page: nothing to put in a table
        System.setProperty(CameraView.PICTURE_PROPERTY, linePhoto(""));
        ocr = tableOcrScreen(detail);
        waitForResult(ocr, OcrYoutuEmptyFragment.class);
        // The empty fragment carries its reason in the data_tips argument.
        assertEquals("未检测到内容", resultFragment(ocr).getArguments().getString("data_tips"));
        // the rest spent elsewhere (the app learns its count from its own OCR answers): the next page gets
        // 31372 and is kept without a table (an unruled one, made after the ad below)
        useUpOcrTimesOnServer();
        // The same rows as before, drawn without a grid this time.
        System.setProperty(CameraView.PICTURE_PROPERTY, page(rows));
        ocr = tableOcrScreen(detail);
        // With no uses left, the ad dialog comes up; closing it leaves the page kept without a
        // table.
        waitForExcelAdDialog().findViewById(R.id.excelvip_close).performClick();
        ocr.findViewById(R.id.ocr_otherapp_tv).performClick();

        assertEquals(View.VISIBLE, EditScreens.openFunction(main, AppItemCreator.TEXT_OCR).findViewById(R.id.rl_functiondetail_empty).getVisibility());
        RecyclerView history = EditScreens.openFunction(main, AppItemCreator.TABLE_OCR).findViewById(R.id.rv_functiondetail_list);
        // Two history rows remain: the recognised table and the page kept without a table, while
        // the blank page is not listed.
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 0 is the newest one, the attempt kept without a table, which is retried below.
        DocumentScreens.child(history, 0).findViewById(R.id.functionhistory_rootview).performClick();
        NewExcelOcrActivity attempt = EditScreens.open(NewExcelOcrActivity.class);
        attempt.findViewById(R.id.tv_ocr_retry).performClick();
        // This time the dialog's ad button is used. The wait then needs the ad screen finished and
        // the free-use toast shown.
        waitForExcelAdDialog().findViewById(R.id.tv_ad).performClick();
        Activity ad = EditScreens.open(DrawAdActivity.class);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ad.isFinishing() && ShadowToast.showedToast("恭喜您获得1次免费识别次数");
            }
        });
        // The retry after the ad spends the earned use and produces the xls.
        attempt.findViewById(R.id.tv_ocr_retry).performClick();
        String xls = waitForResult(attempt, OcrYoutuExcelFragment.class).getContent();
        attempt.onBackPressed();

        main = DocumentScreens.openMain();
        // The temporary folder is awaited until empty before the history is read again from a
        // fresh main screen.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return new File(FileUtils.Path_Temp).list().length == 0;
            }
        });
        history = EditScreens.openFunction(main, AppItemCreator.TABLE_OCR).findViewById(R.id.rv_functiondetail_list);
        DocumentScreens.child(history, 0).findViewById(R.id.functionhistory_rootview).performClick();
        NewExcelOcrActivity shown = EditScreens.open(NewExcelOcrActivity.class);
        // Reopened from history, the screen shows the same xls path, whose cells match the ruled
        // page's table.
        assertEquals(xls, waitForResult(shown, OcrYoutuExcelFragment.class).getContent());
        assertEquals(table, cells(xls));
        // VIP is set now, so opening the result in another app goes through.
        becomeVip();
        shown.findViewById(R.id.ocr_otherapp_tv).performClick();
        // The started intent wraps the view intent in EXTRA_INTENT, which is the shape of a
        // chooser intent.
        Intent view = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The xls file is handed out as a content URI from the app's file provider, not as a file
        // path.
        assertTrue(view.getData().toString().startsWith("content://lorroza.scanner.android.fileprovider/"));
    }

    private static Dialog waitForExcelAdDialog() {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both the type and isShowing are checked, because the latest dialog can be an
                // earlier one or one not yet shown.
                return ShadowDialog.getLatestDialog() instanceof ExcelCommAdTipDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The text cells of the stand-in's xls, as "row,column text": the LABEL records of its Workbook stream. */
    public static List<String> cells(String xls) throws Exception {
        // The whole file is read and wrapped in little-endian order, the byte order its integers
        // are read in.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(xls).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        List<String> cells = new ArrayList<>();
        // The start offset comes from header fields in the file itself. From there each record is
        // a 2-byte type and a 2-byte length followed by its body, so the next record starts 4 plus
        // that length later, and a type of zero ends the walk.
        for (int i = 512 * (1 + b.getInt(512 * (1 + b.getInt(0x30)) + 128 + 116)); b.getShort(i) != 0; i += 4 + b.getShort(i + 2)) {
            if (b.getShort(i) == 0x0204) {
                // Row and column are the two shorts after the record header. The text starts 13
                // bytes into the record and is read as UTF-16LE, with its character count at i +
                // 10 doubled to give its byte length.
                cells.add(b.getShort(i + 4) + "," + b.getShort(i + 6) + " " + new String(b.array(), i + 13, 2 * b.getShort(i + 10), StandardCharsets.UTF_16LE));
            }
        }
        return cells;
    }

    /** A photo of a page with one printed line, on a darker desk, with a camera's noise. */
    private static String linePhoto(String line) throws Exception {
        // A 1200x900 photo: a dark desk with a lighter 900x700 page whose corner is at (150, 100).
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(50, 45, 40));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawRect(150, 100, 1050, 800, paint);
        paint.setColor(Color.rgb(30, 30, 30));
        paint.setTextSize(60);
        // The text's baseline is at (250, 250), inside the page.
        canvas.drawText(line, 250, 250, paint);
        int[] px = new int[1200 * 900];
        photo.getPixels(px, 0, 1200, 0, 0, 1200, 900);
        // The fixed seed makes the noise the same on every run, so OCR sees the same photo each
        // time.
        Random noise = new Random(1);
        for (int i = 0; i < px.length; i++) {
            // nextInt(10) * 0x010101 adds the same 0 to 9 to red, green and blue; for example 4
            // adds 0x040404. The brightest channel is 235, so at most 244 is reached, no carry
            // spills into the next channel and alpha is untouched.
            px[i] += noise.nextInt(10) * 0x010101;
        }
        photo.setPixels(px, 0, 1200, 0, 0, 1200, 900);
        // A name built from nanoTime makes each call write a new file in the cache folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** The main screen from the app's start, with a device logged in and the OCR addresses loaded. */
    public static MainContainerActivity openMainLoggedIn() {
        MainContainerActivity main = DocumentScreens.openMain();
        login();
        // the workflow is a singleton that outlives a test (and its database)
        WorkflowController.getInstance().getAppOverseer().workFinish();
        // The main screen is drained only after the workflow is finished, so work the login set
        // off settles first.
        UserScreens.drain(main);
        return main;
    }

    /** The same for a new user with these OCR uses on the server. */
    public static MainContainerActivity openMainLoggedIn(int uses) {
        // The property is read while the main screen opens and the user logs in. The finally block
        // clears it even when opening fails, so it does not carry into another test.
        System.setProperty("apistandin.ocrTimes", String.valueOf(uses));
        try {
            return openMainLoggedIn();
        } finally {
            System.clearProperty("apistandin.ocrTimes");
        }
    }

    /** From the app's start, a new user with these OCR uses on the server (OCR ad on) shoots two pages, then 处理 → 文字识别. */
    private static ProjectActivity textOcrOfTwoPages(int uses) throws Exception {
        // ocrAdControl stays set across the whole openMainLoggedIn(uses) call, so both properties
        // are in place while the new user is created.
        System.setProperty("apistandin.ocrAdControl", "true");
        MainContainerActivity main;
        try {
            main = openMainLoggedIn(uses);
        } finally {
            System.clearProperty("apistandin.ocrAdControl");
        }
        System.setProperty(CameraView.PICTURE_PROPERTY, page("PAGE ONE", "FIRST PAGE", "OF THE BOOK"));
        main.findViewById(R.id.main_take).performClick();
        CameraCommonActivity camera = started(main, CameraCommonActivity.class);
        // 多拍 puts the camera into multi-shot mode, so both shots end up in the one project that
        // finishing opens.
        CameraScreens.text(camera.getWindow().getDecorView(), "多拍").performClick();
        CameraScreens.shoot(camera, 1);
        // The picture property is changed between shots, so the second shot returns the second
        // page.
        System.setProperty(CameraView.PICTURE_PROPERTY, page("PAGE TWO", "SECOND PAGE", "OF THE BOOK"));
        CameraScreens.shoot(camera, 2);
        camera.findViewById(R.id.publicCameraFinishView).performClick();
        ProjectActivity project = started(camera, ProjectActivity.class);
        project.findViewById(R.id.tv_project_operate).performClick();
        // The idle lets the bottom menu fragment tagged DF be added before its OCR button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        project.getSupportFragmentManager().findFragmentByTag("DF").getView()
                .findViewById(R.id.bomv_bottommenu_ocrtext).performClick();
        shadowOf(project.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return project;
    }

    /** The functions tab of the main screen, then the function of this title. */
    private static FunctionDetailActivity openFunction(String title) {
        MainContainerActivity main = openMainLoggedIn();
        main.findViewById(R.id.navigationCheckView_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The function's row is found by its title text in the app list.
        DocumentScreens.row((RecyclerView) main.findViewById(R.id.rv_app_list), R.id.tv_app_title, title).performClick();
        return started(main, FunctionDetailActivity.class);
    }

    /** The card OCR function's camera: the card type picked, one shot. */
    private static CardOcrActivity cardOcrScreen(FunctionDetailActivity detail, String type) {
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        TraditionTabCameraActivity camera = started(detail, TraditionTabCameraActivity.class);
        // The card type is picked by its tab text before the shutter is pressed.
        CameraScreens.text(camera.findViewById(R.id.ctsv_traditiontabcamera), type).performClick();
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        return started(camera, CardOcrActivity.class);
    }

    /** The table OCR function's camera: one shot, adjusted as it is. */
    private static NewExcelOcrActivity tableOcrScreen(FunctionDetailActivity detail) {
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        SingleCameraActivity camera = started(detail, SingleCameraActivity.class);
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        NewExcelFunctionImgOperateActivity adjust = started(camera, NewExcelFunctionImgOperateActivity.class);
        EditScreens.confirmAdjust(adjust);
        return started(adjust, NewExcelOcrActivity.class);
    }

    /** Waits until from starts an activity of the class (passing over others it starts) and builds it. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each poll drains the queue of started intents and drops those of other classes,
                // so an unrelated start cannot block the match. A dropped intent is not seen again
                // by a later call.
                for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                    if (cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        // found[0] is set by the time waitFor returns, because waitFor returns only after the
        // supplier has said true.
        T activity = Robolectric.buildActivity(cls, found[0]).setup().get();
        // The idle runs the tasks the new activity posted while it was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A device logged in as at start-up, with the OCR and translate addresses the app asks for. */
    private static void login() {
        UserScreens.deviceLogin();
        // OcrUrl is blanked first, so the wait below can only end on a value fetched again through
        // getOcrUrl.
        SharedPreferencesHelper.getInstance().put("OcrUrl", "");
        UserInfoController.getInstance().getOcrUrl();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !"".equals(SharedPreferencesHelper.getInstance().get("OcrUrl", ""));
            }
        });
    }

    private static void becomeVip() {
        // The server marks this token VIP; loginAB then refreshes the user until isVip turns true.
        ApiServerStandIn.setVip(UserInfoController.getInstance().getToken(), true);
        UserInfoController.getInstance().loginAB();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isVip();
            }
        });
    }

    /** A page of a document in the database whose image holds the printed lines. */
    private static ImgDaoEntity pageEntity(String... lines) throws Exception {
        // The database is loaded before a project is created in its main folder, which the page is
        // stored under.
        DaoDataOperateHelper.getInstance().loadData();
        return DataTreeController.getInstance().createImgDaoEntity(DataTreeController.getInstance()
                .createProjDaoEntity(DaoDataOperateHelper.getInstance().getMainFloder(), "", "文档"), page(lines));
    }

    public static String page(String... lines) throws Exception {
        return page(false, lines);
    }

    /** ruled: a two-column table's grid drawn thin and grey round the lines' cells, the page turned slightly on a darker desk */
    public static String page(boolean ruled, String... lines) throws Exception {
        // The height is 200 plus 140 per line; for three lines the page is 1240x620.
        Bitmap page = Bitmap.createBitmap(1240, 200 + 140 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        for (int i = 0; i < lines.length; i++) {
            // The baselines fall at 160, 300, 440 and so on, 140 apart.
            canvas.drawText(lines[i], 60, 160 + 140 * i, paint);
        }
        paint.setColor(Color.rgb(140, 140, 140));
        paint.setStrokeWidth(3);
        for (int i = 0; ruled && i <= lines.length; i++) {
            // When ruled, a horizontal line sits 100 above each baseline, at 60 + 140i, for i from
            // 0 to the line count, so n lines get n + 1 rules.
            canvas.drawLine(30, 60 + 140 * i, 1210, 60 + 140 * i, paint);
        }
        // Vertical lines are drawn at x = 30, 620 and 1210, giving two columns 590 wide; the next
        // x, 1800, ends the loop.
        for (int x = 30; ruled && x < 1240; x += 590) {
            canvas.drawLine(x, 60, x, 60 + 140 * lines.length, paint);
        }
        if (ruled) {
            // The ruled page is set on a desk 1500 wide and 200 taller than the page, with the
            // page's corner at (130, 100).
            Bitmap photo = Bitmap.createBitmap(1500, page.getHeight() + 200, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(photo);
            canvas.drawColor(Color.rgb(50, 45, 40));
            // The rotation of 1.5 degrees is about the desk's centre, so the page is turned
            // slightly and stays inside the photo.
            canvas.rotate(1.5f, 750, photo.getHeight() / 2);
            canvas.drawBitmap(page, 130, 100, null);
            page = photo;
        }
        // The file is saved under Path_Temp, the folder the table test later waits to see emptied.
        File file = new File(FileUtils.Path_Temp, System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static void useUpOcrTimesOnServer() {
        int[] answers = {0};
        // Five calls are made, each counted only on success.
        for (int i = 0; i < 5; i++) {
            AppConverter.getBasicSubscribe().minusOcrTimes(UserInfoController.getInstance().getToken(),
                    new OnSuccessAndFaultSub(0, new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(int code, Object result) {
                            answers[0]++;
                        }

                        @Override
                        public void onFault(int code, String msg) {
                        }
                    }, Object.class));
        }
        // The wait ends only once all five calls have succeeded, so a call that fails makes
        // waitFor time out.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return answers[0] == 5;
            }
        });
    }

    private static Fragment resultFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_ocr_result);
    }

    public static OperateImpl waitForResult(FragmentActivity activity, Class<? extends Fragment> type) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return type.isInstance(resultFragment(activity));
            }
        });
        // The cast is to OperateImpl, which the result fragments the tests wait for are used as.
        return (OperateImpl) resultFragment(activity);
    }

    private static void waitFor(BooleanSupplier done) {
        // waitFor polls for up to 60 seconds of wall time. Each round runs the main looper's
        // pending tasks and then sleeps 20 ms, so background threads can post their results.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            // Running out of time fails the test as an assertion with the message "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of carrying on
                // with the condition unmet.
                throw new AssertionError(e);
            }
        }
    }
}
