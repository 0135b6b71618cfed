/*
 * Stand-in for OkGo 2.x's PostRequest: a form POST, multipart when a file is added.
 */
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }
}
