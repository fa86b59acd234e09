package com.syretec.didon.http;

public class HttpState {
	//http 请求成功
	public static int success = 200;
	//无网络
	public static int netErro = 502;
	//json解析错误
	public static int jsonErro = -100;
	//服务器错误
	public static int serviceErro = 500;
	//服务器拒绝访问
	public static int serviceRefused = 504;
	//服务器无响应
	public static int respondErro = 503;
}
