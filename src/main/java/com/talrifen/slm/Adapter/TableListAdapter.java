/*
 * Shows measurement rows: each TableItem's left, right, height and result strings fill one
 * measure_table_item row, together with an icon chosen by its shape code. Callers fill the public
 * list and notify the adapter; the adapter keeps no other state.
 */
package com.talrifen.slm.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrifen.slm.R;

import java.util.ArrayList;

public class TableListAdapter extends RecyclerView.Adapter<TableListAdapter.ViewHolder> {
    private Context context;
    Typeface plain;
    /**
     * Plain row data. shape starts at -1, which getShapeDrawable maps to 0, so the row shows no
     * icon.
     */
    public static class TableItem {
        public String left;
        public String right;
        public String height;
        public String result;
        public int shape = -1;
    }

    public ArrayList<TableItem> list;

    public TableListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * The depth view shows TableItem.height. result_show is hidden for every row, and the four
     * text views use a sans-serif face.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        TextView left, right, depth;
        ImageView image;
        TextView result, result_show;

        public ViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.left);
            right = itemView.findViewById(R.id.right);
            depth = itemView.findViewById(R.id.depth);
            linearLayout= itemView.findViewById(R.id.table_liner);
            linearLayout.setVisibility(View.VISIBLE);
            image = itemView.findViewById(R.id.image);
            result = itemView.findViewById(R.id.result);
            result_show = itemView.findViewById(R.id.result_show);
            result_show.setVisibility(View.GONE);

            left.setTypeface(Typeface.SANS_SERIF);
            right.setTypeface(Typeface.SANS_SERIF);
            depth.setTypeface(Typeface.SANS_SERIF);
            result.setTypeface(Typeface.SANS_SERIF);

        }
    }
    /**
     * Ids are row positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position, so holders are never reused across positions. onCreateViewHolder
     * inflates the same layout whatever the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_table_item, parent, false);
        return new TableListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TableItem item = list.get(position);
        holder.left.setText(item.left);
        holder.right.setText(item.right);
        holder.depth.setText(item.height);
        holder.result.setText(item.result);
        // getText().toString() never returns null, so the icon is set on every bind. A shape
        // outside 1 to 5 gives resource 0, which leaves no image.
        if (holder.result.getText().toString() != null) {
            holder.image.setImageResource(getShapeDrawable(item.shape));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Maps shape codes 1 to 5 to line, rectangle, cube, triangle and pythagoras icons; any other
     * code returns 0.
     */
    public int getShapeDrawable(int shapeType) {
        switch (shapeType){
            case 1:
                return R.drawable.line;
            case 2:
                return R.drawable.rectangle;
            case 3:
                return R.drawable.cube;
            case 4:
                return R.drawable.triangle;
            case 5:
                return R.drawable.pythagoras;
            default: return 0;
        }
    }

    /**
     * Sizes are dp values converted to pixels and rounded: at density 3, 17 dp gives (int)51.5 =
     * 51. The 12 px right margin is not scaled, while the left margin is 10 dp.
     */
    private LinearLayout.LayoutParams getTableParams(int type) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(17 * density + 0.5f), (int)(10 * density + 0.5f));
        lp.rightMargin = 12;
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = (int)(10 * density + 0.5f);



        // Each known shape code gets its own icon size. Other codes keep the 17 by 10 dp default.
        switch (type) {
            case 1:
                lp.height = (int) (4.5 * density + 0.5f);
                lp.width = (int) (17 * density + 0.5f);
                break;
            case 2:
                lp.height = (int)(17 * density + 0.5f);
                lp.width = (int)(17 * density + 0.5f);
                break;
            case 3:
            case 4:
                lp.height = (int)(18 * density + 0.5f);
                lp.width = (int)(17 * density + 0.5f);
                break;
            case 5:
                lp.height = (int)(17 * density + 0.5f);
                lp.width = (int)(17 * density + 0.5f);
                break;
        }
        lp.weight =3;
        return lp;
    }

}
