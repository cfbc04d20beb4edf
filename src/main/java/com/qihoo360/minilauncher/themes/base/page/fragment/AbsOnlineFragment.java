/*
 * Base for the online store fragments; its default view is only a text view telling subclasses to
 * override onCreateView.
 */
package com.qihoo360.minilauncher.themes.base.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.fragment.AbsTabFragment;

/**
 * 在线模块的父类
 */
public abstract class AbsOnlineFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 空视图，后续继承Fragment直接复写覆盖
        TextView tv = new com.qihoo360.minilauncher.view.TextView(getActivity());
        tv.setText("please Override onCreateView Method ");
        return tv;
    }

}
