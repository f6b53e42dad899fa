/*
 * Drives MainActivity through its lifecycle in a Robolectric test, then reads the menu rows the
 * RecyclerView has laid out. It renders the window's root view into an ARGB bitmap and writes it
 * as a PNG file.
 */
package com.welrevio.optionalmathkoguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host: `mvn test -Dtest=StartApp`. Prints the title and the
 * menu's rows and saves a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the views are
        // measured and laid out before they are read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        RecyclerView recycler = activity.findViewById(R.id.main_recycler);
        // Only rows currently attached as children are visited, not every adapter item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Each row layout must contain a TextView with id name, or this yields null.
            TextView name = recycler.getChildAt(i).findViewById(R.id.name);
            System.out.println(name.getText());
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the layout pass from
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
