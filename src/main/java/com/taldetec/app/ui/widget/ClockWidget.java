/*
 * Builds a centred column of two TextClocks, time over date, and sets their text sizes from the
 * cells the widget spans. The constructor sizes it as a 2 by 1 widget; later spans come through
 * updateSize.
 */
package com.taldetec.app.ui.widget;

import android.content.Context;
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
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        // TextClock uses the 24-hour or 12-hour pattern according to the system time setting.
        timeView = addClockText(column, "HH:mm", "h:mm");
        dateView = addClockText(column, "EEE, d MMMM", "EEE, d MMMM");
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        updateSize(2, 1);
    }

    private static TextClock addClockText(LinearLayout column, String format24, String format12) {
        TextClock text = new TextClock(column.getContext());
        text.setFormat24Hour(format24);
        text.setFormat12Hour(format12);
        text.setTextColor(ContextCompat.getColor(column.getContext(), R.color.home_text));
        text.setGravity(Gravity.CENTER);
        column.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    /** Scales the text to the widget's cells: wider and taller clocks get larger digits. */
    public void updateSize(int spanX, int spanY) {
        // The size step is bounded by the width and twice the height: 4 by 1 gives min(4, 2) = 2,
        // so 40 sp time and 14 sp date; 1 by 3 gives 1, so 30 sp.
        int span = Math.max(1, Math.min(spanX, spanY * 2));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + 10 * span);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + 2 * span);
        // A single column is too narrow for the date, so it is hidden and takes no space.
        dateView.setVisibility(spanX >= 2 ? VISIBLE : GONE);
    }
}
