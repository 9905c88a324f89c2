/*
 * Shows a static locations screen whose toolbar title is set from a string resource and whose
 * navigation icon acts as the back button.
 */
package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.application.lillydrogerie.R;

public class Lokacije extends AppCompatActivity
{
    Toolbar mToolbar;

    private void bindView()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokacije);

        bindView();
        initToolbar();
    }

    private void initToolbar()
    {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.lokacije_lbl);
        // Navigation clicks go to onBackPressed, which closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }
}
