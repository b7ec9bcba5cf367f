// Stand-in for the third-party speedometer gauge view com.afra55.speedometer.SpeedometerDialog
// (not served by Maven Central): a plain view with the three setters the app calls, drawing a
// track arc, a value arc and the current number.
package com.afra55.speedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedometerDialog extends View {
    private int limitNumber;
    private float maxNumber = 100f;
    private int currentNumber;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedometerDialog(Context context) {
        this(context, null);
    }

    public SpeedometerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12f * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32f * getResources().getDisplayMetrics().density);
    }

    /** Lowest value of the scale. */
    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
        invalidate();
    }

    /** Highest value of the scale. */
    public void setMaxNumber(float maxNumber) {
        this.maxNumber = maxNumber;
        invalidate();
    }

    /** Value the needle shows. */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        invalidate();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = arcPaint.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        arcPaint.setColor(0xFF37474F);
        canvas.drawArc(oval, 135f, 270f, false, arcPaint);
        float span = maxNumber - limitNumber;
        float share = span <= 0 ? 0f : Math.max(0f, Math.min(1f, (currentNumber - limitNumber) / span));
        arcPaint.setColor(0xFF29B6F6);
        canvas.drawArc(oval, 135f, 270f * share, false, arcPaint);
        canvas.drawText(String.valueOf(currentNumber), getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
