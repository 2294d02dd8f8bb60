/*
 * Template for IM screens: onCreate sets the layout from getLayoutId and then calls initView, so
 * subclasses can look up views there. initView does nothing by default.
 */
package com.dorromex.qibaitong.huanxin.section.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the IM screens: sets the layout, then initView.
 */
public abstract class BaseInitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }
}
