package com.dh.dvd;

public interface OnLyricListener
{
	/**
	 * The width passed here is the sung width of the row, and state is the item state.
	 */
	void onLyricEvent(int millisecond, LyricItem item
			, int row, int col, int width, int state, int flag
			, String lyric);

	int getLyricWidth(String lyric);

	void onLyricInit(boolean on);
}
