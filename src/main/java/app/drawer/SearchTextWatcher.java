package app.drawer;

import android.text.Editable;
import android.text.TextWatcher;

import app.home2.AppGridAdapter;

import com.taldetec.app.ui.MainActivity;

/**
 * Search field watcher: as one types, the app grid keeps the apps whose name or package contains
 * the text. Kind 3 is the drawer fragment (typing also restarts its auto-close countdown); any
 * other kind is MainActivity.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;
    public final Object owner;

    public SearchTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        AppGridAdapter adapter;
        // Kind 3 needs a HomeFragment owner, and every other kind needs a MainActivity; a wrong
        // owner fails the cast.
        if (kind == 3) {
            HomeFragment homeFragment = (HomeFragment) owner;
            adapter = homeFragment.adapter;
            // Removing first leaves one pending auto-close, so each keystroke moves it to 10000 ms
            // after that keystroke.
            homeFragment.mainHandler.removeCallbacks(homeFragment.autoCloseRunnable);
            homeFragment.mainHandler.postDelayed(homeFragment.autoCloseRunnable, 10000);
        } else {
            adapter = ((MainActivity) owner).appAdapter;
        }
        // The countdown has already been restarted even when there is no adapter to filter yet.
        if (adapter == null) {
            return;
        }
        // Null text filters like empty text. Surrounding spaces are trimmed, so "  " also filters
        // like "".
        adapter.query = s == null ? "" : s.toString().trim();
        adapter.applyFilter();
    }
}
