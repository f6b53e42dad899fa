/*
 * Shows one study page, chosen by a string extra, in a full-screen WebView under a toolbar with a
 * back arrow and a share menu. onCreate reads the extra, sets up the WebView and its client, then
 * maps the extra to a title and page address in one switch. The nested client ties the
 * pull-to-refresh indicator to loading: the first load and followed links turn it on, and
 * onPageFinished turns it off. A failed load swaps in a bundled error page and remembers the
 * address, so the next pull retries it.
 */
package com.welrevio.optionalmathkoguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrevio.optionalmathkoguide.utils.Tools;

public class MainActivity2 extends AppCompatActivity {

    WebView webView;
    SwipeRefreshLayout swipeContainer;
    /**
     * Key passed by MainActivity under SUBDATA; it selects the title and page in the switch in
     * onCreate.
     */
    String subcode;
    Toolbar toolbar;
    // The page whose load failed while the error page is shown; a pull loads it again.
    String failedUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initToolbar();

        Intent intent = getIntent();
        subcode = intent.getStringExtra(MainActivity.SUBDATA);

        webView = findViewById(R.id.webView);

        swipeContainer = findViewById(R.id.swipeContainer);
        // Either load ends in onPageFinished, which turns the indicator back off.
        swipeContainer.setOnRefreshListener(() -> {
            // When the error page is showing, a pull retries the remembered failing address,
            // because reload would only reload the local error page. Clearing failedUrl makes
            // later pulls plain reloads.
            if (failedUrl != null) {
                webView.loadUrl(failedUrl);
                failedUrl = null;
            } else {
                webView.reload();
            }
        });

        // Switched on before the first load so it spins until onPageFinished for that page.
        swipeContainer.setRefreshing(true);

        //For HTML5 App Cache
        enableHTML5AppCache();

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);
        // The client is installed before any loadUrl call in the switch, so error handling and
        // indicator control also cover the first page.
        webView.setWebViewClient(new MyWebViewClient());

        //WebView Settings
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the pages; pinch zoom is allowed while the on-screen zoom buttons
        // stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webView.setSoundEffectsEnabled(true);

        // Each case sets the toolbar title and loads one address; for example, "privacy" gives the
        // title "Privacy Policy" and loads the site's privacy page. A subcode matching no case
        // sets no title and loads nothing.
        switch (subcode){

            case "inversion":
                setTitle("Inversion Transformation and Inversion Circle");
                webView.loadUrl("https://studyguide-pages.example/comb-inversion.html");
                break;

            case "transformation":
                setTitle("Transformation of Trigonometric formula");
                webView.loadUrl("https://studyguide-pages.example/trig-transformation1.html");
                break;

            case "cramer":
                setTitle("Cramer's Rule");
                webView.loadUrl("https://studyguide-pages.example/matrix-cramers.html");
                break;

            case "model1":
                setTitle("NEB Model Set 1 - 2076");
                webView.loadUrl("https://studyguide-pages.example/model-question-cdc-1.html");
                break;

            case "model2":
                setTitle("NEB Model Set 2 - 2076");
                webView.loadUrl("https://studyguide-pages.example/model-question-cdc-2.html");
                break;

            case "trigall":
                setTitle("Multiple, Sub-multiple Angles and Transformation of Trigonometric Formula");
                webView.loadUrl("https://studyguide-pages.example/trig-multipleall2.html");
                break;

            case "pabson":
                setTitle("Pabson 2077");
                webView.loadUrl("https://studyguide-pages.example/pabson1.html");
                break;

            case "scalar":
                setTitle("Scalar Product");
                webView.loadUrl("https://studyguide-pages.example/vector_scalar-product.html");
                break;

            case "allprovince":
                setTitle("SEE 2075 - All Province");
                webView.loadUrl("https://studyguide-pages.example/m-see2075all.html");
                break;

            case "height-distance":
                setTitle("Height and Distance");
                webView.loadUrl("https://studyguide-pages.example/heightanddistance.html");
                break;

            case "privacy":
                setTitle("Privacy Policy");
                webView.loadUrl("https://studyguide-site.example/privacy");
                break;

            case "p2":
                setTitle("SEE 2075 - Province No. 2");
                webView.loadUrl("https://studyguide-pages.example/m-see2075p2.html");
                break;

            case "conic":
                setTitle("Conic Section");
                webView.loadUrl("https://studyguide-pages.example/g-conicsection.html");
                break;

            case "terms":
                setTitle("Terms and Conditions");
                webView.loadUrl("https://studyguide-site.example/terms");
                break;

            case "multiple":
                setTitle("Multiple angles");
                webView.loadUrl("https://studyguide-pages.example/trig-multipleangle.html");
                break;

            case "conditional":
                setTitle("Conditional Identities");
                webView.loadUrl("https://studyguide-pages.example/trig-conditional.html");
                break;

            case "submultiple":
                setTitle("Sub-multiple angles");
                webView.loadUrl("https://studyguide-pages.example/trig-submultipleangle.html");
                break;



        }

    }

    /**
     * Inner, non-static class, so its callbacks can write this activity's failedUrl and drive its
     * swipeContainer.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // The failing address is stored before the error page replaces the content, so the
            // refresh listener can load the real page again instead of the error page.
            failedUrl = failingUrl;
            webView.loadUrl("file:///android_asset/404.html");


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL keeps the WebView from navigating on its own. http and
            // https links are loaded into this same view with the indicator turned on, and any
            // other scheme is ignored.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                swipeContainer.setRefreshing(true);
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Also fires after the error page loads, so a failed load still ends with the
            // indicator off.
            if(swipeContainer.isRefreshing()){

                swipeContainer.setRefreshing(false);

            }

        }
    }

    /**
     * The back arrow starts MainActivity with a new intent rather than finishing this activity.
     * The toolbar must be stored here before onCreateOptionsMenu tints its overflow icon.
     */
    private void initToolbar() {
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(MainActivity2.this, MainActivity.class)));
    }


    /**
     * Turns on DOM storage and an application cache kept under the app's data directory.
     * LOAD_DEFAULT serves cached resources while they are still valid and otherwise fetches from
     * the network.
     */
    private void enableHTML5AppCache() {

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAppCachePath("/data/data/"
                + getPackageName() + "/cache");

        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Icons are tinted after inflation, because Tools recolors the items already in the menu
        // and the toolbar's overflow icon.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.offBlack));
        Tools.changeOverflowMenuIconColor(toolbar, getResources().getColor(R.color.offBlack));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Share sends a plain-text message through a chooser with no title. The message is "Link
        // to download", the app name and a colon, then a store link built from the package name on
        // a new line. Every item, share included, still goes on to super, and super's result is
        // returned.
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
}
