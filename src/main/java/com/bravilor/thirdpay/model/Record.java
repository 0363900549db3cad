package com.bravilor.thirdpay.model;

/**
 * 服务器上的插件更新信息
 */
public class Record {

	/** 服务器上的插件版本 */
	public int version;
	/** 插件的下载地址 */
	public String downloadUrl;
}
