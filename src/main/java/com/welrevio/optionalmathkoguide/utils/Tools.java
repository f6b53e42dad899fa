/*
 * Static helpers that colour an activity's status bar and tint toolbar and menu icons. The two
 * icon helpers share tint(), which skips null drawables and mutates each drawable before colouring
 * it, so callers can pass any menu.
 */
package com.welrevio.optionalmathkoguide.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;

public class Tools {

    /**
     * Sets the status bar to the given colour. Status bar colours exist from Lollipop up.
     */
    public static void setSystemBarColorInt(Activity act, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the status bar is not translucent, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Tints the icon of each menu item that has one; items without an icon are left as they are.
     */
    public static void changeMenuIconColor(Menu menu, @ColorInt int color) {
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    /**
     * The overflow icon can be null; tint() then does nothing.
     */
    public static void changeOverflowMenuIconColor(Toolbar toolbar, @ColorInt int color) {
        tint(toolbar.getOverflowIcon(), color);
    }

    private static void tint(Drawable drawable, @ColorInt int color) {
        if (drawable == null) return;
        // mutate() keeps the tint off the shared drawable state of other screens.
        drawable.mutate();
        // SRC_ATOP keeps the icon's alpha and replaces its colour, so shapes stay and every opaque
        // pixel takes the given colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
