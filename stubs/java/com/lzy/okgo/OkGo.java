// Stand-in for the OkGo 2.x HTTP library (OkGo.post), handing the request on to OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
