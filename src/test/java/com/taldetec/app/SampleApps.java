/*
 * Makes sample packages launchable in Robolectric's shadow PackageManager and renders views to PNG
 * files. install(Context) walks APPS and calls the three-argument install for each pair;
 * screenshot does not depend on the install methods.
 */
package com.taldetec.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helper: installs launchable sample apps in the shadow PackageManager and saves screenshots. */
public final class SampleApps {
    /**
     * Each row is a package name, then its label; install reads index 0 and 1.
     */
    public static final String[][] APPS = {
        {"com.example.phone", "Телефон"},
        {"com.example.messages", "Сообщения"},
        {"com.example.browser", "Браузер"},
        {"com.example.camera", "Камера"},
        {"com.example.notes", "Заметки"},
        {"com.example.music", "Музыка"},
    };

    private SampleApps() {
    }

    public static void install(Context context) {
        for (String[] app : APPS) {
            install(context, app[0], app[1]);
        }
    }

    /**
     * Three steps make a package launchable: install the PackageInfo, add an activity named
     * packageName + ".MainActivity", then give it a MAIN/LAUNCHER filter so launcher queries
     * resolve it. For "com.example.phone" this gives com.example.phone.MainActivity.
     */
    public static void install(Context context, String packageName, String label) {
        ShadowPackageManager shadow = shadowOf(context.getPackageManager());
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = packageName;
        appInfo.name = label;
        // nonLocalizedLabel is what PackageManager returns as the label when no label resource is
        // set.
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = appInfo;
        shadow.installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        shadow.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadow.addIntentFilterForActivity(component, filter);
    }

    /** Draws a view at its window size over a dark wallpaper and saves it as target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws IOException {
        // A view that has not been laid out reports 0, and it is then drawn into a 480 by 800
        // bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is drawn first, so transparent parts of the view show it.
        canvas.drawColor(Color.rgb(38, 50, 56));
        root.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory if it is absent; the mkdirs result is
        // not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
