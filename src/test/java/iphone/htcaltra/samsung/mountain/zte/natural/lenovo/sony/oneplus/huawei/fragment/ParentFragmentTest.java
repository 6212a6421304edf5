/*
 * Tests the ParentFragment helpers: annotation binding of views and click methods, toast
 * replacement, date and time formatting, relative times, age, password checks, JSON position
 * lookup, circular bitmaps and letter drawables. Binding and toasts need a fragment attached to a
 * real activity; the pure helpers are called on a bare instance. Native graphics mode makes
 * bitmaps and canvases draw real pixels, which the pixel checks count.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import iphone.htcaltra.samsung.mountain.R;
import iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files.TextDrawable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentFragmentTest {
    /**
     * Never attached, so it serves only helpers that need no view or context.
     */
    private final ParentFragment parent = new ParentFragment();

    /** A subclass as the app writes them: views bound by field name, clicks by method name. */
    public static class Bound extends ParentFragment {
        @view
        public CardView centerProgressCard;
        @view
        public RecyclerView searchList;
        public int clicks;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mFragView = inflater.inflate(R.layout.view_wallpaper_fragment, container, false);
            // Must follow the inflation; it fills the @view fields and wires the @onClick method
            // to the view of the same name.
            initAnnotation(this);
            return mFragView;
        }

        @onClick
        public void centerProgressCard() {
            clicks++;
        }
    }

    private static Bound attach() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bound bound = new Bound();
        // commitNow attaches the fragment at once, so onCreateView has run and the fields are
        // bound when attach returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bound).commitNow();
        return bound;
    }

    @Test
    public void initAnnotationBindsViewsAndClicksByName() {
        Bound bound = attach();
        assertSame(bound.mFragView.findViewById(R.id.searchList), bound.searchList);
        bound.centerProgressCard.performClick();
        assertEquals(1, bound.clicks);
    }

    @Test
    public void showToastHideCancelsTheEarlierToast() {
        Bound bound = attach();
        bound.showToastHide("first");
        Toast first = ShadowToast.getLatestToast();
        bound.showToastHide("second");
        // A second toast cancels the first, so only one is on screen at a time.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertDateAndGetMonth() {
        // The day is kept as written, 05 or 5; a string with a time after the date comes back
        // unchanged.
        assertEquals("05 March, 2020", parent.convertDate("2020-03-05"));
        assertEquals("5 December, 2020", parent.convertDate("2020-12-5"));
        assertEquals("2020-03-05 10:00", parent.convertDate("2020-03-05 10:00"));
        // There is no month 13, so the name is empty.
        assertEquals("", parent.getMonth("13"));
    }

    @Test
    public void timesOfDay() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The time helpers read the default zone, so it is forced here and restored in
            // finally.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // A bare HH:mm in UTC comes back with seconds added; text that does not parse is
            // returned unchanged.
            assertEquals("13:30:00", parent.getLocalTime("13:30"));
            assertEquals("9:05 in the morning", parent.getLocalTime("9:05 in the morning"));
            // Without the flag there is no zone shift, only the 12-hour format: hour 0 becomes 12
            // AM and hour 12 stays 12 PM.
            assertEquals("12:15 AM", parent.convertTime("00:15:00", false));
            assertEquals("12:00 PM", parent.convertTime("12:00:00", false));
            assertEquals("01:30 PM", parent.convertTime("13:30:00", false));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
            // With the flag, 13:30 is read as UTC and shown in GMT+5 as 18:30, that is 06:30 PM.
            assertEquals("06:30 PM", parent.convertTime("13:30:00", true));
            // 20:00 UTC is one in the morning there.
            assertEquals("01:00:00", parent.getLocalTime("20:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void getTimeAgoBands() {
        long now = System.currentTimeMillis();
        long minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        // A future time gives "just now", as does any gap under a minute.
        assertEquals("just now", parent.getTimeAgo(now + hour));
        assertEquals("just now", parent.getTimeAgo(now - 30_000));
        assertEquals("a minute ago", parent.getTimeAgo(now - 90_000));
        // Passing seconds instead of milliseconds gives the same band, so the helper handles both
        // units.
        assertEquals("10 minutes ago", parent.getTimeAgo((now - 10 * minute - 30_000) / 1000));
        assertEquals("an hour ago", parent.getTimeAgo(now - hour));
        assertEquals("5 hours ago", parent.getTimeAgo(now - 5 * hour - minute));
        // 30 hours falls in the "yesterday" band; three days and an hour counts as 3 days.
        assertEquals("yesterday", parent.getTimeAgo(now - 30 * hour));
        assertEquals("3 days ago", parent.getTimeAgo(now - 3 * day - hour));
    }

    /**
     * A date 20 years back, shifted by the given days, formatted as year-month-day with unpadded
     * numbers; Calendar months start at 0, hence the +1.
     */
    private static String dob(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -20);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void getAgeCountsTheBirthdayOnlyOnceItIsPast() {
        // Ten days after the 20th birthday gives 20; ten days before it gives 19.
        assertEquals("20", parent.getAge(dob(-10)));
        assertEquals("19", parent.getAge(dob(10)));
    }

    @Test
    public void getPasswordStrengthNeedsALetterADigitAndLength() {
        // The result is empty only for text with letters, digits and at least six characters, in
        // either case; digits alone, letters alone or three characters do not pass.
        assertEquals("", parent.getPasswordStrength("abc123"));
        assertEquals("", parent.getPasswordStrength("ABC123"));
        assertNotEquals("", parent.getPasswordStrength("123456"));
        assertNotEquals("", parent.getPasswordStrength("abcdef"));
        assertNotEquals("", parent.getPasswordStrength("ab1"));
    }

    @Test
    public void isEnteredAndGetSelectedPosition() throws Exception {
        // Spaces alone do not count as entered, while text with spaces around it does.
        assertFalse(parent.isEntered("  "));
        assertTrue(parent.isEntered(" a "));
        JSONArray array = new JSONArray("[{\"name\":\"a\"},{\"name\":\"b\"}]");
        // Matches on the given key; a value that is found nowhere falls back to position 0.
        assertEquals(1, parent.getSelectedPosition("b", array, "name"));
        assertEquals(0, parent.getSelectedPosition("z", array, "name"));
    }

    @Test
    public void getCircleBitmapClearsTheCornersAndKeepsTheCentre() {
        Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        Bitmap circle = parent.getCircleBitmap(square);
        // The corner of a 20-pixel square lies outside the inscribed circle and becomes
        // transparent, while the centre keeps its blue.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.BLUE, circle.getPixel(10, 10));
    }

    private static int whitePixels(TextDrawable drawable) {
        // A 60-pixel square, so TextDrawable draws the text at size 30.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 60, 60);
        drawable.draw(new Canvas(bitmap));
        int white = 0;
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 60; y++)
                if (bitmap.getPixel(x, y) == Color.WHITE)
                    white++;
        return white;
    }

    @Test
    public void getTextDrawableColoursByFirstLetterAndDrawsIt() {
        TextDrawable apple = parent.getTextDrawable("Apple");
        // Apple and Avocado share a colour and Banana gets another, consistent with the first
        // letter serving as the colour key.
        assertEquals(apple.getPaint().getColor(), parent.getTextDrawable("Avocado").getPaint().getColor());
        assertNotEquals(apple.getPaint().getColor(), parent.getTextDrawable("Banana").getPaint().getColor());
        assertTrue(whitePixels(apple) > 0);
        // An empty name draws no white pixels because there is no text to draw.
        assertEquals(0, whitePixels(parent.getTextDrawable("")));
    }
}
