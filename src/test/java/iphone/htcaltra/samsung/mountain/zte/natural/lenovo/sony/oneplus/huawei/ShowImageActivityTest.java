/*
 * Robolectric tests for ShowImageActivity opened on the sample image "mountain/peak.png". They
 * cover dragging, the floating button that toggles the action rows, saving and live-saving,
 * setting the wallpaper, sharing, the quality menu, the storage permission prompt and the up
 * button. Setup waits until the image has loaded, which the fab becoming visible marks. Saved
 * files are checked by decoding them back from external storage.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import iphone.htcaltra.samsung.mountain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {
    private ShowImageActivity activity;
    private View fab;
    /**
     * Where a plain save of peak.png is expected to land; several tests decode it.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "MountainWalls/peak.png");

    @Before
    public void open() throws InterruptedException {
        Host.useSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("url", "mountain/peak.png");
        activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        fab = activity.findViewById(R.id.fab);
        Host.idleUntil(() -> fab.getVisibility() == View.VISIBLE);
    }

    private void grant() {
        // Granted before any save, since writing to external storage prompts first when the
        // permission is not held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    private boolean rowsShown() {
        return activity.findViewById(R.id.bottomUpLayout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.topLayout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.setWallpaperLayout).getVisibility() == View.VISIBLE;
    }

    /** DoBackground's work has ended: its progress dialog is gone. */
    private static boolean done() {
        // Call only after a DoBackground with a progress dialog has started, because the latest
        // dialog is taken to be that dialog.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void selectAndLoad(int itemId, int width) throws InterruptedException {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        // Reloading happens off the main thread, so the test waits on the width, which differs for
        // each quality.
        Host.idleUntil(() -> activity.currentBitMap.getWidth() == width);
    }

    @Test
    public void loadedImageShowsTheFabWhichOpensAndClosesTheActionRows() {
        // The sample peak image loads at its full width of 200 pixels.
        assertEquals(200, activity.currentBitMap.getWidth());
        // One finger drags the image.
        float[] values = new float[9];
        activity.imageView.getImageMatrix().getValues(values);
        float left = values[Matrix.MTRANS_X];
        // Down at (10,10), then move to (40,10): a 30-pixel horizontal drag that must shift the
        // matrix translation by exactly 30.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 10, 0));
        activity.imageView.getImageMatrix().getValues(values);
        assertEquals(left + 30, values[Matrix.MTRANS_X], 0.01);
        fab.performClick();
        // The first fab click shows all three rows and the second hides them again.
        assertTrue(rowsShown());
        fab.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.topLayout).getVisibility());
    }

    @Test
    public void saveAndLiveSaveWriteThePngAndCloseTheRows() throws InterruptedException {
        grant();
        fab.performClick();
        activity.findViewById(R.id.fab1).performClick();
        // The rows close when the background save finishes, so their hiding shows that the file
        // has been written.
        Host.idleUntil(() -> !rowsShown());
        // The saved PNG keeps the image's height of 300 pixels.
        assertEquals(300, decode(saved).getHeight());

        fab.performClick();
        activity.findViewById(R.id.fab2).performClick();
        Host.idleUntil(() -> !rowsShown());
        // fab2 writes the same image into the live walls folder, the one LiveWallsFragment lists.
        assertEquals(300, decode(new File(Environment.getExternalStorageDirectory(), "MountainLiveWalls/peak.png")).getHeight());
    }

    /** The device's media store, which Robolectric lacks: one row for any inserted file. */
    public static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the given uri with row id 1, which then becomes the data of the
            // crop intent.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void setWallpaperClearsActivateSavesAndStartsTheCropIntent() throws InterruptedException {
        grant();
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // The home screen that crops and sets wallpapers, as the device has one.
        ComponentName home = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter cropping = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        cropping.addDataScheme("content");
        // Both filters go on one component, which must be the home activity and also accept
        // content uris for the crop action.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, cropping);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stored as true so the test can see the click clear it.
        preferences.edit().putBoolean("activate", true).commit();

        activity.findViewById(R.id.fabSetW).performClick();
        // The crop intent starts only after the save, so the test waits for both.
        Host.idleUntil(() -> done() && shadowOf(activity).peekNextStartedActivity() != null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        // The data is the uri that the MediaStore provider returned for the insert.
        assertEquals("content://media/external/images/media/1", crop.getData().toString());
        assertFalse(preferences.getBoolean("activate", true));
        // Setting the wallpaper also writes the plain save file, at the image's width of 200
        // pixels.
        assertEquals(200, decode(saved).getWidth());
    }

    @Test
    public void shareSavesAndOpensAChooserWithTheFile() throws InterruptedException {
        grant();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Host.idleUntil(() -> done() && shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file uri to the plain save location, so sharing writes that file
        // first.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNotNull(decode(saved));
    }

    @Test
    public void lowMediumAndHighReloadAtTheirWidthOnce() throws InterruptedException {
        // Low reloads at 80 pixels; choosing low again only shows a toast and reloads nothing.
        selectAndLoad(R.id.low, 80);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.low));
        assertEquals("Already Low Quality", ShadowToast.getTextOfLatestToast());
        // Medium gives 140, then low and high reload again, high at the full 200: only repeating
        // the current quality is refused.
        selectAndLoad(R.id.medium, 140);
        selectAndLoad(R.id.low, 80);
        selectAndLoad(R.id.high, 200);
    }

    @Test
    public void refusedPromptToastsAndWritesNothingGrantedRunsTheWaitingSave() throws InterruptedException {
        // Robolectric's package manager grants the app's own permissions; a device's has not yet.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        activity.findViewById(R.id.fab1).performClick();
        // The prompt asks for several permissions at once, with WRITE_EXTERNAL_STORAGE second.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // The answer is passed in directly, the way the system would deliver it after the dialog.
        activity.onRequestPermissionsResult(activity.REQUEST_CODE_ASK_PERMISSIONS,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("App will not work properly. Need Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());

        // A later grant runs the save that was waiting for it, without a second click.
        activity.onRequestPermissionsResult(activity.REQUEST_CODE_ASK_PERMISSIONS,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idleUntil(() -> done() && decode(saved) != null);
    }

    @Test
    public void upFinishes() {
        // android.R.id.home is the up arrow's id, and selecting it must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
