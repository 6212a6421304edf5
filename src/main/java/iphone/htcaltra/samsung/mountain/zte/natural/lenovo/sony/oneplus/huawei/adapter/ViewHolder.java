/*
 * Keeps a row's root view in a public field so that bind callbacks can find its child views.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public View view;

    public ViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
