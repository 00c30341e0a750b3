/*
 * Robolectric tests for the privacy and terms screens. A signed-in member opens gizlilik from the
 * home drawer, and the test checks its two tabs and the URL that each tab's WebView loaded.
 * hizmet2 is launched on its own to check that its wait dialog closes on the page-finished
 * callback. setUp registers and signs in a member before each test, and page() is the shared
 * helper that turns a tab index into the URL its page last loaded.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Before
    public void setUp() {
        // Serving comes first, and the member JSON that register returns is passed straight to
        // signIn.
        Host.serve();
        Host.signIn(Host.register("okan", "Erkek", "Bolu"));
    }

    /**
     * Selects the tab, idles, then reads the last URL that the shadow WebView inside that tab's
     * page loaded. The page is found by child index, so this assumes the pager's children are in
     * tab order.
     */
    private static String page(ViewPager pager, int tab) {
        pager.setCurrentItem(tab);
        Host.idle();
        WebView web = pager.getChildAt(tab).findViewById(R.id.SozlesmeAlan);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The drawer item opens gizlilik, whose two tabs show the privacy and the terms pages. */
    @Test
    public void drawerOpensPrivacyTabs() throws Exception {
        NavigationView nav = Host.launch(Activity_Home.class).findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.GizlilikSozlesmesi, 0);
        gizlilik screen = (gizlilik) Host.next();

        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("GİZLİLİK SÖZLEŞMESİ", tabs.getTabAt(0).getText().toString());
        assertEquals("KULLANIM KOŞULLARI", tabs.getTabAt(1).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals("https://app.example/gizlilik.html", page(pager, 0));
        assertEquals("https://app.example/hizmet.html?a=2", page(pager, 1));
        // The selected position is 1 because page(pager, 1) made the last selection.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /** hizmet2 loads the terms page under a wait dialog that closes when the page has loaded. */
    @Test
    public void termsPageLoads() {
        hizmet2 screen = Host.launch(hizmet2.class);
        WebView web = screen.findViewById(R.id.webview);
        Dialog wait = ShadowDialog.getLatestDialog();

        assertEquals("https://app-site.example/gizlilik.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(wait.isShowing());
        // The page-finished callback is called by hand through the shadow's WebViewClient, because
        // Robolectric's WebView does not fire it; the wait dialog must close on this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://app-site.example/gizlilik.html");
        assertFalse(wait.isShowing());
    }
}
