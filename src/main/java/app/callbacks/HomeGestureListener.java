/*
 * Gesture callbacks shared by two screens and selected by variant: 0 for the home screen, any
 * other value for the main activity's app drawer. target is cast to HomeScreenActivity or
 * MainActivity to match, so a mismatched pair fails with ClassCastException when a gesture fires.
 * On the home screen, an upward, mostly vertical fling opens the drawer and a long press opens a
 * context menu at the touch point. In the drawer, a downward fling closes it only when the list is
 * at its top.
 */
package app.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.databinding.ActivityMainBinding;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.MainActivity;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int variant;
    public final AppCompatActivity target;

    /**
     * The variant must match the activity type of target.
     */
    public HomeGestureListener(AppCompatActivity target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                // With no first event there is no direction, so the fling is left unconsumed.
                if (motionEvent == null) {
                    return false;
                }
                // Y grows downward, so a negative dy means the finger moved up.
                float f5 = motionEvent2.getY() - motionEvent.getY();
                float fAbs = Math.abs(motionEvent2.getX() - motionEvent.getX());
                // Flings that are more horizontal than vertical are ignored. For example, a start
                // at (100, 500) and an end at (120, 300) give dy = -200 and |dx| = 20. With a
                // vertical velocity above 100 px/s, this opens the drawer.
                if (!(fAbs > Math.abs(f5))) {
                    if (Math.abs(f5) > 100.0f && Math.abs(f2) > 100.0f && f5 < 0.0f) {
                        ((HomeScreenActivity) this.target).openAppDrawer();
                        return true;
                    }
                }
                return false;
            default:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                if (motionEvent == null) {
                    return false;
                }
                float f6 = motionEvent2.getY() - motionEvent.getY();
                float fAbs2 = Math.abs(motionEvent2.getX() - motionEvent.getX());
                if (fAbs2 > Math.abs(f6)) {
                    return false;
                }
                // The drawer can close only on a downward move of more than 100 px with a vertical
                // speed above 100.
                if (Math.abs(f6) > 100.0f && Math.abs(f2) > 100.0f && f6 > 0.0f) {
                    MainActivity mainActivity = (MainActivity) this.target;
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        // This call returns 0 at the top and -1 when no item is fully visible, and
                        // both values allow closing. A fling further down the list returns false.
                        if (((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() <= 0) {
                            mainActivity.closeAppDrawer();
                            return true;
                        }
                    } else if ((layoutManager instanceof PaginatedGridLayoutManager) && ((PaginatedGridLayoutManager) layoutManager).currentPage == 0) {
                        mainActivity.closeAppDrawer();
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                motionEvent.getX();
                motionEvent.getY();
                ((HomeScreenActivity) this.target).showContextMenu(motionEvent.getX(), motionEvent.getY());
                break;
            default:
                // Long presses in the drawer variant get the default handling.
                super.onLongPress(motionEvent);
                break;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                // Returning false leaves single taps unconsumed on the home screen.
                return false;
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
