/*
 * Builds the about screen's text from the app name string and the installed package's version
 * name, and shows it in the aboutText view. If the package lookup fails, the stack trace is
 * printed and the text stays as the bare app name.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import iphone.htcaltra.samsung.mountain.R;

/**
 * Names the app and its version.
 */
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app_activity);
        String text = getString(R.string.app_name);
        try {
            text += "\nVersion " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.aboutText)).setText(text);
    }
}
