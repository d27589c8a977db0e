/*
 * Drives the in-app browser through two ways in: the help option of the settings screen and a view
 * link handed to the scheme-jump screen. Each time it reads the loaded address from the web view's
 * shadow. The help test also gives the web view a two-page history and checks that back steps
 * through that history instead of closing the screen. Screens are started through one AppHost, and
 * settle returns the screen left on top after queued work runs.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The in-app browser: the help page from the settings screen, links opened from outside. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BrowserActivityTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.listAppProcess();
    }

    @After
    public void tearDown() {
        // Stops what this test started through the host, so nothing carries over into the next
        // test.
        host.stop();
    }

    private static WebView web(Activity browser) {
        // Throws ClassCastException if the hybridWebView view is not a WebView, which fails the
        // test before any address is read.
        return (WebView) browser.findViewById(R.id.hybridWebView);
    }

    @Test
    public void helpPageLoadsAndBackWalksTheHistory() {
        AppHost.signIn("shopkeeper");
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        more.findViewById(R.id.more_optionhelp).performClick();
        Activity browser = host.settle();
        assertTrue(String.valueOf(browser), browser instanceof BrowserActivity);
        WebView web = web(browser);
        assertEquals("http://h5.shop.example/channel/act/dd/help.html", shadowOf(web).getLastLoadedUrl());

        // The user follows a link on the page; the web engine records both pages.
        shadowOf(web).pushEntryToHistory("http://h5.shop.example/channel/act/dd/help.html");
        shadowOf(web).pushEntryToHistory("http://h5.shop.example/channel/act/dd/help-printer.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two entries and the second one showing, back must be consumed and turned into
        // exactly one goBack.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        // After one goBack only the first entry is left, so this second press, down and up, must
        // not call goBack again.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        browser.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void outsideLinkOpensWithoutSignInAndANonHttpAddressGivesABlankPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.mall.example/shop/123"))
                .setClassName(RuntimeEnvironment.getApplication(), SchemeJumpActivity.class.getName());
        host.start(link);
        Activity browser = host.settle();
        assertTrue(String.valueOf(browser), browser instanceof BrowserActivity);
        // The default passed here is true, so the check passes only if the link route put
        // login=false into the intent.
        assertFalse(browser.getIntent().getBooleanExtra("login", true));
        assertEquals("https://m.mall.example/shop/123", shadowOf(web(browser)).getLastLoadedUrl());

        // Started directly rather than through the scheme-jump screen, with a javascript address
        // instead of an http one; the browser is expected to load a blank page in its place.
        Activity blank = host.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("login", false).putExtra("Uri", "javascript:alert(document.cookie)"));
        assertEquals("about:blank", shadowOf(web(blank)).getLastLoadedUrl());
    }
}
