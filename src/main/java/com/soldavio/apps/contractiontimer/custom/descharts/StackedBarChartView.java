package com.soldavio.apps.contractiontimer.custom.descharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Bar chart with one bar per point. The visible series are stacked from the bottom in the order
 * they were added, each in its own colour, and the tallest stack reaches the top of the chart.
 * Line widths and the text size are given in dp.
 */
public class StackedBarChartView extends View {

	/** Number of horizontal grid steps between the bottom and the tallest stack. */
	private static final int gridSteps = 4;
	/** Share of a bar's slot that the bar itself fills. */
	private static final float barRatio = 0.6f;

	private final ArrayList<ChartValueSerie> series = new ArrayList<ChartValueSerie>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	/** Most bars shown; only the newest points are drawn. 0 or less shows every point. */
	private int labelMaxNum = 0;

	// Grid: the border around the chart, the horizontal scale lines and the vertical bar dividers.
	private boolean borderVis = true, horizontalGridVis = true, verticalGridVis = true;
	private int borderColor = 0xff000000, horizontalGridColor = 0xff000000, verticalGridColor = 0xff000000;
	private float borderWidth = 1.0f, horizontalGridWidth = 1.0f, verticalGridWidth = 1.0f;

	// Text: labels under the bars, the scale on the left and right edges, totals above the bars.
	private boolean labelVis = true, leftScaleVis = true, rightScaleVis = false, valueVis = false;

