// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import me.kareluo.imaging.core.IMGText;

/**
 * A text sticker.
 */
class IMGStickerTextView extends IMGStickerView {

    IMGStickerTextView(Context context, IMGText text) {
        super(context, new TextView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) getContentView();
        textView.setText(text.getText());
        textView.setTextColor(text.getColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
    }
}
