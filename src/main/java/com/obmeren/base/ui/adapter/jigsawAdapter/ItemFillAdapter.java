/*
 * Places pictures into the template's cells in order and starts a new full-height page each time
 * every cell has been used.
 */
package com.obmeren.base.ui.adapter.jigsawAdapter;

import android.content.Context;
import android.graphics.RectF;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;

import java.util.List;

/**
 * 按模板的格子排图：格子放满换下一页
 */
public class ItemFillAdapter extends JigsawResultAdapter {

    public ItemFillAdapter(Context context) {
        super(context);
    }

    @Override
    protected void fillPages(List<ImgDaoEntity> list) {
        RectF[] cells = mTypeHolder.getCells();
        JigsawLayout page = null;
        for (int i = 0; i < list.size(); i++) {
            // With 4 cells, pictures 0 to 3 go on page 1, and picture 4 opens page 2 in cell 0.
            if (i % cells.length == 0) {
                page = addPage(mPageHeight);
            }
            RectF cell = cells[i % cells.length];
            // Cells are fractions of the page, scaled here to pixels; for example, a left of 0.5
            // on a 600px page gives 300.
            addImage(page, list.get(i), new RectF(cell.left * mPageWidth, cell.top * mPageHeight, cell.right * mPageWidth, cell.bottom * mPageHeight));
        }
    }
}
