package com.zenribex.user.activity;

import android.os.Bundle;

import com.zenribex.core.activity.HsActivity;

/** A user's profile page, opened with the user's id in "USER_ID"; shows who it is for in the title. */
public class ActivityUserProfile extends HsActivity {
    @Override
    public boolean layoutMainMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("USER_ID"));
    }
}
