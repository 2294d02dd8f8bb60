/*
 * Single shared helper that turns a TagAliasBean into a JPush alias call, either setting the
 * bean's alias or deleting it. Each call carries the caller's sequence number.
 */
package com.dorromex.qibaitong.ui.fragment;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作: action 2 sets the alias, action 3 deletes it
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private TagAliasOperatorHelper() {
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Null beans and beans not marked as alias actions are ignored.
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        // Any action other than 2 or 3 matches no case and does nothing.
        switch (bean.action) {
            case ACTION_SET:
                // The sequence is passed through unchanged, so the JPush result can be matched to
                // this request.
                JPushInterface.setAlias(context, sequence, bean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
