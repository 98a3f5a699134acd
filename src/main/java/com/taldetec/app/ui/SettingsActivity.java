/*
 * Settings screen: each switch, radio choice, button and picker writes a LauncherPreferences value
 * and, for most of them, sends a broadcast limited to this app's package. onCreate binds ten
 * switches with their clickable rows, two radio groups, six buttons, two D-pad pickers and a
 * horizontal icon-pack list; every listener is an app.callbacks class built with a kind number
 * that selects a static handler below. Slow or layout-dependent work is posted to the scroll view
 * as SettingsRunnable kinds 0 to 6. State shared between handlers: choice holds the single-choice
 * dialog's pick until OK; selectionIndex and selectionDialog belong to the open icon-pack picker.
 */
package com.taldetec.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppInfoClickListener;
import app.callbacks.ConfirmDialogClickListener;
import app.callbacks.DispatchLambda;
import app.callbacks.MultiClickListener;
import app.callbacks.SettingsActionClickListener;
import app.callbacks.SettingsCheckedListener;
import app.callbacks.SettingsClickListener;
import app.callbacks.SettingsPickerClickListener;
import app.callbacks.SettingsDialogClickListener;
import app.callbacks.SettingsDialogListener;
import app.callbacks.SettingsKeyListener;
import app.callbacks.SettingsRadioListener;
import app.callbacks.SettingsRunnable;
import app.callbacks.ShortcutClickListener;
import app.home.HiddenAppsController;
import app.home.HomeScreenModeManager;
import app.home2.IconPackAdapter;
import app.icons.IconResolver;

import com.google.android.material.button.MaterialButton;
import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.model.IconPack;
import com.taldetec.app.data.preferences.LauncherPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The settings screen. Each switch, choice and button stores its preference and sends the
 * broadcast the home screen and the app drawer listen for. The listeners of app.callbacks call the
 * static handlers below by kind.
 */
public final class SettingsActivity extends AppCompatActivity {
    /** Drawer and home grid column counts offered. */
    public static final String[] GRID_COLUMN_OPTIONS = {"3", "4", "5", "6"};
    /** Button-phone grid sizes (columns x rows) offered. */
    public static final String[] BUTTON_GRID_OPTIONS = {"3x3", "3x4", "3x5", "4x5"};
    /** Menu access methods, in the order of the radio buttons and the list dialog rows. */
    public static final List<String> MENU_METHODS = Arrays.asList("button", "gesture", "dpad_down");
    /** Intent actions icon packs answer to. */
    public static final String[] ICON_PACK_ACTIONS = {"org.adw.launcher.THEMES", "com.novalauncher.THEME", "com.gau.go.launcherex.theme"};

    public LauncherPreferences preferences;
    /**
     * Used by onRadioChanged1 to store the home screen mode.
     */
    public HomeScreenModeManager modeManager;
    public ScrollView scrollView;
    /** The switches of kinds 0 to 9, in kind order. */
    public final CompoundButton[] switches = new CompoundButton[10];
    /**
     * Kept so the menu-access list dialog can check a radio button and go through the radio
     * listener's store path.
     */
    public RadioGroup menuAccessGroup;
    public TextView gridColumnsValue;
    public TextView buttonGridValue;
    public RecyclerView iconPackList;
    /**
     * Its packs list is replaced by posted task 0 and its selectedPackage by onCreate and task 5.
     */
    public IconPackAdapter iconPackAdapter;
    /** Index picked in the open single-choice dialog (element is an Integer). */
    public final Ref.ObjectRef choice = new Ref.ObjectRef();
    /** The open icon-pack selection dialog and the index it shows. */
    public AlertDialog selectionDialog;
    /**
     * Kept between 0 and the item count minus one by the modulo steps of the picker handlers.
     */
    public int selectionIndex;

