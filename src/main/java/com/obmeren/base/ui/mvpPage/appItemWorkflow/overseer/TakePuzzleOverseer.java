/*
 * Puzzle flow: the puzzle camera takes images, and the whole list opens in the puzzle page.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.PuzzleCameraAcitivity;
import com.obmeren.base.ui.mvpPage.puzzlePage.PuzzlePageActivity;

import java.util.List;

/**
 * 拼图：拼图相机取图，交给拼图页
 */
public class TakePuzzleOverseer extends BaseOverseer {
    public TakePuzzleOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        // Uses the dedicated puzzle camera rather than the common camera.
        PuzzleCameraAcitivity.launch(SDAppLication.mCurrentActivity);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The whole list is passed, since a puzzle combines several images.
        PuzzlePageActivity.launch(SDAppLication.mCurrentActivity, list);
    }
}
