/*
 * Robolectric tests for the main screen: toolbar and status bar, the collapsible topic menu,
 * search, sharing, the rating sheet and the navigation drawer. setUp builds a resumed MainActivity
 * before each test and keeps its toolbar and menu RecyclerView. Helpers read rows from their name
 * TextViews after draining the main looper and tap rows by their text. Each test takes the next
 * started Intent from the activity's shadow, which removes it from the queue, so every check sees
 * only new starts. Toolbar actions go through the toolbar's menu, and drawer items through the
 * NavigationView menu.
 */
package com.welrevio.optionalmathkoguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store page that the share text ends with. The rating sheet opens the store listing
     * instead.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.welrevio.optionalmathkoguide";

    private MainActivity activity;
    private Toolbar toolbar;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        // A new activity for every test, so expanded heads and open dialogs never carry over.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.toolbar);
        recycler = activity.findViewById(R.id.main_recycler);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the rows a list shows, in order. */
    private static List<String> rows(RecyclerView list) {
        // Idles first so that a refresh() or a filter result is laid out before the children are
        // read. Only attached children are counted.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return texts;
    }

    private static void tap(RecyclerView list, String text) {
        int index = rows(list).indexOf(text);
        // Fails with the row's text when it is not shown, for example a topic under a closed head.
        assertTrue(text + " is shown", index >= 0);
        // Clicks the row's itemView, where both adapters set their listeners.
        list.getChildAt(index).performClick();
        idle();
    }

    private Intent nextStarted() {
        // Returns null when nothing has been started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Menu optionsMenu() {
        return toolbar.getMenu();
    }

    private void navigate(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as a tap on that drawer entry would.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The text that a chooser's ACTION_SEND carries. */
    private static Intent chosen(Intent chooser) {
        // Fails unless the started intent is a chooser. The wrapped intent is the one that carries
        // the text and mail extras.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsToolbarDrawerToggleWhiteStatusBarAndMenu() {
        assertEquals("Optional Math Ko Guide", toolbar.getTitle().toString());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue(rows(recycler).contains("Algebra"));
    }

    @Test
    public void menuShowsHeadsWithIconsAndDividers() {
        List<String> rows = rows(recycler);
        assertTrue(rows.contains("Application"));
        assertTrue(rows.contains("Exam Questions"));
        // Heads carry an icon. The index in rows matches the child index because rows reads the
        // children in order.
        View head = recycler.getChildAt(rows.indexOf("Statistics"));
        assertNotNull(((ImageView) head.findViewById(R.id.icon)).getDrawable());
        // The first divider has no caption.
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.name).getVisibility());
    }

    @Test
    public void tappingAHeadShowsItsTopicsAndTheNextTapHidesThem() {
        // Topics start hidden, as MnAdapter does in mode 1 with no head expanded.
        assertFalse(rows(recycler).contains("Function"));
        tap(recycler, "Algebra");
        List<String> rows = rows(recycler);
        // A head's topics follow it directly, because refresh() keeps the list order.
        assertEquals(rows.indexOf("Algebra") + 1, rows.indexOf("Function"));
        assertTrue(rows.contains("Quadratic Equations and Graphs"));
        // Other heads stay closed.
        assertFalse(rows.contains("Circle"));
        tap(recycler, "Algebra");
        assertFalse(rows(recycler).contains("Function"));
        // Head taps still reach the activity's listener, which must not start a screen for them.
        assertNull("a head opens no screen", nextStarted());
    }

    @Test
    public void tappingATopicOpensItsScreenWithItsKey() {
        tap(recycler, "Algebra");
        tap(recycler, "Function");
        Intent intent = nextStarted();
        assertEquals(TabsBasic.class.getName(), intent.getComponent().getClassName());
        // The key sent under SUBDATA is the item's ActData; for example, Function sends "function"
        // to TabsBasic.
        assertEquals("function", intent.getStringExtra(MainActivity.SUBDATA));

        // Algebra stays open while Matrix opens, because expanded is a set and a tap on another
        // head does not clear it.
        tap(recycler, "Matrix");
        tap(recycler, "Cramer's Rule");
        intent = nextStarted();
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("cramer", intent.getStringExtra(MainActivity.SUBDATA));
    }

    @Test
    public void searchFiltersTopicsOpensAResultAndClosesBackToTheMenu() {
        MenuItem search = optionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        idle();
        RecyclerView results = activity.findViewById(R.id.search_recycler);
        // Opening search hides the menu's scroll view, shows the results list, and hides share and
        // rate.
        assertEquals(View.GONE, activity.findViewById(R.id.nested_scrollview).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertFalse(optionsMenu().findItem(R.id.action_share).isVisible());
        assertFalse(optionsMenu().findItem(R.id.action_rate).isVisible());

        ((SearchView) search.getActionView()).setQuery("CIRCLE", false);
        // The query reaches the filter as a text change; finishFiltering then runs it and delivers
        // its result.
        finishFiltering();
        List<String> found = rows(results);
        // Case is ignored and a match can fall anywhere in the text, which gives two topics in
        // menu order.
        assertEquals(List.of("Circle", "Inversion Transformation and Inversion Circle"), found);
        TextView head = results.getChildAt(0).findViewById(R.id.brief);
        // The brief line shows the head the topic sits under.
        assertEquals("Coordinate Geometry", head.getText().toString());

        tap(results, "Circle");
        // A search result opens its screen with the same key a menu tap sends.
        assertEquals("circle", nextStarted().getStringExtra(MainActivity.SUBDATA));

        // Collapsing brings back the menu, share, rate and the drawer toggle icon.
        search.collapseActionView();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nested_scrollview).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(optionsMenu().findItem(R.id.action_share).isVisible());
        assertTrue(optionsMenu().findItem(R.id.action_rate).isVisible());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
    }

    /** The filter works on a thread of its own and posts its results to the main looper. */
    private static void finishFiltering() {
        // Order matters: the worker loopers run first, so the main looper idled afterwards finds
        // the posted result.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        idle();
    }

    @Test
    public void searchIgnoresCaseShowsAllForAnEmptyQueryAndNoneForNoMatch() {
        MenuItem search = optionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        RecyclerView results = activity.findViewById(R.id.search_recycler);

        searchView.setQuery("pabson", false);
        finishFiltering();
        assertEquals(List.of("Pabson 2077"), rows(results));

        searchView.setQuery("no such topic", false);
        finishFiltering();
        // No match gives an empty list; the previous result is not kept.
        assertEquals(0, results.getAdapter().getItemCount());

        searchView.setQuery("", false);
        finishFiltering();
        // Only topics are searchable: 32 of them, no heads or dividers.
        assertEquals(32, results.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheStoreLinkFromToolbarAndDrawer() {
        String text = "Link to download Optional Math Ko Guide:\n" + STORE;
        // Both share paths must produce the same text.
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_share));
        assertEquals(text, chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT));
        navigate(R.id.nav_share);
        assertEquals(text, chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT));
    }

    private AppCompatRatingBar openRating() {
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_rate));
        idle();
        // getLatestDialog returns the most recent dialog shown in this test, so each call to
        // openRating replaces it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
    }

    /** A user's step up by one star, as the rating bar takes it from the keyboard. */
    private static void userRates(AppCompatRatingBar bar, int stars) {
        // The rating is set one below the target, then a right-arrow key press moves it up. The
        // change therefore arrives as a user change, and the assert confirms that the step was one
        // star.
        bar.setRating(stars - 1);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(stars, bar.getRating(), 0);
    }

    @Test
    public void rateSheetShowsTheAppAndAFiveOpensTheStore() {
        AppCompatRatingBar bar = openRating();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        assertEquals("Optional Math Ko Guide", ((TextView) sheet.findViewById(R.id.brief)).getText().toString());
        assertEquals(5, bar.getNumStars());

        userRates(bar, 5);
        // A five-star user rating opens the store listing and closes the sheet.
        assertEquals("market://details?id=com.welrevio.optionalmathkoguide", nextStarted().getData().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aRatingOfFourOpensFeedbackMailAndOneFromCodeDoesNothing() {
        AppCompatRatingBar bar = openRating();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A rating set from code is not a user change, so it must start nothing.
        bar.setRating(5);
        assertNull(nextStarted());

        userRates(bar, 4);
        Intent mail = chosen(nextStarted());
        // The subject carries the rating as a float, so four stars reads 4.0.
        assertEquals("Feedback For Optional Math Ko Guide(4.0 Star Rating)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("contact@studyguide.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void laterNeverCloseAndBackPutTheSheetAway() {
        // Each button is checked on a freshly opened sheet.
        for (int button : new int[]{R.id.button_later, R.id.button_never, R.id.bt_close}) {
            openRating();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(button).performClick();
            idle();
            assertFalse(sheet.isShowing());
        }
        openRating();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Back is sent to the sheet as a key event and must dismiss it.
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(sheet).hasBeenDismissed());
    }

    @Test
    public void drawerOpensPagesNoticeMailAndLinksAndClosesAfterEachItem() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is already open before the first item.
        drawer.openDrawer(GravityCompat.START, false);
        navigate(R.id.nav_terms);
        assertEquals("terms", nextStarted().getStringExtra(MainActivity.SUBDATA));
        // The drawer slides shut over the next frames.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll drives the drawer's pending slide, so the closed state can be read
        // afterwards.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        navigate(R.id.nav_privacy);
        Intent privacy = nextStarted();
        assertEquals(MainActivity2.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra(MainActivity.SUBDATA));

        navigate(R.id.nav_copyright);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The notice must contain the current year, taken from Calendar at run time.
        assertTrue(notice.getText().toString().contains("Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR)));

        navigate(R.id.nav_contact);
        Intent mail = chosen(nextStarted());
        assertEquals("Optional Math Ko Guide(Contact)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        navigate(R.id.nav_rate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // These items open outside links; each must start ACTION_VIEW with an http or https
        // address.
        int[] links = {R.id.books, R.id.questions, R.id.npg, R.id.skg, R.id.entrance, R.id.nav_fb, R.id.nav_yt, R.id.more_apps};
        for (int link : links) {
            navigate(link);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://") || view.getDataString().startsWith("http://"));
        }
    }
}
