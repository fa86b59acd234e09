/*
 * Response holding only the numeric id of a sent red packet.
 */
package com.syretec.didon.model;

public class SendRedPacketResp {
	public int id;
}
