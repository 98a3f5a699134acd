package app.callbacks;

import android.appwidget.AppWidgetProviderInfo;

import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;

/**
 * One-argument callback; type 0 expects a HomeItemModel to launch, any other type expects an
 * AppWidgetProviderInfo to add.
 */
public final class HomeItemAction extends c3.i_2 implements b3.l_2 {
    public final int actionType;
    public final HomeScreenActivity homeScreen;

    public HomeItemAction(HomeScreenActivity homeScreen, int actionType) {
        super(1);
        this.actionType = actionType;
        this.homeScreen = homeScreen;
    }

    @Override
    public final Object e(Object value) {
        switch (actionType) {
            case 0:
                HomeItemModel item = (HomeItemModel) value;
                u2.g_2.x(item, "item");
                homeScreen.launchApp(item);
                break;
            default:
                AppWidgetProviderInfo widgetInfo = (AppWidgetProviderInfo) value;
                u2.g_2.x(widgetInfo, "widgetInfo");
                homeScreen.requestAddWidget(widgetInfo);
                break;
        }
        return q2.i_2.a;
    }
}
