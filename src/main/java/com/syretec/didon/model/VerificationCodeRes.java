/*
 * Verification code response carrying a single uninitialized flag.
 */
package com.syretec.didon.model;

public class VerificationCodeRes {
	public boolean uninitialized;

}
