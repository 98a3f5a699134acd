/*
 * Builds the dock's menu button as one focusable TextView filling a FrameLayout, with two
 * Function0 hooks set from outside: onClick, which the static onButtonClick runs, and onLongClick,
 * which the long-press listener runs. shouldBeVisible reads the menu access preference from the
 * application instance.
 */
package com.taldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callbacks.MultiClickListener;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;

import kotlin.jvm.functions.Function0;

/**
 * The dock's menu button. It is shown when the menu is reached by button; a click runs
 * {@link #onClick}, a long press {@link #onLongClick}.
 */
public class MenuButtonWidget extends FrameLayout {
    public final TextView button;
    /**
     * Both hooks may stay null; each place that runs one checks for null first.
     */
    public Function0 onClick;
    public Function0 onLongClick;

    public MenuButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setText(R.string.home_menu_button);
        button.setTextSize(22);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(context, R.color.home_text));
        button.setBackgroundResource(R.drawable.bg_menu_button);
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(new MultiClickListener(2, this));
        button.setOnLongClickListener(v -> {
            // With no hook it returns false, so the long press is not reported as handled.
            if (onLongClick == null) return false;
            onLongClick.invoke();
            return true;
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Static, with the widget passed in; it does nothing while onClick is null, and it never reads
     * the view argument.
     */
    public static void onButtonClick(MenuButtonWidget widget, View view) {
        if (widget.onClick != null) {
            widget.onClick.invoke();
        }
    }

    /** The button belongs on screen when the menu access method is "button". */
    public boolean shouldBeVisible() {
        LauncherApplication app = LauncherApplication.instance;
        // False while no application instance exists; the literal is the receiver of equals, so a
        // null preference value also gives false.
        return app != null && "button".equals(app.getPreferences().getMenuAccessMethod());
    }

    /**
     * Focus goes to the inner TextView, since only it is made focusable.
     */
    public void requestButtonFocus() {
        button.requestFocus();
    }
}
