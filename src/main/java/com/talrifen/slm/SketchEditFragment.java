/*
 * Builds a two-column grid of all sketches, newest first, topped by a header that spans both
 * columns, and passes it to SketchAdapter in the mode that getMode returns. SketchDeleteFragment
 * overrides getMode to reuse this same layout for deleting. It also reshapes MainActivity's
 * toolbar, hiding the menu and showing close.
 */
package com.talrifen.slm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrifen.slm.Adapter.SketchAdapter;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.SketchItemDecoration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The sketches to rename: tapping one opens the rename dialog. The toolbar's close leads back to
 * the grid.
 */
public class SketchEditFragment extends Fragment {
    /**
     * Package-visible so the subclass can use the adapter and toolbar once super.onCreateView has
     * set them.
     */
    SketchAdapter adapter;
    Toolbar toolbar;

    /**
     * Called during onCreateView, so an override decides the adapter's mode.
     */
    SketchAdapter.Mode getMode() {
        return SketchAdapter.Mode.EDIT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sketch_mode, container, false);
        // The cast requires this fragment to be hosted by MainActivity.
        toolbar = ((MainActivity) getActivity()).toolbar;
        toolbar.findViewById(R.id.menu).setVisibility(View.GONE);
        View close = toolbar.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.backToMain();
            }
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.sketch_recylcer);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        View header = inflater.inflate(R.layout.sketch_header, recyclerView, false);
        // In these modes the header shows the text field in place of the search view.
        header.findViewById(R.id.search_view).setVisibility(View.GONE);
        header.findViewById(R.id.edit_text).setVisibility(View.VISIBLE);

        recyclerView.addItemDecoration(new SketchItemDecoration(10));

        // deleteRealmIfMigrationNeeded deletes the stored data, rather than failing, when the
        // schema has changed.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        RealmResults<SketchItem> values = realm.where(SketchItem.class).findAll()
                .sort("time", Sort.DESCENDING, "name", Sort.DESCENDING);
        RealmList<SketchItem> list = new RealmList<>();
        // Copied into a plain, unmanaged RealmList, so later changes to the database do not add or
        // remove items from it; the elements are still the managed objects.
        list.addAll(values);

        adapter = new SketchAdapter(getContext(), list, header, getMode());
        recyclerView.setAdapter(adapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes the full span count, 2 here, so it fills a row; each sketch
                // takes one column.
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        return rootView;
    }
}
