/*
 * Empty abstract base that makes every subclass Serializable.
 */
package com.syretec.didon.domain;

import java.io.Serializable;

public abstract class Bean implements Serializable {
}
