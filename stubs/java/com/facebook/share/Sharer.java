// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): something that shares content.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
