package com.apps.liveonlineradio;

import android.widget.AbsListView;

/**
 * Calls onScrollFinished when the list has been scrolled so that its last row shows, once for
 * each row count, so the layout passes that follow do not ask for the same rows again.
 */
public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
    private int finishedAtCount = -1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != finishedAtCount) {
            finishedAtCount = totalItemCount;
            onScrollFinished();
        }
    }

    protected abstract void onScrollFinished();
}
