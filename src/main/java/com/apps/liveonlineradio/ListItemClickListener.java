package com.apps.liveonlineradio;

/**
 * What a list with play and delete controls asks of its screen.
 */
public interface ListItemClickListener {
    void playRecord(int selectedSong);

    void stopRecordPlaying();

    void deleteRecord(String itemIndex, boolean isActionMode);
}
