/*
 * Overlay that draws a card outline image centered in the frame, sized from the frame width and an
 * aspect ratio chosen by card type. setMode stores the mode and posts this view as a Runnable. run
 * builds the image view on first use, picks the drawable and ratio, and resizes the image. The
 * image starts hidden, so showRect must be called to see it.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmeren.base.R;

public class CardRectView extends FrameLayout implements Runnable {

    private ImageView mRectImg;
    private CardRectMode mMode;
    private LayoutParams mLayoutParams;


    public enum CardRectMode {
        IDCard,IDCard_Front,IDCard_Back, NameCard, BankCard, DriverLicense, Fapiao, Passport, Yundan, Bizlicense
    }

    public CardRectView(@NonNull Context context) {
        this(context, null);
    }

    public CardRectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before the first posted run there is no image view, so showRect and hideRect do nothing.
     */
    public void showRect(){
        if(mRectImg!=null){
            mRectImg.setVisibility(View.VISIBLE);
        }
    }

    public void hideRect(){
        if(mRectImg!=null){
            mRectImg.setVisibility(View.GONE);
        }
    }

    public void setMode(CardRectMode mode) {
        this.mMode = mode;
        // Posting runs the work later on the UI thread instead of inside setMode, which gives
        // layout a chance to set the width read in makerImgView.
        post(this);
    }


    @Override
    public void run() {
        if(mRectImg==null){
            makerImgView();
        }
        float imgAspectRatio = 0.7f;
        int res = 0;
        // Fapiao and Yundan leave res at 0, so the image keeps its previous drawable and size. A
        // null mode throws NullPointerException at this switch.
        switch(mMode) {
            case IDCard:
                res = R.mipmap.cardrect_idcard;
                imgAspectRatio = 0.631f;
                break;
            case IDCard_Front:
                res = R.mipmap.cardrect_idcard_front;
                imgAspectRatio = 0.631f;
                break;
            case IDCard_Back:
                res = R.mipmap.cardrect_idcard_back;
                imgAspectRatio = 0.631f;
                break;
            case NameCard:
                res = R.mipmap.cardrect_corner_nomidline;
                imgAspectRatio = 0.65f;
                break;
            case BankCard:
                res = R.mipmap.cardrect_corner_nomidline;
                imgAspectRatio = 0.627f;
                break;
            case DriverLicense:
                res = R.mipmap.cardrect_corner_hasmidline;
                imgAspectRatio = 0.624f;
                break;
            case Passport:
                res = R.mipmap.cardrect_corner_hasmidline;
                imgAspectRatio = 0.724f;
                break;
            case Fapiao:
                break;
            case Yundan:
                break;
            case Bizlicense:
                res = R.mipmap.cardrect_corner_nomidline;
                imgAspectRatio = 0.722f;
                break;
            default:
                imgAspectRatio = 1.0f;
                break;
        }
        modificationImgRect(res,imgAspectRatio);
    }

    private void modificationImgRect(int res, float imgAspectRatio) {
        if(res==0){
            return;
        }
        mRectImg.setImageResource(res);
        // Height is the width divided by the ratio. For example, a 1000-pixel frame gives a
        // 700-pixel image, and IDCard's 0.631 makes the height 700 / 0.631 = 1109.35, cut to 1109
        // pixels.
        mLayoutParams.height = (int) ( ((float)(mLayoutParams.width)) / imgAspectRatio);
        mRectImg.setLayoutParams(mLayoutParams);
    }

    private void makerImgView() {
        mRectImg = new ImageView(getContext());
        // The width is fixed at 70% of the frame width when the image is first created, and later
        // modes reuse it. If the frame width is zero at that point, the image keeps a zero width.
        mLayoutParams = new LayoutParams((int)(getWidth()*0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        addView(mRectImg, mLayoutParams);
        mRectImg.setVisibility(View.GONE);
        mRectImg.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
