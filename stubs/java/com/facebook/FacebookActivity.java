// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): the service's screen, which grants a login or publishes a link and returns the answer as its result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class FacebookActivity extends Activity {

    public static final String EXTRA_ACTION = "com.facebook.action";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_TITLE = "com.facebook.title";
    public static final String EXTRA_DESCRIPTION = "com.facebook.description";
    public static final String EXTRA_URL = "com.facebook.url";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";
    public static final String EXTRA_POST_ID = "com.facebook.post_id";

    private static final String USER_ID = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000000L));
    private static final AtomicLong lastPostId = new AtomicLong();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        // Answers at once with RESULT_OK, a random token and every requested permission granted,
        // unlike the SDK's screen, which shows a dialog, talks to the service and can end
        // cancelled or with an error.
        Intent answer = new Intent();
        if (ACTION_LOGIN.equals(request.getStringExtra(EXTRA_ACTION))) {
            answer.putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
            answer.putExtra(EXTRA_USER_ID, USER_ID);
            answer.putExtra(EXTRA_PERMISSIONS, request.getStringArrayExtra(EXTRA_PERMISSIONS));
        } else {
            // The link in the request (EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_URL) is published as post "<user id>_<number>".
            answer.putExtra(EXTRA_POST_ID, USER_ID + "_" + lastPostId.incrementAndGet());
        }
        setResult(RESULT_OK, answer);
        finish();
    }
}
