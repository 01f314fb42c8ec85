/*
 * Backs the channel editing screen. A single channel list is laid out as a header row, the visible
 * channels, a second header, then the hidden channels. Each row position maps back into the list
 * by subtracting 1 or 2. The first visibleCount entries are treated as the visible ones, so
 * visibleCount is both the number shown and the index where hidden channels begin. Drag moves and
 * remove or add taps reorder the list, adjust visibleCount and the chosen index, and send matching
 * notify calls. Each change is written back through ChannelItem at once.
 */
package com.fentedex.news.feed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.util.DensityUtils;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
    /**
     * Read by bind and by the tap listener. Rows show a change only after they are rebound.
     */
    public boolean editMode;
    /**
     * Number of channels with show set. Hidden channels begin at this index in channels.
     */
    private int visibleCount;
    private int lockedCount;
    /**
     * Index into channels, not an adapter position, of the selected channel. Its row is
     * chosenIndex + 1.
     */
    private int chosenIndex;
    private List<ChannelData> channels = new ArrayList<>();
    private ItemTouchDragger dragHelper;

    final private TabAdjustActivity activity;

    public ChannelAdapter(TabAdjustActivity activity, ItemTouchDragger dragHelper) {
        this.dragHelper = dragHelper;
        this.activity = activity;
        channels.clear();
        // Loads the stored order and selection, then counts the lock and show flags in one pass.
        channels.addAll(ChannelItem.getChannelItems());
        chosenIndex = ChannelItem.getChosenChannel();
        visibleCount = 0;
        lockedCount = 0;
        editMode = false;
        for (ChannelData data : channels) {
            if (data.lock) {
                lockedCount += 1;
            }
            if (data.show) {
                visibleCount += 1;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;
        channelHolder.bind(position);
    }

    @Override
    public final int getItemCount() {
        // One header row plus every channel when all are visible. The second header appears only
        // when at least one channel is hidden: 8 channels with 6 visible gives 10 rows.
        if (visibleCount == channels.size()) {
            return channels.size() + 1;
        } else {
            return channels.size() + 2;
        }
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions here are adapter positions, hence the - 1. A channel cannot be dropped onto a
        // locked slot.
        if (channels.get(toPosition - 1).lock) {
            return;
        }
        // The chosen channel is remembered by id, because the swap may move it.
        String chosenChannelId = channels.get(chosenIndex).channelId;
        Collections.swap(channels, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        ChannelItem.setChannelItems(channels);
        boolean chosenFound = false;
        // Only the visible range is searched. If the chosen id is no longer there, selection falls
        // back to index 0. For example, with chosenIndex 2, swapping rows 2 and 3 moves the chosen
        // id to index 1.
        for (int i = 0; i < visibleCount; i++) {
            if (channels.get(i).channelId.equals(chosenChannelId)) {
                chosenFound = true;
                chosenIndex = i;
                ChannelItem.setChosenChannel(i);
                break;
            }
        }
        if (!chosenFound) {
            chosenIndex = 0;
            ChannelItem.setChosenChannel(0);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is a header (position 0 and visibleCount + 1), 2 a visible channel and 3 a hidden
        // one. With 6 visible channels, rows 1 to 6 are type 2, row 7 is the second header, and
        // hidden rows start at 8.
        if (position == 0) {
            return 1;
        } else if (position <= visibleCount) {
            return 2;
        } else if (position == visibleCount + 1) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header positions share EditHeaderHolder, which tells them apart by position in
        // bind.
        switch (viewType) {
            case 1:
                return new EditHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_edit, parent, false));
            case 2:
                return new ChosenChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
            case 3:
                return new OtherChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.other_channel_item, parent, false));
            default:
                throw new RuntimeException();
        }
    }

    /**
     * This is an inner class, so holders read and change the adapter's list and counters directly.
     * bind receives the adapter position.
     */
    abstract class ChannelHolder extends RecyclerView.ViewHolder {

        ChannelHolder(View view) {
            super(view);
        }

        abstract void bind(int position);
    }

    private final class EditHeaderHolder extends ChannelHolder {
        private TextView editHint;

        private EditHeaderHolder(View view) {
            super(view);
            editHint = view.findViewById(R.id.tap_edit);
        }

        @Override
        final void bind(int position) {
            // Position 0 is the top header, whose hint depends on editMode; any other position is
            // the header of the hidden section.
            if (position == 0) {
                // The start margin is also set so RTL layouts keep the indent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(DensityUtils.dpToPx(activity, 14), DensityUtils.dpToPx(activity, 10), 0, DensityUtils.dpToPx(activity, 10));
                params.setMarginStart(DensityUtils.dpToPx(activity, 14));
                editHint.setLayoutParams(params);
                editHint.setTypeface(Typeface.DEFAULT);
                editHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                editHint.setTextColor(Color.parseColor("#9ca0ab"));

                if (!editMode) {
                    editHint.setText(R.string.tap_channel);
                } else {
                    editHint.setText(R.string.edit_hint);
                }
            } else {
                // New params and styling are set on every bind. A recycled holder can serve either
                // header position, so each branch must set everything it depends on.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(DensityUtils.dpToPx(activity, 14), DensityUtils.dpToPx(activity, 25), 0, DensityUtils.dpToPx(activity, 20));
                params.setMarginStart(DensityUtils.dpToPx(activity, 14));
                editHint.setLayoutParams(params);
                editHint.setTypeface(Typeface.DEFAULT_BOLD);
                editHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                editHint.setText(R.string.more_channels);
                editHint.setTextColor(Color.parseColor("#1b1e25"));
            }
        }
    }

    private final class ChosenChannelHolder extends ChannelHolder {
        private ImageView chosenIcon;
        private ImageView removeIcon;
        private ImageView addIcon;
        private TextView nameView;
        /**
         * Kept so the anonymous listener below can pass this holder to onStartDrag. Inside the
         * listener, this refers to the listener.
         */
        private ChannelHolder self = this;
        private ImageView newSign;

        private ChosenChannelHolder(View view) {
            super(view);
            chosenIcon = view.findViewById(R.id.chosen_channel);
            removeIcon = view.findViewById(R.id.remove_channel);
            nameView = view.findViewById(R.id.channel_name);
            addIcon = view.findViewById(R.id.add_channel);
            newSign = view.findViewById(R.id.new_sign);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode, a tap stores this row's channel index (adapter position
                    // minus the header) as chosen and closes the screen. In edit mode the tap does
                    // nothing here.
                    if (!editMode) {
                        // NO_POSITION is returned while the row is not bound to a current adapter
                        // position. Using it here would index channels at -2.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ChannelItem.setChosenChannel(getAdapterPosition() - 1);
                        activity.confirmAndFinish();
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View itemView) {
                    // Locked channels cannot be dragged. Returning true consumes the long press in
                    // every case.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    if (channels.get(getAdapterPosition() - 1).lock) return true;
                    dragHelper.onStartDrag(self);
                    return true;
                }
            });
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChannelData dataToHide = channels.get(getAdapterPosition() - 1);
                    // Keeps chosenIndex on the same channel. Removing a row above it shifts it
                    // down by one, and removing the chosen channel resets selection to index 0.
                    // For example, chosen 3 with index 1 removed becomes chosen 2.
                    if (getAdapterPosition() - 1 == chosenIndex) {
                        chosenIndex = 0;
                        ChannelItem.setChosenChannel(chosenIndex);
                    } else if (getAdapterPosition() - 1 < chosenIndex) {
                        chosenIndex -= 1;
                        ChannelItem.setChosenChannel(chosenIndex);
                    }
                    dataToHide.show = false;
                    visibleCount -= 1;
                    // The decremented visibleCount is the first slot of the hidden section. With 6
                    // visible, removing index 2 leaves 5 visible and puts the entry at index 5.
                    channels.remove(getAdapterPosition() - 1);
                    channels.add(visibleCount, dataToHide);
                    // Refreshes the row that carries the chosen mark, which may have moved to
                    // index 0.
                    notifyItemChanged(chosenIndex + 1);
                    notifyItemRemoved(getAdapterPosition());
                    // After removal the second header sits at visibleCount + 1 (a new row when this is
                    // the only hidden channel), so the first hidden row is visibleCount + 2.
                    if (channels.size() - visibleCount == 1) notifyItemInserted(visibleCount + 1);
                    notifyItemInserted(visibleCount + 2);
                    // The new order is stored immediately, so it survives even if the screen
                    // closes without another edit.
                    ChannelItem.setChannelItems(channels);
                }
            });
        }

        @Override
        final void bind(int position) {
            // position - 1 maps the row back into channels. The remove icon shows only in edit
            // mode on unlocked channels.
            if (position == chosenIndex + 1) {
                chosenIcon.setVisibility(View.VISIBLE);
            } else {
                chosenIcon.setVisibility(View.GONE);
            }
            if (!editMode || channels.get(position - 1).lock) {
                removeIcon.setVisibility(View.GONE);
            } else {
                removeIcon.setVisibility(View.VISIBLE);
            }
            if(channels.get(position -1).isNew) {
                newSign.setVisibility(View.VISIBLE);
            } else {
                newSign.setVisibility(View.GONE);
            }
            nameView.setText(channels.get(position - 1).channelName);
        }
    }

    private final class OtherChannelHolder extends ChannelHolder {
        private TextView nameView;
        private ImageView addButton;

        private OtherChannelHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.channel_name);
            addButton = view.findViewById(R.id.add_channel);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Hidden rows sit after both headers, hence - 2.
                    ChannelData dataToDisplay = channels.get(getAdapterPosition() - 2);
                    dataToDisplay.show = true;
                    visibleCount += 1;
                    channels.remove(getAdapterPosition() - 2);
                    // The channel goes to the end of the visible range. With 5 visible, it lands
                    // at index 5, and after the increment it is shown at row 6.
                    channels.add(visibleCount - 1, dataToDisplay);
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemInserted(visibleCount);
                    // When no hidden channel remains, the second header row goes too, matching
                    // getItemCount dropping from size + 2 to size + 1.
                    if (visibleCount == channels.size()) {
                        notifyItemRemoved(visibleCount + 1);
                    }
                    ChannelItem.setChannelItems(channels);
                }
            });
        }

        @Override
        final void bind(int position) {
            // - 2 skips the two header rows.
            nameView.setText(channels.get(position - 2).channelName);
        }
    }
}
