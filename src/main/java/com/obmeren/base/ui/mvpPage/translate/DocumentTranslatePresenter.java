/*
 * Drives the text-translation page. onCreate fills the view from a model built from the launching
 * Intent, and each user action then reads or writes both the model's two language entities and the
 * view's two text fields. Source and target choices share one MaterialDialog picker that calls
 * back with the chosen LanguageEntity, and target choices also update a recent-language list kept
 * as JSON in shared preferences. Translation is an asynchronous network call whose callback writes
 * the result into the view. saveAndQuit compares the view texts with the originals the model
 * captured and persists only when they differ, then finishes the activity.
 */
package com.obmeren.base.ui.mvpPage.translate;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.alibaba.fastjson.JSON;
import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.LanguageEntity;
import com.obmeren.base.netNew.entity.resultModel.TranslateModel;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.adapter.LanguageAdapter;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.TxtUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文本翻译：选择语言、翻译、剪切板导入、复制、分享，保存到页面或翻译记录
 */
public class DocumentTranslatePresenter extends MvpBaseActPresenter<DocumentTranslateView> {

    /**
     * Shared-preferences key for a JSON array of at most three recently chosen target languages,
     * newest first.
     */
    private static final String LAST_USE_LANGUAGE = "LastUseLanguage_Dest";
    /**
     * allLanguages turns each row into a LanguageEntity built from its first, second and third
     * entries in that order; the third entry is the code sent to the translate call and compared
     * when recent languages are deduplicated.
     */
    private static final String[][] LANGUAGES = {{"A", "阿拉伯语", "ar"}, {"D", "德语", "de"}, {"E", "俄语", "ru"},
            {"F", "法语", "fr"}, {"H", "韩语", "ko"}, {"P", "葡萄牙语", "pt"}, {"R", "日语", "ja"}, {"T", "泰语", "th"},
            {"X", "西班牙语", "es"}, {"Y", "意大利语", "it"}, {"Y", "英语", "en"}, {"Y", "越南语", "vi"}, {"Z", "中文", "zh"}};

    private DocumentTranslateModel mModel = new DocumentTranslateModel();

    public DocumentTranslatePresenter(DocumentTranslateView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The model must be initialised from the Intent first, because every getter below reads
        // the state this call sets up.
        mModel.initData(theView.getActivity().getIntent());
        theView.setSrcLanguage(mModel.getSrcLanguageEntity().getName());
        theView.setDestLanguage(mModel.getDestLanguageEntity().getName());
        theView.setSrcStr(mModel.getOriginalSrc());
        theView.setDestStr(mModel.getOriginalDest());
        // The clipboard-import entry is offered only when the page opened with no source text.
        theView.visiableTvFromClip(TextUtils.isEmpty(mModel.getOriginalSrc()) ? View.VISIBLE : View.GONE);
    }

    public void selectSrcLanguage() {
        List<LanguageEntity> list = new ArrayList<>();
        // The auto-detect entry has an empty code and is offered only in the source picker;
        // exchange() checks for that empty code to keep it out of the target slot.
        list.add(new LanguageEntity("#", getString(R.string.translate_auto), ""));
        list.addAll(allLanguages());
        showLanguageDialog(list, mModel.getSrcLanguageEntity(), new LanguageAdapter.LanguageItemClick() {
            @Override
            public void selectLanguage(LanguageEntity language) {
                mModel.setSrcLanguageEntity(language);
                theView.setSrcLanguage(language.getName());
            }
        });
    }

    public void selectDestLanguage() {
        // lastUse is final because the callback changes it later. The dialog lists the recent
        // languages and then the full list, so a recent language appears twice.
        final List<LanguageEntity> lastUse = lastUseLanguages();
        List<LanguageEntity> list = new ArrayList<>(lastUse);
        list.addAll(allLanguages());
        showLanguageDialog(list, mModel.getDestLanguageEntity(), new LanguageAdapter.LanguageItemClick() {
            @Override
            public void selectLanguage(LanguageEntity language) {
                mModel.setDestLanguageEntity(language);
                theView.setDestLanguage(language.getName());
                // 最近使用的目标语言（最多3个），下次打开默认用第一个
                for (int i = lastUse.size() - 1; i >= 0; i--) {
                    if (lastUse.get(i).getCode().equals(language.getCode())) {
                        lastUse.remove(i);
                    }
                }
                lastUse.add(0, language);
                SharedPreferencesHelper.getInstance().put(LAST_USE_LANGUAGE,
                        JSON.toJSONString(lastUse.subList(0, Math.min(3, lastUse.size()))));
            }
        });
    }

