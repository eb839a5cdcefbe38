package com.quatenix.pjw.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatenix.pjw.module.login.LoginActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

/**
 * Launcher: goes to sign-in when no phone number is saved, else to the main screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty default makes a missing phone number count as signed out.
        String tel = CUtil.getSharedPreference().getString("telNum", "");
        Intent intent = new Intent(this, "".equals(tel) ? LoginActivity.class : MainActivity.class);
        startActivity(intent);
        // Finished so that back from the next screen leaves the app instead of returning here.
        finish();
    }
}
