/*
 * Two-step job: inBackground computes an object on a worker thread, and onFinish receives that
 * same object.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files;

/**
 * The work that DoBackground runs: inBackground off the main thread, then onFinish on it with
 * what inBackground returned.
 */
public interface Mydelegate {
    Object inBackground();

    void onFinish(Object result);
}
