package com.zenribex.user.activity;

import android.os.Bundle;

import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParamsKt;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.profile.frontend.views.ProfileFragment;

/** A user's profile page, opened with the user's id in "USER_ID"; titled with the user's name. */
public class ActivityUserProfile extends HsSingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setInitialMainFragment(ProfileFragment.getInstance(HsPromoParamsKt.promoBuilder(getResources()).build(),
                    ImpersonationType.Other, getIntent().getStringExtra("USER_ID")));
        }
    }
}
