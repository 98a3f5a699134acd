package com.taldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.core.content.ContextCompat;

import com.taldetec.app.R;

/**
 * The launcher's built-in clock widget: the time over the date, sized by the cells it spans.
 */
public class ClockWidget extends FrameLayout {
    public final TextClock timeView;
    public final TextClock dateView;

    public ClockWidget(Context context) {
        this(context, null);
    }

    public ClockWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        int textColor = ContextCompat.getColor(context, R.color.home_text);

        timeView = new TextClock(context);
        timeView.setFormat24Hour("HH:mm");
        timeView.setFormat12Hour("h:mm");
        timeView.setTextColor(textColor);
        timeView.setGravity(Gravity.CENTER);
        column.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dateView = new TextClock(context);
        dateView.setFormat24Hour("EEE, d MMMM");
        dateView.setFormat12Hour("EEE, d MMMM");
        dateView.setTextColor(textColor);
        dateView.setGravity(Gravity.CENTER);
        column.addView(dateView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        updateSize(2, 1);
    }

    /** Scales the text to the widget's cells: wider and taller clocks get larger digits. */
    public void updateSize(int spanX, int spanY) {
        int span = Math.max(1, Math.min(spanX, spanY * 2));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + 10 * span);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + 2 * span);
        dateView.setVisibility(spanY >= 1 && spanX >= 2 ? VISIBLE : GONE);
    }
}
