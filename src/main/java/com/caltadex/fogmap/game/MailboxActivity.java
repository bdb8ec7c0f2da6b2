/*
 * Shows the mailbox layout when created and adds no behavior beyond what BaseActivity already
 * provides.
 */
package com.caltadex.fogmap.game;

import android.os.Bundle;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;

public class MailboxActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox);
    }
}
