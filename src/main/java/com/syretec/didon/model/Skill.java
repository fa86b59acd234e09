/*
 * Pairs a skill code with its display name.
 */
package com.syretec.didon.model;

public class Skill {
	public String skillCode;
	public String skillName;
}
