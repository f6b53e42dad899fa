/*
 * Collects the fixed strings and numbers the app reads: ad unit ids, the terms and privacy pages,
 * the lesson page addresses, the interstitial interval, and one mutable ad counter. Nothing here
 * runs code; other classes read the fields directly.
 */
package com.welrevio.optionalmathkoguide.data;

/**
 * Holds constants shared across the app. The String and int fields below are static final with
 * literal values, so Java copies them into each class that reads them. Changing one means
 * recompiling those readers, not just this file.
 */
public class Constants {
    public static final String INIT_AD = "";
    /**
     * Ad unit id in the Google Mobile Ads "ca-app-pub-" format, named for the app-open slot.
     */
    public static final String APP_OPEN = "ca-app-pub-0000000000000000/0000000000";
    /**
     * TERMS and PRIVACY sit on a different host from the lesson pages and MAIN.
     */
    public static final String TERMS = "https://policies.example/terms";
    public static final String PRIVACY = "https://policies.example/privacy";
    /**
     * Most lesson pages come in pairs numbered 1 and 2 on the same host as MAIN. When the site
     * moves, update both members of a pair together.
     */
    public static final String MATRIX1 = "https://lessons.example/matrix.html";
    public static final String MATRIX2 = "https://lessons.example/matrix2.html";
    public static final String POLI1 = "https://lessons.example/polynomials.html";
    public static final String POLI2 = "https://lessons.example/polynomials2.html";
    public static final String QUAD1 = "https://lessons.example/l-quad.html";
    public static final String QUAD2 = "https://lessons.example/l-quad2.html";
    public static final String CIRCLE1 = "https://lessons.example/g-circle.html";
    public static final String CIRCLE2 = "https://lessons.example/g-circle2.html";
    public static final String PAIR1 = "https://lessons.example/g-pairoflines.html";
    public static final String PAIR2 = "https://lessons.example/g-pairoflines2.html";
    public static final String CONIC = "https://lessons.example/g-conicsection.html";
    public static final String ANGLESTLINES1 = "https://lessons.example/g-anglebetweenstlines.html";
    public static final String ANGLESTLINES2 = "https://lessons.example/g-anglebetweenstlines2.html";
    /**
     * This pair differs in more than the 2, since the first page name is plural and the second is
     * not, so one member cannot be derived from the other.
     */
    public static final String FUNCTION1 = "https://lessons.example/functions.html";
    public static final String FUNCTION2 = "https://lessons.example/function2.html";
    /**
     * LIMIT has no 1 in its name, though it pairs with LIMIT2.
     */
    public static final String LIMIT = "https://lessons.example/limit.html";
    public static final String LIMIT2 = "https://lessons.example/limit2.html";
    public static final String SEQUENCE1 = "https://lessons.example/sequence.html";
    public static final String SEQUENCE2 = "https://lessons.example/sequence2.html";
    /**
     * A single page whose file name ends in 1. The trigonometry entries from here to TRIGALL have
     * no second member.
     */
    public static final String TRIGTRANS = "https://lessons.example/trig-transformation1.html";
    public static final String CONDITIONAL = "https://lessons.example/trig-conditional.html";
    public static final String SUBMULTIPLE = "https://lessons.example/trig-submultipleangle.html";
    public static final String MULTIPLE = "https://lessons.example/trig-multipleangle.html";
    public static final String TRIGEQNS1 = "https://lessons.example/trig-equations1.html";
    public static final String TRIGEQNS2 = "https://lessons.example/trig-equations2.html";
    public static final String HEIGHT = "https://lessons.example/heightanddistance.html";
    /**
     * Its page name carries a 2, yet there is no first member.
     */
    public static final String TRIGALL = "https://lessons.example/trig-multipleall2.html";
    public static final String GEOMETRY1 = "https://lessons.example/vector_vector-geometry.html";
    public static final String GEOMETRY2 = "https://lessons.example/vector_vector-geometry2.html";
    public static final String SCALAR = "https://lessons.example/vector_scalar-product.html";
    public static final String STANDARD1 = "https://lessons.example/stat-standarddeviation.html";
    public static final String STANDARD2 = "https://lessons.example/stat-standarddeviation2.html";
    public static final String QUARTILE1 = "https://lessons.example/stat-quartile.html";
    public static final String QUARTILE2 = "https://lessons.example/stat-quartile2.html";
    public static final String MEAN1 = "https://lessons.example/stat-meandeviation.html";
    public static final String MEAN2 = "https://lessons.example/stat-meandeviation2.html";
    /**
     * A single page whose name ends in 1, with no second member.
     */
    public static final String PABSON = "https://lessons.example/pabson1.html";
    /**
     * SEE2075P2 and SEE2075ALL are separate pages, not a numbered pair.
     */
    public static final String SEE2075P2 = "https://lessons.example/m-see2075p2.html";
    public static final String SEE2075ALL = "https://lessons.example/m-see2075all.html";
    /**
     * A single page under the matrix prefix, separate from the MATRIX1 and MATRIX2 pair.
     */
    public static final String CRAMERS = "https://lessons.example/matrix-cramers.html";
    public static final String LPP1 = "https://lessons.example/l-lpp.html";
    public static final String LPP2 = "https://lessons.example/l-lpp2.html";
    /**
     * Site root. It ends in a slash, while the other entries point at single pages.
     */
    public static final String MAIN = "https://lessons.example/";
    /**
     * In this pair and the COMBN pair the second page adds -2 rather than a bare 2, so the page
     * names must be copied exactly.
     */
    public static final String MATRIXCOMBN1 = "https://lessons.example/comb-tansformation-using-matrix.html";
    public static final String MATRIXCOMBN2 = "https://lessons.example/comb-tansformation-using-matrix-2.html";
    public static final String INVERSION = "https://lessons.example/comb-inversion.html";
    public static final String COMBN1 = "https://lessons.example/combination-of-transformation.html";
    public static final String COMBN2 = "https://lessons.example/combination-of-transformation-2.html";
    /**
     * The only pair whose first page also carries a number, with -1 and -2 suffixes.
     */
    public static final String NEBMODEL1 = "https://lessons.example/model-question-cdc-1.html";
    public static final String NEBMODEL2 = "https://lessons.example/model-question-cdc-2.html";
    /**
     * Fixed at 2. Unlike ADS_COUNT it is final, so its value is built into callers at compile
     * time.
     */
    public static final int INTERSTITIAL_ADS_INTERVAL = 2;
    /**
     * The only mutable field in this class. As a plain static int it starts at 0 in each new
     * process, is not kept across restarts, and is shared by every class in that process.
     */
    public static int ADS_COUNT;
}
