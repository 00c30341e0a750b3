/*
 * Hosts the photo-like screen. onCreate checks the login, clears the stored photo-like badge and
 * sets up the toolbar and navigation drawer. It then builds a two-tab pager with the swipe deck
 * first and the received likes second. Drawer taps are handed to Global, and the drawer is closed
 * afterwards.
 */
package com.zalterix.sevgili;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalterix.sevgili.adapter.ViewPagerAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Photo likes: the swipe deck in one tab and the members who liked my photos in the other.
 */
public class PhotoLikeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    SessionManagement session;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolike);
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        // Opening this screen clears the photo-like badge.
        session.UpdatePhotoLike("");
        global = new Global(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The pager resumes only the visible fragment, and tab order follows the order of the
        // addFrag calls below.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new PhotoLikeSenderSendFragment(), "FOTOĞRAF BEĞEN");
        adapter.addFrag(new PhotoLikeSenderOtherFragment(), "BENİ BEĞENENLER");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle, so they are the titles passed to
        // addFrag.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Global decides what the tapped menu item opens; returning true marks the item as
        // selected.
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
