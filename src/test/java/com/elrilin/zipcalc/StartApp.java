/*
 * Runs as a JUnit test under Robolectric's native graphics, at a fixed 360 by 640 dp xhdpi size,
 * so views render real pixels. The start test drives the app through AppDriver and saves the EULA
 * dialog if one appears. It then accepts the dialog and saves the main window. The panes property
 * adds further screens and turns on the landscape run. save paints a view onto a grey bitmap,
 * overlays the latest showing popup at its window offset, and writes a PNG.
 */
package com.elrilin.zipcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elrilin.calc.keypad.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Start command, not a test: starts MainActivity through create, start and resume, as a user
 * starts the app, and saves screenshots to target/screenshots: the EULA dialog on a first start,
 * then the calculator after Accept. Run with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        File dir = new File("target/screenshots");
        // The result is ignored, since a false return when the folder already exists is harmless.
        dir.mkdirs();
        AppDriver app = new AppDriver().start();
        AlertDialog eula = app.eula();
        // eula is null when no dialog is shown, and then only the calculator screenshot is taken.
        if (eula != null) {
            save(eula.getWindow().getDecorView(), new File(dir, "eula.png"));
            app.accept();
        }
        save(app.activity.getWindow().getDecorView(), new File(dir, "calculator.png"));
        if (System.getProperty("panes") != null) {
            panes(app, dir);
        }
    }

    /** With -Dpanes: the copy menu, history, help, settings and toolbar menu. */
    private static void panes(AppDriver app, File dir) throws IOException {
        View decor = app.activity.getWindow().getDecorView();
        // Presses keys by AppDriver's numeric ids, then long-presses the display, which is found
        // by its class's simple name rather than a class reference.
        app.press(1, 2, 40, 3, 21, 7, 42, 6, 21);
        app.longPress(AppDriver.find(decor, View.class, v -> v.getClass().getSimpleName().equals("DisplayView")));
        save(decor, new File(dir, "copy.png"));
        app.tapMenuItem("Copy");
        // Indexed by toolbar id, so slots 0 and 1 are unused; for example id 3 saves help.png.
        String[] panes = {"", "", "history", "help", "settings", "menu"};
        for (int id = 2; id <= 5; id++) {
            app.tapToolbar(id);
            save(decor, new File(dir, panes[id] + ".png"));
        }
    }

    @Test
    @Config(qualifiers = "+land")
    public void landscape() throws IOException {
        // Without -Dpanes this test returns at once and passes.
        if (System.getProperty("panes") == null) return;
        AppDriver app = new AppDriver().start();
        app.accept();
        save(app.activity.getWindow().getDecorView(), new File("target/screenshots", "landscape.png"));
    }

    private static void save(View v, File file) throws IOException {
        // The bitmap takes the view's current size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The grey fill makes transparent areas of the window visible in the image.
        canvas.drawColor(0xff808080);
        v.draw(canvas);
        // A popup lives in its own window outside the decor view, so it is drawn separately,
        // shifted by its window layout x and y.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
            canvas.translate(lp.x, lp.y);
            popup.getContentView().getRootView().draw(canvas);
        }
        // PNG is lossless, so the quality argument of 100 has no effect, and try-with-resources
        // closes the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
