/*
 * Draws the calculator's main display as two bands: the top 72% holds the engine's display text,
 * right-aligned and squeezed horizontally to fit, and the bottom 28% holds a status line with
 * engine mode, angle mode and any memory value. Numeric text ending in E0 loses that suffix. Other
 * exponent forms are drawn as mantissa, ×10 and a raised exponent when grouping is enabled. One
 * Paint and one FontMetrics are reused across draws, so every property the text needs is set again
 * each time.
 */
package com.elrilin.calc.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elrilin.app.AppActivity;
import com.elrilin.formula.Calculator;
import com.elrilin.model.Summary;
import com.elrilin.ui.widget.UIUtil;

import java.util.Arrays;
import java.util.List;

class DisplayView extends LongPressButton {
	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final ResultPaneView host;
	
	DisplayView(ResultPaneView host, Context context, AppActivity a, KeyListener listener) {
		super(context, a, 0, listener);
		this.host = host;
		paint.setStyle(Paint.Style.FILL);
	}

	private Paint getPaint() {
		return this.paint;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		final float density = getDensity();
		final int padding = Math.round(8 * density);
		// Worked split: a 100 px tall view gives topSpace 72 and bottomSpace 28, then text sizes
		// round(57.6)=58 and round(22.4)=22.
		final int topSpace = Math.round(height * 0.72f);
		final int bottomSpace = height - topSpace;
		final int topTextSize = Math.round(topSpace * 0.8f);
		final int bottomTextSize = Math.round(bottomSpace * 0.8f);
		
		Calculator engine = host.getEngine();
		Summary theme = host.getTheme().summary;
		
		// Update our text paint
		Typeface faces = Typeface.SANS_SERIF;
		Paint paint = this.getPaint();
		Paint.FontMetrics metrics = this.fontMetrics;
		paint.setTypeface(faces);
		paint.setTextSize(topTextSize);
		paint.setColor(theme.textColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		// The shared paint keeps the horizontal scale from the previous draw, so it is reset
		// before any measuring.
		paint.setTextScaleX(1);
		// These metrics feed the centring baseline: with topSpace 72, ascent -50 and descent 12,
		// (72+50+12)/2 - 12 = 55, leaving 5 px above the ascent and 5 px below the descent.
		paint.getFontMetrics(metrics);

		// Baseline that centres the text in the top area
		int baseline = Math.round((topSpace - metrics.ascent + metrics.descent) / 2 - metrics.descent);

		String displayText = engine.getDisplayText();
		
		// Enhance formatting of decimal format #.###E0 so that it looks
		// more like #.###
		boolean isNumber = engine.parseNumber(displayText) != null;
		
		// Just strip of the suffix
		if (isNumber && 
			displayText.endsWith("E0") && 
			!engine.isForceNotation()) {
			// For example "1.5E0" becomes "1.5", while forced notation keeps the suffix.
			displayText = displayText.substring(0, displayText.length()-2);    
		}
		
		int exponentIndex = displayText.indexOf("E");
		
		// Show the exponent as superscript text after "×10"
		if (isNumber && exponentIndex >= 0 && engine.isGroupingEnabled()) {
			// For "1.5E12" the labels are "1.5", "×10" at 0.85 scale, and "12".
			List<KeyLabel> labels = Arrays.asList(
					new KeyLabel(displayText.substring(0, exponentIndex)),
					new KeyLabel("×10", 0.85f),
					new KeyLabel(displayText.substring(exponentIndex+1), 1, 0.9f));
			
			// With a 58 px main size, superTextSize is round(37.7)=38 and subTextSize is 29.
			int superTextSize = Math.round(topTextSize * 0.65f);
			int subTextSize = Math.round(topTextSize * 0.50f);
			
			// Remember the metrics of the main text size
			float mainDescent = metrics.descent;
			float mainAscent = metrics.ascent;
			paint.setTextSize(subTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.getFontMetrics(metrics);
			// Compute subscript baseline so its descent lines up with the main text
			int subBaseline = Math.round(mainDescent + baseline - metrics.descent);

			// Compute superscript baseline
			paint.setTextSize(superTextSize);
			paint.getFontMetrics(metrics);
			// mainAscent is negative, so this raises the exponent: with ascent -50 and baseline 55
			// it gives round(32.5)=33.
			int superBaseline = Math.round(baseline + mainAscent * 0.45f);
			
			// Compute total width (kind 0: main text, 1: superscript, 2: subscript)
			int totalWidth = 0;
			for (KeyLabel label : labels) {
				switch (label.getKind()) {
				case 0: paint.setTextSize(topTextSize * label.getScale()); break;
				case 1: paint.setTextSize(superTextSize * label.getScale()); break;
				case 2: paint.setTextSize(subTextSize * label.getScale()); break;
				default: break;
				}
				totalWidth += paint.measureText(label.getText());
			}
			
			// Rescale in case we are running off the screen
			if (totalWidth > width - 2 * padding) {
				// Worked fit: width 400 and density 2 give padding 16 and 368 px available, so a
				// 460 px total gets scale 0.8.
				paint.setTextScaleX((width - 2 * padding) / (float)totalWidth);  
			}
			
			// Compute starting x-coordinate
			float xPos = Math.max(padding, width - padding - totalWidth);
			
			// Draw superscript/subscript text
			for (KeyLabel label : labels) {
				// Each advance is measured with the squeeze already applied, so labels abut even
				// when scaled. xPos began right-aligned for the unscaled total, or at padding when
				// that total overflowed.
				int y = baseline;
				switch (label.getKind()) {
				case 1:
					paint.setTextSize(superTextSize * label.getScale());
					y = superBaseline;
					break;
				case 2:
					paint.setTextSize(subTextSize * label.getScale());
					y = subBaseline;
					break;
				default: paint.setTextSize(topTextSize * label.getScale());
				}
				float deltaX = paint.measureText(label.getText());
				canvas.drawText(label.getText(), xPos, y, paint);
				xPos += deltaX;
			}
		}
		else {
			float textWidth = paint.measureText(displayText);
			int textSpace = width - 2*padding;
			if (textWidth > textSpace) {
				paint.setTextScaleX(textSpace / textWidth);
			}
			canvas.drawText(displayText, width - padding, baseline, paint);
		}
		
		// Draw second line
		boolean isPortrait = isPortrait();
		boolean simple = engine.getEngineMode() == 0;

		String normalAngleMode = "RAD";
		String inverseAngleMode = "DEG"; 

		boolean inverse = engine.isInverse();
		String angleMode;
		if (isPortrait) {
			// Portrait uses the short angle names and landscape spells them out; in both, the
			// inverse flag picks degrees over radians.
			angleMode = (inverse ? inverseAngleMode : normalAngleMode); 
		}
		else {
			angleMode = (inverse ? "DEGREES" : "RADIANS");
		}

		String modePref;
		if (isPortrait) {
			modePref = simple ? "SIMPLE" : "PREC";
		}
		else {
			modePref = simple ? "SIMPLE" : "PREC";
		}
		String mode = modePref + " " + '•' + " " + angleMode;

		Double mem = engine.getMemory();
		if (mem != null) {
			String memValue = engine.formatNumber(mem.doubleValue());
			// Appended only when a memory value is stored, giving for example "SIMPLE • RAD • MEM
			// = " followed by the engine's formatted number.
			mode += " " + '•' + " " + "MEM" + " = " + memValue;
		}
		paint.setTextSize(bottomTextSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextScaleX(0.80f);

		float width2 = paint.measureText(mode);
		if (width2 >= width) {
			// width2 was measured at 0.8 scale, so 0.8 * width / width2 shrinks the line to about
			// the view width; a 500 px line in a 400 px view gets 0.64.
			paint.setTextScaleX(0.80f * width / (float)width2);  
		}

		paint.setColor(UIUtil.applyAlpha(theme.textColor, 0.7f));
		paint.getFontMetrics(metrics);
		// The status line is centred in the bottom band by the same formula, then shifted down by
		// topSpace.
		baseline = Math.round((bottomSpace - metrics.ascent + metrics.descent) / 2 - metrics.descent);
		canvas.drawText(mode, padding, baseline + topSpace, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
