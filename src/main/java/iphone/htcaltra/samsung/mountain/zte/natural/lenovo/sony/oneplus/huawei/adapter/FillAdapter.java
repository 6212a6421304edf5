/*
 * Callback that fills one row; it receives the holder and the row's position in the adapter's
 * list.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one row of a RecyclerAdapterWithInterface.
 */
public interface FillAdapter {
    void setonBindRecyclerView(RecyclerView.ViewHolder holder, int i);
}
