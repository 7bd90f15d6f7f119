// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import me.kareluo.imaging.core.IMGText;

/**
 * Input of a text sticker: the text and one of a few colours; "完成" hands it to the callback.
 */
public class IMGTextEditPopupWindow extends PopupWindow {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE};
    private static final String[] COLOR_NAMES = {"黑", "红", "蓝"};
    private final EditText mEditText;
    private int mColor = COLORS[0];

    public interface Callback {
        void onText(IMGText text);
    }

    public IMGTextEditPopupWindow(Context context, final Callback callback) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("输入批注文字");
        root.addView(mEditText);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            Button colorButton = new Button(context);
            colorButton.setText(COLOR_NAMES[i]);
            colorButton.setTextColor(color);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mColor = color;
                    mEditText.setTextColor(color);
                }
            });
            bar.addView(colorButton);
        }
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                dismiss();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText("");
                    callback.onText(new IMGText(text, mColor));
                }
            }
        });
        bar.addView(done);
        root.addView(bar);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
