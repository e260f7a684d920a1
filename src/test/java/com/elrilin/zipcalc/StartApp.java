package com.elrilin.zipcalc;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elrilin.calc.keypad.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Start command, not a test: starts MainActivity through create, start and resume, as a user
 * starts the app, and saves screenshots to target/screenshots: the EULA dialog on a first start,
 * then the calculator after Accept. Run with {@code mvn -o test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        File dir = new File("target/screenshots");
        dir.mkdirs();
        AppDriver app = new AppDriver().start();
        AlertDialog eula = app.eula();
        if (eula != null) {
            save(eula.getWindow().getDecorView(), new File(dir, "eula.png"));
            app.accept();
        }
        save(app.activity.getWindow().getDecorView(), new File(dir, "calculator.png"));
    }

    private static void save(View v, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff808080);
        v.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
