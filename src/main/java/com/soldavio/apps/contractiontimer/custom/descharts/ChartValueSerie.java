package com.soldavio.apps.contractiontimer.custom.descharts;

import java.util.ArrayList;

/**
 * A row of chart points drawn in one colour. StackedBarChartView stacks the visible series.
 */
public class ChartValueSerie {
	final ArrayList<ChartValue> points = new ArrayList<ChartValue>();
	int color;
	int fillColor;
	float lineWidth;
	boolean filled = true;
	boolean visible = true;

	public ChartValueSerie(int color, float lineWidth) {
		this.color = color;
		this.fillColor = color;
		this.lineWidth = lineWidth;
	}

	public void addPoint(ChartValue point) {
		points.add(point);
	}
}
