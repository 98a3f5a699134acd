package app.visibility;

import androidx.appcompat.widget.p_2;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.repository.AppRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import coroutines.CancellableJob;
import coroutines.JobHandle;
import coroutines.Schedulers;

import collections.EmptyList;

import sync.LoadingLock;

import runtime.CoroutineUtils;

/**
 * Holds the app lists as live data and reloads them in a background job. Each *LiveData field is
 * the same object as its mutable counterpart.
 */
public final class LauncherViewModel extends ViewModel {
    public final MutableLiveData apps;
    public final AppRepository repository;
    public final AtomicInteger requestCounter;
    public CancellableJob updateJob;
    public final MutableLiveData visibleApps;
    public final MutableLiveData appsLiveData;
    public final MutableLiveData visibleAppsLiveData;
    public final MutableLiveData hiddenApps;
    public CancellableJob loadJob;
    public final MutableLiveData allAppsLiveData;
    public final LoadingLock refreshSignal;
    public final MutableLiveData allApps;
    public final AtomicBoolean stopped;

    public LauncherViewModel() {
        LauncherApplication instance = LauncherApplication.instance;
        this.repository = (AppRepository) p_2.e().e.a();

        this.apps = new MutableLiveData();
        // Same object as apps, so values set on apps are what appsLiveData observers see.
        this.appsLiveData = this.apps;
        this.visibleApps = new MutableLiveData();
        this.visibleAppsLiveData = this.visibleApps;
        this.hiddenApps = new MutableLiveData();
        this.allApps = new MutableLiveData();
        this.allAppsLiveData = allApps;
        this.refreshSignal = new LoadingLock(false);
        this.stopped = new AtomicBoolean(false);
        this.requestCounter = new AtomicInteger(0);
        // A load starts as soon as the view model is built.
        this.refresh();
    }

    /**
     * Returns the currently selected apps.
     * @return list of currently selected apps
     */
    public final List getSelectedApps() {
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
            selected = EmptyList.INSTANCE;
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

        JobHandle job = loadJob;
        if (job != null) {
            // Cancels the earlier load first; SectionUpdater and ErrorReporter do not publish once
            // their scope is inactive.
            job.cancel(null);
        }
        // Launched in the view model scope on the background scheduler, so the job ends with that
        // scope.
        loadJob = CoroutineUtils.launch(CoroutineUtils.getViewModelScope(this), Schedulers.BACKGROUND, 0, new LoadAppsTask(this, requestId, null), 2);
    }
}
