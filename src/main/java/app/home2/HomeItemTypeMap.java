/*
 * Maps each HomeItemModel.ItemType ordinal to a fixed case number for use in switch statements:
 * APP is 1, SHORTCUT 2, WIDGET 3 and FOLDER 4. Constants not listed here map to 0, and a constant
 * that is missing at run time is skipped by catching NoSuchFieldError.
 */
package app.home2;

import com.taldetec.app.data.model.HomeItemModel;

public abstract class HomeItemTypeMap {
    public static final int[] $SwitchMap$com$taldetec$app$data$model$HomeItemModel$ItemType;

    static {
        int[] mapping = new int[HomeItemModel.ItemType.values().length];
        try {
            mapping[HomeItemModel.ItemType.APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeItemModel.ItemType.SHORTCUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeItemModel.ItemType.WIDGET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeItemModel.ItemType.FOLDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$taldetec$app$data$model$HomeItemModel$ItemType = mapping;
    }
}
