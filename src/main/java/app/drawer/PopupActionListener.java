/*
 * Handles clicks on the buttons of a per-app PopupWindow, and the constructor used fixes the
 * action. The two constructors take the same three arguments in opposite order. Action 0 dismisses
 * the popup and opens the system app-details settings for the app's package. Action 1 shows a
 * removal toast, dismisses the popup and clears the fragment's popup reference. It then starts the
 * system uninstall screen when the package name is usable, and otherwise shows an error toast.
 */
package app.drawer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taldetec.app.data.model.AppInfo;

import kotlin.jvm.internal.Intrinsics;

public final class PopupActionListener implements View.OnClickListener {

    public final int action;
    public final PopupWindow popupWindow;
    public final HomeFragment homeFragment;
    public final AppInfo appInfo;

    /**
     * The argument order popup, fragment, app selects action 0, settings, and only the order tells
     * this constructor apart from the next.
     */
    public PopupActionListener(PopupWindow popupWindow, HomeFragment homeFragment, AppInfo appInfo) {
        this.action = 0;
        this.popupWindow = popupWindow;
        this.homeFragment = homeFragment;
        this.appInfo = appInfo;
    }

    /**
     * The argument order app, fragment, popup selects action 1, removal.
     */
    public PopupActionListener(AppInfo appInfo, HomeFragment homeFragment, PopupWindow popupWindow) {
        this.action = 1;
        this.appInfo = appInfo;
        this.homeFragment = homeFragment;
        this.popupWindow = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupWindow popupWindow = this.popupWindow;
        AppInfo appInfo = this.appInfo;
        HomeFragment homeFragment = this.homeFragment;
        switch (this.action) {
            case 0:
                int initialPage = HomeFragment.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(appInfo, "$app");
                // The popup is dismissed before the settings activity starts, so it is not left
                // open behind it.
                popupWindow.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI uses the package scheme, for example "package:org.example.notes",
                // so the settings screen shows that one app.
                intent.setData(Uri.parse("package:" + appInfo.getPackageName()));
                intent.addFlags(268435456);
                homeFragment.startActivity(intent);
                return;
            default:
                int initialPage2 = HomeFragment.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(appInfo, "$app");
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                String appName = appInfo.getAppName();
                // The removal toast appears before the package name is checked, so it shows even
                // when the error toast follows.
                Toast.makeText(homeFragment.requireContext(), "Удаляем: " + appName, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
                // Clearing the fragment's field drops its reference to the popup just dismissed.
                homeFragment.popupWindow = null;
                String packageName = appInfo.getPackageName();
                // A null name, an empty name and the literal text "null" are all rejected before
                // the DELETE intent is built.
                if (!(packageName == null || packageName.length() == 0) && !Intrinsics.areEqual(appInfo.getPackageName(), "null")) {
                    Intent intent2 = new Intent("android.intent.action.DELETE");
                    intent2.setData(Uri.parse("package:" + appInfo.getPackageName()));
                    intent2.addFlags(268435456);
                    homeFragment.startActivity(intent2);
                    return;
                } else {
                    appInfo.getPackageName();
                    Toast.makeText(homeFragment.requireContext(), "Ошибка: неверное имя пакета", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
