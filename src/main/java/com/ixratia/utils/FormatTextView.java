/*
 * Draws its text itself, one character at a time with its own Paint, wrapping lines by measured
 * width. The constructor reads size, colour, padding and margins as integers from a custom
 * attribute namespace and derives the wrap width from the display width. onDraw normalizes the
 * current text with formatText, places each glyph, then resizes the view to the lines used. The
 * context must be an Activity, or the cast in the constructor fails.
 */
package com.ixratia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FormatTextView extends TextView {

	private float paddingLeft;
	private float paddingRight;

	private float marginLeft;
	private float marginRight;

	private float textSize;
	private int textColor;
	private String text;
	private Paint textPaint;

	private final String namespace = "http://formattextview.example/";

	private float availableWidth;

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint();
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Absent attributes give size 15 and opaque black.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xff000000);

		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);

		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);

		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);

		availableWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
	}

	public static String formatText(String text) throws PatternSyntaxException {
		// Full-width brackets and punctuation become their ASCII forms; then 『』 marks are removed
		// and the result is trimmed.
		text = text.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("，", ",").replaceAll("。", ".").replaceAll("？", "?");
		String patternStr = "[『』]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);
		return matcher.replaceAll("").trim();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		text = FormatTextView.formatText(getText().toString());

		/*建议order这个区间是 [0，n-1]*/
		int order = 0;
		float totalWidth = 0;

		int line = 0;
		
		if (text != null) {
			char[] textCharArray = text.toCharArray();
			while (order < textCharArray.length) {
				float wlen = textPaint.measureText(textCharArray, order, 1);
				if (textCharArray[order] == '\n') {
					totalWidth = 0;
					line++;
				} else {
					line = availableWidth - totalWidth < wlen ? line + 1 : line;
					totalWidth = availableWidth - totalWidth < wlen ? 0 : totalWidth;

					canvas.drawText(textCharArray, order, 1, paddingLeft + totalWidth,
							textSize * (line + 1), textPaint);

					totalWidth = totalWidth + wlen;
				}
				order++;
			}

			// Baselines sit textSize apart, so the height covers every line plus 5 pixels.
			this.setHeight((line + 1) * (int) textSize + 5);
		}
	}
}
