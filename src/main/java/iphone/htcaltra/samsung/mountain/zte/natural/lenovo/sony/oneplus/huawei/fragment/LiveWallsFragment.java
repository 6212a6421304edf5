/*
 * Lists the files of the live-walls folder on external storage as a two-column staggered grid of
 * thumbnails loaded by Picasso. The folder is read once, when the view is created. Each file
 * becomes a one-entry row map under "path". The bind callback loads that file into the row's image
 * view, with a drawable placeholder until it arrives.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.squareup.picasso.Picasso;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter.RecyclerAdapterWithInterface;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Shows the wallpapers that the viewer saved to the live walls folder.
 */
public class LiveWallsFragment extends ParentFragment {

    /**
     * Filled by initAnnotation from the view whose id has the same name as the field.
     */
    @view
    public CardView centerProgressCard;
    @view
    public RecyclerView searchList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragView = inflater.inflate(R.layout.view_wallpaper_fragment, container, false);
        // Must follow the inflation into mFragView; the annotated fields stay null until it has
        // run.
        initAnnotation(this);
        // The files are read right here on the main thread, so there is nothing to wait for and
        // the progress card is hidden at once.
        centerProgressCard.setVisibility(View.GONE);
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + getString(R.string.live_wall_location)).listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty.
        if (files != null) {
            // File compares by path name, so the rows come in file-name order.
            Arrays.sort(files);
            for (File file : files) {
                HashMap<String, String> row = new HashMap<>();
                row.put("path", file.getAbsolutePath());
                data.add(row);
            }
        }
        searchList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        searchList.setAdapter(new RecyclerAdapterWithInterface(getActivity(), data, R.layout.list_item, (holder, i) ->
                Picasso.get().load(new File(data.get(i).get("path"))).placeholder(R.drawable.iconss)
                        .into((ImageView) ((ViewHolder) holder).view.findViewById(R.id.vhImageView_0))));
        return mFragView;
    }
}
