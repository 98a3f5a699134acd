/*
 * Exercises SettingsActivity and IconResolver under Robolectric. Each switch and choice must flip
 * or set its LauncherPreferences value and send its broadcast. The icon-pack list and pick dialog
 * must store the chosen pack. Icon loads must take an appfilter drawable, a pack drawable named
 * after the tile's activity, or the app's own icon, with counted cache hits and misses. sent()
 * returns and then clears the broadcasts recorded since its last call, so each check sees only
 * what the preceding action sent. Pack resources are supplied by putting a Resources subclass into
 * ShadowPackageManager.resources; it serves this app's drawables and an appfilter given as text.
 */
package com.taldetec.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.*;
import android.os.Looper;
import android.util.Xml;
import android.view.*;
import android.widget.*;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Function;

import app.home.HiddenAppsController;
import app.icons.IconResolver;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The settings screen, the icon-pack list and the icon resolver. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends LauncherTestBase {
    /**
     * Package of the icon pack that installPack installs.
     */
    static final String PACK = "com.example.iconpack";
    /**
     * Consumes the recorded broadcasts, so a second call with no new sends returns an empty list.
     */
    List<String> sent() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    /**
     * idle() runs the work the activity posted during setup before the test reads its views.
     */
    static SettingsActivity openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks a dialog button, then runs the handlers it posted.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an icon pack answering the ADW theme intent. */
    void installPack() {
        SampleApps.install(app, PACK, "Пак");
        // An activity answering the org.adw.launcher.THEMES action is what the list looks for;
        // without it the package would not be offered as a pack.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(PACK, PACK + ".MainActivity"),
                new IntentFilter("org.adw.launcher.THEMES"));
    }

    @Test
    public void switchesAndChoicesStoreAndBroadcast() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The home screen is built first so the checks after the switches can see it react to
        // their broadcasts.
        await(() -> home.binding.primaryContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.binding.primaryContainer.getVisibility());
        SettingsActivity settings = openSettings();
        // Discards the broadcasts sent while opening both screens.
        sent();
        // Switch ids, the getters below and the action suffixes are parallel arrays: index i pairs
        // a switch, the preference it flips and its broadcast.
        int[] ids = {R.id.switchShowHomeScreen, R.id.switchShowAppLabels, R.id.switchShowAppSearch,
                R.id.switchHideAppsInHiddenMode, R.id.switchCloseAppsOnHiddenMode, R.id.switchButtonPhoneMode,
                R.id.switchShowPhoneButtons, R.id.switchBlockScreenshots, R.id.switchHiddenMode, R.id.switchButtonGrid};
        List<Function<LauncherPreferences, Boolean>> getters = Arrays.asList(LauncherPreferences::getShowHomeScreen,
                LauncherPreferences::getShowAppLabels, LauncherPreferences::getShowAppSearch,
                LauncherPreferences::getHideAppsInHiddenMode, LauncherPreferences::getCloseAppsOnHiddenMode,
                LauncherPreferences::getButtonPhoneMode, LauncherPreferences::getShowPhoneButtons,
                LauncherPreferences::getBlockScreenshots, LauncherPreferences::getAppsHidden,
                LauncherPreferences::getHasButtonGridSelection);
        // A null action means the switch must send no broadcast at all.
        String[] actions = {"HOME_SCREEN_VISIBILITY_CHANGED", "APP_LABELS_CHANGED", null, "HIDE_APPS_SETTING_CHANGED", null,
                "BUTTON_PHONE_MODE_CHANGED", "PHONE_BUTTONS_CHANGED", "SCREENSHOT_BLOCKING", "HIDDEN_MODE_CHANGED",
                "GRID_CONFIG_CHANGED"};
        for (int i = 0; i < ids.length; i++) {
            // The expected value is the negation of whatever was stored, so the loop does not
            // depend on defaults.
            boolean before = getters.get(i).apply(prefs);
            settings.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(actions[i], !before, getters.get(i).apply(prefs));
            List<String> sent = sent();
            // The action is checked with the com.taldetec. prefix, and the failure message
            // includes what was actually sent.
            assertTrue(actions[i] + sent, actions[i] == null ? sent.isEmpty() : sent.contains("com.taldetec." + actions[i]));
        }
        assertTrue(HiddenAppsController.isHiddenModeActive());
        // The home screen reacted: phone buttons and the home screen itself are hidden.
        assertEquals(View.GONE, home.binding.primaryContainer.getVisibility());
        // The primary container was visible before the switches, so GONE here is a reaction to
        // them.
        assertEquals(View.GONE, home.binding.container.getVisibility());

        settings.findViewById(R.id.radioMenuButton).performClick();
        assertEquals("button", prefs.getMenuAccessMethod());
        assertTrue(sent().contains("com.taldetec.MENU_METHOD_CHANGED"));
        settings.findViewById(R.id.radioModeDrawer).performClick();
        assertEquals(1, prefs.getHomeScreenMode());
        // This action carries the longer com.taldetec.app. prefix.
        assertTrue(sent().contains("com.taldetec.app.HOME_SCREEN_MODE_CHANGED"));

        settings.findViewById(R.id.gridColumnsButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the column dialog stands for 6 columns, which the positive button stores,
        // shows in the value label and broadcasts.
        shadowOf(dialog).clickOnItem(3);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, prefs.getGridColumnCount());
        assertEquals("6", settings.gridColumnsValue.getText().toString());
        assertTrue(sent().contains("com.taldetec.GRID_CONFIG_CHANGED"));
    }

    @Test
    public void iconPackListChoosesPack() throws Exception {
        installPack();
        SettingsActivity settings = openSettings();
        // Two rows: the system entry first, then the installed pack; the system row starts with
        // its selection ring shown.
        await(() -> settings.iconPackList.getChildCount() == 2);
        View system = settings.iconPackList.getChildAt(0);
        View pack = settings.iconPackList.getChildAt(1);
        assertEquals("Системные", ((TextView) system.findViewById(R.id.iconPackName)).getText().toString());
        assertEquals("Пак", ((TextView) pack.findViewById(R.id.iconPackName)).getText().toString());
        assertEquals(View.VISIBLE, system.findViewById(R.id.selectionRing).getVisibility());

        // Choosing the pack stores it, shows a toast, broadcasts, and moves the ring from row 0 to
        // row 1.
        pack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PACK, prefs.getIconPackPackageName());
        assertEquals("Выбран пак иконок: Пак", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().contains("com.taldetec.ICON_PACK_CHANGED"));
        assertEquals(View.VISIBLE, settings.iconPackList.getChildAt(1).findViewById(R.id.selectionRing).getVisibility());
        assertEquals(View.GONE, settings.iconPackList.getChildAt(0).findViewById(R.id.selectionRing).getVisibility());

        settings.iconPackList.getChildAt(0).performClick();
        // Choosing the system row stores null as the pack package.
        assertNull(prefs.getIconPackPackageName());
        assertEquals("Выбраны системные иконки", ShadowToast.getTextOfLatestToast());
    }

    /** The home tile's icon of the package, once loaded (the view is tagged "package_component"). */
    static Drawable tileIcon(View root, String packageName) {
        for (View view : views(root)) {
            // Requires the package followed by an underscore, so one package name does not match a
            // longer one; returns the first match, or null while no tile has an icon yet.
            if (String.valueOf(view.getTag(R.id.appIcon)).startsWith(packageName + "_")) {
                return ((ImageView) view).getDrawable();
            }
        }
        return null;
    }

    @Test
    public void packIconElseAppIconAndCacheClear() throws Exception {
        // The pack is this app: its drawable settings_check_mark is named after the tile's activity.
        String tiles = "com.example.tiles";
        SampleApps.install(app, tiles, "Плитки");
        // The activity's class part is settings_check_mark, the same name as one of this app's
        // drawables, which makes the pack lookup by activity name succeed.
        ComponentName named = new ComponentName(tiles, tiles + ".settings_check_mark");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(named);
        // A fixed drawable for notes, so assertSame shows its app icon reached the tile unchanged.
        Drawable notesIcon = new ColorDrawable(0xFF00FF00);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.notes", notesIcon);
        // Both tiles go into row 3, at columns 0 and 1.
        LauncherApplication.getInstance().getRepository().addItem(new HomeItemModel(0L, HomeItemModel.ItemType.APP,
                tiles, "Плитки", named.flattenToString(), null, 0, 3, 1, 1));
        LauncherApplication.getInstance().getRepository().addItem(new HomeItemModel(0L, HomeItemModel.ItemType.APP,
                "com.example.notes", "Заметки", "com.example.notes/com.example.notes.MainActivity", null, 1, 3, 1, 1));
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        await(() -> tileIcon(root, tiles) != null && tileIcon(root, "com.example.notes") != null);
        // Lets the first icon loads finish so they do not mix with the reload below.
        settle();

        // Choosing the pack: the home screen hears ICON_PACK_CHANGED and loads its icons again.
        prefs.setIconPackPackageName(app.getPackageName());
        // Storing the pack and broadcasting by hand triggers the home screen's reload without
        // opening settings.
        app.sendBroadcast(new Intent("com.taldetec.ICON_PACK_CHANGED"));
        // The cache key is the package, a colon and the pack package name, so this entry exists
        // only after a load with the pack active.
        await(() -> IconResolver.cache.get(tiles + ":" + app.getPackageName()) != null
                && tileIcon(root, "com.example.notes") != null);
        // The tiles icon was built from settings_check_mark, while notes keeps its own app icon.
        assertEquals(R.drawable.settings_check_mark, shadowOf(tileIcon(root, tiles)).getCreatedFromResId());
        assertSame(notesIcon, tileIcon(root, "com.example.notes"));
        // The reload produced at least one cache miss.
        assertTrue(IconResolver.misses > 0);

        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.clearIconCacheButton).performClick();
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Кэш очищен", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().contains("com.taldetec.ICON_PACK_CHANGED"));
        // The home screen heard it and loaded its icons again: new misses fill the cache.
        await(() -> IconResolver.misses > 0 && IconResolver.cache.get(tiles + ":" + app.getPackageName()) != null);
        // No load in this test was served from the cache, before or after the clear.
        assertEquals(0, IconResolver.hits);
    }

    @Test
    public void dpadPathsChooseLikeClicks() throws Exception {
        installPack();
        SettingsActivity settings = openSettings();
        await(() -> settings.iconPackAdapter.getItemCount() == 2);
        // A row toggles its switch, which stores the preference.
        settings.findViewById(R.id.rowShowAppLabels).performClick();
        // Clicking the row, not the switch, still toggled the stored preference.
        assertFalse(prefs.getShowAppLabels());
        // A row of the menu-access list checks its radio button.
        settings.findViewById(R.id.menuAccessButton).performClick();
        // Child 2 of the list container is the D-pad-down choice; clicking it stores the value,
        // checks the matching radio button and closes the dialog.
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) list.findViewById(R.id.listContainer)).getChildAt(2).performClick();
        assertEquals("dpad_down", prefs.getMenuAccessMethod());
        assertTrue(((CompoundButton) settings.findViewById(R.id.radioMenuDpad)).isChecked());
        assertFalse(list.isShowing());
        // The pack dialog: left wraps to the last pack, apply chooses it.
        settings.findViewById(R.id.iconPackPickButton).performClick();
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // From the selected system entry, left wraps round to the last entry, the pack, shown as
        // position 2 of 2.
        pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("Пак", ((TextView) pick.findViewById(R.id.selectionValue)).getText().toString());
        assertEquals("2 / 2", ((TextView) pick.findViewById(R.id.selectionPosition)).getText().toString());
        pick.findViewById(R.id.selectionApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PACK, prefs.getIconPackPackageName());
        assertEquals(PACK, settings.iconPackAdapter.selectedPackage);
    }

    Drawable load(String pkg, ComponentName component) throws InterruptedException {
        // runBlocking runs the suspend loadIcon on the test thread; from Java the continuation is
        // passed as its last argument.
        return (Drawable) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> IconResolver.loadIcon(component, app, app.getPackageManager(), pkg, cont));
    }

    /** Resources of the pack: this app's drawables and an appfilter.xml given as text. */
    static Resources packResources(Resources base, String appfilter) {
        // Shares this app's assets, so drawable names resolve to this app's ids; only the name
        // appfilter gets the made-up id 1.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Any other name is looked up in com.taldetec.app, whatever package the caller
                // asks for.
                return name.equals("appfilter") ? 1 : base.getIdentifier(name, type, "com.taldetec.app");
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // getXml ignores the id and returns a fresh parser over the appfilter text on
                // every call.
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(appfilter));
                } catch (Exception e) {
                    // setInput throws a checked exception, which getXml cannot declare, so it is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                // The proxy passes each XmlResourceParser call on to the pull parser by
                // reflection.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> method.invoke(parser, args));
            }
        };
    }

    @Test
    public void iconRulesAppfilterCacheKeysAndFallbacks() throws Exception {
        installPack();
        // The appfilter maps notes' MainActivity to the drawable bg_item_normal.
        ShadowPackageManager.resources.put(PACK, packResources(app.getResources(),
                "<resources><item component=\"ComponentInfo{com.example.notes/com.example.notes.MainActivity}\" drawable=\"bg_item_normal\"/></resources>"));
        Drawable notesIcon = new ColorDrawable(0xFF00FF00);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.notes", notesIcon);
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.MainActivity");
        prefs.setIconPackPackageName(PACK);
        // The appfilter entry names the pack's drawable; a second load is a cache hit.
        assertEquals(R.drawable.bg_item_normal, shadowOf(load("com.example.notes", notes)).getCreatedFromResId());
        assertTrue(load("com.example.notes", notes) instanceof BitmapDrawable);
        assertEquals(1, IconResolver.hits);
        assertEquals(1, IconResolver.misses);
        // Without a pack the key differs: the cached pack icon is not served.
        prefs.setIconPackPackageName(null);
        // Without a pack the cache key differs, so notes gets its own app icon and the miss count
        // rises to 2.
        assertSame(notesIcon, load("com.example.notes", notes));
        assertEquals(2, IconResolver.misses);
        // A missing app gets the default icon, which is not cached.
        assertTrue(load("com.example.gone", null) != null);
        // A package that is not installed, with no component, still gets an icon, and nothing is
        // cached under its bare package name.
        assertNull(IconResolver.cache.get("com.example.gone"));
    }
}