	public StackedBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		textPaint.setColor(0xff000000);
		textPaint.setTextSize(10.0f * density);
	}

	public void clearSeries() {
		series.clear();
		invalidate();
	}

	public void addSerie(ChartValueSerie serie) {
		series.add(serie);
		invalidate();
	}

	public void setLabelMaxNum(int num) {
		labelMaxNum = num;
		invalidate();
	}

	/** Shows or hides the serie at the given index. */
	public void setLineVis(int index, boolean visible) {
		series.get(index).visible = visible;
		invalidate();
	}

	/** Outline colour, fill colour, outline width and whether the bars of the serie are filled. */
	public void setLineStyle(int index, int color, int fillColor, float lineWidth, boolean filled) {
		ChartValueSerie serie = series.get(index);
		serie.color = color;
		serie.fillColor = fillColor;
		serie.lineWidth = lineWidth;
		serie.filled = filled;
		invalidate();
	}

	public void setGridVis(boolean border, boolean horizontal, boolean vertical) {
		borderVis = border;
		horizontalGridVis = horizontal;
		verticalGridVis = vertical;
		invalidate();
	}

	public void setGridColor(int border, int horizontal, int vertical) {
		borderColor = border;
		horizontalGridColor = horizontal;
		verticalGridColor = vertical;
		invalidate();
	}

	public void setGridWidth(float border, float horizontal, float vertical) {
		borderWidth = border;
		horizontalGridWidth = horizontal;
		verticalGridWidth = vertical;
		invalidate();
	}

	public void setTextVis(boolean labels, boolean leftScale, boolean rightScale, boolean values) {
		labelVis = labels;
		leftScaleVis = leftScale;
		rightScaleVis = rightScale;
		valueVis = values;
		invalidate();
	}

	public void setTextStyle(int color, float size) {
		textPaint.setColor(color);
		textPaint.setTextSize(size * density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The bar count is the longest serie, cut to the newest labelMaxNum points.
		int pointCount = 0;
		for(ChartValueSerie serie : series) {
			pointCount = Math.max(pointCount, serie.points.size());
		}
		int barCount = pointCount;
		if(labelMaxNum > 0 && barCount > labelMaxNum)
			barCount = labelMaxNum;
		int first = pointCount - barCount;

		// The tallest stack sets the scale; 1 stands in when every stack is empty.
		float max = 0;
		for(int i = first; i < pointCount; i++) {
			max = Math.max(max, stackTotal(i));
		}
		if(max <= 0)
			max = 1;

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		float gap = 4.0f * density;
		float scaleWidth = textPaint.measureText(scaleText(max)) + gap;

		float left = getPaddingLeft() + gap + (leftScaleVis ? scaleWidth : 0);
		float right = getWidth() - getPaddingRight() - gap - (rightScaleVis ? scaleWidth : 0);
		float top = getPaddingTop() + gap + (valueVis ? textHeight : 0);
		float bottom = getHeight() - getPaddingBottom() - gap - (labelVis ? textHeight : 0);
		if(right <= left || bottom <= top)
			return;
		float chartHeight = bottom - top;

		// Horizontal grid lines and the scale at each step.
		paint.setStyle(Paint.Style.STROKE);
		for(int step = 0; step <= gridSteps; step++) {
			float y = bottom - chartHeight * step / gridSteps;
			if(horizontalGridVis && step > 0 && step < gridSteps) {
				paint.setColor(horizontalGridColor);
				paint.setStrokeWidth(horizontalGridWidth * density);
				canvas.drawLine(left, y, right, y, paint);
			}
			String text = scaleText(max * step / gridSteps);
			float textY = y - (fm.ascent + fm.descent) / 2;
			if(leftScaleVis) {
				textPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(text, left - gap, textY, textPaint);
			}
			if(rightScaleVis) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(text, right + gap, textY, textPaint);
			}
		}

		if(barCount > 0) {
			float slot = (right - left) / barCount;
			float barWidth = slot * barRatio;

			// Vertical lines between the bars' slots.
			if(verticalGridVis) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(verticalGridColor);
				paint.setStrokeWidth(verticalGridWidth * density);
				for(int bar = 1; bar < barCount; bar++) {
					float x = left + slot * bar;
					canvas.drawLine(x, top, x, bottom, paint);
				}
			}

			textPaint.setTextAlign(Paint.Align.CENTER);
			for(int bar = 0; bar < barCount; bar++) {
				int index = first + bar;
				float center = left + slot * bar + slot / 2;
				float barLeft = center - barWidth / 2;
				float barRight = center + barWidth / 2;

				// Each visible serie is drawn on top of the ones before it.
				float y = bottom;
				for(ChartValueSerie serie : series) {
					float value = barValue(serie, index);
					if(value <= 0)
						continue;
					float barTop = y - chartHeight * value / max;
					if(serie.filled) {
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(serie.fillColor);
						canvas.drawRect(barLeft, barTop, barRight, y, paint);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(serie.color);
					paint.setStrokeWidth(serie.lineWidth * density);
					canvas.drawRect(barLeft, barTop, barRight, y, paint);
					y = barTop;
				}

				if(valueVis) {
					canvas.drawText(scaleText(stackTotal(index)), center, y - gap - fm.descent, textPaint);
				}
				if(labelVis) {
					String label = label(index);
					if(label != null && label.length() > 0)
						canvas.drawText(label, center, bottom + gap - fm.ascent, textPaint);
				}
			}
		}

		if(borderVis) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth * density);
			canvas.drawRect(left, top, right, bottom, paint);
		}
	}

	/** Sum of the visible series' values at a point. */
	private float stackTotal(int index) {
		float total = 0;
		for(ChartValueSerie serie : series) {
			total += barValue(serie, index);
		}
		return total;
	}

	/** The serie's value at a point, or 0 where it draws no bar there. */
	private static float barValue(ChartValueSerie serie, int index) {
		if(!serie.visible || index >= serie.points.size())
			return 0;
		float value = serie.points.get(index).value;
		return value > 0 ? value : 0;
	}

	/** The label of the first serie that has a point at the index. */
	private String label(int index) {
		for(ChartValueSerie serie : series) {
			if(index < serie.points.size())
				return serie.points.get(index).label;
		}
		return null;
	}

	private String scaleText(float value) {
		return String.valueOf(Math.round(value));
	}
}
