package com.apps.liveonlineradio;

import android.widget.AbsListView;

/**
 * Calls onScrollFinished when the list has been scrolled so that its last row shows.
 */
public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
            onScrollFinished();
    }

    protected abstract void onScrollFinished();
}
