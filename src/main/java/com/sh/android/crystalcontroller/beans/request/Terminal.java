/*
 * Terminal record of public string fields: id, category and subcategory, name, description,
 * picture and data URLs, serial and batch numbers, production time, vendor, type, remark and
 * Bluetooth address. It holds no logic beyond toString, which prints every field.
 */
package com.sh.android.crystalcontroller.beans.request;

public class Terminal {
	public String id;
	public String categoryId;
	public String subcategoryId;
	public String name;
	public String description;
	public String pictureUrl;
	public String dataUrl;
	public String serialNumber;
	public String productTime;
	public String vender;
	public String terminalType;
	public String batchNumber;
	public String remark;
	public String bluetoothAddress;

	@Override
	public String toString() {
		return "Terminal [id=" + id + ", categoryId=" + categoryId
				+ ", subcategoryId=" + subcategoryId + ", name=" + name
				+ ", description=" + description + ", pictureUrl=" + pictureUrl
				+ ", dataUrl=" + dataUrl + ", serialNumber=" + serialNumber
				+ ", productTime=" + productTime + ", vender=" + vender
				+ ", terminalType=" + terminalType + ", batchNumber="
				+ batchNumber + ", remark=" + remark + ", bluetoothAddress="
				+ bluetoothAddress + "]";
	}
}
