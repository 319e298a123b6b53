/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

/** Stand-in for UMP's FormError: a code and a message. */
public class FormError {
  private final int errorCode;
  private final String message;

  public FormError(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }
}
