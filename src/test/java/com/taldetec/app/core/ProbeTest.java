package com.taldetec.app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass());
        SampleApps.install(app);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo broken = new ResolveInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, broken);
        System.out.println("Q " + app.getPackageManager().queryIntentActivities(intent, 0).size());
        try {
            System.out.println("APPS " + LauncherApplication.getInstance().getRepository().getAllInstalledApps());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
}
