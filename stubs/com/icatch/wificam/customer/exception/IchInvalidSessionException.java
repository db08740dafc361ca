// Stand-in for the exception of the same name in the iCatch Wi-Fi camera SDK.
package com.icatch.wificam.customer.exception;

public class IchInvalidSessionException extends Exception {
}