    public LauncherPreferences getPreferences() {
        return preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = LauncherApplication.getInstance().getPreferences();
        modeManager = new HomeScreenModeManager(this);
        scrollView = findViewById(R.id.settingsScroll);

        // The three arrays must stay in the same order and hold exactly switches.length (10)
        // entries: index i is the switch's listener kind and 6 + i its row's button kind.
        int[] switchIds = {R.id.switchShowHomeScreen, R.id.switchShowAppLabels, R.id.switchShowAppSearch,
                R.id.switchHideAppsInHiddenMode, R.id.switchCloseAppsOnHiddenMode, R.id.switchButtonPhoneMode,
                R.id.switchShowPhoneButtons, R.id.switchBlockScreenshots, R.id.switchHiddenMode, R.id.switchButtonGrid};
        int[] rowIds = {R.id.rowShowHomeScreen, R.id.rowShowAppLabels, R.id.rowShowAppSearch,
                R.id.rowHideAppsInHiddenMode, R.id.rowCloseAppsOnHiddenMode, R.id.rowButtonPhoneMode,
                R.id.rowShowPhoneButtons, R.id.rowBlockScreenshots, R.id.rowHiddenMode, R.id.rowButtonGrid};
        boolean[] values = {preferences.getShowHomeScreen(), preferences.getShowAppLabels(), preferences.getShowAppSearch(),
                preferences.getHideAppsInHiddenMode(), preferences.getCloseAppsOnHiddenMode(), preferences.getButtonPhoneMode(),
                preferences.getShowPhoneButtons(), preferences.getBlockScreenshots(), HiddenAppsController.isHiddenModeActive(),
                preferences.getHasButtonGridSelection()};
        for (int i = 0; i < switches.length; i++) {
            switches[i] = findViewById(switchIds[i]);
            // The stored value is set before the listener is attached, because setChecked calls an
            // attached listener and would store and broadcast again on every open.
            switches[i].setChecked(values[i]);
            switches[i].setOnCheckedChangeListener(new SettingsCheckedListener(this, i));
            // Rows are the D-pad targets: clicking one toggles its switch (button kinds 6 to 15).
            findViewById(rowIds[i]).setOnClickListener(new SettingsClickListener(this, 6 + i));
        }

        menuAccessGroup = findViewById(R.id.menuAccessGroup);
        // An unknown stored method gives index -1, which menuRadioId maps to the gesture button;
        // as with the switches, checking comes before the listener is set.
        menuAccessGroup.check(menuRadioId(MENU_METHODS.indexOf(preferences.getMenuAccessMethod())));
        menuAccessGroup.setOnCheckedChangeListener(new SettingsRadioListener(0, preferences, this));
        RadioGroup homeModeGroup = findViewById(R.id.homeModeGroup);
        // Stored mode 1 checks the drawer radio; any other value checks the grid radio.
        homeModeGroup.check(preferences.getHomeScreenMode() == 1 ? R.id.radioModeDrawer : R.id.radioModeGrid);
        homeModeGroup.setOnCheckedChangeListener(new SettingsRadioListener(1, preferences, this));

        // Button kinds 0 to 5 follow this array's order: hidden apps, ADB helper, grid columns,
        // button grid, clear cache, reload packs.
        int[] buttonIds = {R.id.hiddenAppsButton, R.id.adbHelperButton, R.id.gridColumnsButton,
                R.id.buttonGridButton, R.id.clearIconCacheButton, R.id.reloadIconPacksButton};
        for (int i = 0; i < buttonIds.length; i++) {
            findViewById(buttonIds[i]).setOnClickListener(new SettingsClickListener(this, i));
        }
        findViewById(R.id.iconPackPickButton).setOnClickListener(new SettingsPickerClickListener(0, preferences, this));
        findViewById(R.id.menuAccessButton).setOnClickListener(new SettingsPickerClickListener(1, preferences, this));
        findViewById(R.id.backButton).setOnClickListener(new ShortcutClickListener(1));

        gridColumnsValue = findViewById(R.id.gridColumnsValue);
        buttonGridValue = findViewById(R.id.buttonGridValue);

        // DispatchLambda kind 0 is also what the picker dialog invokes when its apply button is
        // clicked, so both routes choose a pack the same way.
        iconPackAdapter = new IconPackAdapter(new DispatchLambda(0, this));
        // A null package name stands for the system default entry, as selectedIndex treats it.
        iconPackAdapter.selectedPackage = preferences.getIconPackPackageName();
        iconPackList = findViewById(R.id.iconPackList);
        iconPackList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconPackList.setAdapter(iconPackAdapter);

        // Run in posting order after onCreate: load the icon packs (which then posts the scroll to
        // the chosen pack), show the grid values, scroll to the top, focus the first row.
        scrollView.post(new SettingsRunnable(this, 0));
        scrollView.post(new SettingsRunnable(this, 3));
        scrollView.post(new SettingsRunnable(this, 6));
        scrollView.post(new SettingsRunnable(this, 2));
    }

