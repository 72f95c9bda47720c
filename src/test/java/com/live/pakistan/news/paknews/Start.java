package com.live.pakistan.news.paknews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * The start, not a test: mvn -q test -Dtest=Start [-Ddata=FILE]. Runs the stand-in server on
 * stubs/server/api.json (or FILE), starts MainActivity as the launcher does, prints what the
 * screen shows and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare();
        // -Ddata=FILE picks the reply; without it, api.json is served.
        HttpServer server = Host.serve(Paths.get(System.getProperty("data", "stubs/server/api.json")));
        try {
            MainActivity activity = Host.launch();
            // Ad SDKs answer a moment later: the FB SDK's failure comes after 100 ms.
            Host.idleFor(1000);
            System.out.println("Title: " + activity.getTitle());
            if (activity.txtNewsHeadline.getVisibility() == View.VISIBLE) {
                System.out.println("Headline: " + activity.txtNewsHeadline.getText());
            }
            if (Host.snackbar(activity) != null) {
                System.out.println("Message: " + Host.snackbar(activity));
            }
            for (String name : Host.grid(activity.recyclerView)) {
                System.out.println("Channel: " + name);
            }
            View screen = activity.getWindow().getDecorView();
            // The qualifiers give a 360x640 dp screen at xhdpi, so the picture is about 720x1280
            // px. NATIVE graphics mode is what lets draw() put real pixels into it.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/main-screen.png");
        } finally {
            // Stops the server even when launching or drawing throws, so the port is released.
            server.stop(0);
        }
    }
}
