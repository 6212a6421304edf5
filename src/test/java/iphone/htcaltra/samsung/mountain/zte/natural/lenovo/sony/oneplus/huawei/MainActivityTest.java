/*
 * Robolectric tests that drive MainActivity on the sample data. They cover the launched grid and
 * its thumbnails, a missing database, row clicks into the viewer, and the options items: columns,
 * live walls, settings, about and rating. Each test launches a fresh activity, finds the grid by
 * its class-name tag, and waits until the grid has an adapter before acting. The tall screen
 * qualifier keeps every sample row on screen, so findViewByPosition finds each one.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment.LiveWallsFragment;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment.ViewWallPaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainActivityTest {
    private MainActivity activity;
    private ViewWallPaperFragment grid;

    /**
     * Runs before every test, so each test starts from the sample paths even if an earlier test
     * changed a property.
     */
    @Before
    public void sampleData() {
        Host.useSampleData();
    }

    private void launch() throws InterruptedException {
        // setupActivity takes the activity through resume, so the fragment added in onCreate is
        // attached and can be found by its tag.
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = (ViewWallPaperFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ViewWallPaperFragment.class.getName());
        // The adapter appears only after the data load delivers on the main looper, so its
        // presence marks the rows as ready.
        Host.idleUntil(() -> grid.searchList.getAdapter() != null);
    }

    private void select(int itemId) {
        // Calls the activity's menu dispatch directly, as a tap on the item would; idle then runs
        // whatever the handler posted.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
        shadowOf(getMainLooper()).idle();
    }

    /** The grid with its menu item selected: the intent that the item started. */
    private Intent started(int itemId) throws InterruptedException {
        launch();
        select(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The width of each row's image, that of the placeholder until Picasso delivers. */
    private static List<Integer> imageWidths(RecyclerView list) {
        List<Integer> widths = new ArrayList<>();
        // A position with no laid-out view, or whose drawable is not a bitmap, yields -1.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            Drawable image = row == null ? null : ((ImageView) row.findViewById(R.id.vhImageView_0)).getDrawable();
            widths.add(image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() : -1);
        }
        return widths;
    }

    @Test
    public void launcherShowsTheCategoryGridWithItsThumbnails() throws InterruptedException {
        launch();
        // Once the rows have arrived, the progress card is hidden.
        assertEquals(View.GONE, grid.centerProgressCard.getVisibility());
        // w_0.4 of the sample images, 200, 240 and 200 pixels wide, in key order.
        Host.idleUntil(() -> Arrays.asList(80, 96, 80).equals(imageWidths(grid.searchList)));
        assertEquals("Mountains", activity.getTitle().toString());
    }

    @Test
    public void unreadableDatabaseShowsNoRowsAndKeepsTheProgress() {
        // Set before the launch, so the grid's first read finds no file.
        System.setProperty("firebase.database.file", "stubs/sample/missing.json");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Only the looper is idled, because the adapter never appears here and idleUntil would
        // fail.
        shadowOf(getMainLooper()).idle();
        grid = (ViewWallPaperFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ViewWallPaperFragment.class.getName());
        // A failed load leaves the grid as it was before loading: no adapter, and the progress
        // card still shown.
        assertNull(grid.searchList.getAdapter());
        assertEquals(View.VISIBLE, grid.centerProgressCard.getVisibility());
    }

    @Test
    public void columnDialogAppliesItsCountOnOk() throws InterruptedException {
        launch();
        select(R.id.grid_menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The span count is still 1 after the radio click and becomes 2 only after OK, so the
        // choice takes effect on OK, which also closes the dialog.
        dialog.findViewById(R.id.twoRd).performClick();
        assertEquals(1, ((StaggeredGridLayoutManager) grid.searchList.getLayoutManager()).getSpanCount());
        dialog.findViewById(R.id.okTv).performClick();
        assertEquals(2, ((StaggeredGridLayoutManager) grid.searchList.getLayoutManager()).getSpanCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowClickOpensTheViewerWithItsUrl() throws InterruptedException {
        launch();
        // Position 1 is the second sample row, whose url extra is its relative image path.
        grid.searchList.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mountain/valley.png", intent.getStringExtra("url"));
    }

    @Test
    public void liveItemShowsTheLiveWallsAndBackReturnsToTheGrid() throws Exception {
        // Seeded before the launch because LiveWallsFragment lists the folder only when its view
        // is created.
        File folder = new File(Environment.getExternalStorageDirectory(), "MountainLiveWalls");
        folder.mkdirs();
        Files.copy(new File("stubs/sample/images/mountain/valley.png").toPath(), new File(folder, "valley.png").toPath());
        launch();
        select(R.id.live_item);
        LiveWallsFragment live = (LiveWallsFragment) grid.getFragment(LiveWallsFragment.class.getName());
        // One row whose bitmap is 240 pixels wide: the copied valley image at full size, unlike
        // the scaled grid thumbnails.
        Host.idleUntil(() -> Arrays.asList(240).equals(imageWidths(live.searchList)));
        // replace removes the grid from view while its entry stays on the back stack.
        assertFalse(grid.isAdded() && grid.isVisible());

        // Back pops the entry that startFragment added, which brings the grid back and removes the
        // live fragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(grid.isVisible());
        assertFalse(live.isAdded());
    }

    @Test
    public void setTimerOpensSettingsWhoseSwitchStoresActivate() throws InterruptedException {
        Intent intent = started(R.id.setTimer);
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the value is stored before Settings reads it.
        preferences.edit().putBoolean("activate", true).commit();
        SwitchCompat activate = Robolectric.buildActivity(Settings.class, intent).setup().get().findViewById(R.id.activate);
        assertTrue(activate.isChecked());
        // The click toggles the switch and its listener stores false; reading with a default of
        // true shows that a value was actually written.
        activate.performClick();
        assertFalse(preferences.getBoolean("activate", true));
    }

    @Test
    public void aboutOpensTheAboutScreen() throws InterruptedException {
        Intent intent = started(R.id.action_about_app);
        assertEquals(AboutAppActivity.class.getName(), intent.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(AboutAppActivity.class, intent).setup().get().findViewById(R.id.aboutText);
        assertEquals("Mountain Wallpapers\nVersion 1.0", text.getText().toString());
    }

    @Test
    public void rateUsOpensTheAppLink() throws InterruptedException {
        Intent intent = started(R.id.rateUs);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.app_link)), intent.getData());
    }
}
