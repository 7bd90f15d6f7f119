/*
 * A dialog with two buttons, both of which dismiss it; the get button then opens the membership
 * purchase page with a fixed type key. Overriding show writes the preferences right after the
 * dialog appears, so they are recorded only for offers actually displayed.
 */
package com.obmeren.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;

/**
 * The new-user membership offer. Showing it records FIRST_INSTALL and the time it was shown
 * (NEWPEOPLE_SHOW_TIME), which MainContainerActivity reads to decide when to show it again.
 */
public class NewPeopleDialog extends Dialog {

    public NewPeopleDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_newpeople);
        findViewById(R.id.tv_newpeople_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_newpeople_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GetOrRenewVipActivity.launchActivity(activity, "BaseGetOrRenewVipActivity_data_type");
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Written after super.show, so a show that throws leaves them unchanged.
        SharedPreferencesHelper.getInstance().put("FIRST_INSTALL", true);
        // Stored as a decimal millisecond string, the form TimeUtils.DateDifference reads to count
        // days since the offer.
        SharedPreferencesHelper.getInstance().put("NEWPEOPLE_SHOW_TIME", "" + System.currentTimeMillis());
    }
}
