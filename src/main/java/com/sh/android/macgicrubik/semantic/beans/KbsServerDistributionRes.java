/*
 * Bean for the reply to a KBS resource allocation request. It holds the assigned KBSServerHost, an
 * id and a name, and toString prints all three.
 */
package com.sh.android.macgicrubik.semantic.beans;

import com.sh.android.crystalcontroller.beans.KBSServerHost;
/**
 * KBS 资源分配返回bean.
 */
public class KbsServerDistributionRes {
 public KBSServerHost kbsServerHost;
 public String kbsId;
 public String kbsname;
 @Override
 public String toString() {
  return "KbsServerDistributionRes [kbsServerHost=" + kbsServerHost
    + ", kbsId=" + kbsId + ", kbsname=" + kbsname + "]";
 }
 
 
}
