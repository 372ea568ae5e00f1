/*
 * Launches the app by placing a Heroes fragment into the activity's root content view.
 */
package com.dalsazo.funnyanimalvideos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher: shows the Heroes list.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, since the fragment manager restores the earlier Heroes itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Heroes()).commit();
        }
    }
}
