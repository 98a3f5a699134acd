/*
 * Removes a home item's view from the adapter's grid in two posted steps: variant 0 posts a
 * variant 1 copy to gridLayout, and variant 1 does the removal in that later message.
 */
package app.home2;

import android.view.View;

import com.taldetec.app.data.model.HomeItemModel;

public final class HomeViewRunnable implements Runnable {
    public final int variant;
    public final HomeAdapter adapter;
    public final View view;
    public final HomeItemModel item;

    public HomeViewRunnable(final HomeAdapter homeAdapter, final View view, final HomeItemModel homeItemModel, int variant) {
        this.variant = variant;
        this.adapter = homeAdapter;
        this.view = view;
        this.item = homeItemModel;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeViewRunnable removal = new HomeViewRunnable(this.adapter, this.view, this.item, 1);
                this.adapter.gridLayout.post(removal);
                return;
            default:
                // APP views go back to the adapter's viewPool for reuse, while other types are
                // only removed. Either way the layer type is then reset to none (0).
                this.adapter.gridLayout.removeView(this.view);
                if (this.item.getType() == HomeItemModel.ItemType.APP) {
                    this.adapter.viewPool.recycleView(this.view);
                }
                this.view.setLayerType(0, null);
                this.item.getPackageName();
                return;
        }
    }
}
