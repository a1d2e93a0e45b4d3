/*
 * Activity that only inflates the merge layout; it holds no state and adds no behavior beyond
 * that.
 */
package com.dralatro.anyvideoconvg.merge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;

public class Merge extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge);
    }
}
