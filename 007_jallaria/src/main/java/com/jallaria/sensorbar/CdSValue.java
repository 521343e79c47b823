/*
 * Holds one sensor reading parsed from text in "delta,value,avg" form; for example,
 * "+12.5,300,280" gives delta 12.5, value 300 and avg 280.
 */
package com.jallaria.sensorbar;

public class CdSValue {
	private int index;
	private float delta;
	private float value;
	private float avg;

	/**
	 * 「差分,値,平均」形式の文字列を解析する
	 */
	public CdSValue(int index, String text) {
		this.index = index;

		// The first and last commas split the three fields. Text with no comma, or with only one,
		// makes substring throw StringIndexOutOfBoundsException.
		int commaIndex = text.indexOf(",");
		int lastCommaIndex = text.lastIndexOf(",");
		String delta_s = text.substring(0, commaIndex);

		if (delta_s.startsWith("+")) {
			delta_s = delta_s.substring(1);
		}
		this.delta = Float.parseFloat(delta_s);
		this.value = Float.parseFloat(text
				.substring(commaIndex + 1, lastCommaIndex));
		this.avg = Float.parseFloat(text.substring(lastCommaIndex + 1));
	}

	public String toString() {
		return "" + this.index + " " + this.delta + ", " + this.value + ", "
				+ this.avg;
	}

	public int getIndex() {
		return this.index;
	}

	public float getAvg() {
		return this.avg;
	}

	public float getDelta() {
		return this.delta;
	}

	/**
	 * A delta of exactly 0 counts as not positive.
	 */
	public boolean isPositiveDelta() {
		if (this.delta > 0)
			return true;
		else
			return false;
	}

	public float getValue() {
		return this.value;
	}

}
