/*
 * Shows the wallpapers of one category, read once from Firebase Realtime Database, as a staggered
 * grid of one to three columns. The arguments must hold "id", the child key under "wallpapers",
 * and "name", which becomes the activity title. onCreateView inflates the layout, binds the @view
 * fields through initAnnotation and calls getData; the read's callback fills data and builds the
 * adapter in setSearchListAdapter. The grid menu item opens a dialog that changes gridCount and
 * rebuilds the adapter, and tapping a tile opens ShowImageActivity with that tile's "url".
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.AboutAppActivity;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.MainActivity;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.Settings;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.ShowImageActivity;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter.FillAdapter;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter.RecyclerAdapterWithInterface;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewWallPaperFragment extends ParentFragment {

    /**
     * No id is given, so initAnnotation binds this field to the view whose id name matches the
     * field name.
     */
    @view
    public CardView centerProgressCard;
    /**
     * Number of grid columns; it is 1 until the dialog changes it, and it also picks the image URL
     * prefix in the adapter.
     */
    int gridCount = 1;

    public ViewWallPaperFragment() {
    }

    @view
    public RecyclerView searchList;
    /**
     * Holds one string map per child of the category node; the adapter and the click handler read
     * its "url".
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeping mFragView across calls means binding and the database read run only once per
        // fragment instance.
        if (mFragView == null) {
            mFragView = inflater.inflate(R.layout.view_wallpaper_fragment, container, false);
            initAnnotation(this);
            setHasOptionsMenu(true);
            getData();
        }
        return mFragView;
    }

    public void getData() {
        // A new list is made before the single read, and the listener only appends to it, so each
        // call starts from empty.
        data = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("wallpapers").child(getArguments().getString("id")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot wallpaperShot : dataSnapshot.getChildren()) {
                    // Each child's value is cast to a string map; if a value is not a map, the
                    // cast throws a ClassCastException in this callback.
                    data.add((HashMap<String, String>) wallpaperShot.getValue());
                }
                setSearchListAdapter();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Called from the database callback and again from the dialog's OK button; each call hides the
     * progress card and makes a new layout manager and adapter over the same data.
     */
    public void setSearchListAdapter() {
        centerProgressCard.setVisibility(View.GONE);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(gridCount, StaggeredGridLayoutManager.VERTICAL);
        searchList.setLayoutManager(staggeredGridLayoutManager);

        RecyclerAdapterWithInterface wallpaperAdapter = new RecyclerAdapterWithInterface(getActivity(), data, R.layout.list_item, new FillAdapter() {
            @Override
            public void setonBindRecyclerView(final RecyclerView.ViewHolder holder, final int i) {
                try {
                    final ViewHolder vh = (ViewHolder) holder;
                    // With one column the first URL prefix is used; two and three columns share
                    // the second. The entry's "url" value is appended to the prefix.
                    String url = gridCount == 1 ? "https://res.cloudinary.com/your_cloud_name/image/upload/w_0.4,c_scale/" + data.get(i).get("url") : gridCount == 2 ? "https://res.cloudinary.com/your_cloud_name/image/upload/w_0.25,c_scale/" + data.get(i).get("url") : "https://res.cloudinary.com/your_cloud_name/image/upload/w_0.25,c_scale/" + data.get(i).get("url");
                    Picasso.get().load(url).placeholder(R.drawable.iconss).into((ImageView) vh.view.findViewById(R.id.vhImageView_0));
                    // The position is read through getAdapterPosition when the tile is clicked,
                    // not taken from i, so the tile opens the item it shows at that moment.
                    vh.view.setOnClickListener(view -> {
                        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                        intent.putExtra("url", data.get(holder.getAdapterPosition()).get("url"));
                        startActivity(intent);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchList.setHasFixedSize(true);
        searchList.setAdapter(wallpaperAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The title is set from the "name" argument each time the menu is prepared.
        getActivity().setTitle(getArguments().getString("name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.grid_menu:
                showDialogue();
                break;
            case R.id.live_item:
                ((MainActivity) getActivity()).startFragment(new LiveWallsFragment(), LiveWallsFragment.class.getName());
                break;
            case R.id.rateUs:
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_link)));
                startActivity(intent);
                break;
            case R.id.setTimer:
                startActivity(new Intent(getActivity(), Settings.class));
                break;
            case R.id.action_about_app:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
        }
        // Every item, handled or not, gets the superclass's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The radio buttons only set gridCount, and the grid is rebuilt only on OK; if the dialog
     * closes without OK, the new count still applies at the next rebuild.
     */
    void showDialogue() {
        final AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        dialog.setContentView(R.layout.count_dialogue);
        AppCompatRadioButton oneRd,twoRd,threeRd;
        AppCompatTextView okTv;
        oneRd=dialog.findViewById(R.id.oneRd);
        twoRd=dialog.findViewById(R.id.twoRd);
        threeRd=dialog.findViewById(R.id.threeRd);
        okTv=dialog.findViewById(R.id.okTv);

        oneRd.setOnClickListener(view -> gridCount=1);
        twoRd.setOnClickListener(view -> gridCount=2);
        threeRd.setOnClickListener(view -> gridCount=3);
        okTv.setOnClickListener(view -> {
            setSearchListAdapter();
            dialog.dismiss();
        });
        dialog.setTitle("Select No of Picture.");
        dialog.show();
    }
}
