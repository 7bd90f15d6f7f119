/*
 * Callback for a tap on a picture placed on a jigsaw page.
 */
package com.obmeren.base.ui.adapter.jigsawAdapter;

import com.obmeren.base.view.SizeImageView;

public interface ImgClickListener {
    void imgClick(SizeImageView sizeImageView);
}
