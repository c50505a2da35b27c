package com.soldavio.apps.contractiontimer.custom.descharts;

/**
 * One point of a chart serie: the label drawn under its bar and its value.
 */
public class ChartValue {
	final String label;
	final float value;

	public ChartValue(String label, float value) {
		this.label = label;
		this.value = value;
	}
}
