/*
 * Shows one remote image full-screen and lets the user save it, save it to a second folder, share
 * it or set it as wallpaper. The image path arrives as the intent's "url" extra, and Picasso loads
 * it into a Target that stores the bitmap in currentBitMap. The floating buttons and the share
 * menu item only act once that bitmap exists. Each action first checks the write-storage
 * permission; when it is missing, saveLocation records the action so onRequestPermissionsResult
 * can run it after a grant. Each save writes the bitmap as PNG under external storage, then
 * collapses the button menu.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files.DoBackground;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files.Mydelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * fab opens and closes the menu; fab1 saves, fab2 saves to the live-wallpaper folder, fabSetW
     * sets the wallpaper.
     */
    FloatingActionButton fab, fab1, fab2, fabSetW;
    LinearLayout topLayout, bottomUpLayout, setWallpaperLayout;
    AppCompatImageView imageView;
    /**
     * Tracks whether the three button layouts are shown, so a tap on fab knows which animation to
     * play.
     */
    boolean isFabOpen = false;
    ProgressBar progressBar;
    /**
     * Stays null until Picasso delivers the image; saving, sharing and the share menu item check
     * it first.
     */
    Bitmap currentBitMap = null;
    /**
     * Remembers which action waited for a permission: 1 is save or share, 2 is live-wallpaper
     * save, 4 is set wallpaper. Any other value, including the initial -1, falls into the
     * live-wallpaper branch after a grant.
     */
    int saveLocation = -1;
    /**
     * Lets onRequestPermissionsResult tell this activity's storage request from other requests.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    Toolbar toolbar;
    MenuItem shareMenuItem;
    /**
     * Fraction put into the image URL's width parameter when highQuality is false: 0.7 for medium,
     * 0.4 for low.
     */
    double imageQuality = 0.7;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
     * until the image arrives.
     */
    Target t;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);
        bottomUpLayout = findViewById(R.id.bottomUpLayout);
        topLayout = findViewById(R.id.topLayout);
        setWallpaperLayout = findViewById(R.id.setWallpaperLayout);
        imageView = findViewById(R.id.imageView);

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fabSetW = findViewById(R.id.fabSetW);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);

        // The toolbar must be the support action bar before getSupportActionBar returns non-null
        // and the up arrow can be enabled.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The four animations must be loaded before any tap, because the show and hide methods
        // start them.
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);


        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fabSetW.setOnClickListener(this);
        // The main button stays hidden and the spinner shows until onBitmapLoaded has a bitmap to
        // act on.
        fab.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        setImageView();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (isFabOpen) {
                    hideFloatingButton();
                    Log.d("Sam", "close");
                } else {
                    showFloatingButton();
                    Log.d("Sam", "open");

                }
                break;
            case R.id.fab1:
                try {
                    // A plain save must not open the share chooser, so the flag the share menu may
                    // have set is cleared.
                    shareFlag = false;
                    if (!checkPermission()) {
                        // Without the permission, the save is deferred and replayed by
                        // onRequestPermissionsResult after a grant.
                        saveLocation = 1;
                        checkPermissions();
                    } else {
                        saveWallPaper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fab2:
                try {
                    // Nothing to write before the image has loaded.
                    if (currentBitMap == null)
                        return;
                    if (!checkPermission()) {
                        saveLocation = 2;
                        checkPermissions();
                    } else {
                        saveLivePaper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fabSetW:
                shareFlag = false;
                // Stores false under "activate" in the default preferences before the wallpaper is
                // set.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("activate", false);
                editor.apply();
                if (!checkPermission()) {
                    saveLocation = 4;
                    checkPermissions();
                } else {
                    setWallpaper(this);
                }
                break;
        }
    }


    /**
     * Writes the loaded bitmap to the wallpaper folder, named after the last segment of the "url"
     * extra. When shareFlag is set, it also opens a share chooser for the written file.
     */
    void saveWallPaper() {
        if (currentBitMap == null)
            return;
        // The target folder is made first, because createNewFile fails when a parent directory is
        // missing.
        checkDirectory(getResources().getString(R.string.walls_save_location));

        new DoBackground(new Mydelegate() {
            @Override
            public Object inBackground() {
                try {
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + getResources().getString(R.string.walls_save_location);
                    // Uses the final path segment as the file name; for example, "a/b/pic.jpg"
                    // gives "pic.jpg". The bytes are PNG whatever the extension.
                    String[] split = getIntent().getStringExtra("url").split("/");
                    File file = new File(path, split[split.length - 1]);
                    if (!file.exists())
                        file.createNewFile();

                    // FileOutputStream truncates, so saving the same image again overwrites the
                    // earlier file.
                    // PNG is lossless and ignores the quality argument, so the file holds the full
                    // decoded bitmap.
                    try (OutputStream fout = new FileOutputStream(file)) {
                        currentBitMap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.flush();
                    }
                    // True only when the save came from the share menu item, so fab1 saves without
                    // sharing.
                    if (shareFlag) {
                        final Intent send = new Intent(Intent.ACTION_SEND);
                        send.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        send.setType("image/*");
                        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        startActivity(Intent.createChooser(send, "Acme Backgrounds"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Runs once inBackground returns, even if that step caught an exception, so the
                // menu always collapses.
                hideFloatingButton();
            }
        }, ShowImageActivity.this, true).execute();

    }

    /**
     * Same write as saveWallPaper but into the live-wallpaper folder and never shares; the null
     * check on the bitmap is done by its callers.
     */
    void saveLivePaper() {
        checkDirectory(getResources().getString(R.string.live_wall_location));

        new DoBackground(new Mydelegate() {
            @Override
            public Object inBackground() {
                try {
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + getResources().getString(R.string.live_wall_location);
                    String[] split = getIntent().getStringExtra("url").split("/");
                    File file = new File(path, split[split.length - 1]);
                    if (!file.exists())
                        file.createNewFile();

                    try (OutputStream fout = new FileOutputStream(file)) {
                        currentBitMap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                hideFloatingButton();
            }
        }, ShowImageActivity.this, true).execute();

    }

    /**
     * Creates the folder under external storage and all missing parents; the folder string is
     * appended directly to the storage root path.
     */
    void checkDirectory(String folder) {
        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + folder;
            File file = new File(path);

            // If folder not exist then create new one.

            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the closing animations, then sets the layouts to GONE, so the animation plays on
     * views that are already leaving the layout.
     */
    void hideFloatingButton() {
        fab.startAnimation(rotate_backward);
        bottomUpLayout.startAnimation(fab_close);
        setWallpaperLayout.startAnimation(fab_close);
        topLayout.startAnimation(fab_close);
        bottomUpLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        setWallpaperLayout.setVisibility(View.GONE);
        isFabOpen = false;
    }

    void showFloatingButton() {
        fab.startAnimation(rotate_forward);

        bottomUpLayout.startAnimation(fab_open);
        topLayout.startAnimation(fab_open);
        setWallpaperLayout.startAnimation(fab_open);

        // Makes the two action buttons tappable again whenever the menu opens.
        fab1.setClickable(true);
        fab2.setClickable(true);
        bottomUpLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        setWallpaperLayout.setVisibility(View.VISIBLE);

        isFabOpen = true;
    }

    private Animation fab_open, fab_close, rotate_forward, rotate_backward;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the image URL from the "url" extra and the quality setting, then starts the Picasso
     * load; the menu options call it again to reload at another size.
     */
    public void setImageView() {
        Log.i("Image url", getIntent().getStringExtra("url"));

        t = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    // Keeps the bitmap for saving and sharing, and only now reveals the main
                    // button.
                    currentBitMap = bitmap;
                    fab.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(currentBitMap);
                    progressBar.setVisibility(View.GONE);
                    // The menu may not exist yet; in that case onPrepareOptionsMenu shows the item
                    // later.
                    if (shareMenuItem != null)
                        shareMenuItem.setVisible(true);
                    // Adds pinch-to-zoom only once a real bitmap is in the view.
                    imageView.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.i("IMAGE", "onBitmapFailed");
                Toast.makeText(ShowImageActivity.this, "Load Failed, Please Check Internet Connection.", Toast.LENGTH_SHORT).show();
                // Replaces the placeholder so the spinner is no longer the only thing on screen.
                imageView.setImageResource(R.drawable.drawer_shadow);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.i("IMAGE", "OnPrepareLoad");
                imageView.setImageDrawable(placeHolderDrawable);
            }
        };

        String url;
        // High quality asks for the untouched upload; otherwise a scale transform with width w_0.7
        // or w_0.4 asks the image service for a smaller copy.
        if (highQuality)
            url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/" + getIntent().getStringExtra("url");
        else
            url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/w_" + imageQuality + ",c_scale/" + getIntent().getStringExtra("url");

        // Loading into the stored field t, instead of a new anonymous Target, keeps the callback
        // reachable until it fires.
        Picasso.get().load(url)
                .into(t);
        Log.i("TETETE",url);
    }

    private void seeT() {
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(getApplicationContext());
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + getResources().getString(R.string.live_wall_location);
        String imgName = "215_wjsoku.jpg";
        String filePath = path + imgName;
        File file = new File(filePath);
        Uri imageUri = getImageContentUri(getApplicationContext(), file);
        Log.d("CONTENT TYPE: ", "IS: " + getContentResolver().getType(imageUri));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Intent intent = new Intent(wallpaperManager.getCropAndSetWallpaperIntent(imageUri));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Writes the bitmap to the wallpaper folder and hands its content URI to the system
     * crop-and-set screen on KitKat and later. On older versions it passes the bitmap straight to
     * WallpaperManager.
     */
    private void setWallpaper(final Context context) {
        new DoBackground(new Mydelegate() {
            @Override
            public Object inBackground() {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager
                            .getInstance(getApplicationContext());
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        checkDirectory(getResources().getString(R.string.walls_save_location));
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + getResources().getString(R.string.walls_save_location);
                        String[] split = getIntent().getStringExtra("url").split("/");
                        // Uses the same name rule as saveWallPaper, so setting a wallpaper
                        // overwrites an earlier saved copy of the same image.
                        File file = new File(path, split[split.length - 1]);
                        if (!file.exists())
                            file.createNewFile();

                        try (OutputStream fout = new FileOutputStream(file)) {
                            currentBitMap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                            fout.flush();
                        }
                        // The crop intent needs a content URI, so the file is first registered
                        // with MediaStore through getImageContentUri.
                        Intent intent = new Intent(wallpaperManager.getCropAndSetWallpaperIntent(getImageContentUri(context, file)));
                        startActivity(intent);
                    } else {
                        wallpaperManager.setBitmap(currentBitMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                hideFloatingButton();
            }
        }, ShowImageActivity.this, true).execute();

    }

    /**
     * Set by the share menu item and read by saveWallPaper after the file is written.
     */
    private boolean shareFlag = false;
    /**
     * When true, the image URL has no width transform; it starts true, so the first load is full
     * size.
     */
    private boolean highQuality = true;

    /**
     * Checks only the write permission; a grant is taken to cover every storage action here.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // On Android M and above, ask for the storage permissions at runtime
    public void checkPermissions() {

        // Starts as granted, so below Android M nothing is requested.
        int hasWriteExtStoragePermission = PackageManager.PERMISSION_GRANTED;
        // From Android M on, the real write state is read from the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // See which permissions have already been granted.
            hasWriteExtStoragePermission = getPackageManager().checkPermission(WRITE_EXTERNAL_STORAGE, getPackageName());
        }

        // Which permissions have to be requested.
        final List<String> permissionsList = new ArrayList<String>();
        // A denied write permission adds both the read and the write permission to one request.
        if (hasWriteExtStoragePermission == PackageManager.PERMISSION_DENIED)
            permissionsList.add(READ_EXTERNAL_STORAGE);
        if (hasWriteExtStoragePermission == PackageManager.PERMISSION_DENIED)
            permissionsList.add(WRITE_EXTERNAL_STORAGE);

        if (permissionsList.size() > 0) {
            // Request the permissions the user has not granted yet.
            ActivityCompat.requestPermissions(this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:

                // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the list
                // built by checkPermissions. On a grant, the action stored in saveLocation runs;
                // for example, 4 runs setWallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (saveLocation == 1)
                        saveWallPaper();
                    else if (saveLocation == 4)
                        setWallpaper(this);
                    else
                        saveLivePaper();
                    Log.i("granted", "Granted");
                } else {
                    // A denied share must not leave the flag set for the next plain save.
                    shareFlag = false;
                    Log.i("granted", "not Granted");
                    Toast.makeText(this, "App will not work properly. Need Permission", Toast.LENGTH_SHORT).show();
                    // user did not allow the permission.
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.show_image_quality, menu);
        // Keeps the share item so onBitmapLoaded and onPrepareOptionsMenu can show it once a
        // bitmap exists.
        shareMenuItem = menu.findItem(R.id.share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.high:
                // Reloading at high quality is skipped when the full-size image is already
                // requested.
                if (highQuality) {
                    Toast.makeText(this, "Already High Quality", Toast.LENGTH_SHORT).show();
                } else {
                    highQuality = true;
                    // Only the flag shapes the URL at high quality; imageQuality is reset so the
                    // low-quality check no longer matches.
                    imageQuality = 1d;
                    progressBar.setVisibility(View.VISIBLE);
                    setImageView();
                }
                break;
            case R.id.medium:
                // Medium always reloads, even when it is already selected.
                highQuality = false;
                imageQuality = .7d;
                progressBar.setVisibility(View.VISIBLE);
                setImageView();
                break;
            case R.id.low:
                // Compares the stored constant exactly; only the low option sets 0.4, so an exact
                // match is safe here.
                if (imageQuality == .4d) {
                    Toast.makeText(this, "Already Low Quality", Toast.LENGTH_SHORT).show();
                } else {
                    highQuality = false;
                    imageQuality = .4d;
                    progressBar.setVisibility(View.VISIBLE);
                    setImageView();
                }
                break;
            case R.id.share:
                // Set before the permission check, so a deferred save still shares after the grant
                // through saveLocation 1.
                shareFlag = true;
                if (currentBitMap == null)
                    return false;
                if (!checkPermission()) {
                    saveLocation = 1;
                    checkPermissions();
                } else {
                    saveWallPaper();
                }
                break;

        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Covers the case where the bitmap loaded before the menu was built.
        if (currentBitMap != null)
            if (shareMenuItem != null)
                shareMenuItem.setVisible(true);
        return true;
    }
}
