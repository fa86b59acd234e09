/*
 * Sets activity_sub_conversation_list_activtiy as the content view and adds no behavior beyond
 * BaseActivity.
 */
package com.syretec.didon.ui.chat;

import android.os.Bundle;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;

/**
 * 自定义会话列表界面
 */
public class ChatSubListActivtiy extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list_activtiy);
    }


}
