/*
 * Carries a username and token pair. The no-argument constructor fills fixed literal values, and
 * the other constructor takes both values from the caller.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class GetIp {

 public String username;
 public String token;
 
 public GetIp() {
  username="fdfdf";
  token="jfdfjdk-2444444444444444";
 }
 
 public GetIp(String name,String token){
  username=name;
  this.token=token;
 }
}
