/*
 * Feeds a sectioned RecyclerView list of regions. Each region is a section header row with a name
 * and an expand arrow, and its cities are child rows showing a name and a selected marker.
 * SectionAdapter calls getSectionCount and getItem for the headers and asks this class to create
 * and bind both kinds of row. City clicks go to a RegionSelectListener built with this adapter,
 * the region and the city, and setRegions replaces the region list in place.
 */
package com.fentedex.news.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.data.CityModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.util.ViewUtils;
import com.fentedex.news.section.SectionAdapter;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public final class RegionAdapter extends SectionAdapter {

    /**
     * The list is created empty and never reassigned, so getSectionCount is 0 until setRegions
     * supplies data.
     */
    private List<RegionModel> regions = new ArrayList<>();

    @Override
    public final int getSectionCount() {
        return regions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateCityViewHolder(ViewGroup parent) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_local_area_city, parent, false));
    }

    @Override
    public final SectionViewHolder onCreateStateViewHolder(ViewGroup parent) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_local_area_state, parent, false));
    }

    @Override
    public final SectionItem getItem(int position) {
        // The position is a section index into regions, so it must be below getSectionCount.
        return regions.get(position);
    }

    @Override
    public final void bindCityItem(RecyclerView.ViewHolder viewHolder, SectionItem sectionItem, Object cityItem) {
        CityViewHolder holder = (CityViewHolder) viewHolder;
        RegionModel region = (RegionModel) sectionItem;
        CityModel cityModel = (CityModel) cityItem;

        holder.nameView.setText(cityModel.getDisplayName());
        // GONE rather than INVISIBLE, so an unselected city row leaves no gap where the marker
        // would be.
        holder.selectedView.setVisibility(cityModel.isSelected() ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // city.
        holder.itemView.setOnClickListener(new RegionSelectListener(this, region, cityModel));
    }

    @Override
    public final void bindStateItem(SectionViewHolder holder, SectionItem item, boolean isExpand) {
        StateViewHolder stateHolder = (StateViewHolder) holder;
        RegionModel region = (RegionModel) item;

        stateHolder.nameView.setText(region.getDisplayName());
        // Regions that cannot expand get INVISIBLE, which keeps the arrow's space in the row.
        // Expanded shows tri_arrow and collapsed shows tri_arrow_copy.
        if (region.isExpandable()) {
            stateHolder.arrowView.setVisibility(View.VISIBLE);
            stateHolder.arrowView.setImageResource(isExpand ?
                R.drawable.tri_arrow : R.drawable.tri_arrow_copy);
        } else {
            stateHolder.arrowView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setRegions(List<RegionModel> regionModels) {
        // A null argument is ignored and the current regions stay. Otherwise the list's contents
        // are replaced, not the list object.
        if (regionModels != null) {
            regions.clear();
            regions.addAll(regionModels);
        }
    }

    final class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView selectedView;
        private ImageView arrowView;

        CityViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_area_city_name);
            selectedView = view.findViewById(R.id.tv_area_city_selected);
            arrowView = view.findViewById(R.id.iv_arrow_right);
            // The arrow image is mirrored for RTL layouts. Otherwise the layout's own image stays.
            if (ViewUtils.isRtl(view.getContext())) {
                arrowView.setImageResource(R.drawable.arrow_left_back);
            }
        }
    }

    final class StateViewHolder extends SectionViewHolder {
        private ImageView arrowView;
        private TextView nameView;

        StateViewHolder(@NonNull View view) {
            super(view);
            arrowView = view.findViewById(R.id.iv_arrow);
            nameView = view.findViewById(R.id.tv_area_state_name);
        }

        @Override
        protected final void updateArrow(boolean isExpand) {
            // Uses the same drawables as bindStateItem, so a toggle and a rebind show the same
            // arrow. Visibility is left as bindStateItem set it.
            arrowView.setImageResource(isExpand ? R.drawable.tri_arrow : R.drawable.tri_arrow_copy);
        }
    }

    public ExpandListener expandListener;

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }

}
