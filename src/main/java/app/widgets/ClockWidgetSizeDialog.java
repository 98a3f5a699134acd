/*
 * Inflates a two-column grid of fixed clock sizes. A tap is routed through a DispatchLambda of
 * kind 1 that holds this dialog.
 */
package app.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClockWidgetManager;
import app.callbacks.DispatchLambda;
import app.drawer.SizeOptionAdapter;
import app.drawer.SizeOption;

import com.taldetec.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the built-in clock's size; the chosen size goes to the home screen through
 * {@link #clockWidgetManager}.
 */
public final class ClockWidgetSizeDialog extends DialogFragment {
    public ClockWidgetManager clockWidgetManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_clock_size, container, false);
        RecyclerView list = root.findViewById(R.id.sizeList);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        list.setAdapter(new SizeOptionAdapter(sizeOptions(), new DispatchLambda(1, this)));
        return root;
    }

    /** The clock sizes offered, as columns x rows. */
    public static List<SizeOption> sizeOptions() {
        List<SizeOption> options = new ArrayList<>();
        // Six size pairs as {columns, rows}; each becomes an option labelled, for example, "3x2"
        // for {3, 2}.
        int[][] spans = {{2, 1}, {2, 2}, {3, 1}, {3, 2}, {4, 1}, {4, 2}};
        for (int[] span : spans) {
            options.add(new SizeOption(span[0], span[1], span[0] + "x" + span[1]));
        }
        return options;
    }
}
