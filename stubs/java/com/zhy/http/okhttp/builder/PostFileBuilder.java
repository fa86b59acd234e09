// Stand-in for okhttputils' PostFileBuilder: the app only constructs and returns it (HttpUtil.postFile()), it calls no member, so it carries none.
package com.zhy.http.okhttp.builder;

public class PostFileBuilder {
}
