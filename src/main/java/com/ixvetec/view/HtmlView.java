/*
 * A vertical LinearLayout that holds text display settings: colour, size, style, single-line flag,
 * maximum lines and ellipsize mode. The settings come from XML attributes in the attribute
 * constructor, or from the setters. This class only stores them and returns them through getters;
 * nothing here creates child views or applies the settings.
 */
package com.ixvetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvetec.build_1006.R;

/**
 * Take a string with html markup and display it as a compound view
 *
 */
public class HtmlView extends LinearLayout {

    /**
     * Default values apply when the view is created in code, or when an attribute is absent from
     * the XML.
     */
    private int color = Color.BLACK;

    private float size = 12;

    private int style = 0;

    private boolean single_line = false;

    private int max_lines = 2000;

    private TruncateAt ellipsize = null;

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the HtmlView styleable attributes, which reuse the standard android text
        // attributes.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HtmlView);
        color = a.getColor(R.styleable.HtmlView_android_textColor, Color.BLACK);

        // Read as a raw string rather than a dimension so the number can be parsed after dropping
        // the last three characters; a string such as "14dip" yields 14.
        String sp = a.getString(R.styleable.HtmlView_android_textSize);

        // strip the unit suffix from the dimension string
        size = Float.parseFloat(sp.substring(0, sp.length() - 3));

        style = a.getInt(R.styleable.HtmlView_android_textStyle, 0);

        // Falls back to 2000 when the attribute is absent.
        max_lines = a.getInt(R.styleable.HtmlView_android_maxLines, 2000);
        single_line = a.getBoolean(R.styleable.HtmlView_android_singleLine, false);

        // Takes the attribute's integer value, mapped below: 1 to START, 2 to MIDDLE, 3 to END and
        // 4 to MARQUEE, while 0 and any other value leave ellipsize as null.
        int e = a.getInt(R.styleable.HtmlView_android_ellipsize, 0);
        // Recycled before the mapping, since every needed value has already been copied out of the
        // array.
        a.recycle();
        if (e == 0) {
            ellipsize = null;
        }
        else if (e == 1) {
            ellipsize = TruncateAt.START;
        }
        else if (e == 2) {
            ellipsize = TruncateAt.MIDDLE;
        }
        else if (e == 3) {
            ellipsize = TruncateAt.END;
        }
        else if (e == 4) {
            ellipsize = TruncateAt.MARQUEE;
        }

        // Both constructors set vertical orientation through this shared method.
        initHtmlView();
    }

    public HtmlView(Context context) {
        super(context);

        initHtmlView();
    }

    /**
     * The setters only store the value; they do not trigger a relayout or redraw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSingle_line(boolean single_line) {
        this.single_line = single_line;
    }

    public void setEllipsize(TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setMax_lines(int max_lines) {
        this.max_lines = max_lines;
    }

    private void initHtmlView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public boolean getSingleLine() {
        return this.single_line;
    }

    public TruncateAt getEllipsize() {
        return ellipsize;
    }

    public int getMaxLines() {
        return this.max_lines;
    }
}
