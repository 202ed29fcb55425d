/*
 * Sets the main unlocking layout as this activity's screen content whenever the activity is
 * created.
 */
package com.melvotro.unlocking;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call runs first so the activity is initialised before content is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melvotro_unlocking_activity_main);
    }

    public void clickBtn(View view) {
    }
}
