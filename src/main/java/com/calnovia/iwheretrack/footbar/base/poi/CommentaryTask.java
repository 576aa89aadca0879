/*
 * Holds one commentary item: either a direct playUrl, or playText that CommentaryPlayer turns into
 * a list of piece URLs, plus a cursor over that list and a played flag. The player calls
 * hasRemain() and getRemainPlayUrl() to walk the pieces in order, and setPlayed(true) rewinds the
 * cursor so a replay starts from the first piece.
 */
package com.calnovia.iwheretrack.footbar.base.poi;

import android.text.TextUtils;

import com.calnovia.baseres.utils.ParamChecker;

import java.util.List;

public class CommentaryTask {
    private String playUrl;
    private String playText;
    private Object otherData;
    private boolean isPlayed = false;
    /**
     * Cursor value meaning no piece has been handed out yet; getParagraphMaxIndex() also returns
     * it when there is no list.
     */
    private static final int PARAGRAPH_NONE = -1;
    private int paragraphIndex = PARAGRAPH_NONE;
    private List<String> playUrlList;

    public CommentaryTask(String playUrl, String playText) {
        this.playUrl = playUrl;
        this.playText = playText;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    void setInPlayParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    List<String> getPlayUrlList() {
        return playUrlList;
    }

    void setPlayUrlList(List<String> playUrlList) {
        this.playUrlList = playUrlList;
    }

    private int getParagraphMaxIndex() {
        // Returns the list size, not the last index, so hasRemain() compares the cursor against
        // the count.
        return !ParamChecker.isEmpty(playUrlList) ? playUrlList.size() : PARAGRAPH_NONE;
    }

    private String getIndexPlayUrl() {
        if (ParamChecker.isEmpty(playUrlList))
            return "";
        else {
            // Out-of-range cursors, including -1 and a value equal to the size, give an empty
            // string, which callers read as no more pieces.
            return paragraphIndex < playUrlList.size() && paragraphIndex >= 0 ? playUrlList.get(paragraphIndex) : "";
        }
    }

    String getRemainPlayUrl() {
        // The first call moves the cursor from -1 to 0 and later calls step it by one, so each
        // call hands out the next piece.
        if (hasRemain() && paragraphIndex == PARAGRAPH_NONE) {
            paragraphIndex = 0;
        } else {
            paragraphIndex++;
        }
        return getIndexPlayUrl();
    }

    boolean hasRemain() {
        // A task with a direct URL never has pieces left.
        if (!TextUtils.isEmpty(playUrl))
            return false;
        final int paragraphMaxIndex = getParagraphMaxIndex();
        // Also true when the cursor sits on the last piece, so one more getRemainPlayUrl() call is
        // needed to learn that the list is done.
        return paragraphMaxIndex != PARAGRAPH_NONE && paragraphIndex < paragraphMaxIndex;
    }

    boolean isPlayed() {
        return isPlayed;
    }

    void setPlayed(boolean played) {
        isPlayed = played;
        if (played) {
            paragraphIndex = PARAGRAPH_NONE;
        }
    }

    String getPlayUrl() {
        return playUrl;
    }

    String getPlayText() {
        return playText;
    }

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentaryTask that = (CommentaryTask) o;

        // The played flag takes part in equality, so two otherwise identical tasks compare equal
        // only while their flags match; isPlayingTask() relies on this comparison.
        if (isPlayed != that.isPlayed) return false;
        if (playUrl != null ? !playUrl.equals(that.playUrl) : that.playUrl != null) return false;
        if (playText != null ? !playText.equals(that.playText) : that.playText != null)
            return false;
        return otherData != null ? otherData.equals(that.otherData) : that.otherData == null;
    }

    @Override
    public int hashCode() {
        int result = playUrl != null ? playUrl.hashCode() : 0;
        result = 31 * result + (playText != null ? playText.hashCode() : 0);
        result = 31 * result + (otherData != null ? otherData.hashCode() : 0);
        result = 31 * result + (isPlayed ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CommentaryTask{" +
                "playUrl='" + playUrl + '\'' +
                ", playText='" + playText + '\'' +
                '}';
    }
}
