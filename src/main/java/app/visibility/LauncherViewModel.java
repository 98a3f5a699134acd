package app.visibility;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.repository.AppRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.sync.Mutex;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Holds the app lists as live data and reloads them in a background job. Each *LiveData field is
 * the same object as its mutable counterpart.
 */
public final class LauncherViewModel extends ViewModel {
    public final MutableLiveData<List<AppInfo>> apps;
    public final AppRepository repository;
    public final AtomicInteger requestCounter;
    public Job updateJob;
    public final MutableLiveData visibleApps;
    public final MutableLiveData appsLiveData;
    public final MutableLiveData visibleAppsLiveData;
    public final MutableLiveData hiddenApps;
    public Job loadJob;
    public final MutableLiveData allAppsLiveData;
    public final Mutex mutex;
    public final MutableLiveData<List<AppInfo>> allApps;
    public final AtomicBoolean stopped;
    /** The list the hidden-apps chooser ticks apps in (the same object as apps). */
    public final MutableLiveData<List<AppInfo>> selectedApps;
    /** True while a load runs. */
    public final AtomicBoolean loading;
    public final MutableLiveData<Map<String, Long>> usageStats;

    public LauncherViewModel() {
        LauncherApplication instance = LauncherApplication.instance;
        this.repository = LauncherApplication.getInstance().getRepository();

        this.apps = new MutableLiveData();
        // Same object as apps, so values set on apps are what appsLiveData observers see.
        this.appsLiveData = this.apps;
        this.visibleApps = new MutableLiveData();
        this.visibleAppsLiveData = this.visibleApps;
        this.hiddenApps = new MutableLiveData();
        this.allApps = new MutableLiveData();
        this.allAppsLiveData = allApps;
        this.mutex = MutexKt.Mutex(false);
        this.stopped = new AtomicBoolean(false);
        this.requestCounter = new AtomicInteger(0);
        // The chooser works on the apps list, so the selection is read from it.
        this.selectedApps = this.apps;
        this.loading = new AtomicBoolean(false);
        this.usageStats = new MutableLiveData<>();
        // A load starts as soon as the view model is built.
        this.refresh();
    }

    /**
     * Returns the currently selected apps.
     * @return list of currently selected apps
     */
    public final List<AppInfo> items() {
        // Returns the selected apps in list order, or the empty list (never null) while apps has
        // no value.
        List current = (List) apps.getValue();
        List selected = null;
        if (current != null) {
            List filtered = new ArrayList();
            Iterator iterator = current.iterator();

            while (iterator.hasNext()) {
                Object app = iterator.next();
                if (((AppInfo) app).isSelected()) {
                    filtered.add(app);
                }
            }

            selected = filtered;
        }

        if (selected == null) {
            selected = CollectionsKt.emptyList();
        }

        return selected;
    }

    /**
     * Cancels a running load, if any, and starts a new one tagged with a fresh request number.
     * Does nothing once the model has been stopped, apart from counting the request.
     */
    public final void refresh() {
        // The counter grows even when stopped, so every call gets a distinct, increasing id, which
        // is passed to LoadAppsTask.
        int requestId = requestCounter.incrementAndGet();
        if (stopped.get()) {
            return;
        }

        Job job = loadJob;
        if (job != null) {
            // Cancels the earlier load first; SectionUpdater and ErrorReporter do not publish once
            // their scope is inactive.
            job.cancel(null);
        }
        // Launched in the view model scope on the background scheduler, so the job ends with that
        // scope.
        loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadAppsTask(this, requestId, null));
    }

    /** Reloads the apps from PackageManager (not from the cache), e.g. after an icon pack change. */
    public final void refreshApps() {
        repository.invalidateCache();
        refresh();
    }

    /**
     * Publishes to usageStats the last time each package was used in the past week; without
     * usage access the map is empty.
     */
    public final void loadUsageStats() {
        Map<String, Long> lastUsed = new HashMap<>();
        UsageStatsManager manager = (UsageStatsManager) LauncherApplication.getInstance().getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager != null) {
            long now = System.currentTimeMillis();
            List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, now - 7L * 24 * 60 * 60 * 1000, now);
            if (stats != null) {
                for (UsageStats entry : stats) {
                    Long known = lastUsed.get(entry.getPackageName());
                    if (known == null || known < entry.getLastTimeUsed()) {
                        lastUsed.put(entry.getPackageName(), entry.getLastTimeUsed());
                    }
                }
            }
        }
        usageStats.setValue(lastUsed);
    }
}
