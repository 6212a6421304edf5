/*
 * Base dialog fragment that gives its subclasses shared helpers: reflection-based view binding,
 * toasts, date and time text conversion, age and password checks, relative-time labels, letter
 * avatars and circular bitmaps. A subclass must set mFragView to its inflated layout before
 * calling initAnnotation. initAnnotation fills each field marked @view, then attaches click
 * listeners for @onClick methods whose names match a bound field. The toast helpers keep shown
 * toasts in msjsToast so showToastHide can cancel earlier ones. The other helpers turn their
 * inputs straight into results, except that the avatar helpers use the shared color generator and
 * the round drawable builder.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files.ColorGenerator;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files.TextDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentFragment extends AppCompatDialogFragment {
    protected View mFragView;
    protected ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    protected TextDrawable.IBuilder mDrawableBuilder;
    /**
     * Only showToastHide adds to this list, and each of its calls cancels and clears the toasts
     * added before.
     */
    private ArrayList<Toast> msjsToast = new ArrayList<>();
    /**
     * Millisecond units used by getTimeAgo; DAY_MILLIS is 86,400,000, which fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    Toast t = null;
    /**
     * Set by initAnnotation; the click listeners call the annotated methods on this instance.
     */
    ParentFragment fragment;

    public ParentFragment() {
        super();
        // Builds round drawables, so both getTextDrawable overloads return circular badges.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    public Fragment getItem(int position) {
        return null;
    }

    /**
     * Needs mFragView inflated and the fragment attached, because getActivity and getResources are
     * used for id lookup.
     */
    protected void initAnnotation(ParentFragment fragment) {
        this.fragment = fragment;
        // Maps each field name to its bound view, so an @onClick method is wired to the view of
        // the field with the same name.
        final Map<String, View> map = new HashMap<>();
        for (final Field field : getAllFields(fragment.getClass())) {
            final view annotation = field.getAnnotation(view.class);
            if (annotation != null) {
                // With the default -1 the id is looked up by the field's own name among the
                // package's "id" resources, so a field named searchList binds the view with id
                // searchList; any other value is used as the id directly.
                int id = annotation.value() == -1 ? fragment.getResources().getIdentifier(field.getName(), "id", getActivity().getPackageName()) : annotation.value();
                try {
                    // Any exception from the cast or the set is printed and the field is skipped,
                    // so it is not put in the map and gets no click wiring.
                    field.set(fragment, field.getType().cast(mFragView.findViewById(id)));
                    // The view is looked up again for the map; if the id is not found, null is
                    // stored, and the later null check then attaches no listener.
                    map.put(field.getName(), (View) field.getType().cast(mFragView.findViewById(id)));
                    Log.i("annoField", field.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Methods are matched to views by name alone: an @onClick method named like a @view field
        // fires when that field's view is clicked.
        for (final Method method : getAllMethods(fragment.getClass())) {
            if (method.getAnnotation(onClick.class) != null) {
                try {
                    Log.i("annoMethod", method.getName());
                    View clickView = map.get(method.getName());
                    if (clickView != null) {
                        clickView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The method is called with no arguments, so annotated methods
                                    // must take none; an exception thrown by the call is printed
                                    // and swallowed.
                                    method.invoke(ParentFragment.this.fragment, (Object[]) null);
                                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Collects the declared fields of any visibility, starting with type and moving up its
     * superclasses to ParentFragment inclusive.
     */
    private ArrayList<Field> getAllFields(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<>();
        getFields(type, fields);
        return fields;
    }


    private void getFields(Class<?> type, ArrayList<Field> fields) {
        for (Field field : type.getDeclaredFields()) {
            fields.add(field);
        }
        // Recursion stops at ParentFragment, so type must be ParentFragment or one of its
        // subclasses.
        if (type != ParentFragment.class)
            getFields(type.getSuperclass(), fields);
    }

    /**
     * Same walk as getAllFields, but it collects declared methods.
     */
    private ArrayList<Method> getAllMethods(Class<?> type) {
        ArrayList<Method> methods = new ArrayList<>();
        getMethods(type, methods);
        return methods;
    }

    private void getMethods(Class<?> type, ArrayList<Method> methods) {
        for (Method method : type.getDeclaredMethods()) {
            methods.add(method);
        }
        if (type != ParentFragment.class)
            getMethods(type.getSuperclass(), methods);
    }

    public ParentFragment getFragment(String tag) {
        // Looks up the tag in the host activity's support fragment manager; an unknown tag gives
        // null, and a fragment that is not a ParentFragment throws ClassCastException.
        return (ParentFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void killAllToast() {
        for (Toast msjs : msjsToast) if (msjs != null) msjs.cancel();
        msjsToast.clear();
    }

    /**
     * Cancels the toasts shown by earlier calls first, so quick repeated calls leave only the
     * latest message on screen.
     */
    public void showToastHide(String message) {
        killAllToast();
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
        msjsToast.add(toast);
    }

    public void showToast(String message) {
        // If a view in the activity has focus, the soft keyboard is hidden first; this toast is
        // not tracked, so showToastHide does not cancel it.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the index of the first object whose findKey string equals selectedItem; when nothing
     * matches it returns 0, the same value as a match at the first index.
     */
    public int getSelectedPosition(String selectedItem, JSONArray array, String findKey) {
        for (int j = 0; j < array.length(); j++) {
            if (selectedItem.equals(array.optJSONObject(j).optString(findKey)))
                return j;
        }
        return 0;
    }

    /**
     * A "y-m-d" string of 8 to 10 characters becomes "d Month, y", so "yyyy-03-05" gives "05
     * March, yyyy"; strings of other lengths come back unchanged.
     */
    public String convertDate(String date) {
        if (date.length() >= 8 && date.length() <= 10) {
            String[] d1 = date.split("-");
            String year = d1[0];
            String month = d1[1];
            month = getMonth(month);
            date = d1[2] + " " + month + ", " + year;
        }
        return date;
    }

    /**
     * Months 1 to 9 are accepted with or without a leading zero; any other text, such as "00" or
     * "13", returns "".
     */
    public String getMonth(String m) {
        String month = "";
        if (m.equals("01") || m.equals("1"))
            month = "January";
        else if (m.equals("02") || m.equals("2"))
            month = "February";
        else if (m.equals("03") || m.equals("3"))
            month = "March";
        else if (m.equals("04") || m.equals("4"))
            month = "April";
        else if (m.equals("05") || m.equals("5"))
            month = "May";
        else if (m.equals("06") || m.equals("6"))
            month = "June";
        else if (m.equals("07") || m.equals("7"))
            month = "July";
        else if (m.equals("08") || m.equals("8"))
            month = "August";
        else if (m.equals("09") || m.equals("9"))
            month = "September";
        else if (m.equals("10"))
            month = "October";
        else if (m.equals("11"))
            month = "November";
        else if (m.equals("12"))
            month = "December";
        return month;
    }


    /**
     * For input of 5 to 8 characters, the hours and minutes are read as GMT on the current day and
     * returned as "HH:mm:00" in the device's time zone; input of any other length comes back
     * unchanged.
     */
    String getLocalTime(String utcTime) {
        if (utcTime.length() >= 5 && utcTime.length() <= 8) {
            String a[] = utcTime.split(":");
            int hr = Integer.parseInt(a[0]);
            int min = Integer.parseInt(a[1]);

            // the given time is read as GMT and then converted to the default time zone
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hr);
            c.set(Calendar.MINUTE, min);
            c.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getDefault());
            cal.setTime(c.getTime());
            // HOUR runs from 0 to 11, so 12 is added for PM to get 24-hour time; for example,
            // 15:30 local reads as HOUR 3 with PM and prints as "15:30:00".
            int hour = cal.get(Calendar.HOUR);
            min = cal.get(Calendar.MINUTE);
            String d = "";
            if (cal.get(Calendar.AM_PM) == Calendar.PM)
                hour += 12;
            if (hour < 10)
                d += "0";
            d += hour;
            d += ":";
            if (min < 10)
                d += "0";
            d += min;
            d += ":00";
            return d;
        }
        return utcTime;
    }

    /**
     * Parses "HH:mm:ss" as UTC and formats it as "hh:mm a" in the device's default zone, with
     * AM/PM text from the default locale; the pattern has no date part, and a parse failure
     * returns "".
     */
    public String setToZeroTimeZone(String givenDateString) {

        String returnHHMMA = "";
        System.out.println("UTC Inputtttttttttttttttttt:: " + givenDateString);

        SimpleDateFormat sdf;
        try {
            Calendar c = Calendar.getInstance();

            sdf = new SimpleDateFormat("HH:mm:ss");
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(timeZone);

            java.util.Date mDate = sdf.parse(givenDateString);
            c.setTime(mDate);

            // This dated UTC string is only printed to the log; it does not affect the result.
            sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            sdf.setTimeZone(timeZone);
            String newDate = sdf.format(c.getTime());
            System.out.println("UTC:: " + newDate);

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
            sdf2.setTimeZone(tz);

            String localTime = sdf2.format(c.getTime());
            System.out.println("UTC Pak:: " + localTime);

            returnHHMMA = localTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnHHMMA;
    }

    /**
     * With forchat true, the result is setToZeroTimeZone's local "hh:mm a". Otherwise the 24-hour
     * text is changed to 12-hour form with no zone change: "00:15" becomes "12:15 AM", "12:30"
     * becomes "12:30 PM" and "13:05:00" becomes "01:05 PM".
     */
    public String convertTime(String time, boolean forchat) {
        setToZeroTimeZone(time);
        if (forchat) {
            return setToZeroTimeZone(time);
        }

        if (time.length() >= 5 && time.length() <= 8) {

            String a[] = time.split(":");
            String hr = a[0];
            String min = a[1];

            int hh = Integer.parseInt(hr);

            String amPm = "";
            if (hh <= 11) {
                amPm = "AM";
            } else {
                // 12 to 23 becomes 0 to 11 here, and the zero case below turns noon into 12.
                hh = hh % 12;
                amPm = "PM";
            }
            if (hh == 0) {
                hh = 12;
            }

            if (hh < 10)
                time = "0" + hh + ":" + min + " " + amPm;
            else
                time = hh + ":" + min + " " + amPm;

        }
        return time;
    }

    /**
     * Returns "" when accepted, otherwise the message. A password needs a digit, 6–13 characters,
     * and a letter: one without letters equals both its upper and its lower case. So "abc123"
     * and "ABC123" pass and "123456" fails.
     */
    public String getPasswordStrength(String pwd) {
        String target = "";
        boolean lowerCase = pwd.equals(pwd.toLowerCase());
        boolean upperCase = pwd.equals(pwd.toUpperCase());
        boolean number = pwd.matches(".*\\d.*");
        boolean size = (pwd.length() >= 6 && pwd.length() <= 13);

        // One message covers every failed rule, so the caller cannot tell which rule failed.
        if ((lowerCase && upperCase) || !number || !size)
            target = "Password must have an alphabet and a numerical number (6-13 characters)";
        return target;
    }

    /**
     * dob is numeric "y-m-d" and the result is whole years as a string. One is subtracted while
     * today's month and day are still before the birth month and day.
     */
    public String getAge(String dob) {
        Calendar calendar = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();

        String a[] = dob.split("-");
        String y = a[0];
        String m = a[1];
        String d = a[2];
        // Calendar months are zero-based
        calendar.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));

        int age = currentDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        // Month times 100 plus day orders dates within a year with zero-based months: March 5
        // gives 205 and January 20 gives 20, so a birthday at 205 with today at 20 subtracts one.
        int month1 = currentDate.get(Calendar.MONTH) * 100 + currentDate.get(Calendar.DAY_OF_MONTH);
        int month2 = calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        if (month1 < month2) {
            age = age - 1;
        }
        return String.valueOf(age);
    }

    public String getTimeAgo(long time_ago) {

        long time = time_ago;
        // Values below 10^12 are taken as seconds.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future times and non-positive times, 0 among them, both return "just now".
        if (time > now || time <= 0) {
            return "just now";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division rounds down, so 49.9 minutes gives "49 minutes ago"; from 50
            // minutes up to 90 minutes the text is "an hour ago".
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // 90 minutes divided by HOUR_MILLIS gives "1 hours ago"; from 24 to 48 hours the text
            // is "yesterday", and after that it is whole days.
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * jsonObject is not read; the result is a round drawable with empty text and the color the
     * generator gives for a space.
     */
    protected TextDrawable getTextDrawable(JSONObject jsonObject) {
        String letter = "";
        int color = mColorGenerator.getColor(' ');
        return mDrawableBuilder.build(letter, color);
    }

    public TextDrawable getTextDrawable(String name) {
        char letter = ' ';
        // An empty name falls back to a space, which serves both as the drawn text and as the key
        // passed to the color generator.
        if (name.length() > 0) {
            letter = name.charAt(0);
        }
        int color = mColorGenerator.getColor(letter);
        return mDrawableBuilder.build("" + letter, color);
    }

    /**
     * The source is drawn with SRC_IN over an oval that fills the bitmap's bounds, so only pixels
     * inside the oval remain, and a non-square bitmap gives an ellipse. The red only serves as the
     * mask and does not appear in the output. The input bitmap is recycled, so the caller must not
     * use it afterwards.
     */
    Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to transparent, so the corners outside the oval stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }

    public boolean isEntered(String message) {
        // Returns false for empty text or text made only of characters trim removes; a null
        // message throws.
        if (message.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

}
