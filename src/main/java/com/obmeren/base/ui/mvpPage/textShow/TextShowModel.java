/*
 * Maps an int content type to a title and a body text. Type 1 gives a fixed title with
 * AppConverter.getAgreement(), and type 2 a fixed title with AppConverter.getPrivace(). Type 0 and
 * any unknown value take the default branch, which returns an empty string for both.
 */
package com.obmeren.base.ui.mvpPage.textShow;

import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

public class TextShowModel extends MvpBaseModel {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_PRIVACY = 2;
    private int mType;

    /**
     * The type is stored without any check; values out of range are handled by the switch defaults
     * in both getters.
     */
    public TextShowModel(int type){
        mType = type;
    }

    public String getTitle(){
        switch (mType){
            case TYPE_AGREEMENT:
                return "用户协议";
            case TYPE_PRIVACY:
                return "隐私政策";
            case TYPE_NONE:
                default:{
                    return "";
                }
        }
    }

    public String getText(){
        switch (mType){
            case TYPE_AGREEMENT:
                return AppConverter.getAgreement();
            case TYPE_PRIVACY:
                return AppConverter.getPrivace();
            case TYPE_NONE:
                default:{
                    return "";
                }
        }
    }
}
