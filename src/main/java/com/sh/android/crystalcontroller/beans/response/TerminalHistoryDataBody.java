/*
 * Holds one set of sensor readings as doubles and formats each for display. Every getter returns
 * the placeholder "- -" when the reading is exactly 0 or -100000. Otherwise it truncates the
 * reading to an int and appends a unit, so a zero reading cannot be told apart from a missing one.
 * Getters return String while setters take double, so each get and set pair uses a different type.
 */
package com.sh.android.crystalcontroller.beans.response;

public class TerminalHistoryDataBody {
	public String id;
	public String terminalId;
	// 气压
	public double airPressure;
	// 海拔
	public double altitude;
	// 相对湿度
	public double relativeHumidity;
	// 燃气密度
	public double gasDensity;
	// 当前温度
	public double currentTemperature;
	// 二氧化碳溶解度
	public double carbonDioxideSolubility;
	// pm2.5密度
	public double pm25;
	// 最低温
	public double lowTemperature;
	// 最高温
	public double highTemperature;
	// 湿度
	public double humidity;

	public String createTime;	
	public String updateTime;

	public String getAirPressure() {
		// Casting to int truncates toward zero: 101325.7 becomes 101325pa, and -3.9 would become
		// -3pa.
		return this.airPressure == 0 || this.airPressure == -100000?"- -":(int) airPressure + "pa";
	}

	public void setAirPressure(double airPressure) {
		this.airPressure = airPressure;
	}

	public String getAltitude() {
		return this.altitude == 0 || this.altitude == -100000? "- -":(int) altitude +  "米";
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getRelativeHumidity() {
		return this.relativeHumidity == 0  || this.relativeHumidity == -100000?  "- -":(int) relativeHumidity + "%";
	}

	public void setRelativeHumidity(double relativeHumidity) {
		this.relativeHumidity = relativeHumidity;
	}

	public String getGasDensity() {
		return this.gasDensity == 0 || this.gasDensity == -100000?"- -":(int) gasDensity + "ppm";
	}

	public void setGasDensity(double gasDensity) {
		this.gasDensity = gasDensity;
	}

	public String getCurrentTemperature() {
		// A reading of 23.6 shows as 23℃, because the cast drops the fraction rather than rounding
		// it.
		return this.currentTemperature == 0 ||  this.currentTemperature == -100000?"- -":(int) currentTemperature + "℃";
	}

	public void setCurrentTemperature(double currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public String getCarbonDioxideSolubility() {
		return this.carbonDioxideSolubility == 0 || this.carbonDioxideSolubility == -100000?"- -":(int) carbonDioxideSolubility + "ppb";
	}

	public void setCarbonDioxideSolubility(double carbonDioxideSolubility) {
		this.carbonDioxideSolubility = carbonDioxideSolubility;
	}

	public String getPm25() {
		// 35.2 becomes 35ug/m^3, with the unit written as plain text.
		return this.pm25 == 0 || this.pm25 == -100000? "- -":(int) pm25 + "ug/m^3";
	}

	public void setPm25(double pm25) {
		this.pm25 = pm25;
	}

	public String getLowTemperature() {
		// The test against -100000 is exact, so -100000.5 is not hidden; it truncates to -100000℃.
		return this.lowTemperature == 0 || this.lowTemperature == -100000 ? "- -": (int) lowTemperature	+ "℃";
	}

	public void setLowTemperature(double lowTemperature) {
		this.lowTemperature = lowTemperature;
	}

	public String getHighTemperature() {
		// Unlike most getters, this one and getHumidity append no unit, so 31.8 comes back as just
		// 31.
		return this.highTemperature == 0 || this.highTemperature == -100000?"- -": (int) highTemperature + "";
	}

	public void setHighTemperature(double highTemperature) {
		this.highTemperature = highTemperature;
	}

	public String getHumidity() {
		return this.humidity == 0 || this.humidity == -100000? "- -":(int) humidity + "";
	}

	public void setHumidity(double humidity) {
		this.humidity = humidity;
	}

	@Override
	public String toString() {
		return "terminalHistoryData [id=" + id + ", terminalId=" + terminalId
				+ ", airPressure=" + airPressure + ", altitude=" + altitude
				+ ", relativeHumidity=" + relativeHumidity + ", gasDensity="
				+ gasDensity + ", currentTemperature=" + currentTemperature
				+ ", carbonDioxideSolubility=" + carbonDioxideSolubility
				+ ", pm25=" + pm25 + ", lowTemperature=" + lowTemperature
				+ ", highTemperature=" + highTemperature + ", humidity="
				+ humidity + ", createTime=" + createTime + ", updateTime="
				+ updateTime + "]";
	}
	
}
