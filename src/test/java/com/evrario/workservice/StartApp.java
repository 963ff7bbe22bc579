package com.evrario.workservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README), not a test: starts the back-end replacement on the port that
 * workservice.server names, launches the app from its launcher as Android would, prints the shown
 * screen (texts and ids) and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts at launch, once its back end is up
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = AppRunner.startServer();
        try {
            Activity shown = new AppRunner().launch();
            View screen = shown.getWindow().getDecorView();
            System.out.println("Screen " + shown.getClass().getName() + ":\n" + AppRunner.describe(screen));
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop();
        }
    }
}
