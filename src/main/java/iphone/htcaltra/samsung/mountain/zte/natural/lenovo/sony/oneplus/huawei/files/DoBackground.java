/*
 * An AsyncTask that calls a Mydelegate's inBackground on a worker thread and hands the return
 * value to onFinish on the main thread. When showProgress is set, an indeterminate dialog stays up
 * from before the work starts until just before onFinish.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a Mydelegate's work on a background thread and hands its result to onFinish on the main
 * thread. With showProgress, a progress dialog stays up while the work runs.
 */
public class DoBackground extends AsyncTask<Void, Void, Object> {
    private final Mydelegate delegate;
    private final Context context;
    private final boolean showProgress;
    /**
     * Set only when showProgress is true and null otherwise, which onPostExecute checks.
     */
    private ProgressDialog progressDialog;

    public DoBackground(Mydelegate delegate, Context context, boolean showProgress) {
        this.delegate = delegate;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true);
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return delegate.inBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog is dismissed before onFinish runs, so it is gone whatever onFinish does or
        // throws.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        delegate.onFinish(result);
    }
}
