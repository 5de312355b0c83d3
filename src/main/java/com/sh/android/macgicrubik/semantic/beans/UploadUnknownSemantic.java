/*
 * Wraps an UnknownSemantic for upload together with a token, serial number and user id. The
 * constructor sets only the wrapped record, so the other three fields stay null until they are
 * assigned.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class UploadUnknownSemantic {
 public String  token;
 public String  serialnumber;
 public String  innerId;
 public UnknownSemantic unknownSemantic;
 
 public UploadUnknownSemantic(UnknownSemantic unknownSemantic) {
  this.unknownSemantic = unknownSemantic;
 }
}
