/*
 * Passes every key event from a settings selection dialog, with the dialog, key code and event, to
 * a static handler on the settings activity. It sends the same list, views and button that the
 * matching click listener carries.
 */
package app.callbacks;

/**
 * Key listener for a settings selection dialog; forwards every key event to the activity.
 */
public final class SettingsKeyListener implements android.content.DialogInterface.OnKeyListener {

    public final java.util.List items;
    public final android.widget.TextView firstView;
    public final android.widget.TextView secondView;
    public final com.google.android.material.button.MaterialButton button;
    public final com.taldetec.app.ui.SettingsActivity activity;

    public SettingsKeyListener(java.util.ArrayList items, android.widget.TextView firstView, android.widget.TextView secondView, com.google.android.material.button.MaterialButton button, com.taldetec.app.ui.SettingsActivity activity) {
        this.items = items;
        this.firstView = firstView;
        this.secondView = secondView;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // The handler's result is returned unchanged, so the handler alone decides whether the
        // dialog treats the key as consumed.
        return com.taldetec.app.ui.SettingsActivity.onSelectionDialogKey(items, firstView, secondView, button, activity, dialog, keyCode, event);
    }
}
