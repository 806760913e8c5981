package com.obvovan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * The start: Robolectric creates DoutianApp and the launcher activity from the manifest, the
 * splash runs out, and the screen on top (the one the splash opened, else the home screen) has its
 * text printed and is drawn to target/start-N.png; then the user leaves the app. It starts twice,
 * as a person would: the first start of a new install opens the first-run gender screen, the
 * second shows the home screen with its channels.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        for (int run = 1; run <= 2; run++) {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, TestSupport.nextScreen(home.get())).setup();
            TestSupport.waitUntil(() -> splash.get().isFinishing(), 10000);
            splash.pause().stop().destroy();
            Intent next = TestSupport.nextScreen(splash.get());
            ActivityController<? extends Activity> top = home;
            if (next != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } else {
                home.resume();
            }
            TestSupport.idleFor(2000);
            View screen = top.get().getWindow().getDecorView();
            System.out.println("Start " + run + ", " + top.get().getClass().getSimpleName() + " shows: " + texts(screen));
            File png = new File("target/start-" + run + ".png");
            draw(screen, png);
            System.out.println("Saved " + png.getAbsolutePath());
            // the user leaves the app
            if (top != home) {
                top.pause().stop().destroy();
            }
            home.pause().stop().destroy();
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void draw(View root, File png) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
