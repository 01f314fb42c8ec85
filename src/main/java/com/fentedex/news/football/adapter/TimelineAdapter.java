/*
 * Renders a match timeline from a list of typed rows. Each row's type field doubles as the
 * RecyclerView view type, and that type picks one of three layouts. Event rows get a holder with a
 * minute label and a home and an away column. Marker rows and end rows get anonymous holders whose
 * content is fixed when they are created, so binding touches only event rows. Each event's icon
 * comes from the map passed in, looked up by the event description.
 */
package com.fentedex.news.football.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Timeline rows: 3 and 5 are event rows (3 shows the minute), 8, 2 and 0 are the live, full-time
 * and kick-off markers, 7 is the end image.
 */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Maps an event description to a drawable resource id. A description absent from the map
     * leaves that side's icon hidden.
     */
    private final HashMap<String, Integer> icons;
    /**
     * Starts empty so that getItemCount works before setData is called.
     */
    private List<TimelineBean> data = new ArrayList<>();

    public TimelineAdapter(Context context, HashMap<String, Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    /**
     * Keeps the given list itself, and later counts and binds read from it. The list must not be
     * null, because getItemCount calls size on it.
     */
    public void setData(List<TimelineBean> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row's type is returned as is, so onCreateViewHolder receives the same numbers the data
     * uses.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 3 and 5 share the event layout. They differ only in the minute text set during
        // binding.
        if (viewType == 3 || viewType == 5) {
            return new EventHolder(inflater.inflate(R.layout.item_timeline_event, parent, false));
        }
        if (viewType == 7) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_timeline_end, parent, false)) {
            };
        }
        // Any type other than 3, 5 and 7 falls through to a marker. Type 8 gives the live label,
        // type 2 the end label, and every other value, including 0, the kick-off label. The text
        // is set once here, because a holder's view type never changes.
        TextView marker = (TextView) inflater.inflate(R.layout.item_timeline_marker, parent, false);
        marker.setText(viewType == 8 ? R.string.live : viewType == 2 ? R.string.end : R.string.kick_off);
        return new RecyclerView.ViewHolder(marker) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only event holders need data for their position, since marker rows and end rows were
        // already filled in onCreateViewHolder.
        if (holder instanceof EventHolder) {
            EventHolder h = (EventHolder) holder;
            // Unchecked cast: rows of type 3 and 5 must carry a TimelineItemData in their data
            // field.
            TimelineItemData item = (TimelineItemData) data.get(position).data;
            // Only the first row of a minute shows the minute. For example, minute 45 gives 45' on
            // a type 3 row, while a type 5 row gets an empty label.
            h.minute.setText(getItemViewType(position) == 3 ? item.minute + "'" : "");
            bindSide(h.homeIcon, h.homePlayer, item.homeEventDesc, item.homePlayerNormal, item.homePlayerIn, item.homePlayerOut);
            bindSide(h.awayIcon, h.awayPlayer, item.awayEventDesc, item.awayPlayerNormal, item.awayPlayerIn, item.awayPlayerOut);
        }
    }

    private void bindSide(ImageView icon, TextView player, String desc, String normal, String in, String out) {
        // A null description skips the map lookup. Either that or a missing key yields no
        // resource.
        Integer res = desc == null ? null : icons.get(desc);
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so rows with and without
        // icons stay aligned.
        icon.setVisibility(res == null ? View.INVISIBLE : View.VISIBLE);
        if (res != null) {
            icon.setImageResource(res);
        }
        // A normal player name takes precedence. Otherwise a substitution shows the in player
        // above the out player on two lines, for example in A and out B gives A, a line break,
        // then B. With neither set, the text is empty.
        player.setText(normal != null ? normal : in == null ? "" : in + "\n" + out);
    }

    /**
     * Looks up the five child views once per holder, so binding does no view searches.
     */
    static final class EventHolder extends RecyclerView.ViewHolder {
        final TextView minute;
        final ImageView homeIcon;
        final TextView homePlayer;
        final ImageView awayIcon;
        final TextView awayPlayer;

        EventHolder(View itemView) {
            super(itemView);
            minute = itemView.findViewById(R.id.tv_minute);
            homeIcon = itemView.findViewById(R.id.iv_home_event);
            homePlayer = itemView.findViewById(R.id.tv_home_player);
            awayIcon = itemView.findViewById(R.id.iv_away_event);
            awayPlayer = itemView.findViewById(R.id.tv_away_player);
        }
    }
}
