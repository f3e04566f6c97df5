/*
 * Parses timed lyric text into lines sorted by time and draws them with the line at the playback
 * position centred and coloured. loadLrc fills the list. updateTime moves the current index
 * forward or back from a millisecond position and redraws only on a change. onDraw offsets every
 * line from that index. reset empties the list and the index together. While the list is empty,
 * the label is drawn instead.
 */
package com.seltavan.opern.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.seltavan.opern.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows lyrics in [mm:ss.xx] form, centred on the line being sung, which is highlighted; shows
 * the label while there are no lines.
 */
public class LrcView extends View {
    /**
     * Group 1 holds the minutes and group 2 the seconds with an optional fraction. "[01:02.50]"
     * becomes 1*60000 + round(2.5*1000) = 62500 ms.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(\\.\\d+)?)\\]");

    /** The timed lines, sorted by time. */
    final List<Line> lines = new ArrayList<>();
    /** Index of the line being sung; -1 before the first line. */
    int current = -1;
    private String label = "";
    private final TextPaint normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint currentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The distance between line baselines is the text size plus the divider height, 32 dp with the
     * defaults.
     */
    private final float lineHeight;
    private final float padding;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LrcView);
        float textSize = a.getDimension(R.styleable.LrcView_lrcTextSize, dp(16));
        lineHeight = textSize + a.getDimension(R.styleable.LrcView_lrcDividerHeight, dp(16));
        padding = a.getDimension(R.styleable.LrcView_lrcPadding, dp(16));
        normalPaint.setColor(a.getColor(R.styleable.LrcView_lrcNormalTextColor, 0xFF9E9E9E));
        currentPaint.setColor(a.getColor(R.styleable.LrcView_lrcCurrentTextColor, 0xFF4CAF50));
        if (a.hasValue(R.styleable.LrcView_lrcLabel)) {
            label = a.getString(R.styleable.LrcView_lrcLabel);
        }
        a.recycle();
        for (TextPaint paint : new TextPaint[] {normalPaint, currentPaint}) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Converts dp to pixels using the display metrics of the view's resources.
     */
    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void reset() {
        lines.clear();
        current = -1;
        invalidate();
    }

    /**
     * Parses the lyrics: each time tag at a line's start gives one timed line of the text after
     * the tags; lines without a time tag (title, artist) are left out.
     */
    public void loadLrc(String text) {
        reset();
        // Splits on both \n and \r\n line endings.
        for (String row : text.split("\\r?\\n")) {
            Matcher m = TIME_TAG.matcher(row);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // The start == end test only accepts tags that follow one another from the start of
            // the row. "[00:01.00][00:05.00]Hi" yields times 1000 and 5000, each with the text
            // "Hi". A tag after any other character stops the loop.
            while (m.find(end) && m.start() == end) {
                times.add(Long.parseLong(m.group(1)) * 60000
                        + Math.round(Double.parseDouble(m.group(2)) * 1000));
                end = m.end();
            }
            // A row with no leading tag leaves times empty and adds nothing.
            for (long time : times) {
                lines.add(new Line(time, row.substring(end).trim()));
            }
        }
        // Sorting by time places repeated lines from multi-tag rows where they belong. The sort is
        // stable, so equal times keep their order in the file.
        Collections.sort(lines, (a, b) -> Long.compare(a.time, b.time));
    }

    /** Makes the last line whose time has come the current one. */
    public void updateTime(long ms) {
        // Scans from the first line. With lines at 0, 5000 and 9000, a position of 6000 ms gives
        // 1, and a position before the first time gives -1.
        int line = -1;
        while (line + 1 < lines.size() && lines.get(line + 1).time <= ms) {
            line++;
        }
        // Redrawing only when the index changes keeps frequent position updates from invalidating
        // the view every time.
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float width = getWidth() - 2 * padding;
        if (lines.isEmpty()) {
            canvas.drawText(label, x, centreY, normalPaint);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            // While current is -1, the offset uses 0, so the first line sits at the centre but is
            // drawn with the normal paint.
            float y = centreY + (i - Math.max(current, 0)) * lineHeight;
            // Only lines within one line height of the visible area are drawn.
            if (y > -lineHeight && y < getHeight() + lineHeight) {
                TextPaint paint = i == current ? currentPaint : normalPaint;
                // Each line is cut with an ellipsis to the width inside the horizontal padding.
                canvas.drawText(TextUtils.ellipsize(lines.get(i).text, paint, width,
                        TextUtils.TruncateAt.END).toString(), x, y, paint);
            }
        }
    }

    static class Line {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }
}
