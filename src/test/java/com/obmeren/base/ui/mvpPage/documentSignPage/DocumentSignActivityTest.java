/*
 * Tests DocumentSignActivity in two ways. The first test shoots a page through the DOCUMENT_SIGN
 * function, single camera and adjust screen. It adds a signature from a photo of ink through
 * SignCameraActivity and SignaturePicActivity, then places it with a red doodle and a text.
 * Finishing must write a signed image and a mark mask, where the signed image differs from the
 * plain result exactly where the mask is opaque, and must add a history entry. The second test
 * writes SIGN_MAX signature files straight into the signature folder, expects adding another to be
 * refused, and deletes one by long press.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.activity.SignaturePicActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.cameraPage.SignCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.kareluo.imaging.view.IMGView;

/**
 * A shot page signed with a doodle, a text and a signature made from a photo of ink.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentSignActivityTest {

    @Test
    public void pageSignedWithDoodleTextAndPhotoSignatureIsSavedWithItsHistory() throws Exception {
        // Removes signatures left by other tests first, so the count of 1 below counts only the
        // one made here.
        clearSigns();
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("signpage.jpg").getPath());
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.DOCUMENT_SIGN);
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        SingleCameraActivity camera = EditScreens.open(SingleCameraActivity.class);
        camera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        EditScreens.open(FunctionImgOperateActivity.class).findViewById(R.id.oiv_functionhimgoperate_ok).performClick();
        // Kept as a controller so the screen can be paused and resumed after the signature screens
        // close.
        ActivityController<DocumentSignActivity> controller = Robolectric.buildActivity(DocumentSignActivity.class,
                EditScreens.started(DocumentSignActivity.class)).setup();
        DocumentSignActivity sign = controller.get();
        // Lets work delayed up to 200 ms run, so the page and the signature list are loaded before
        // they are read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ImgDaoEntity page = sign.getImgDaoEntity();
        View signList = sign.findViewById(R.id.hwisv_documentsign_imageSelect);
        assertEquals(View.VISIBLE, signList.getVisibility());
        // saving is the toolbar's 完成; the bottom bar shows no 保存 that would do nothing
        assertEquals(View.GONE, sign.findViewById(R.id.btn_signatureact_save).getVisibility());

        // a signature from a photo of ink on paper, by the signature camera
        System.setProperty(CameraView.PICTURE_PROPERTY, inkPhoto().getPath());
        CameraScreens.text(signList, "＋添加").performClick();
        // Entry 1 of the dialog's list is the one that leads to the SignCameraActivity opened
        // next.
        DocumentScreens.child(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1).performClick();
        SignCameraActivity signCamera = EditScreens.open(SignCameraActivity.class);
        signCamera.findViewById(R.id.publicCameraTakePhotoView).performClick();
        final SignaturePicActivity pic = EditScreens.open(SignaturePicActivity.class);
        // Waits until the signature taken from the ink photo is shown, before it is saved.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((ImageView) pic.findViewById(R.id.iv_signaturepic_sign)).getDrawable() != null;
            }
        });
        pic.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        assertTrue(pic.isFinishing());
        // Pausing and resuming runs the sign screen through onResume, as when the user returns
        // from the signature screens.
        controller.pause().resume();
        List<LocalSignEntity> signs = new DocumentSignModel().getSignList();
        assertEquals(1, signs.size());
        Bitmap signature = BitmapFactory.decodeFile(signs.get(0).getSignPath());
        // The corner is transparent, so the paper around the ink was removed.
        assertEquals(0, Color.alpha(signature.getPixel(0, 0)));
        int ink = signature.getPixel(signature.getWidth() / 2, signature.getHeight() / 2);
        assertEquals(255, Color.alpha(ink));
        // The ink was drawn at rgb(20, 30, 120), with blue 100 above red, well past this margin of
        // 30.
        assertTrue(Color.blue(ink) > Color.red(ink) + 30);

        // the listed signature as a sticker, a red doodle and a text
        LinearLayout thumbnails = (LinearLayout) CameraScreens.text(signList, "＋添加").getParent();
        // One thumbnail for the new signature plus the add label's own entry.
        assertEquals(2, thumbnails.getChildCount());
        thumbnails.getChildAt(0).performClick();
        sign.findViewById(R.id.btn_signatureact_handwrite).performClick();
        IMGView canvas = sign.findViewById(R.id.imgview_canvas);
        // A horizontal drag from 30% to 70% of the canvas width, at 80% of its height.
        stroke(canvas, canvas.getWidth() * 0.3f, canvas.getWidth() * 0.7f, canvas.getHeight() * 0.8f);
        sign.findViewById(R.id.btn_signatureact_text).performClick();
        // The text popup is read from the private field mTextPopupWindow. Its first child is taken
        // to be the text field.
        View textInput = ((PopupWindow) ReflectionHelpers.getField(sign, "mTextPopupWindow")).getContentView();
        ((EditText) ((LinearLayout) textInput).getChildAt(0)).setText("同意");
        CameraScreens.text(textInput, "完成").performClick();
        // Two child views: the signature sticker and the text. The doodle adds no child.
        assertEquals(2, canvas.getChildCount());

        ShadowLooper.idleMainLooper();
        sign.findViewById(R.id.sign_finish_tv).performClick();
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return sign.isFinishing();
            }
        });
        // Read again from the database to get the image and mask paths that saving wrote.
        ImgDaoEntity saved = DaoDataOperateHelper.getInstance().querryImgByID(page.getId());
        Bitmap before = BitmapFactory.decodeFile(saved.getResultPath());
        Bitmap after = BitmapFactory.decodeFile(saved.getSignImgPath());
        Bitmap marks = BitmapFactory.decodeFile(saved.getSignMaskImgPath());
        int marked = 0, changed = 0, unmarkedChanged = 0;
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                // Example: white (255, 255, 255) against the ink (20, 30, 120) gives 235 + 225 +
                // 135 = 595, far over 90, while small compression noise stays under it.
                boolean differs = distance(before.getPixel(x, y), after.getPixel(x, y)) > 90;
                // Only fully opaque mask pixels count as marked and only fully clear ones as
                // unmarked. Edge pixels with partial alpha fall into neither count.
                if (Color.alpha(marks.getPixel(x, y)) == 255) {
                    marked++;
                    changed += differs ? 1 : 0;
                } else if (Color.alpha(marks.getPixel(x, y)) == 0 && differs) {
                    unmarkedChanged++;
                }
            }
        }
        assertTrue("marks drawn: " + marked, marked > 300);
        assertTrue(changed > marked * 0.8);
        // Besides the marks, nothing on the page may change.
        assertEquals(0, unmarkedChanged);
        assertFalse(AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.DOCUMENT_SIGN.typeStr).isEmpty());
        // The newest history entry of the function points at the page signed here.
        assertEquals(page.getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.DOCUMENT_SIGN.typeStr).get(0).getImgDaoEntityId());
    }

    @Test
    public void tenSignaturesAreTheLimitAndALongPressDeletesOne() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        clearSigns();
        Bitmap ink = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        ink.eraseColor(Color.BLUE);
        // SIGN_MAX solid blue files named 0_sign.png, 1_sign.png and so on, written straight into
        // the folder so the list is full without using the screens.
        for (int i = 0; i < DocumentSignModel.SIGN_MAX; i++) {
            FileUtils.savePngBitmapToPath(new File(DocumentSignModel.signDir(), i + "_sign.png").getPath(), ink, 100);
        }
        List<ImgDaoEntity> pages = EditScreens.pages(Color.WHITE);
        WorkflowController.getInstance().registerAppItem(AppItemCreator.DOCUMENT_SIGN);
        // The overseer gets the plain white pages and opens the sign screen, which
        // EditScreens.open then picks up.
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(pages);
        DocumentSignActivity sign = EditScreens.open(DocumentSignActivity.class);
        View signList = sign.findViewById(R.id.hwisv_documentsign_imageSelect);

        CameraScreens.text(signList, "＋添加").performClick();
        // With the list full, adding is refused with this toast and no dialog.
        assertEquals(sign.getString(R.string.signatureAddCountLimit), ShadowToast.getTextOfLatestToast());
        LinearLayout thumbnails = (LinearLayout) CameraScreens.text(signList, "＋添加").getParent();
        // SIGN_MAX thumbnails plus the add entry.
        assertEquals(DocumentSignModel.SIGN_MAX + 1, thumbnails.getChildCount());
        thumbnails.getChildAt(0).performLongClick();
        DocumentScreens.confirm();
        assertEquals(DocumentSignModel.SIGN_MAX, thumbnails.getChildCount());
        // The model's list shrank too, so the long press removed the stored file and not only its
        // thumbnail.
        assertEquals(DocumentSignModel.SIGN_MAX - 1, new DocumentSignModel().getSignList().size());
        assertFalse(new DocumentSignModel().isSignFull());
    }

    /** Signatures saved by another test of the same process are gone. */
    private static void clearSigns() {
        DocumentSignModel model = new DocumentSignModel();
        for (LocalSignEntity entity : model.getSignList()) {
            model.delSign(entity);
        }
    }

    private static void stroke(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves in 10-pixel steps. The last move can stop short of toX, but the up event is sent
        // at toX. Every event carries the same time.
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static int distance(int a, int b) {
        // The sum of the channel differences, from 0 to 765; alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Blue-black handwriting on white paper. */
    private static File inkPhoto() throws Exception {
        // 400 by 300 with an off-white paper background.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(240, 238, 230));
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.rgb(20, 30, 120));
        ink.setStyle(Paint.Style.STROKE);
        ink.setStrokeWidth(8);
        Path name = new Path();
        name.moveTo(100, 180);
        name.cubicTo(150, 60, 200, 260, 300, 120);
        canvas.drawPath(name, ink);
        // A straight stroke across y = 150 crosses the middle of the photo.
        canvas.drawLine(100, 150, 300, 150, ink);
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "ink.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as a JPEG at quality 95, since the camera property points at a photo file.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
