/*
 * Runs the app headless under Robolectric at a 360x640 dp screen with native graphics, so bitmaps
 * decode and views really draw. The test switches on the sample data, builds the activity, and
 * waits until the grid's first cell shows a loaded image. It then prints the title and each row's
 * url and renders the window.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.Host;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.MainActivity;

import iphone.htcaltra.samsung.mountain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

/**
 * Starts the app from its launcher activity on the sample data of stubs/ and shows what the
 * screen holds: the title and the grid's wallpapers printed, the window drawn into
 * target/screen.png. Only the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Native graphics start on this thread before Picasso's threads decode.
        BitmapFactory.decodeFile("stubs/sample/images/mountain/peak.png");
        // Must come before setupActivity, which takes the activity through create, start and
        // resume, so whatever this sets is already in place when onCreate runs.
        Host.useSampleData();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewWallPaperFragment grid = (ViewWallPaperFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ViewWallPaperFragment.class.getName());
        // The child count is checked first, so getChildAt(0) is never called on an empty list. The
        // wait ends once that cell's image is no longer 48 pixels wide.
        Host.idleUntil(() -> grid.searchList.getChildCount() > 0
                && ((ImageView) grid.searchList.getChildAt(0).findViewById(R.id.vhImageView_0)).getDrawable().getIntrinsicWidth() != 48);
        // Lets Picasso's fade-in end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Title: " + activity.getTitle());
        for (HashMap<String, String> row : grid.data)
            System.out.println("Wallpaper: " + row.get("url"));
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // FileOutputStream does not create target/, so that folder must already exist; PNG is
        // lossless, so the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
