package com.caldatra.woodlandalarmclock;

import androidx.recyclerview.widget.LinearLayoutManager;

import alarm.AnalyticsLogger;

import t3.b1_2;
import t3.h1_2;

public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager() {
        // 1 is LinearLayoutManager.VERTICAL, so lists laid out by this manager scroll top to
        // bottom.
        super(1);
    }

    // Exceptions thrown during layout are caught so they don't crash the app.
    @Override
    public final void f0(b1_2 recycler, h1_2 state) {
        try {
            super.f0(recycler, state);
        } catch (Exception e) {
            e.getMessage();
            AnalyticsLogger.stackTraceToString(e);
            int DEFAULT_FLAG = MainApplication.DEFAULT_FLAG;
        }
    }
}
