/*
 * Robolectric tests for the two lesson screens: TabsBasic with two tabs and MainActivity2 with one
 * page. Each test starts a screen through open(), which passes a topic key under
 * MainActivity.SUBDATA and drains the main looper so pages have loaded before the assertions.
 * Expected pages are read as the shadow WebView's last loaded URL. Topic keys come from the main
 * menu's search_items, so a topic added there is checked automatically. checkPage drives the
 * WebViewClient by hand to cover refresh, load errors and link handling.
 */
package com.welrevio.optionalmathkoguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrevio.optionalmathkoguide.adapter.MnAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    /**
     * The host every lesson page is expected on. A change of host must be made here too.
     */
    private static final String PAGES = "https://studyguide-pages.example/";

    /** Starts a lesson screen with the Intent that MainActivity builds for a topic. */
    private static <T extends Activity> T open(Class<T> screen, String key) {
        Intent intent = new Intent().putExtra(MainActivity.SUBDATA, key);
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TabsBasic.PlaceholderFragment tab(TabsBasic activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The casts assume the pager uses a FragmentPagerAdapter that holds PlaceholderFragment
        // tabs.
        return (TabsBasic.PlaceholderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static String loaded(WebView webView) {
        // Null when the view has loaded nothing, which anUnknownKeyLoadsNoPage relies on.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The topics of the main menu that open the given screen. */
    private static List<MnAdapter.Item> topics(Class<?> screen) {
        List<MnAdapter.Item> topics = new ArrayList<>();
        // Builds a fresh MainActivity on each call. Items are kept when their Act is the given
        // class, compared by identity.
        for (MnAdapter.Item topic : Robolectric.buildActivity(MainActivity.class).setup().get().search_items) {
            if (topic.Act == screen) {
                topics.add(topic);
            }
        }
        return topics;
    }

    @Test
    public void twoTabLessonLoadsEachTabsPageAndNamesTheTopic() {
        TabsBasic activity = open(TabsBasic.class, "limit");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Short Question", tabs.getTabAt(0).getText().toString());
        assertEquals("Long Question", tabs.getTabAt(1).getText().toString());
        // Example: the key "limit" must put limit.html in tab 0 and limit2.html in tab 1,
        // following the numbered page pairs.
        assertEquals(PAGES + "limit.html", loaded(tab(activity, 0).webView));
        assertEquals(PAGES + "limit2.html", loaded(tab(activity, 1).webView));
        assertEquals("Limit and Continuity", title(activity));

        // Every TabsBasic topic must load a page under PAGES in tab 0 and a different page in tab
        // 1.
        for (MnAdapter.Item topic : topics(TabsBasic.class)) {
            TabsBasic lesson = open(TabsBasic.class, topic.ActData);
            String first = loaded(tab(lesson, 0).webView);
            assertTrue(topic.ActData, first.startsWith(PAGES));
            assertNotEquals(first, loaded(tab(lesson, 1).webView));
        }
    }

    @Test
    public void onePageLessonShowsTheTitleAndPageOfEachKey() {
        List<MnAdapter.Item> topics = topics(MainActivity2.class);
        // Exactly 15 menu topics open MainActivity2, so adding or moving a topic changes this
        // count.
        assertEquals(15, topics.size());
        for (MnAdapter.Item topic : topics) {
            MainActivity2 lesson = open(MainActivity2.class, topic.ActData);
            assertEquals(topic.Text, title(lesson));
            assertTrue(topic.ActData, loaded(lesson.webView).startsWith(PAGES));
        }
        // terms and privacy are not menu topics but keys the drawer sends, and their pages load
        // from a separate site.
        MainActivity2 terms = open(MainActivity2.class, "terms");
        assertEquals("Terms and Conditions", title(terms));
        assertEquals("https://studyguide-site.example/terms", loaded(terms.webView));
        MainActivity2 privacy = open(MainActivity2.class, "privacy");
        assertEquals("Privacy Policy", title(privacy));
        assertEquals("https://studyguide-site.example/privacy", loaded(privacy.webView));
    }

    @Test
    public void anUnknownKeyLoadsNoPage() {
        // An unknown key must still start either screen and load nothing.
        assertNull(loaded(open(MainActivity2.class, "no-such-topic").webView));
        assertNull(loaded(tab(open(TabsBasic.class, "no-such-topic"), 0).webView));
    }

    /**
     * Calls the listener that the layout calls when a pull ends far enough down. (Robolectric's
     * view animations never reach the spinner's animation end, where the layout calls it.)
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Looks up the private field mListener by name, which ties this helper to
        // SwipeRefreshLayout's internals; a renamed field fails with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Pull to refresh, the end of a load, load errors and links, in one lesson view. */
    private static void checkPage(WebView webView, SwipeRefreshLayout swipe) throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = loaded(webView);
        // The spinner shows from the start of a load, and onPageFinished must stop it.
        assertTrue(swipe.isRefreshing());
        client.onPageFinished(webView, page);
        assertFalse(swipe.isRefreshing());

        pull(swipe);
        // A pull on a page that loaded must call reload() once, not load the URL again.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        // After a load error the view shows the bundled error page.
        assertEquals("file:///android_asset/404.html", loaded(webView));
        // Back online, a pull loads the page that failed again, not the error page.
        pull(swipe);
        assertEquals(page, loaded(webView));
        // A second error leaves the error page showing, which the mailto check below expects to
        // stay.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);

        // A non-web link is consumed and loads nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@studyguide.example"));
        assertEquals("file:///android_asset/404.html", loaded(webView));
        // http and https links both load in the same view and are not handed to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://studyguide-pages.example/limit2.html"));
        assertEquals("http://studyguide-pages.example/limit2.html", loaded(webView));
        assertTrue(client.shouldOverrideUrlLoading(webView, PAGES + "circle.html"));
        assertEquals(PAGES + "circle.html", loaded(webView));
    }

    @Test
    public void lessonPagesRefreshStopTheIndicatorShowTheErrorPageAndFollowWebLinks() throws Exception {
        MainActivity2 single = open(MainActivity2.class, "conic");
        checkPage(single.webView, single.swipeContainer);
        // Position 1 checks the second tab, with its own WebView and refresh layout.
        TabsBasic.PlaceholderFragment tab = tab(open(TabsBasic.class, "circle"), 1);
        checkPage(tab.webView, tab.swipeContainer);
    }

    @Test
    public void lessonToolbarBackStartsTheMenuAndShareSendsTheStoreLink() {
        for (Activity activity : new Activity[]{open(MainActivity2.class, "conic"), open(TabsBasic.class, "circle")}) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The back arrow is the toolbar's only image button.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // Back must start MainActivity as a new screen.
            Intent back = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

            MenuItem share = toolbar.getMenu().findItem(R.id.action_share);
            activity.onOptionsItemSelected(share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Link to download Optional Math Ko Guide:\nhttp://play.google.com/store/apps/details?id=com.welrevio.optionalmathkoguide",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
