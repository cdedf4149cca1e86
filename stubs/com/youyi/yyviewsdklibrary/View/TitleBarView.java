// Stand-in for the maker's com.youyi.yyviewsdklibrary (not served by any registry): back, title and menu in a row; the
// layout gives the title as android:text and the menu as android:hint.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    private final TextView mBack, mTitle, mMenu;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#2196F3"));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        mBack = addText("返回", 0);
        mTitle = addText(a.getText(0), 1);
        mTitle.setGravity(Gravity.CENTER);
        mMenu = addText(a.getText(1), 0);
        a.recycle();
    }

    private TextView addText(CharSequence text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 32, 24, 32);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMenu(String menu) {
        mMenu.setText(menu);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(v -> listener.onBackClick(v));
        mTitle.setOnClickListener(v -> listener.onTitleClick(v));
        mMenu.setOnClickListener(v -> listener.onMenuClick(v));
    }
}
