/*
 * A ShapeDrawable that fills its shape with one colour and draws the given text over it in white.
 * The shape is a rectangle by default, or an oval after Builder.round. The text is centred and
 * sized to half the shorter side of the bounds. The Builder only chooses the shape; build then
 * fixes the text and colour into a new drawable.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei.files;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape filled with one colour and a short text drawn in white at its centre.
 */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        getPaint().setColor(color);
        this.text = text;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Sized on every draw so the text follows the current bounds, e.g. 60 by 40 gives a text
        // size of 20.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their mean from centerY puts the
        // glyphs' vertical middle on the centre, e.g. ascent -22 and descent 6 move the baseline 8
        // below it.
        canvas.drawText(text, bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {
        private Shape shape = new RectShape();

        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(shape, text, color);
        }
    }
}