    /**
     * Index 0 gives the button radio, 2 the D-pad radio, and any other index, including 1 and -1,
     * the gesture radio.
     */
    static int menuRadioId(int index) {
        switch (index) {
            case 0:
                return R.id.radioMenuButton;
            case 2:
                return R.id.radioMenuDpad;
            default:
                return R.id.radioMenuGesture;
        }
    }

    static void send(Activity activity, String action) {
        Intent intent = new Intent(action);
        // The explicit package limits delivery to this app, which is what lets receivers
        // registered as not exported get it.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /** Tells the home screen and the drawer that the grid changed, and shows the new values. */
    static void gridChanged(SettingsActivity activity) {
        // The drawer listens for the first action and, judging by its name, the second is for the
        // home grid; the displayed values are refreshed after a post.
        send(activity, "com.taldetec.APP_MENU_BUTTON_GRID_CHANGED");
        send(activity, "com.taldetec.GRID_CONFIG_CHANGED");
        activity.scrollView.post(new SettingsRunnable(activity, 3));
    }

    /** Index of the stored icon pack (null: "Системные") in packs, or -1. */
    static int selectedIndex(List packs, String selected) {
        // A null selection matches the first system-default entry; otherwise the package names are
        // compared. Example: packs [system, A, B] with "B" gives 2, with "C" gives -1.
        for (int i = 0; i < packs.size(); i++) {
            IconPack pack = (IconPack) packs.get(i);
            if (selected == null ? pack.isSystemDefault() : selected.equals(pack.getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    void showChoiceDialog(int title, String[] items, int checked, int kind) {
        // Set before showing so OK without a tap keeps the pre-checked index; it is -1 when the
        // current value is not an option, and the OK handlers then store nothing.
        choice.element = Integer.valueOf(checked);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new ConfirmDialogClickListener(1, choice))
                .setPositiveButton(R.string.settings_ok, new SettingsDialogListener(this, kind))
                .setNegativeButton(R.string.settings_cancel, new SettingsDialogClickListener())
                .show();
    }

    // Switches (SettingsCheckedListener kinds 0 to 9).

    public static void onSwitchChanged0(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setShowHomeScreen(checked);
        send(activity, "com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED");
    }

    public static void onSwitchChanged1(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setShowAppLabels(checked);
        send(activity, "com.taldetec.APP_LABELS_CHANGED");
    }

    public static void onSwitchChanged2(SettingsActivity activity, CompoundButton button, boolean checked) {
        // The drawer reads it each time it opens.
        activity.preferences.setShowAppSearch(checked);
    }

    public static void onSwitchChanged3(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setHideAppsInHiddenMode(checked);
        send(activity, "com.taldetec.HIDE_APPS_SETTING_CHANGED");
    }

    public static void onSwitchChanged4(SettingsActivity activity, CompoundButton button, boolean checked) {
        // Read by the drawer when hidden mode asks it to close.
        activity.preferences.setCloseAppsOnHiddenMode(checked);
    }

    public static void onSwitchChanged5(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setButtonPhoneMode(checked);
        send(activity, "com.taldetec.BUTTON_PHONE_MODE_CHANGED");
    }

    public static void onSwitchChanged6(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setShowPhoneButtons(checked);
        send(activity, "com.taldetec.PHONE_BUTTONS_CHANGED");
    }

    public static void onSwitchChanged7(SettingsActivity activity, CompoundButton button, boolean checked) {
        activity.preferences.setBlockScreenshots(checked);
        // The new state travels as the boolean extra block_screenshots besides being stored.
        Intent intent = new Intent("com.taldetec.SCREENSHOT_BLOCKING");
        intent.putExtra("block_screenshots", checked);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void onSwitchChanged8(SettingsActivity activity, CompoundButton button, boolean checked) {
        // Stores appsHidden and broadcasts com.taldetec.HIDDEN_MODE_CHANGED.
        HiddenAppsController.setHidden(activity, checked);
    }

    public static void onSwitchChanged9(SettingsActivity activity, CompoundButton button, boolean checked) {
        // Both the flag and the size dialog end in gridChanged, so both broadcasts go out either
        // way.
        activity.preferences.setHasButtonGridSelection(checked);
        gridChanged(activity);
    }

    // Radio groups (SettingsRadioListener kinds 0 and 1).

    public static void onRadioChanged0(LauncherPreferences preferences, SettingsActivity activity, RadioGroup group, int checkedId) {
        String method;
        // Any id other than the button and D-pad radios stores "gesture", matching the fallback of
        // menuRadioId.
        if (checkedId == R.id.radioMenuButton) {
            method = "button";
        } else if (checkedId == R.id.radioMenuDpad) {
            method = "dpad_down";
        } else {
            method = "gesture";
        }
        preferences.setMenuAccessMethod(method);
        send(activity, "com.taldetec.MENU_METHOD_CHANGED");
    }

    public static void onRadioChanged1(LauncherPreferences preferences, SettingsActivity activity, RadioGroup group, int checkedId) {
        // Stores homeScreenMode and broadcasts com.taldetec.app.HOME_SCREEN_MODE_CHANGED.
        activity.modeManager.setMode(checkedId == R.id.radioModeDrawer ? 1 : 0);
    }

    // Buttons (SettingsClickListener kinds 0 to 15).

    public static void onButtonClick0(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, AppListActivity.class));
    }

    public static void onButtonClick1(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, AdbHelperActivity.class));
    }

    public static void onButtonClick2(SettingsActivity activity, View view) {
        // The stored count is compared as text: 5 gives "5" and index 2; 7 gives -1, so no row is
        // pre-checked.
        int checked = Arrays.asList(GRID_COLUMN_OPTIONS).indexOf(String.valueOf(activity.preferences.getGridColumnCount()));
        activity.showChoiceDialog(R.string.settings_grid_columns, GRID_COLUMN_OPTIONS, checked, 0);
    }

    public static void onButtonClick3(SettingsActivity activity, View view) {
        int checked = Arrays.asList(BUTTON_GRID_OPTIONS).indexOf(activity.preferences.getButtonPhoneGridSize());
        activity.showChoiceDialog(R.string.settings_button_grid_size, BUTTON_GRID_OPTIONS, checked, 1);
    }

    public static void onButtonClick4(SettingsActivity activity, View view) {
        // Only the positive button (kind 2) clears the cache, through onDialogChoice2.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_clear_icon_cache_question)
                .setPositiveButton(R.string.settings_clear, new SettingsDialogListener(activity, 2))
                .setNegativeButton(R.string.settings_cancel, new SettingsDialogClickListener())
                .show();
    }

    public static void onButtonClick5(SettingsActivity activity, View view) {
        // Posts task 0 again, which rebuilds the pack list from the installed apps.
        activity.scrollView.post(new SettingsRunnable(activity, 0));
    }

    public static void onButtonClick6(SettingsActivity activity, View view) {
        // toggle fires the switch's checked listener, so a row click goes through the same handler
        // as touching the switch.
        activity.switches[0].toggle();
    }

    public static void onButtonClick7(SettingsActivity activity, View view) {
        activity.switches[1].toggle();
    }

    public static void onButtonClick8(SettingsActivity activity, View view) {
        activity.switches[2].toggle();
    }

    public static void onButtonClick9(SettingsActivity activity, View view) {
        activity.switches[3].toggle();
    }

    public static void onButtonClick10(SettingsActivity activity, View view) {
        activity.switches[4].toggle();
    }

    public static void onButtonClick11(SettingsActivity activity, View view) {
        activity.switches[5].toggle();
    }

    public static void onButtonClick12(SettingsActivity activity, View view) {
        activity.switches[6].toggle();
    }

    public static void onButtonClick13(SettingsActivity activity, View view) {
        activity.switches[7].toggle();
    }

    public static void onButtonClick14(SettingsActivity activity, View view) {
        activity.switches[8].toggle();
    }

    public static void onButtonClick15(SettingsActivity activity, View view) {
        activity.switches[9].toggle();
    }

    // Single-choice and confirm dialogs.

    /** Items listener of the single-choice dialogs: keeps the picked index. */
    public static void onHolderDialogClick(Ref.ObjectRef holder, DialogInterface dialog, int which) {
        holder.element = Integer.valueOf(which);
    }

    /** OK of the grid-columns dialog. */
    public static void onDialogChoice0(SettingsActivity activity, DialogInterface dialog, int which) {
        // The cast unboxes the Integer that showChoiceDialog always stores before the dialog
        // appears.
        int index = (Integer) activity.choice.element;
        if (index < 0) {
            return;
        }
        // Every option is a digit string, so the stored count is 3, 4, 5 or 6.
        activity.preferences.setGridColumnCount(Integer.parseInt(GRID_COLUMN_OPTIONS[index]));
        gridChanged(activity);
    }

    /** OK of the button-grid size dialog: the size is stored and the button grid turned on. */
    public static void onDialogChoice1(SettingsActivity activity, DialogInterface dialog, int which) {
        int index = (Integer) activity.choice.element;
        if (index < 0) {
            return;
        }
        activity.preferences.setButtonPhoneGridSize(BUTTON_GRID_OPTIONS[index]);
        // setChecked(true) on a switch already checked fires no change event, so in that case the
        // broadcast has to be sent here.
        if (activity.switches[9].isChecked()) {
            gridChanged(activity);
        } else {
            // onSwitchChanged9 stores the flag and broadcasts.
            activity.switches[9].setChecked(true);
        }
    }

    /** "Очистить" of the clear-icon-cache question. */
    public static void onDialogChoice2(SettingsActivity activity, DialogInterface dialog, int which) {
        activity.scrollView.post(new SettingsRunnable(activity, 4));
    }

    /** "Отмена" of the dialogs. */
    public static void onDialogClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /** "Закрыть" inside the list and selection dialogs. */
    public static void onDialogViewClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // Icon-pack selection dialog for the D-pad (SettingsPickerClickListener kind 0).

    public static void onIconPackPickClick(SettingsActivity activity, LauncherPreferences preferences, View view) {
        // A copy: later reloads that replace the adapter's list do not change what the open dialog
        // steps through.
        ArrayList items = new ArrayList(activity.iconPackAdapter.packs);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_settings_selection, null);
        TextView valueView = content.findViewById(R.id.selectionValue);
        TextView positionView = content.findViewById(R.id.selectionPosition);
        MaterialButton applyButton = content.findViewById(R.id.selectionApply);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_icon_packs)
                .setView(content)
                .setOnKeyListener(new SettingsKeyListener(items, valueView, positionView, applyButton, activity))
                .create();
        // One listener serves both views; onSelectionDialogClick tells them apart by comparing the
        // clicked view with the apply button.
        SettingsActionClickListener clickListener = new SettingsActionClickListener(items, valueView, positionView, applyButton, activity);
        applyButton.setOnClickListener(clickListener);
        valueView.setOnClickListener(clickListener);
        content.findViewById(R.id.selectionClose).setOnClickListener(new MultiClickListener(0, dialog));
        // A stored pack that is not in the list (-1) starts the picker at index 0, the system
        // entry.
        activity.selectionIndex = Math.max(selectedIndex(items, preferences.getIconPackPackageName()), 0);
        showSelection(items, valueView, positionView, activity);
        activity.selectionDialog = dialog;
        dialog.show();
    }

    static void showSelection(List items, TextView valueView, TextView positionView, SettingsActivity activity) {
        // The system entry shows the localized system label instead of its name.
        IconPack pack = (IconPack) items.get(activity.selectionIndex);
        valueView.setText(pack.isSystemDefault() ? activity.getString(R.string.settings_icon_pack_system) : pack.getName());
        positionView.setText(activity.getString(R.string.settings_selection_position, activity.selectionIndex + 1, items.size()));
    }

    /** The apply button chooses the shown pack; a click on the value shows the next one. */
    public static void onSelectionDialogClick(List items, TextView valueView, TextView positionView, MaterialButton button, SettingsActivity activity, View view) {
        if (view == button) {
            // Stores the pack, toasts and broadcasts com.taldetec.ICON_PACK_CHANGED.
            new DispatchLambda(0, activity).invoke(items.get(activity.selectionIndex));
            activity.scrollView.post(new SettingsRunnable(activity, 5));
            activity.selectionDialog.dismiss();
            return;
        }
        // Wraps: from the last pack a click returns to index 0.
        activity.selectionIndex = (activity.selectionIndex + 1) % items.size();
        showSelection(items, valueView, positionView, activity);
    }

    /** Left and right show the previous and the next pack. */
    public static boolean onSelectionDialogKey(List items, TextView valueView, TextView positionView, MaterialButton button, SettingsActivity activity, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down events move the selection; key-ups return false so the dialog handles
        // them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // size - 1 is added before the modulo so the result is never negative: index 0 with 3
            // packs gives (0 + 2) % 3 = 2.
            activity.selectionIndex = (activity.selectionIndex + items.size() - 1) % items.size();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            activity.selectionIndex = (activity.selectionIndex + 1) % items.size();
        } else {
            return false;
        }
        showSelection(items, valueView, positionView, activity);
        return true;
    }

    // Menu-access list dialog for the D-pad (SettingsPickerClickListener kind 1).

    public static void onMenuAccessClick(SettingsActivity activity, LauncherPreferences preferences, View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.dialog_settings_list, null);
        LinearLayout listContainer = content.findViewById(R.id.listContainer);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_menu_access)
                .setView(content)
                .create();
        // Label order must match MENU_METHODS: button, gesture, D-pad.
        int[] labels = {R.string.settings_menu_access_button, R.string.settings_menu_access_gesture, R.string.settings_menu_access_dpad};
        for (int i = 0; i < MENU_METHODS.size(); i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_settings_list_row, listContainer, false);
            row.setText(labels[i]);
            // The tag holds the method string that onListDialogClick maps back to an index through
            // indexOf.
            row.setTag(MENU_METHODS.get(i));
            row.setOnClickListener(new AppInfoClickListener(MENU_METHODS, activity, dialog, 2));
            listContainer.addView(row);
        }
        content.findViewById(R.id.listClose).setOnClickListener(new MultiClickListener(0, dialog));
        dialog.show();
    }

    /** A row of the menu-access list: checks its radio button (onRadioChanged0 stores it). */
    public static void onListDialogClick(List items, SettingsActivity activity, AlertDialog dialog, View view) {
        // performClick checks the radio button, whose listener stores the method and broadcasts;
        // if it was already checked no change fires and nothing is sent.
        activity.menuAccessGroup.findViewById(menuRadioId(items.indexOf(view.getTag()))).performClick();
        dialog.dismiss();
    }

    /** The back arrow. */
    public static void onViewClick(View view) {
        ((Activity) view.getContext()).finish();
    }

    // Posted tasks (SettingsRunnable kinds 0 to 6).

    /** Lists "Системные" and the installed icon packs. */
    public static void onPostedTask0(SettingsActivity activity) {
        PackageManager packageManager = activity.getPackageManager();
        List packs = new ArrayList();
        // The system entry comes first with a null package name, which selectedIndex matches
        // through isSystemDefault.
        packs.add(new IconPack(activity.getString(R.string.settings_icon_pack_system), null, packageManager.getDefaultActivityIcon(), true));
        HashSet<String> seen = new HashSet<>();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), 0)) {
                String packageName = info.activityInfo.packageName;
                // A pack answering more than one of the actions is listed once, with the label
                // found first.
                if (seen.add(packageName)) {
                    packs.add(new IconPack(info.loadLabel(packageManager).toString(), packageName, info.loadIcon(packageManager), false));
                }
            }
        }
        activity.iconPackAdapter.packs = packs;
        activity.iconPackAdapter.notifyDataSetChanged();
        // Posted to the list so the scroll runs after the new items have been handed to the
        // RecyclerView.
        activity.iconPackList.post(new SettingsRunnable(activity, 1));
    }

    /** Scrolls the icon-pack list to the chosen pack. */
    public static void onPostedTask1(SettingsActivity activity) {
        int index = selectedIndex(activity.iconPackAdapter.packs, activity.iconPackAdapter.selectedPackage);
        // A stored pack that is not installed gives -1 and leaves the scroll where it is.
        if (index >= 0) {
            activity.iconPackList.scrollToPosition(index);
        }
    }

    /** Puts the focus on the first row, for the D-pad. */
    public static void onPostedTask2(SettingsActivity activity) {
        // The first switch row is focused so D-pad navigation starts at the top.
        activity.findViewById(R.id.rowShowHomeScreen).requestFocus();
    }

    /** Shows the column count and the button-grid size. */
    public static void onPostedTask3(SettingsActivity activity) {
        activity.gridColumnsValue.setText(String.valueOf(activity.preferences.getGridColumnCount()));
        String size = activity.preferences.getButtonPhoneGridSize();
        // An empty size shows the "none" string instead of blank text.
        if (size.length() > 0) {
            activity.buttonGridValue.setText(size);
        } else {
            activity.buttonGridValue.setText(R.string.settings_button_grid_none);
        }
    }

    /** Clears the icon cache; the home screen and the drawer load their icons again. */
    public static void onPostedTask4(SettingsActivity activity) {
        IconResolver.cache.evictAll();
        // The hit and miss counters restart with the empty cache.
        IconResolver.hits = 0;
        IconResolver.misses = 0;
        Toast.makeText(activity, R.string.settings_cache_cleared, Toast.LENGTH_SHORT).show();
        // Reuses the icon-pack broadcast so listeners load their icons again.
        send(activity, "com.taldetec.ICON_PACK_CHANGED");
    }

    /** Marks the stored icon pack in the list after the selection dialog chose one. */
    public static void onPostedTask5(SettingsActivity activity) {
        // Reread from the preferences, where the apply handler has already stored the choice.
        activity.iconPackAdapter.selectedPackage = activity.preferences.getIconPackPackageName();
        activity.iconPackAdapter.notifyDataSetChanged();
    }

    /** Scrolls the settings to the top. */
    public static void onPostedTask6(SettingsActivity activity) {
        // Puts the view back at its top position, before posted task 2 focuses the first row.
        activity.scrollView.scrollTo(0, 0);
    }
}
