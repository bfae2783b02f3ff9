/*
 * Full-screen image browser. It passes this intent's extras unchanged to an ImageBrowseFragment
 * and puts that fragment in the content root, tagged with its own name, with no layout file.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.ui.list.ImageBrowseFragment;

public class ImagesBrowseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageBrowseFragment fragment = new ImageBrowseFragment();
        fragment.setArguments(this.getIntent().getExtras());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment, fragment.getFragmentName());
        fragmentTransaction.commit();

        afterCreate();
    }
}
