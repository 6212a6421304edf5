/*
 * A RecyclerView adapter that leaves all binding to a callback. It inflates the same layout for
 * every row, takes the row count from the list's size, and passes each holder and its position to
 * the FillAdapter.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row of the given layout for each entry of data; the FillAdapter binds each row.
 */
public class RecyclerAdapterWithInterface extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    /**
     * Only its size is read here, so the callback must index this same list when it looks up a
     * row's contents.
     */
    private final ArrayList<HashMap<String, String>> data;
    private final int layout;
    private final FillAdapter fillAdapter;

    public RecyclerAdapterWithInterface(Context context, ArrayList<HashMap<String, String>> data, int layout, FillAdapter fillAdapter) {
        this.context = context;
        this.data = data;
        this.layout = layout;
        this.fillAdapter = fillAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        fillAdapter.setonBindRecyclerView(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
