/*
 * Shows measurement records as rows in a RecyclerView and keeps the row's state in step with the
 * hosting screen's toolbar. onBindViewHolder fills each row from a MeasurementItem, picks the
 * shape icon, and formats the left, right, height and result values by unit type. A tap toggles
 * the single expanded detail table, tracked in openPosition. A long press switches every row into
 * selection mode, where taps add or remove CheckedItem entries in the caller's list and then
 * refresh the caller's edit, delete, close and download controls. In DRAW mode, tapping a value
 * reports the item's idx and a field code to MListActivity.finishOnSketch.
 */
package com.talrifen.slm.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrifen.slm.MListActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.Util.BluetoothMeasurement;
import com.talrifen.slm.Util.CheckedItem;
import com.talrifen.slm.Util.FractionUnitConverter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * The adapter keeps UI state across binds: which row is expanded, whether selection mode is on,
 * and which items are checked.
 */
public class MListAdapter extends RecyclerView.Adapter<MListAdapter.ViewHolder> {
    /**
     * Position of the one row whose detail table is open, or -1 when none is open; at most one row
     * is expanded at a time.
     */
    private int openPosition = -1;
    private Context context;
    /**
     * Left null until the caller sets it; only DRAW changes behaviour, by adding click listeners
     * that report values back to MListActivity.
     */
    public Mode mode;
    /**
     * The same list object the caller passed in, not a copy, so adds and removes here are visible
     * to the caller.
     */
    private ArrayList<CheckedItem> checkedItems;
    public RealmList<MeasurementItem> list;
    /**
     * Selection mode flag: set by a long press, and in this class never cleared again; rows then
     * show checkboxes instead of the expand arrow.
     */
    public boolean selected = false;
    private ImageView edit;
    private ImageView delete;
    private BluetoothMeasurement bMeasurement;
    public RelativeLayout close, download;
    FractionUnitConverter converter;

    /**
     * The context must be an MListActivity whenever mode is DRAW, because the value click
     * listeners cast it to call finishOnSketch.
     */
    public MListAdapter(Context context, RealmList list, ImageView edit, ImageView delete, ArrayList checkedItems) {
        this.context = context;
        this.list = list;
        this.edit = edit;
        this.delete = delete;
        this.checkedItems = checkedItems;

        bMeasurement = new BluetoothMeasurement(context);
        converter = new FractionUnitConverter(context);
    }

    public enum Mode{
        MAIN,
        DRAW
    }

