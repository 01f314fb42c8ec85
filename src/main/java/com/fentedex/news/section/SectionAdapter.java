/*
 * Maps flat RecyclerView positions onto sections and their children by walking the sections in
 * order and counting rows. The set of expanded section indices is its only state. getItemCount,
 * getItemViewType and onBindViewHolder each repeat that walk, so the cost of each call grows with
 * the section count. Section rows must use SectionViewHolder, because binding casts to it.
 */
package com.fentedex.news.section;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expandable two-level list: one row per section (state), followed by its children (cities) while
 * it is expanded. A tap on an expandable section row opens or closes it.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_STATE = 0;
    private static final int TYPE_CITY = 1;
    /**
     * Keyed by section index, so the set keeps pointing at the same indices if the sections
     * change.
     */
    private final Set<Integer> expanded = new HashSet<>();

    public abstract int getSectionCount();

    public abstract SectionItem getItem(int section);

    public abstract RecyclerView.ViewHolder onCreateCityViewHolder(ViewGroup parent);

    public abstract SectionViewHolder onCreateStateViewHolder(ViewGroup parent);

    public abstract void bindCityItem(RecyclerView.ViewHolder holder, SectionItem item, Object child);

    public abstract void bindStateItem(SectionViewHolder holder, SectionItem item, boolean expanded);

    /** {section, child index or -1 for the section row} of an adapter position. */
    private int[] locate(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            // Example: section 0 is expanded with 2 children and section 1 is collapsed. Positions
            // 0 to 2 give {0,-1}, {0,0} and {0,1}. locate(3) subtracts 1 and then 2, reaches
            // section 1 with 0 left, and returns {1,-1}.
            if (position == 0) return new int[]{s, -1};
            position--;
            int children = expanded.contains(s) ? getItem(s).getChildren().size() : 0;
            if (position < children) return new int[]{s, position};
            position -= children;
        }
        // A position at or past getItemCount matches no row.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + (expanded.contains(s) ? getItem(s).getChildren().size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_STATE : TYPE_CITY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_STATE ? onCreateStateViewHolder(parent) : onCreateCityViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final SectionItem item = getItem(at[0]);
        if (at[1] >= 0) {
            bindCityItem(holder, item, item.getChildren().get(at[1]));
            return;
        }
        final int section = at[0];
        final SectionViewHolder stateHolder = (SectionViewHolder) holder;
        bindStateItem(stateHolder, item, expanded.contains(section));
        // Rows that cannot expand get a null listener, which also clears any listener left on a
        // recycled holder.
        holder.itemView.setOnClickListener(item.isExpandable() ? (View.OnClickListener) v -> {
            // remove returns false when the section was closed, so this one line both closes and
            // opens it.
            if (!expanded.remove(section)) expanded.add(section);
            stateHolder.updateArrow(expanded.contains(section));
            // A full refresh is needed, since the toggle adds or removes a run of child rows after
            // this one.
            notifyDataSetChanged();
        } : null);
    }

    public interface SectionItem {
        List<?> getChildren();

        boolean isExpandable();
    }

    public abstract static class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Called with the new state on each tap, before the refresh; it does nothing by default.
         */
        protected void updateArrow(boolean expanded) {
        }
    }
}
