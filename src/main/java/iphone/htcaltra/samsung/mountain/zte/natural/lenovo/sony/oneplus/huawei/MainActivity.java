/*
 * Hosts the wallpaper grid and swaps other fragments into the content frame. On a first start it
 * adds a ViewWallPaperFragment tagged with its class name, with the category id and name from
 * string resources as its arguments. startFragment later replaces whatever is shown and records
 * each swap on the back stack.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment.ViewWallPaperFragment;

/**
 * The launcher: shows the wallpaper grid of the app's category in its content frame.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the grid by itself, and adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("id", getString(R.string.category_id));
            arguments.putString("name", getString(R.string.category_name));
            ViewWallPaperFragment fragment = new ViewWallPaperFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, ViewWallPaperFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Shows the fragment in place of the current one under tag; Back returns to the one before.
     */
    public void startFragment(Fragment fragment, String tag) {
        // One tag names both the fragment and its back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
