/*
 * Single-argument callback whose actionType decides how its argument is read. 0 treats it as a
 * HomeItemModel and launches that app; any other value treats it as an AppWidgetProviderInfo and
 * requests adding that widget. It always returns Unit.
 */
package app.callbacks;

import android.appwidget.AppWidgetProviderInfo;

import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeItemAction extends Lambda implements Function1 {
    public final int actionType;
    public final HomeScreenActivity homeScreen;

    public HomeItemAction(HomeScreenActivity homeScreen, int actionType) {
        super(1);
        this.actionType = actionType;
        this.homeScreen = homeScreen;
    }

    @Override
    public final Object invoke(Object value) {
        switch (actionType) {
            case 0:
                // The cast runs before the null check. A wrong argument type fails with
                // ClassCastException, while null passes the cast and is then rejected by the
                // check.
                HomeItemModel item = (HomeItemModel) value;
                Intrinsics.checkNotNullParameter(item, "item");
                homeScreen.launchApp(item);
                break;
            default:
                AppWidgetProviderInfo widgetInfo = (AppWidgetProviderInfo) value;
                Intrinsics.checkNotNullParameter(widgetInfo, "widgetInfo");
                homeScreen.requestAddWidget(widgetInfo);
                break;
        }
        return Unit.INSTANCE;
    }
}
