/*
 * Lets the user reorder and edit the news channel list. onCreate snapshots
 * ChannelItem.getChannelItems(), binds a ChannelAdapter and attaches an ItemTouchHelper; the
 * adapter starts drags through onStartDrag. The edit button toggles the adapter's editMode. The
 * close button and the back press both go through confirmAndFinish, which compares the live list
 * with the snapshot to set the result and save changes.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.feed.ChannelAdapter;
import com.fentedex.news.feed.ItemMoveCallback;
import com.fentedex.news.feed.ItemTouchDragger;
import com.fentedex.news.util.ThreadUtil;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdjustActivity extends BaseActivity implements View.OnClickListener, ItemTouchDragger {

    /**
     * Filled once in onCreate with a clone() of each channel item, and read only by
     * confirmAndFinish.
     */
    private List<ChannelData> savedChannels = new ArrayList<>();

    /**
     * Mirrors adapter.editMode; it starts false and is toggled by the edit button.
     */
    private boolean editing;
    private TextView editButton;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_adjust);

        // Keep a copy of the channel order to detect changes on close.
        for (ChannelData item : ChannelItem.getChannelItems()) {
            savedChannels.add((ChannelData) item.clone());
        }
        adapter = new ChannelAdapter(this, this);

        closeButton = findViewById(R.id.tab_close);
        editButton = findViewById(R.id.edit_channel);
        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.tab_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter, which receives this activity as its ItemTouchDragger, to start
        // dragging a row through the helper attached in onCreate.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_close: {
                confirmAndFinish();
                break;
            }
            case R.id.edit_channel: {
                // notifyDataSetChanged rebinds every row, so all rows switch to the new mode at
                // once.
                editing = !editing;
                adapter.editMode = editing;
                adapter.notifyDataSetChanged();
                if (editing) {
                    editButton.setText(R.string.done);
                } else {
                    editButton.setText(R.string.edit);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; confirmAndFinish sets the result and finishes
        // instead.
        confirmAndFinish();
    }

    /**
     * Returns 200 when the list matches the snapshot and RESULT_OK when it changed. The save
     * runs on a background thread, and finish() does not wait for it.
     */
    public final void confirmAndFinish() {
        // List.equals compares the sizes and then each pair of elements with equals, so the
        // outcome depends on ChannelData.equals and on the order of the items.
        if (ChannelItem.getChannelItems().equals(savedChannels)) {
            setResult(200);
        } else {
            setResult(RESULT_OK);
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    ChannelDefaults.saveChannels(ChannelItem.getChannelItems());
                }
            };
            ThreadUtil.execute(runnable);
        }
        finish();
    }
}
