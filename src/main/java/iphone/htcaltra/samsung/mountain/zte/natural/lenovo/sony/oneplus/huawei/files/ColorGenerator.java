/*
 * Maps any object to one of ten fixed colours by its hash code, so equal keys always get the same
 * colour.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour of a fixed palette for a key: the same key always gives the same colour.
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff7986cb, 0xff4fc3f7,
            0xff4db6ac, 0xff81c784, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // A negative hash gives a negative remainder, e.g. -13 % 10 = -3, and abs turns it into
        // index 3; a null key throws.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
