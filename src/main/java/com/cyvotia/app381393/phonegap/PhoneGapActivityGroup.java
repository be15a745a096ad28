package com.cyvotia.app381393.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Create an application specific {@link ActivityGroup}. Used to contain the
 * PhoneGapActivity inside of a tab.<br />
 * <br />
 * Upon starting, the activity group will pull out all the extras from
 * the incoming intent, and create a new intent for PhoneGapActivity. This
 * activity will then be embedded within the group as an activity.
 *
 */
public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start the PhoneGap activity.
        Intent intent = new Intent(this, PhoneGapActivity.class);
        // Every extra from the incoming intent is forwarded unchanged.
        intent.putExtras(getIntent().getExtras());
        // CLEAR_TOP is added before starting. The hosted activity's decor view becomes this
        // group's content.
        View view = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();

        this.setContentView(view);
    }
}
