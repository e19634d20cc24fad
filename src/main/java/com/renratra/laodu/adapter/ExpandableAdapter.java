/*
 * Shows towns as groups of an expandable list, where a town with counties gets exactly one child
 * row holding a two-column grid of those counties. Data arrives through updateListView and is held
 * by reference, so the selection flags set here change the town entities themselves. Tapping a
 * county marks only that county selected and puts its name in the intent under "CITY". It then
 * hands the intent back as the result of the hosting CitySelectorActivity and finishes that
 * activity. The context must therefore be that activity, or the cast on click fails.
 */
package com.renratra.laodu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.CitySelectorActivity;
import com.renratra.laodu.bean.CountyEntity;
import com.renratra.laodu.bean.TownEntity;

import java.util.ArrayList;

public class ExpandableAdapter extends BaseExpandableListAdapter
        implements AdapterView.OnItemClickListener {

    /**
     * Used to inflate rows and, on a county tap, cast to CitySelectorActivity to return the
     * result.
     */
    private Context context;
    /**
     * Town groups; null until updateListView is first called.
     */
    private ArrayList<TownEntity> arrayList;
    /**
     * County list of the grid built last or tapped last; the GridAdapter constructor and
     * onItemClick both overwrite it.
     */
    private ArrayList<CountyEntity> arrayLists;

    private ExpandableListView elv_city;
    private GridAdapter gridAdapter;
    /**
     * Result intent that the tapped county's name is written into before it is passed to
     * setResult.
     */
    private Intent intent;

    public ExpandableAdapter(Context context,ExpandableListView elv_city,
                             Intent intent) {
        this.context = context;
        this.elv_city = elv_city;
        this.intent = intent;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * after the next refresh.
     */
    public void updateListView(ArrayList<TownEntity> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        // Before updateListView runs, the list is null and no groups show.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A town has at most one child, the whole county grid; for example 5 counties give 1 child
        // and 0 counties give 0, so empty towns do not expand.
        return arrayList.get(groupPosition).getArrayList().size() == 0 ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list asks only for childPosition 0, so this returns the town's first county, not the
        // grid.
        return arrayList.get(groupPosition).getArrayList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Reusing the group position is enough because each group has at most one child.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_city, parent, false);
            holder.town = (TextView) convertView.findViewById(R.id.tv_city);
            holder.parentImageViw = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_dingwei= (TextView) convertView.findViewById(R.id.tv_dingwei);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The arrow follows the expanded state on every bind, since recycled group views keep the
        // previous arrow.
        if (isExpanded) {
            holder.parentImageViw.setBackgroundResource(R.mipmap.arrow_up);
        } else {
            holder.parentImageViw.setBackgroundResource(R.mipmap.arrow_down);
        }
        TownEntity townEntity = arrayList.get(groupPosition);
        holder.town.setText(townEntity.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh grid is inflated on every call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.city_model_grid, parent, false);
        GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(10);
        // Building the adapter also points arrayLists at this town's counties.
        gridAdapter = new GridAdapter(arrayList.get(groupPosition).getArrayList());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        // Clears every county's flag whenever the grid is rebuilt, so re-expanding a town shows
        // nothing highlighted.
        for (int i=0;i<arrayList.get(groupPosition).getArrayList().size();i++){
            arrayList.get(groupPosition).getArrayList().get(i).setSelector(false);
        }
        gridAdapter.notifyDataSetChanged();
        return convertView;

    }

    /**
     * Clicks are resolved against the county list of the tapped grid. Only the tapped county is
     * marked selected before the activity finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter comes from the tapped grid rather than the field, because several towns may
        // be expanded and the field holds whichever grid was built last.
        gridAdapter = (GridAdapter) parent.getAdapter();
        arrayLists = gridAdapter.arrayList;
        // Clearing all flags before setting one keeps at most one county selected in this town.
        for (int i=0;i<arrayLists.size();i++){
            arrayLists.get(i).setSelector(false);
        }
        arrayLists.get(position).setSelector(true);
        gridAdapter.notifyDataSetChanged();
        intent.putExtra("CITY",arrayLists.get(position).getName());
        CitySelectorActivity activity= (CitySelectorActivity) context;
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of one group row; it is stored as the row's tag and read back when the row
     * is reused.
     */
    static final class ViewHolder {
        private ImageView parentImageViw;
        private TextView town;
        private TextView tv_dingwei;
        private TextView tvTitle;

    }

    private class GridAdapter extends BaseAdapter {

        /**
         * The same list object the town holds, so selection flags set through it change the town
         * data.
         */
        private ArrayList<CountyEntity> arrayList;

        public GridAdapter(ArrayList<CountyEntity> arrayList) {
            this.arrayList = arrayList;
            // Side effect on the outer adapter: its arrayLists now refers to this grid's counties.
            arrayLists=arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_city_model, null);

            TextView tv = (TextView) view.findViewById(R.id.tv);

            // getChildView sets every flag to false before the grid draws, so this unboxing sees a
            // value.
            Boolean isSelected=arrayList.get(position).getSelector();
            // The selected county is drawn orange-red and all others black, with the same name
            // text in both cases.
            if(isSelected){
                tv.setText(arrayList.get(position).getName());
                tv.setTextColor(Color.parseColor("#ff4908"));
            }else{
                tv.setText(arrayList.get(position).getName());
                tv.setTextColor(Color.parseColor("#000000"));
            }

            return view;
        }
    }
}
