/*
 * Version check result: download link, version number and force flag.
 */
package com.syretec.didon.model;

public class Version {
	public String downLoadUrl;
	public int version;
	public int force;

}
