/*
 * Passes a click in a settings selection dialog to a static handler on the settings activity. The
 * option list, two text views and button captured when the listener was made go along with it.
 */
package app.callbacks;

/**
 * Click listener for a settings selection dialog; forwards the click to the activity.
 */
public final class SettingsActionClickListener implements android.view.View.OnClickListener {

    public final java.util.List items;
    public final android.widget.TextView firstView;
    public final android.widget.TextView secondView;
    public final com.google.android.material.button.MaterialButton button;
    public final com.taldetec.app.ui.SettingsActivity activity;

    /**
     * References are stored as given and passed on every click, so the handler sees any later
     * change made to the same list.
     */
    public SettingsActionClickListener(java.util.ArrayList items, android.widget.TextView firstView, android.widget.TextView secondView, com.google.android.material.button.MaterialButton button, com.taldetec.app.ui.SettingsActivity activity) {
        this.items = items;
        this.firstView = firstView;
        this.secondView = secondView;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        com.taldetec.app.ui.SettingsActivity.onSelectionDialogClick(items, firstView, secondView, button, activity, v);
    }
}
