/*
 * Carries a Wi-Fi network's security type, name and password; the TYPE_ constants list the type
 * strings, but nothing here checks type against them.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class WifiMessage {

    public WifiMessage() {
    }

    public WifiMessage(String type,String name,String pass){
        this.type=type;
        this.name=name;
        this.pass=pass;
    }
    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_WEP = "WEP";
    public static final String TYPE_WPA_PSK = "WPA-PSK";
    public static final String TYPE_WPA2_PSK = "WPA2-PSK";
    public static final String TYPE_EAP = "EAP";
    public String type;
    
    public String pass;
    public String name;
    

}