    private List<LanguageEntity> allLanguages() {
        List<LanguageEntity> list = new ArrayList<>();
        for (String[] language : LANGUAGES) {
            list.add(new LanguageEntity(language[0], language[1], language[2]));
        }
        return list;
    }

    private List<LanguageEntity> lastUseLanguages() {
        // An empty default means nothing is stored yet, and the list stays empty.
        String json = (String) SharedPreferencesHelper.getInstance().get(LAST_USE_LANGUAGE, "");
        List<LanguageEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            list.addAll(JSON.parseArray(json, LanguageEntity.class));
        }
        return list;
    }

    private void showLanguageDialog(List<LanguageEntity> list, LanguageEntity selected, final LanguageAdapter.LanguageItemClick click) {
        Activity activity = theView.getActivity();
        LanguageAdapter adapter = new LanguageAdapter(activity);
        // The current choice is marked by its display name, not by its code.
        adapter.addDatas(list, selected.getName());
        final MaterialDialog dialog = new MaterialDialog.Builder(activity).title("选择语言")
                .adapter(adapter, new LinearLayoutManager(activity)).build();
        // A tap closes the dialog before the caller's callback runs.
        adapter.setLanguageItemClick(new LanguageAdapter.LanguageItemClick() {
            @Override
            public void selectLanguage(LanguageEntity language) {
                dialog.dismiss();
                click.selectLanguage(language);
            }
        });
        dialog.show();
    }

    public void translate() {
        // The text is trimmed only for the request; an empty or whitespace-only text stops here
        // with a toast.
        String src = theView.getSrcStr().trim();
        if (TextUtils.isEmpty(src)) {
            ToastUtils.showNormal("请输入需要翻译的内容");
            return;
        }
        showIndeterminateProgressDialog("正在翻译...", false);
        // The arguments go in this order: token, text, target code, source code. An empty source
        // code is the auto-detect choice.
        AppConverter.getBasicSubscribe().translate(UserInfoController.getInstance().getToken(), src,
                mModel.getDestLanguageEntity().getCode(), mModel.getSrcLanguageEntity().getCode(),
                new OnSuccessAndFaultSub(0, new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        hideIndeterminateProgressDialog();
                        TranslateModel model = (TranslateModel) result;
                        // A translation counts as successful only when the status is 1000, a
                        // result is present and its state is 1. Otherwise the toast shows the
                        // result's message, or the outer msg when there is no result.
                        if (model.getStatus() == 1000 && model.getResult() != null && model.getResult().getState() == 1) {
                            theView.setDestStr(model.getResult().getText());
                        } else {
                            ToastUtils.showNormal(model.getResult() != null ? model.getResult().getMessage() : model.getMsg());
                        }
                    }

                    @Override
                    public void onFault(int code, String msg) {
                        // The progress dialog is hidden on both the success and the failure path,
                        // so it cannot stay on screen.
                        hideIndeterminateProgressDialog();
                        ToastUtils.showNormal("翻译失败，请检查网络");
                    }
                }, TranslateModel.class));
    }

    public void fromClip() {
        ClipboardManager clipboard = (ClipboardManager) theView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // There must be a clip with at least one item whose text is not empty; only the first item
        // is read.
        if (clip != null && clip.getItemCount() > 0 && !TextUtils.isEmpty(clip.getItemAt(0).getText())) {
            theView.setSrcStr(clip.getItemAt(0).getText().toString());
        } else {
            ToastUtils.showNormal("剪切板中没有文字");
        }
    }

    public void copyBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) theView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showNormal("已复制到剪切板");
    }

    /**
     * 原文和译文一起写成txt分享
     */
    public void share() {
        if (TextUtils.isEmpty(theView.getSrcStr().trim())) {
            ToastUtils.showNormal("未发现可分享的内容");
            return;
        }
        // Writes the source text, a blank line and the translation into a temporary txt file named
        // by articleName, with the watermark flag taken from the user info. Only the source text
        // is checked for emptiness.
        String path = TxtUtils.createTxt(FileUtils.getMinuteTempFile(), articleName(),
                theView.getSrcStr() + "\n\n" + theView.getDestStr(), UserInfoController.getInstance().isShowWater());
        toShare("text/plain", Collections.singletonList(path));
    }

    /**
     * 分享译文文字
     */
    public void shareTxt() {
        // Shares only the translated text through the share popup; no file is written.
        ShareBuilder.init(theView.getActivity()).shareType("text/plain").textContent(theView.getDestStr()).showPopupWindow();
    }

    /**
     * 交换源语言与目标语言，自动检测不能作为目标语言
     */
    public void exchange() {
        LanguageEntity src = mModel.getSrcLanguageEntity();
        // An empty code marks auto-detect as the source, and swapping would move it into the
        // target slot.
        if (TextUtils.isEmpty(src.getCode())) {
            ToastUtils.showNormal("自动检测不能作为目标语言");
            return;
        }
        mModel.setSrcLanguageEntity(mModel.getDestLanguageEntity());
        mModel.setDestLanguageEntity(src);
        theView.setSrcLanguage(mModel.getSrcLanguageEntity().getName());
        theView.setDestLanguage(src.getName());
        // The texts are swapped as well, so the previous translation becomes the new source text.
        String srcStr = theView.getSrcStr();
        theView.setSrcStr(theView.getDestStr());
        theView.setDestStr(srcStr);
    }

    public boolean isDataChanged() {
        // Null originals count as empty strings, so a page opened without text counts as unchanged
        // while both fields stay empty. The comparison is exact, so a whitespace-only edit also
        // counts as a change.
        return !nonNull(mModel.getOriginalSrc()).equals(theView.getSrcStr())
                || !nonNull(mModel.getOriginalDest()).equals(theView.getDestStr());
    }

    /**
     * 有改动时保存：页面写回图片，记录写回记录，直接输入的文字新建一条翻译记录；然后退出
     */
    public void saveAndQuit() {
        // There are three save targets. An existing history record is updated, together with its
        // linked image. An image without a history record is updated on its own. Text typed in
        // with neither becomes a new history record.
        if (isDataChanged()) {
            String src = theView.getSrcStr();
            String dest = theView.getDestStr();
            ImgDaoEntity imgDaoEntity = mModel.getImgDaoEntity();
            FunctionHistoryEntity historyEntity = mModel.getFunctionHistoryEntity();
            if (historyEntity != null) {
                // The history record's own image takes the place of the model's image entity.
                imgDaoEntity = historyEntity.getImgDaoEntity();
                historyEntity.setTranslateSrc(src);
                historyEntity.setTranslateDest(dest);
                AppHistoryController.getInstance().updateAppHistory(historyEntity);
            } else if (imgDaoEntity == null) {
                historyEntity = FunctionHistoryEntity.FunctionHistoryBuilder.createBuilder(AppItemCreator.TEXT_TRANSLATION.type,
                        AppItemCreator.TEXT_TRANSLATION.typeStr, articleName()).build();
                historyEntity.setTranslateSrc(src);
                historyEntity.setTranslateDest(dest);
                AppHistoryController.getInstance().addToAppHistoryList(historyEntity);
            }
            // The image is written only when it already has a database id; the source text goes
            // into its OCR text field.
            if (imgDaoEntity != null && imgDaoEntity.getId() != null) {
                imgDaoEntity.setOcrTextYoutu(src);
                imgDaoEntity.setTextTranslate(dest);
                DaoDataOperateHelper.getInstance().updateImg(imgDaoEntity);
            }
            ToastUtils.showNormal("已保存");
        }
        // The activity finishes whether or not anything was saved.
        theView.getActivity().finish();
    }

    private String articleName() {
        // Falls back to the default name 翻译 when the model has no article name.
        return TextUtils.isEmpty(mModel.getArticleName()) ? "翻译" : mModel.getArticleName();
    }

    private static String nonNull(String str) {
        return str == null ? "" : str;
    }
}
