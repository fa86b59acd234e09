/*
 * An empty class with no members; an instance conveys only its type.
 */
package com.syretec.didon.domain.envent;

public class HideInpuEvent {
}
