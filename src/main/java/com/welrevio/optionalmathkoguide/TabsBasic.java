/*
 * Shows one topic as two tabs, "Short Question" and "Long Question", each holding its own WebView
 * page. onCreate installs the toolbar, builds a ViewPager whose adapter holds two
 * PlaceholderFragments numbered 1 and 2 with their titles, and links the TabLayout to it. Each
 * fragment reads the topic key from the host activity's intent and its tab number from its own
 * arguments, then sets the activity title and loads the page for that pair. Each fragment owns its
 * WebView, refresh indicator and remembered failing address, so a failure or pull in one tab
 * leaves the other untouched.
 */
package com.welrevio.optionalmathkoguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welrevio.optionalmathkoguide.utils.Tools;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabsBasic extends AppCompatActivity {

    /**
     * Kept as a field so onCreateOptionsMenu can tint its overflow icon after initToolbar has set
     * it.
     */
    Toolbar toolbar;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager view_pager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_basic);

        initToolbar();
        initComponent();
    }


    /**
     * The back arrow starts MainActivity with a new intent rather than finishing this activity.
     */
    private void initToolbar() {
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(TabsBasic.this, MainActivity.class)));
    }


    private void initComponent(){
        view_pager = findViewById(R.id.view_pager);
        setupViewPager(view_pager);

        tab_layout = findViewById(R.id.tab_layout);
        // The adapter is set before this call, so the tab layout builds its tabs from the
        // adapter's page titles.
        tab_layout.setupWithViewPager(view_pager);
    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the tab order: position 0 gets section number 1
        // and "Short Question", and position 1 gets 2 and "Long Question".
        adapter.addFragment(PlaceholderFragment.newInstance(1), "Short Question");
        adapter.addFragment(PlaceholderFragment.newInstance(2), "Long Question");
        viewPager.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Recolors the inflated menu items and the toolbar's overflow icon to offBlack; this needs
        // the toolbar stored by initToolbar.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.offBlack));
        Tools.changeOverflowMenuIconColor(toolbar, getResources().getColor(R.color.offBlack));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Share posts plain text with the app name and a store link built from the package name,
        // through a chooser with no title. Every item, share included, then goes on to super, and
        // super's result is returned.
        if (id == R.id.action_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareBody = "Link to download " + getString(R.string.app_name) + ":" + "\n" + "http://play.google.com/store/apps/details?id=" + this.getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, null));

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFragment always grows together, so
     * one index gives both a page and its tab title.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added at this position rather than creating one; positions run
            // from 0 to getCount() - 1.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Called only in setupViewPager, before the adapter is handed to the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * A fragment showing the web page for one tab.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Bundle key under which newInstance stores the tab number that onCreateView reads back.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        WebView webView;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int index) {
            // The number travels in the arguments bundle rather than in a field, so it is still
            // present when the framework re-creates the fragment from saved state.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_SECTION_NUMBER, index);
            fragment.setArguments(bundle);
            return fragment;
        }

        SwipeRefreshLayout swipeContainer;
        // The page whose load failed while the error page is shown; a pull loads it again.
        String failedUrl;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the pager adds the view to its container
            // itself.
            View root = inflater.inflate(R.layout.fragment_tabs_basic, container, false);

            webView = root.findViewById(R.id.webView);

            // The topic key comes from the host activity's intent, not from the fragment's
            // arguments, so both tabs see the same key.
            Intent intent = getActivity().getIntent();
            String subcode = intent.getStringExtra(MainActivity.SUBDATA);


            swipeContainer = root.findViewById(R.id.swipeContainer);
            // When this tab shows the error page, a pull retries the remembered failing address,
            // since reload would only refresh the local error page; otherwise it reloads the
            // current page. Clearing failedUrl makes the next pull a plain reload.
            swipeContainer.setOnRefreshListener(() -> {
                if (failedUrl != null) {
                    webView.loadUrl(failedUrl);
                    failedUrl = null;
                } else {
                    webView.reload();
                }
            });

            // Turned on before the load so it spins until this tab's first onPageFinished.
            swipeContainer.setRefreshing(true);

            // Needs webView assigned above and the fragment attached, since it reads the package
            // name through getActivity.
            enableHTML5AppCache();

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setAllowFileAccess(true);

            // The client is installed before the switch calls loadUrl, so errors and completion
            // for the first page go through it.
            webView.setWebViewClient(new MyWebViewClient());

            WebSettings webSettings = webView.getSettings();
            // JavaScript is on; pinch zoom is allowed with the on-screen zoom buttons hidden.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);

            webView.setSoundEffectsEnabled(true);

            // 1 for the first tab and 2 for the second, as set in setupViewPager.
            int mTabNumber = getArguments().getInt(ARG_SECTION_NUMBER);


            // Each case sets the activity title and loads the first address for tab 1 and the
            // second for tab 2. For example, subcode "circle" with tab number 2 loads
            // g-circle2.html under the title "Circle". A key matching no case leaves the title
            // unchanged and loads nothing, as does any tab number other than 1 or 2.
            switch (subcode){
                case "limit":
                    // Both fragments make this call with the same text, so the order in which the
                    // pager creates them does not change the title.
                    getActivity().setTitle("Limit and Continuity");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/limit.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/limit2.html");
                    }

                    break;

                case "standard":
                    getActivity().setTitle("Standard Deviation");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/stat-standarddeviation.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/stat-standarddeviation2.html");
                    }

                    break;

                case "quartile":
                    getActivity().setTitle("Quartile Deviation");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/stat-quartile.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/stat-quartile2.html");
                    }

                    break;

                case "mean":
                    getActivity().setTitle("Mean Deviation");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/stat-meandeviation.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/stat-meandeviation2.html");
                    }

                    break;

                case "matrix":
                    getActivity().setTitle("Determinant, Inverse, Solving Equations by Matrix Method");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/matrix.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/matrix2.html");
                    }

                    break;

                case "linear":
                    getActivity().setTitle("Linear Programming");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/l-lpp.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/l-lpp2.html");
                    }

                    break;

                case "quad-graph":
                    getActivity().setTitle("Quadratic Equations and Graphs");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/l-quad.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/l-quad2.html");
                    }

                    break;

                case "circle":
                    getActivity().setTitle("Circle");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/g-circle.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/g-circle2.html");
                    }

                    break;

                case "pair":
                    getActivity().setTitle("Pair of Straight Lines");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/g-pairoflines.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/g-pairoflines2.html");
                    }

                    break;

                case "angle":
                    getActivity().setTitle("Angle between Two Lines");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/g-anglebetweenstlines.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/g-anglebetweenstlines2.html");
                    }

                    break;

                case "vector":
                    getActivity().setTitle("Vector Geometry");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/vector_vector-geometry.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/vector_vector-geometry2.html");
                    }

                    break;


                case "matrix-trans":
                    getActivity().setTitle("Matrix Transformation");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/comb-tansformation-using-matrix.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/comb-tansformation-using-matrix-2.html");
                    }

                    break;

                case "combination-trans":
                    getActivity().setTitle("Combined Transformation");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/combination-of-transformation.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/combination-of-transformation-2.html");
                    }

                    break;

                case "polynomial":
                    getActivity().setTitle("Polynomials");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/polynomials.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/polynomials2.html");
                    }

                    break;

                case "function":
                    // Addresses are written out per case rather than derived from the key or tab
                    // number; here tab 1 uses functions.html and tab 2 uses function2.html.
                    getActivity().setTitle("Function");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/functions.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/function2.html");
                    }

                    break;

                case "sequence":
                    getActivity().setTitle("Sequence and Series");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/sequence.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/sequence2.html");
                    }

                    break;

                case "trigonometric":
                    getActivity().setTitle("Trigonometric Equations");

                    if (mTabNumber == 1){
                        webView.loadUrl("https://studyguide-pages.example/trig-equations1.html");
                    }

                    if (mTabNumber == 2){
                        webView.loadUrl("https://studyguide-pages.example/trig-equations2.html");
                    }

                    break;

            }

            // The returned view is what the pager shows for this tab; loading continues after the
            // return and ends in the client's onPageFinished.
            return root;
        }

        /**
         * Turns on DOM storage and an application cache kept under the app's data directory.
         * LOAD_DEFAULT uses cached resources while they are valid and otherwise the network.
         */
        private void enableHTML5AppCache() {

            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setAppCachePath("/data/data/"
                    + getActivity().getPackageName() + "/cache");

            webView.getSettings().setAppCacheEnabled(true);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        }


        /**
         * Inner, non-static class, so its callbacks write this fragment's failedUrl and drive this
         * fragment's swipeContainer, which keeps each tab's state separate.
         */
        private class MyWebViewClient extends WebViewClient
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Remembers the failing address before the error page replaces it, so the next
                // pull in this tab retries the real page.
                failedUrl = failingUrl;
                webView.loadUrl("file:///android_asset/404.html");


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every URL, so the WebView never navigates on its own. http and
                // https links load in this tab's view with the indicator turned on, and other
                // schemes are dropped.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    swipeContainer.setRefreshing(true);
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Also runs after the error page loads, so a failed load still ends with the
                // indicator off; the check skips the call when nothing is spinning.
                if(swipeContainer.isRefreshing()){

                    swipeContainer.setRefreshing(false);

                }

            }
        }
    }
}
