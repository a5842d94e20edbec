/*
 * Home screen for company accounts, opened from MainActivity when the stored role is Company. It
 * installs the toolbar, centres the logo, and binds ProfilePagerAdapter pages to the tab layout,
 * giving the first three tabs icons. The static tabLayout and recordButton hold this screen's
 * views for access without an instance.
 */
package pt.syvitix.app.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import f.b.c.j_2;

import app.ui.adapters.ProfilePagerAdapter;

import pt.syvitix.app.R;

public class ProActivity extends j_2 {
    @SuppressLint("StaticFieldLeak")
    public static TabLayout tabLayout;
    @SuppressLint("StaticFieldLeak")
    public static ImageButton recordButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);

        u(toolbar); //Set Toolbar Custom (substitui Action Bar)
        recordButton = findViewById(R.id.ibGravar);

        // Set the percentage for the logo in the layout
        ImageView logo = findViewById(R.id.ivLogo);
        ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
        // A bias of 0.5 centres the logo horizontally, where MainActivity uses 0.35.
        logoParams.horizontalBias = 0.5f;
        logo.setLayoutParams(logoParams);

        ViewPager viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(),1));

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Icons are set only on tabs that exist, since getTabAt returns null past the tab count.
        if(tabLayout.getTabAt(0)!=null){tabLayout.getTabAt(0).setIcon(R.drawable.home_selector);}
        if(tabLayout.getTabAt(1)!=null){tabLayout.getTabAt(1).setIcon(R.drawable.play_selector);}
        if(tabLayout.getTabAt(2)!=null){tabLayout.getTabAt(2).setIcon(R.drawable.lock_selector);}

    }
}
