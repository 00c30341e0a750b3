/*
 * Presents the privacy policy and terms of use as two tabs of a ViewPager. The toolbar's back
 * arrow calls onBackPressed, the same path as the system back button.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zalterix.sevgili.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Privacy and terms screen: GizlilikFragment and KullanimFragment as two tabs. The WebView and
 * dialog fields are never assigned here.
 */
public class gizlilik extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gizlilik);

        Toolbar toolbars = findViewById(R.id.toolbar);
        setSupportActionBar(toolbars);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow goes through onBackPressed, so both ways back end up in the same
        // method.
        toolbars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new GizlilikFragment(), "GİZLİLİK SÖZLEŞMESİ");
        adapter.addFrag(new KullanimFragment(), "KULLANIM KOŞULLARI");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * The override only calls super, so back behaves exactly as in AppCompatActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
