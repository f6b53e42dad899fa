/*
 * Builds the app's home screen: a toolbar with a navigation drawer, a grouped list of study
 * topics, and a search list over the same topics. generateMenuItems produces one flat list of
 * divider, heading and sub-topic rows, and copies the sub-topic rows into search_items for the
 * search adapter to filter as the user types. Picking a sub-topic in either list starts the
 * activity class stored on that row and passes the row's data string under the SUBDATA key.
 * Expanding the search action swaps the main scroll view for the search list and hides share and
 * rate; collapsing reverses this and rebuilds the toolbar and drawer toggle. A rating bottom
 * sheet, opened from the toolbar or the drawer, sends ratings above 4 to the store page and lower
 * ones to a feedback e-mail.
 */
package com.welrevio.optionalmathkoguide;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevio.optionalmathkoguide.adapter.MnAdapter;
import com.welrevio.optionalmathkoguide.adapter.MnSearchAdapter;
import com.welrevio.optionalmathkoguide.model.MnType;
import com.welrevio.optionalmathkoguide.utils.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also serves as the NavigationView's item listener, which initDrawerMenu registers, so drawer
 * clicks arrive in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * A sheet inside the activity layout. Its behavior, mBehavior, is collapsed before the rating
     * dialog opens.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    /**
     * The rating dialog now on screen. Each showBottomSheetDialog call replaces it.
     */
    private BottomSheetDialog mBottomSheetDialog;
    // The drawer's current toggle; a new setup removes the old one from the drawer.
    private ActionBarDrawerToggle toggle;
    private View navigation_header;
    private RecyclerView recycler;
    private RecyclerView search_recycler;
    private NestedScrollView nested_scrollview;
    private MnAdapter adapter;
    private MnSearchAdapter searchAdapter;
    /**
     * Holds only the SUB rows, filled by generateMenuItems. It is handed to searchAdapter after
     * that fill has run.
     */
    List<MnAdapter.Item> search_items = new ArrayList<>();

    private final int notification_count = -1;
    /**
     * Intent extra key for a row's data string, such as "function" or "cramer". The drawer's terms
     * and privacy entries use the same key.
     */
    public static final String SUBDATA = "subData";
    private ActionBar actionBar;
    private Toolbar toolbar;

    private DrawerLayout drawer;
    private long exitTime = 0;
    /**
     * Set true in onStart and false only in onDestroy, so it stays true while the activity is
     * stopped but not yet destroyed.
     */
    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below reads from it.
        setContentView(R.layout.activity_main);
        bottom_sheet = findViewById(R.id.bottom_sheet);

        // BottomSheetDialog
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        // initDrawerMenu gives the toolbar field to the drawer toggle, so initToolbar has to run
        // before it.
        initToolbar();
        initComponentMenu();
        initDrawerMenu();
    }

    /**
     * Called again when search collapses, to turn the home button back on after
     * onMenuItemActionExpand turned it off.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColorInt(this, Color.WHITE);
    }

    private void initComponentMenu() {
        nested_scrollview = findViewById(R.id.nested_scrollview);
        recycler = findViewById(R.id.main_recycler);

        //set data and list adapter
        adapter = new MnAdapter(this, generateMenuItems(), (v, item) -> onMenuItemSelected(item));
        adapter.setMode(1);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);

        search_recycler = findViewById(R.id.search_recycler);
        search_recycler.setLayoutManager(new LinearLayoutManager(this));
        search_recycler.setNestedScrollingEnabled(false);
        searchAdapter = new MnSearchAdapter(this, search_items);
        search_recycler.setAdapter(searchAdapter);
        // Both lists send clicks to onMenuItemSelected, so a topic acts the same whether it is
        // picked from the grouped list or from the search results.
        searchAdapter.setOnItemClickListener((v, item, pos) -> onMenuItemSelected(item));
    }

    /**
     * Rows with a null Act do nothing when clicked. Every SUB row built in generateMenuItems
     * carries a target class, either TabsBasic or MainActivity2.
     */
    private void onMenuItemSelected(MnAdapter.Item item) {
        if (item.Act != null) {
            // The started activity reads ActData under SUBDATA. For example, row 302 "Cramer's
            // Rule" opens MainActivity2 with "cramer".
            Intent i = new Intent(this, item.Act);
            i.putExtra(SUBDATA, item.ActData);
            startActivity(i);
        }
    }

    /**
     * Rows appear in the order they are added: a divider, then each heading followed by its
     * sub-topics. A SUB row takes an id in its heading's hundreds range, the heading's Text as its
     * parent label, a title, a target class and a data key. For example, 101 "Function" sits under
     * "Algebra" and opens TabsBasic with "function".
     */
    private List<MnAdapter.Item> generateMenuItems() {
        List<MnAdapter.Item> items = new ArrayList<>();

        // A leading divider with a null label opens the list.
        items.add(new MnAdapter.Item(-1, null, MnType.DIV));

        // Headings take a drawable icon and no target class, so clicking one does nothing.
        MnAdapter.Item head_algebra = new MnAdapter.Item(100, "Algebra", R.drawable.hic_function, MnType.HEAD);
        items.add(head_algebra);
        items.add(new MnAdapter.Item(101, head_algebra.Text, "Function", MnType.SUB, TabsBasic.class, "function"));
        items.add(new MnAdapter.Item(102, head_algebra.Text, "Polynomials", MnType.SUB, TabsBasic.class, "polynomial"));
        items.add(new MnAdapter.Item(103, head_algebra.Text, "Sequence and Series", MnType.SUB, TabsBasic.class, "sequence"));
        items.add(new MnAdapter.Item(104, head_algebra.Text, "Linear Programming", MnType.SUB, TabsBasic.class, "linear"));
        items.add(new MnAdapter.Item(105, head_algebra.Text, "Quadratic Equations and Graphs", MnType.SUB, TabsBasic.class, "quad-graph"));

        MnAdapter.Item head_limit = new MnAdapter.Item(200, "Limit and Continuity", R.drawable.hic_limit, MnType.HEAD);
        items.add(head_limit);
        items.add(new MnAdapter.Item(201, head_limit.Text, "Limit and Continuity", MnType.SUB, TabsBasic.class, "limit"));

        MnAdapter.Item head_matrix = new MnAdapter.Item(300, "Matrix", R.drawable.hic_matrix, MnType.HEAD);
        items.add(head_matrix);
        items.add(new MnAdapter.Item(301, head_matrix.Text, "Determinant, Inverse, Solving Equations by Matrix Method", MnType.SUB, TabsBasic.class, "matrix"));
        items.add(new MnAdapter.Item(302, head_matrix.Text, "Cramer's Rule", MnType.SUB, MainActivity2.class, "cramer"));

        MnAdapter.Item head_geometry = new MnAdapter.Item(400, "Coordinate Geometry", R.drawable.hic_angle, MnType.HEAD);
        items.add(head_geometry);
        items.add(new MnAdapter.Item(401, head_geometry.Text, "Angle between Two Lines", MnType.SUB, TabsBasic.class, "angle"));
        items.add(new MnAdapter.Item(402, head_geometry.Text, "Pair of Straight Lines", MnType.SUB, TabsBasic.class, "pair"));
        items.add(new MnAdapter.Item(403, head_geometry.Text, "Conic Section", MnType.SUB, MainActivity2.class, "conic"));
        items.add(new MnAdapter.Item(404, head_geometry.Text, "Circle", MnType.SUB, TabsBasic.class, "circle"));

        MnAdapter.Item head_trig = new MnAdapter.Item(500, "Trigonometry", R.drawable.hic_trig, MnType.HEAD);
        items.add(head_trig);
        items.add(new MnAdapter.Item(501, head_trig.Text, "Multiple angles", MnType.SUB, MainActivity2.class, "multiple"));
        items.add(new MnAdapter.Item(502, head_trig.Text, "Sub-multiple angles", MnType.SUB, MainActivity2.class, "submultiple"));
        items.add(new MnAdapter.Item(503, head_trig.Text, "Transformation of Trigonometric formula", MnType.SUB, MainActivity2.class, "transformation"));
        items.add(new MnAdapter.Item(504, head_trig.Text, "Multiple, Sub-multiple Angles and Transformation of Trigonometric Formula", MnType.SUB, MainActivity2.class, "trigall"));
        items.add(new MnAdapter.Item(505, head_trig.Text, "Conditional Identities", MnType.SUB, MainActivity2.class, "conditional"));
        items.add(new MnAdapter.Item(506, head_trig.Text, "Trigonometric Equations", MnType.SUB, TabsBasic.class, "trigonometric"));
        items.add(new MnAdapter.Item(507, head_trig.Text, "Height and Distance", MnType.SUB, MainActivity2.class, "height-distance"));

        MnAdapter.Item head_vector = new MnAdapter.Item(600, "Vector", R.drawable.hic_vector, MnType.HEAD);
        items.add(head_vector);
        items.add(new MnAdapter.Item(601, head_vector.Text, "Scalar Product", MnType.SUB, MainActivity2.class, "scalar"));
        items.add(new MnAdapter.Item(602, head_vector.Text, "Vector Geometry", MnType.SUB, TabsBasic.class, "vector"));

        MnAdapter.Item head_transformation = new MnAdapter.Item(700, "Transformation", R.drawable.hic_trans, MnType.HEAD);
        items.add(head_transformation);
        items.add(new MnAdapter.Item(701, head_transformation.Text, "Combined Transformation", MnType.SUB, TabsBasic.class, "combination-trans"));
        items.add(new MnAdapter.Item(702, head_transformation.Text, "Inversion Transformation and Inversion Circle", MnType.SUB, MainActivity2.class, "inversion"));
        items.add(new MnAdapter.Item(703, head_transformation.Text, "Matrix Transformation", MnType.SUB, TabsBasic.class, "matrix-trans"));

        MnAdapter.Item head_statistics = new MnAdapter.Item(800, "Statistics", R.drawable.hic_stat, MnType.HEAD);
        items.add(head_statistics);
        items.add(new MnAdapter.Item(801, head_statistics.Text, "Quartile Deviation", MnType.SUB, TabsBasic.class, "quartile"));
        items.add(new MnAdapter.Item(802, head_statistics.Text, "Mean Deviation", MnType.SUB, TabsBasic.class, "mean"));
        items.add(new MnAdapter.Item(803, head_statistics.Text, "Standard Deviation and Coefficient of Variation", MnType.SUB, TabsBasic.class, "standard"));

        // A labelled divider that separates the syllabus topics above from the question sets
        // below.
        items.add(new MnAdapter.Item(-1, "Application", MnType.DIV));

        MnAdapter.Item head_modelque = new MnAdapter.Item(900, "Model Questions", R.drawable.hic_model, MnType.HEAD);
        items.add(head_modelque);
        items.add(new MnAdapter.Item(901, head_modelque.Text, "NEB Model Set 1 - 2076", MnType.SUB, MainActivity2.class, "model1"));
        items.add(new MnAdapter.Item(902, head_modelque.Text, "NEB Model Set 2 - 2076", MnType.SUB, MainActivity2.class, "model2"));

        MnAdapter.Item head_examque = new MnAdapter.Item(1000, "Exam Questions", R.drawable.hic_model, MnType.HEAD);
        items.add(head_examque);
        items.add(new MnAdapter.Item(1001, head_examque.Text, "SEE 2075 - All Province", MnType.SUB, MainActivity2.class, "allprovince"));
        items.add(new MnAdapter.Item(1001, head_examque.Text, "SEE 2075 - Province No. 2", MnType.SUB, MainActivity2.class, "p2"));
        items.add(new MnAdapter.Item(1002, head_examque.Text, "Pabson 2077", MnType.SUB, MainActivity2.class, "pabson"));

        // The list is cleared first so a repeated call does not append the same rows twice. Only
        // rows whose ItemType equals MnType.SUB's value pass, so headings and dividers never show
        // up in search. That gives 32 rows: 5+1+2+4+7+2+3+3+2+3 across the ten headings.
        search_items.clear();
        for (MnAdapter.Item i : items) {
            if (i.ItemType == MnType.SUB.getValue()) {
                search_items.add(i);
            }
        }

        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain action_share, action_rate and action_search, because all
        // three are looked up and used below.
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);

        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.offBlack));
        Tools.changeOverflowMenuIconColor(toolbar, getResources().getColor(R.color.offBlack));

        // These are kept final so the expand and collapse listener can hide and show them.
        final MenuItem menu_share = menu.findItem(R.id.action_share);
        final MenuItem menu_rate = menu.findItem(R.id.action_rate);

        // search
        MenuItem item = menu.findItem(R.id.action_search);
        // The search item's action view is cast to the appcompat SearchView, so the menu has to
        // declare that class for this item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and each keystroke both run the same filter. Returning false leaves the
                // SearchView's default handling in place.
                searchAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchAdapter.getFilter().filter(query);
                return false;
            }
        });

        // Both callbacks return true so the action view is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                nested_scrollview.setVisibility(View.VISIBLE);
                search_recycler.setVisibility(View.GONE);
                menu_share.setVisible(true);
                menu_rate.setVisible(true);
                // Restores the home button turned off on expand and builds a fresh drawer toggle
                // on the toolbar.
                initToolbar();
                initDrawerMenu();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                nested_scrollview.setVisibility(View.GONE);
                search_recycler.setVisibility(View.VISIBLE);
                // Turned back on only through initToolbar when the search collapses.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                menu_rate.setVisible(false);
                menu_share.setVisible(false);
                return true;
            }
        });
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share sends a plain-text message with a store link built from getPackageName(), so the
        // link follows the installed package id.
        if (id == R.id.action_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Link to download " + getString(R.string.app_name) + ":\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            // A null chooser title leaves the system's default heading.
            startActivity(Intent.createChooser(intent, null));
        } else if (id == R.id.action_rate) {
            showBottomSheetDialog();
        }

        // Every item, including the two handled above, still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void initDrawerMenu() {
        // Looked up each time instead of read from the drawer field, which is never assigned in
        // this class.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView nav_view = findViewById(R.id.nav_view);
        if (toggle != null) drawer.removeDrawerListener(toggle);
        toggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Brings the toolbar icon in line with the drawer's current open or closed state.
        toggle.syncState();
        nav_view.setNavigationItemSelectedListener(this);
        // Tints the drawer arrow icon with the same offBlack colour used for the menu icons in
        // onCreateOptionsMenu.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.offBlack));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            showBottomSheetDialog();
        } else if (id == R.id.nav_terms) {
            Intent i = new Intent(this, MainActivity2.class);
            i.putExtra(SUBDATA, "terms");
            startActivity(i);
        } else if (id == R.id.nav_privacy) {
            Intent i = new Intent(this, MainActivity2.class);
            i.putExtra(SUBDATA, "privacy");
            startActivity(i);
        } else if (id == R.id.nav_copyright) {
            // The year in the notice is read from Calendar each time the dialog opens.
            new AlertDialog.Builder(this).setTitle("Copyright Notice")
                    .setMessage("Unauthorized copying the contents and duplicating on the app and any other platform is strictly prohibited and will lead to punitive measures.\n\n" + "Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " Example Developer. All rights reserved.")
                    .setNegativeButton("GOT IT", null).show();
        } else if (id == R.id.books) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.books"));
            startActivity(browserIntent);
        } else if (id == R.id.questions) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.questions"));
            startActivity(browserIntent);
        } else if (id == R.id.npg) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.nepaliguide"));
            startActivity(browserIntent);
        } else if (id == R.id.skg) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.scienceguide"));
            startActivity(browserIntent);
        } else if (id == R.id.entrance) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.entranceguide"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Link to download " + getString(R.string.app_name) + ":\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, null));
        } else if (id == R.id.nav_contact) {
            // The recipient address comes from the emali string resource, and the chooser is
            // titled "Contact Via".
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            String[] email = {getString(R.string.emali)};
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Optional Math Ko Guide(Contact)");
            startActivity(Intent.createChooser(intent, "Contact Via"));
        } else if (id == R.id.nav_fb) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_yt) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1"));
            startActivity(browserIntent);
        } else if (id == R.id.more_apps) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(browserIntent);
        }

        // The drawer closes after every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a new dialog on each call and wires the rating bar, close, later and never buttons,
     * and back key to it before showing it.
     */
    private void showBottomSheetDialog() {
        // init dialog
        mBottomSheetDialog = new BottomSheetDialog(this);

        // An expanded in-layout sheet is collapsed so it is not left open behind the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated with no parent. The dialog supplies the container when setContentView runs
        // below.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.bb, null);
        ((TextView) view.findViewById(R.id.name)).setText(R.string.rateapp);
        ((TextView) view.findViewById(R.id.brief)).setText(R.string.app_name);
        ((TextView) view.findViewById(R.id.description)).setText(R.string.rate_description);

        view.findViewById(R.id.bt_close).setOnClickListener(v -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.setContentView(view);

        // Looked up through the dialog after setContentView, once the inflated view is part of the
        // dialog.
        final AppCompatRatingBar bar = mBottomSheetDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);

        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Ignores changes that do not come from the user's touch.
            if (!fromUser) return;
            // The threshold is strict. A rating of 5 goes to the store, while 4 goes to the
            // feedback e-mail.
            if (rating > 4) {
                // Rating value is bigger than given value.
                String appId = getApplication().getPackageName();

                try {
                    // The market scheme is tried first. If no app handles it, startActivity throws
                    // ActivityNotFoundException and the web store page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }
                mBottomSheetDialog.dismiss();
            } else {
                // Rating value is lower than given value.

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                String[] email = {getString(R.string.emali)};
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, email);
                // getRating returns a float, so a three-star rating puts "(3.0 Star Rating)" in
                // the subject.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For " + getResources().getString(R.string.app_name) + "(" + bar.getRating() + " Star Rating)");
                startActivity(Intent.createChooser(intent, "Send Feedback Via"));
                mBottomSheetDialog.dismiss();
            }
        });

        // Returning true consumes every key while the dialog has focus. Back is the only key that
        // dismisses it.
        mBottomSheetDialog.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mBottomSheetDialog.dismiss();
            }
            return true;
        });

        // Later and never both only dismiss the dialog; no choice is stored, so the sheet opens
        // again on the next request.
        view.findViewById(R.id.button_later).setOnClickListener(v -> mBottomSheetDialog.dismiss());
        view.findViewById(R.id.button_never).setOnClickListener(v -> mBottomSheetDialog.dismiss());

        // On API 21 and above, the dialog window gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Every way out dismisses the dialog, which clears the field. Each call to this method
        // builds a new dialog.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }
}
