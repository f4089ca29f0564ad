/*
 * Reuses the edit fragment's grid in delete mode and gives the adapter this fragment's own list of
 * checked items. The toolbar's delete button opens a dialog over that list, and confirming deletes
 * and returns to the main view.
 */
package com.talrifen.slm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talrifen.slm.Adapter.SketchAdapter;
import com.talrifen.slm.Dialog.DeleteDialog;
import com.talrifen.slm.Util.CheckedItem;

import java.util.ArrayList;

/**
 * The sketches to delete: taps check them, and the toolbar's delete asks before deleting them
 * with their measurements.
 */
public class SketchDeleteFragment extends SketchEditFragment {
    /**
     * The same list goes to the adapter and to the dialog, so the dialog sees whatever is checked
     * at the moment delete is tapped.
     */
    final ArrayList<CheckedItem> checkedItems = new ArrayList<>();

    @Override
    SketchAdapter.Mode getMode() {
        return SketchAdapter.Mode.DElETE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super.onCreateView, which creates the adapter.
        adapter.setCheckedItems(checkedItems);
        View delete = toolbar.findViewById(R.id.delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, tapping delete does nothing.
                if (checkedItems.isEmpty()) return;
                final DeleteDialog dialog = new DeleteDialog(getContext(), checkedItems);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                dialog.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.deleteSketch();
                        dialog.dismiss();
                        // Leaves the grid the same way the toolbar's close button does.
                        adapter.backToMain();
                    }
                });
            }
        });
        return rootView;
    }
}
