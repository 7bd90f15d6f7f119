/*
 * Drives the two VIP purchase screens under Robolectric. Each test logs a device in, opens a
 * purchase screen from a bare host activity, waits for the product radio buttons to fill, taps a
 * payment button and waits for the unpaid-order toast. The first test then listens on RxBus for
 * the user-info refresh flag before it checks the VIP state. The second test checks that finishing
 * the window calls back the interface its caller passed in.
 */
package com.obmeren.base.ui.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP purchase pages: the products come from the server and the billing answers
 * unpaid, so the user stays not VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class GetOrRenewVipActivityTest {

    @Test
    public void buyingLeavesTheUserNotVip() {
        UserScreens.deviceLogin();
        // This bare activity only serves as the launching context; UserScreens.next then takes the
        // page from what it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GetOrRenewVipActivity.launchActivity(from, "BaseGetOrRenewVipActivity_data_type");
        GetOrRenewVipActivity page = UserScreens.next(from, GetOrRenewVipActivity.class);
        RadioGroup products = page.findViewById(R.id.rg_vip_products);
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Two children means both products have been added to the group, so the label of
                // the first one can be read.
                return products.getChildCount() == 2;
            }
        });
        assertEquals("月度会员  ¥18", ((RadioButton) products.getChildAt(0)).getText().toString());

        page.findViewById(R.id.tv_vip_wxpay).performClick();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The billing answers with the unpaid-order toast, not a purchase, so the VIP
                // state is not gained.
                return "订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // the server's word on the user
        List<String> posted = new ArrayList<>();
        // The subscription is made before loginDefault, so a refresh flag posted after that call
        // is not missed. Every posted String is collected.
        RxBus.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String flag) throws Exception {
                posted.add(flag);
            }
        });
        UserInfoController.getInstance().loginDefault();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return posted.contains("Refresh_UserInfo");
            }
        });
        // This is read only after the refresh flag, so it reflects the user info fetched again,
        // not the state before the payment attempt.
        assertFalse(UserInfoController.getInstance().isVip());
    }

    @Test
    public void theVipWindowTellsItsCallerWhenItCloses() {
        UserScreens.deviceLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback set a flag that the last assertions
        // read.
        boolean[] closed = {false};
        GetVipWindowActivity.launchActivity(from, "BaseGetOrRenewVipActivity_type_times", new GetVipWindowActivity.VipBuyInterface() {
            @Override
            public void closeVipWindow() {
                closed[0] = true;
            }
        });
        GetVipWindowActivity window = UserScreens.next(from, GetVipWindowActivity.class);
        RadioGroup products = window.findViewById(R.id.rg_vip_products);
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return products.getChildCount() == 2;
            }
        });

        window.findViewById(R.id.tv_vip_alipay).performClick();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The flag is read right after finish with no waiting, so the callback has to run while
        // the window finishes.
        window.finish();

        assertTrue(closed[0]);
        assertFalse(UserInfoController.getInstance().isVip());
    }
}
