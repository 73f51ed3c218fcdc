package com.caldatra.woodlandalarmclock;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmUtils;

public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager() {
        // 1 is LinearLayoutManager.VERTICAL, so lists laid out by this manager scroll top to
        // bottom. LinearLayoutManager does not use the context argument.
        super(null, 1, false);
    }

    // Exceptions thrown during layout are caught so they don't crash the app.
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.getMessage();
            AlarmUtils.stackTraceToString(e);
        }
    }
}
