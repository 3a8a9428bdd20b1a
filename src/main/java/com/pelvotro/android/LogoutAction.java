/*
 * Clearing every default shared preference removes the centro, token and user that BaseActivity
 * reads on each screen. Only after that does the login screen open.
 */
package com.pelvotro.android;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelvotro.android.activities.LoginActivity;

/**
 * The drawer's logout: forgets the stored session and opens the login screen.
 */
public class LogoutAction implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        logout(v.getContext());
    }

    public static void logout(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TASK removes
        // the screens behind it so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
