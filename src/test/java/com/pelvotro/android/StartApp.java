package com.pelvotro.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelvotro.android.activities.LoginActivity;
import com.pelvotro.android.events.CentrosFetchedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (not part of the test run; README gives its command): Robolectric hosts the app. It
 * starts the web service stand-in where the app's setting points, launches the launcher screen and
 * writes what the screen shows to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws IOException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(CentrosFetchedEvent.class);

        View pantalla = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla de inicio: " + png.getAbsolutePath());
    }
}
