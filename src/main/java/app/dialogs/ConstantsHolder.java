package app.dialogs;

/**
 * Holder whose static field the dialog click listeners read before running their action
 * (MultiClickListener kind 1, ConfirmDialogClickListener), which makes sure this class is loaded.
 */
public final class ConstantsHolder {
    /**
     * Nothing in this class assigns it, so here it keeps the default 0.
     */
    public static int classInitMarker;
}
