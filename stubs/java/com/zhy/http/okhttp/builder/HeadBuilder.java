// Stand-in for okhttputils' HeadBuilder: the app only constructs and returns it (HttpUtil.head()), it calls no member, so it carries none.
package com.zhy.http.okhttp.builder;

public class HeadBuilder {
}