    /**
     * Must be called before enableCloseDownload, which uses both layouts without a null check.
     */
    public void setCloseDownload(RelativeLayout close, RelativeLayout download){
        this.close = close;
        this.download = download;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.measurement_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public long getItemId(int i) {
        // The id is the position, so after items are removed or inserted an id no longer follows
        // the same record.
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return i;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The list is indexed directly, so position must be below list.size(), which getItemCount
        // reports.
        final MeasurementItem item = list.get(position);

        holder.name.setText(item.realmGet$name());
        holder.time.setText(item.realmGet$time());

        // Shape codes 1 to 5 each pick a drawable; any other code leaves the icon as the layout or
        // an earlier bind set it.
        switch (item.realmGet$shapeType()){
            case 1: // 선분
                holder.shape.setImageResource(R.drawable.line);
                break;
            case 2: // 사각형
                holder.shape.setImageResource(R.drawable.rectangle);
                break;
            case 3: // 정육면체
                holder.shape.setImageResource(R.drawable.cube);
                break;
            case 4: // 삼각형
                holder.shape.setImageResource(R.drawable.triangle);
                break;
            case 5: // 피타고라스
                holder.shape.setImageResource(R.drawable.pythagoras);
                break;
        }

        // A zero value counts as absent: the cell shows no text and takes no click, as a fresh
        // row does.
        holder.left.setText("");
        holder.right.setText("");
        holder.height.setText("");
        holder.left.setOnClickListener(null);
        holder.right.setOnClickListener(null);
        holder.height.setOnClickListener(null);
        holder.left.setClickable(false);
        holder.right.setClickable(false);
        holder.height.setClickable(false);
        // Unit types 7 and 8 are formatted by the converter's MeterToinfString and
        // MeterToftfString; any other type prints three decimals plus the item's unit string, for
        // example 1.5 with unit string "m" gives "1.500m" in a locale that uses a decimal point.
        if(item.realmGet$left() != 0.0){
            switch (item.realmGet$unitType()){
                case 7:
                    holder.left.setText(converter.MeterToinfString(item.realmGet$left()));
                    break;
                case 8:
                    holder.left.setText(converter.MeterToftfString(item.realmGet$left()));
                    break;
                default:
                    holder.left.setText(getFloatString(item.realmGet$left()) + item.realmGet$unitString());
            }
            // Field code 0 tells finishOnSketch that the left value was chosen.
            if(mode == MListAdapter.Mode.DRAW) {
                holder.left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MListActivity)context).finishOnSketch(item.realmGet$idx(), 0);
                    }
                });
            }
        }

        // Same formatting as the left value; a zero right value stays blank and unclickable.
        if(item.realmGet$right() != 0.0){
            switch (item.realmGet$unitType()) {
                case 7:
                    holder.right.setText(converter.MeterToinfString(item.realmGet$right()));
                    break;
                case 8:
                    holder.right.setText(converter.MeterToftfString(item.realmGet$right()));
                    break;
                default:
                    holder.right.setText(getFloatString(item.realmGet$right()) + item.realmGet$unitString());

            }


            // Field code 1 identifies the right value.
            if(mode == MListAdapter.Mode.DRAW) {
                holder.right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MListActivity)context).finishOnSketch(item.realmGet$idx(), 1);
                    }
                });
            }
        }

        if(item.realmGet$height() != 0.0) {
            // For shape type 2 the height cell does not show a length: it shows the value with the
            // suffix "평" only when the unit type is 3 and the default locale language is "ko", and
            // "-" otherwise.
            if (item.realmGet$shapeType() == 2) {
                if(item.realmGet$unitType() == 3 &&
                        Locale.getDefault().getLanguage().toLowerCase().equals("ko")){
                    holder.height.setText(getFloatString(item.realmGet$height()) + "평");
                }else {
                    holder.height.setText("-");
                }
            } else {
                switch (item.realmGet$unitType()) {
                    case 7:
                        holder.height.setText(converter.MeterToinfString(item.realmGet$height()));
                        break;
                    case 8:
                        holder.height.setText(converter.MeterToftfString(item.realmGet$height()));
                        break;
                    default:
                        holder.height.setText(getFloatString(item.realmGet$height()) + item.realmGet$unitString());
                }
            }

            // Field code 2 identifies the height value.
            if(mode == MListAdapter.Mode.DRAW) {
                holder.height.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MListActivity)context).finishOnSketch(item.realmGet$idx(), 2);
                    }
                });
            }
        }

        // Unlike the other values, the result is written even when it is zero, and the same text
        // goes to both the row summary and the detail table.
        switch (item.realmGet$unitType()){
            case 7:
                String result = converter.MeterToinfString(item.realmGet$result());
                holder.result.setText(result);
                holder.result_detail.setText(result);
                break;
            case 8:
                result = converter.MeterToftfString(item.realmGet$result());
                holder.result.setText(result);
                holder.result_detail.setText(result);
                break;
            default:
                result = getFloatString(item.realmGet$result()) + item.realmGet$resultString();
                holder.result.setText(result);
                holder.result_detail.setText(result);
        }

        // Field code 3 identifies the result; outside DRAW mode no listener is set here.
        if(mode == MListAdapter.Mode.DRAW){
            holder.result_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MListActivity)context).finishOnSketch(item.realmGet$idx(), 3);
                }
            });
        }

        // Only non-open rows are forced closed; the open row keeps the visibility the click
        // handler gave it, so a rebind does not collapse it.
        if(openPosition != position) {
            holder.table.setVisibility(View.GONE);
            holder.table_line.setVisibility(View.GONE);
            holder.arrow.setImageResource(R.drawable.arrow_down);
        }

        // Density turns dp into pixels; for example 175 dp at density 2.0 gives (int)(350 + 0.5) =
        // 350 px.
        final float scale = context.getResources().getDisplayMetrics().density;

        if(selected){
            // Selection mode keeps the 175 dp text width but drops the left margin so the checkbox
            // fits in its place.
            int dpWidthInPx = (int) (175 * scale + 0.5f);
            int dpHeightInPx = LinearLayout.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams lp2 =new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);
            lp2.leftMargin = 0;
            holder.textContainer.setLayoutParams(lp2);

            holder.arrow.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setSelected(false);

            CheckedItem checkedItem = new CheckedItem(item.realmGet$name(), item.realmGet$idx());
            // The checkbox shows membership in checkedItems, and ArrayList.contains compares with
            // CheckedItem.equals.
            if(checkedItems.contains(checkedItem)){
                holder.checkbox.setSelected(true);
            }
        }else{
            int dpWidthInPx2 = (int) (175 * scale + 0.5f);
            int dpHeightInPx2 = LinearLayout.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams lp2 =new LinearLayout.LayoutParams(dpWidthInPx2, dpHeightInPx2);
            // Normal mode indents the text by 20 dp, for example (int)(20 × 3.0 + 0.5) = 60 px at
            // density 3.0.
            lp2.leftMargin = (int) (20 * scale + 0.5f);
            holder.textContainer.setLayoutParams(lp2);

            holder.arrow.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
        }

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Entering selection mode collapses any open row and rebinds all rows so each one
                // swaps its arrow for a checkbox.
                selected = true;
                openPosition = -1;
                notifyDataSetChanged();

                CheckedItem checkedItem = new CheckedItem(item.realmGet$name(), item.realmGet$idx());
                // The long-pressed item is checked, and the contains test stops it from being
                // added twice.
                if (!checkedItems.contains(checkedItem)) checkedItems.add(checkedItem);

                enableButtons();
                enableCloseDownload();

                return true;
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // Outside selection mode a tap toggles this row's table; inside it a tap toggles
                // the row's checked state.
                if(!selected) {
                    if (holder.table.getVisibility() == View.GONE) {
                        if (openPosition != position) {
                            // Rebinding the previously open row lets the openPosition check in
                            // onBindViewHolder collapse its table, so only one table stays open.
                            notifyItemChanged(openPosition);
                        }
                        openPosition = position;
                        holder.table.setVisibility(View.VISIBLE);
                        holder.table_line.setVisibility(View.VISIBLE);
                        holder.arrow.setImageResource(R.drawable.arrow_up);
                        // Rebinding this row reattaches its listeners; since openPosition now
                        // equals position, the table stays visible.
                        onBindViewHolder(holder, position);
                    } else {
                        // Closing the open row leaves no row expanded.
                        openPosition = -1;
                        holder.table.setVisibility(View.GONE);
                        holder.table_line.setVisibility(View.GONE);
                        holder.arrow.setImageResource(R.drawable.arrow_down);
                    }
                }else{
                    // The CheckedItem is rebuilt from name and idx, so the toggle depends on
                    // equality with entries already in the list.
                    CheckedItem checkedItem = new CheckedItem(item.realmGet$name(), item.realmGet$idx());
                    if(checkedItems.contains(checkedItem)){
                        holder.checkbox.setSelected(false);
                        checkedItems.remove(checkedItem);
                    }else{
                        holder.checkbox.setSelected(true);
                        checkedItems.add(checkedItem);
                    }

                    // After a toggle, the edit and delete controls are updated to the new count.
                    enableButtons();
                }
            }
        });
    }

    /**
     * Uses the default locale, so the decimal separator can be a comma; 2.34567 formats as "2.346"
     * in a locale with a point.
     */
    public String getFloatString(double f){
        return String.format("%.3f", f);
    }

    /**
     * Looks up every row view once per holder; the value fields get the sans-serif typeface so
     * numbers render in the same font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, time;
        public ImageView shape;

        TextView left, right, height, result, result_detail;
        ImageView arrow, checkbox;
        LinearLayout table, textContainer;
        public LinearLayout container;
        View table_line;

        public ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.measurement_item);
            checkbox = v.findViewById(R.id.checkbox);
            textContainer = v.findViewById(R.id.text_container);
            name = v.findViewById(R.id.name);
            time = v.findViewById(R.id.time);
            shape = v.findViewById(R.id.shapetype);
            result = v.findViewById(R.id.result);
            arrow = v.findViewById(R.id.arrow);
            table = v.findViewById(R.id.table);
            left = v.findViewById(R.id.left);
            right = v.findViewById(R.id.right);
            height = v.findViewById(R.id.height);
            result_detail = v.findViewById(R.id.detail_result);
            table_line = v.findViewById(R.id.table_line);

            left.setTypeface(Typeface.SANS_SERIF);
            right.setTypeface(Typeface.SANS_SERIF);
            height.setTypeface(Typeface.SANS_SERIF);
            result.setTypeface(Typeface.SANS_SERIF);
            result_detail.setTypeface(Typeface.SANS_SERIF);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes from list every item whose idx appears in checked. It does not notify the adapter, so
     * the caller must refresh the view.
     */
    public void removeCheckedItems(ArrayList<CheckedItem> checked){
        // The idx values are copied into an array first, so the scan below does not index into
        // checked again.
        Integer[] idxs = new Integer[checked.size()];

        for(int i=0; i<checked.size(); i++){
            idxs[i] = checked.get(i).idx;
        }

        // Removing through the iterator is what allows deletion while walking the RealmList.
        Iterator<MeasurementItem> iter = list.iterator();

        while(iter.hasNext()){
            MeasurementItem item = iter.next();

            if(idxsContains(idxs, item.realmGet$idx())){
                iter.remove();
            }
        }
    }

    public boolean idxsContains(Integer[] idxs, int idx){
        for(Integer i : idxs){
            // The Integer is unboxed to compare values rather than object identity; the scan is
            // linear, so removal costs items times checked entries.
            if(i == idx){
                return true;
            }
        }

        return false;
    }

    public void enableButtons(){
        Log.e("size", "" + checkedItems.size());

        // Edit is shown at full opacity (255) only when exactly one item is checked; zero or two
        // or more dim it to 100.
        if(checkedItems.size() == 1){
            edit.setImageAlpha(255);
        }else{
            edit.setImageAlpha(100);
        }
        // Delete is active for any nonzero count, and its selected state mirrors that.
        if(checkedItems.size() > 0){
            delete.setImageAlpha(255);
            delete.setSelected(true);
        }else{
            delete.setImageAlpha(100);
            delete.setSelected(false);
        }
    }

    public void enableCloseDownload(){
        Log.e("size", "" + checkedItems.size());

        // In selection mode the close control replaces download; otherwise download is shown.
        if(selected) {
            close.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
        }else{
            close.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        }
    }
}
