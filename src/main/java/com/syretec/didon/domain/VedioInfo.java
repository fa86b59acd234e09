package com.syretec.didon.domain;

/**
 * 平安视频信息（钱包页保留的字段类型）。
 */
public class VedioInfo extends Bean {
}
